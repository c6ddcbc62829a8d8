/*
 * Bottom-anchored dialog for choosing days of the week: a WeekdayAdapter over seven WeekdayBean
 * entries fills a list, and on done submit turns the adapter's selection into an id string such as
 * "1,3" and a label such as "每周(一、三)". formatWeekText rebuilds the same label from a stored id
 * string. show creates the dialog on first use.
 */
package com.evtafen.mitu.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtafen.library.app.Logger;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.WeekdayAdapter;
import com.evtafen.mitu.beans.WeekdayBean;

import java.util.ArrayList;
import java.util.List;

public class WeekdayPickerDialog implements AdapterView.OnItemClickListener {
	Dialog dialog;
	private ListView listView;
	private WeekdayAdapter<WeekdayBean> adapter;
	private OnWeekChosenListener listener;
	private Context context;
	
	/**
	 * Static, so all instances share it; each constructor clears and refills it with ids 1 to 7.
	 */
	public static final List<WeekdayBean> weekdays = new ArrayList<WeekdayBean>();
	/**
	 * Indexed by id - 1, so ids must be 1 to 7.
	 */
	public static final String[] weekdayNames = new String[]{"一","二","三","四","五","六","日"};
	
	public WeekdayPickerDialog(Context context) {
		this.context = context;
		initWeekdays();
	}

	private void initWeekdays() {
		weekdays.clear();
		weekdays.add(new WeekdayBean(1, "周一"));
		weekdays.add(new WeekdayBean(2, "周二"));
		weekdays.add(new WeekdayBean(3, "周三"));
		weekdays.add(new WeekdayBean(4, "周四"));
		weekdays.add(new WeekdayBean(5, "周五"));
		weekdays.add(new WeekdayBean(6, "周六"));
		weekdays.add(new WeekdayBean(7, "周日"));
		adapter = new WeekdayAdapter<WeekdayBean>(context, weekdays);
	}

	public void setListener(OnWeekChosenListener listener) {
		this.listener = listener;
	}

	/**
	 * 创建关注日期弹出框
	 */
	public void createDialog() {
		// 提醒弹出窗口
		View view = LayoutInflater.from(context).inflate(
				R.layout.lly_alert_weekly, null);// 得到加载view
		// Each call inflates a new dialog and replaces the field; show only calls it while the
		// field is null.
		dialog = new Dialog(context, R.style.StyleAnimationDialog);// 创建自定义样式dialog
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 此处可以设置dialog显示的位置
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// dialog点击事件
		view.findViewById(R.id.tv_cancel).setOnClickListener(new WeekdayCancelClickListener(this));
		view.findViewById(R.id.tv_complete).setOnClickListener(new WeekdayCompleteClickListener(this));

		listView = view.findViewById(R.id.lv_date);
		listView.setAdapter(adapter);
	}

	/**
	 * 点击完成时触发
	 */
	protected void submit() {
		if(listener!=null){
			String text = "";
			// An empty selection still calls back, with two empty strings.
			if(CollectionUtils.isEmpty(adapter.getSelectedWeekdays())){
				listener.onWeekChosen("", "");
			} else {
				StringBuffer idBuffer = new StringBuffer();
				StringBuffer textBuffer = new StringBuffer();
				int size = adapter.getSelectedWeekdays().size();
				for(int index=0;index<size;index++){
					// Selected ids 1, 3, 5 build ids "1,3,5" and text "每周(一、三、五)", in the order
					// getSelectedWeekdays returns them.
					if(index==0)textBuffer.append("每周(");
					WeekdayBean bean = adapter.getSelectedWeekdays().get(index);
					idBuffer.append(bean.getId());
					textBuffer.append(weekdayNames[bean.getId()-1]);
					
					if(index<size-1){//不为结尾
						idBuffer.append(",");
						textBuffer.append("、");
					}
					
					if(index==size-1)textBuffer.append(")");
				}
				text = textBuffer.toString();
				
				//七天全选则改为每天
				if(size==7)text = "每天";
				Logger.debug("onWeekChooseListener", text+"//"+idBuffer.toString());
				
				//向回调中填充选中数据
				listener.onWeekChosen(text, idBuffer.toString());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	public interface OnWeekChosenListener{
		void onWeekChosen(String weekday,String ids);
	}

	public static String formatWeekText(String num) {
		String format = "";
		
		// Null or empty input gives an empty string.
		if(TextUtils.isEmpty(num)){
			return "";
		}
		
		// 如果不包含逗号,原样返回
		if (num.contains(",")==false) {
			// So a single id such as "3" comes back as "3", not "每周(三)".
			return num;
		}
		
		String[] items = num.split(",");
		
		// A string of only commas, such as ",", splits to an empty array and gives an empty
		// string.
		if (items == null || items.length <=0) {
			return "";
		}
		
		// Any seven items give "每天", without checking that they are seven different days.
		if (items.length == 7) {
			return "每天";
		} else {
			StringBuffer textBuffer =new StringBuffer();
			for(int index=0;index<items.length;index++){
				if(index==0)textBuffer.append("每周(");
				
				// A non-numeric item throws NumberFormatException, and a number outside 1 to 7
				// throws ArrayIndexOutOfBoundsException.
				textBuffer.append(weekdayNames[Integer.parseInt(items[index]) -1]);
				
				if(index<items.length-1){//不为结尾
					textBuffer.append("、");
				}
				
				if(index==items.length-1)textBuffer.append(")");
			}
			format = textBuffer.toString();
		}
		
		return format;
	}

	public void show() {
		// The first show builds the dialog; later shows reuse it.
		if (dialog == null) {
			createDialog();
		}
		
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
