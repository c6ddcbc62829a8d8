/*
 * Draws each cell of a month calendar grid, marking dates that have a priced trip with a price and
 * a circled day. For each cell the date is formatted and looked up in the theme calendar entries;
 * matched dates in the displayed month show price and circle, everything else shows a plain day
 * number. While drawing priced cells it also moves the shared selection in
 * AppConstants.selectedDay and selectedDateString to the earliest priced date seen and reports
 * each move to the listener, so the selection depends on which cells have been drawn so far.
 */
package com.evtafen.mitu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.ThemeTravelCalendarBean;
import com.evtafen.mitu.beans.TravelCalendarBean;
import com.evtafen.mitu.constants.AppConstants;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.ui.views.CircleTextView;
import com.evtafen.ulib.calandroid.roomorama.caldroid.CaldroidGridAdapter;
import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.TimeZone;

@SuppressLint({"SimpleDateFormat", "NewApi"})
public class TravelCalendarAdapter extends CaldroidGridAdapter {

	// Optional; while null, selection changes are not reported.
	private OnDateSelectedListener listener;
	
	// Optional source of priced dates; null leaves every cell unpriced.
	private ThemeTravelCalendarBean themeCalendar;

	public TravelCalendarAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData) {
		// Delegates with no theme calendar, so every cell is drawn as a plain day.
		this(context, month, year, caldroidData, extraData, null);
	}

	public TravelCalendarAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData, ThemeTravelCalendarBean themeCalendar) {
		super(context, month, year, caldroidData, extraData);
		this.caldroidData = caldroidData;
		this.themeCalendar = themeCalendar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 缓存创建
		CalendarCellHolder holder;
		// 初始化convertView
		if (convertView == null) {
			// 装载视图
			convertView = inflater.inflate(R.layout.calandroid_custom_cell, null);
			holder = new CalendarCellHolder();
			holder.dayNormalText = convertView.findViewById(R.id.tv_day_normal);
			// The original text size and colours are captured once per inflated cell so unpriced
			// cells can undo the enlarged black today styling when the view is recycled.
			holder.defaultTextSize = holder.dayNormalText.getTextSize();
			holder.defaultTextColors = holder.dayNormalText.getTextColors();
			holder.customLayout = convertView.findViewById(R.id.ll_custom);
			holder.dayCircleText = convertView.findViewById(R.id.tv_day);
			holder.priceText = convertView.findViewById(R.id.tv_price);
			// The holder rides on the view tag so recycled cells skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (CalendarCellHolder) convertView.getTag();
		}

		// 取得当前 convertView 的 top, left, bottom, right 的 padding 设置值
		int topPadding = convertView.getPaddingTop();
		int leftPadding = convertView.getPaddingLeft();
		int bottomPadding = convertView.getPaddingBottom();
		int rightPadding = convertView.getPaddingRight();

		// 获取该格对应的日期
		DateTime dateTime = datetimeList.get(position);
		// 格式化为日期字符串
		String currentDate = CommonUtils.dateFormat.format(dateTime.getMilliseconds(TimeZone.getDefault()));
		// 获取价格
		TravelCalendarBean calendar = null;
		// themeCalendar may be null, in which case no cell is priced. Each cell scans the list linearly, and the first
		// entry whose launch date equals the cell date wins.
		if (themeCalendar != null) {
			// getTravelCalendar must return a non-null list, and launch dates only match when they
			// use the same pattern as CommonUtils.dateFormat.
			for (TravelCalendarBean item : themeCalendar.getTravelCalendar()) {
				if (item.getLaunchDate().equals(currentDate)) {
					calendar = item;
					break;
				}
			}
		}

		// Priced dates that belong to an adjacent month are hidden rather than shown with a price.
		if (calendar != null) {
			// 取得当前月份时：显示该月份所有日期，并显示价格。
			if (dateTime.getMonth() != month) {
				// 隐藏该月份元素
				holder.customLayout.setVisibility(View.GONE);
					// INVISIBLE rather than GONE keeps the cell's space in the grid.
					holder.dayNormalText.setVisibility(View.INVISIBLE);
			} else {
				// 显示该月份元素
				holder.customLayout.setVisibility(View.VISIBLE);
				// 设置日期价格元素
				if (calendar.getTradePrice() >= 0) {
					// Only a non-negative trade price sets the price text, updates the selection
					// and colours the circle; a negative price skips all three.
					holder.priceText.setText("￥" + calendar.getTradePrice());
					// Runs before the colour check so a cell that has just become the selection is
					// painted green in the same pass.
					updateSelectedDay(dateTime, currentDate);
					// 判断是否是选中的天
					if (!TextUtils.isEmpty(AppConstants.selectedDateString)) {
						// Year, month and day are compared.
						String[] dateList = AppConstants.selectedDateString.split("-");
					
						// Month and day are zero-padded to two digits to match the parts of the
						// selected string, e.g. month 3 becomes "03" while day 12 stays "12".
						String monthText;
						if (dateTime.getMonth() < 10) {
							monthText = "0" + dateTime.getMonth();
						} else {
							monthText = dateTime.getMonth() + "";
						}
						String dayText;
						if (dateTime.getDay() < 10) {
							dayText = "0" + dateTime.getDay();
						} else {
							dayText = "" + dateTime.getDay();
						}
						// The selected string must split into at least three dash-separated parts;
						// fewer throws ArrayIndexOutOfBoundsException.
						if (String.valueOf(dateTime.getYear()).equals(dateList[0])
								&& monthText.equals(dateList[1]) && ((dayText).equals(dateList[2]))) {
							// Green marks the selected date and white every other priced date in
							// the month.
							holder.dayCircleText.setSolidColor(context.getResources().getColor(R.color.green));
						} else {
							holder.dayCircleText.setSolidColor(context.getResources().getColor(R.color.white));
						}
					} else {
						holder.dayCircleText.setSolidColor(context.getResources().getColor(R.color.white));
					}
				}
				// Priced cells in the month show their day in the circle view, so the plain day
				// text is removed.
				holder.dayNormalText.setVisibility(View.GONE);
				// 当日时特殊处理
				if (dateTime.equals(getToday())) {
					// Today is labelled with a word instead of its day number in both branches.
					holder.dayCircleText.setText("今天");
				} else {
					// 设置当日非特殊处理
					holder.dayCircleText.setText(String.valueOf(dateTime.getDay()));
				}
			}
		} else {
			holder.customLayout.setVisibility(View.GONE);
			holder.dayNormalText.setVisibility(View.VISIBLE);
			holder.dayNormalText.setText("" + dateTime.getDay());
			// Size and colour go back to the captured defaults first because a recycled cell may
			// still carry today's styling.
			holder.dayNormalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
			holder.dayNormalText.setTextColor(holder.defaultTextColors);
			if (dateTime.getMonth() != month) {
				// Days from adjacent months stay in the grid but are invisible.
				holder.dayNormalText.setVisibility(View.INVISIBLE);
			}
			// 当日时特殊处理
			if (dateTime.equals(getToday())) {
				// setTextSize with one argument uses scaled pixels, unlike the pixel unit used for
				// the reset above.
				holder.dayNormalText.setTextSize(15);
				holder.dayNormalText.setTextColor(Color.BLACK);
				holder.dayNormalText.setText("今天");
			}
		}

		// 恢复原有的 padding
		convertView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

		return convertView;
	}

	/**
	 * 自定义viewHolder.
	 * 
	 *
	 */
	public class CalendarCellHolder {
		/**
		 * View references looked up once per inflated cell and reused through the view tag.
		 */
		public View customLayout;
		TextView dayNormalText;
		CircleTextView dayCircleText;
		TextView priceText;
		float defaultTextSize;
		ColorStateList defaultTextColors;
	}

	public OnDateSelectedListener getListener() {
		return listener;
	}

	public void setListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnDateSelectedListener {
		/**
		 * Called from updateSelectedDay each time the shared selection moves to a new date.
		 */
		void onDateSelected(DateTime date);
	}
	
	/**
	 * 当前日期早于已选中日期时，将其设为选中日期.最早日期选中.
	 * @param currentDate 当前格子日期
	 * @param currentDateString 当前格子日期字符串
	 */
	private void updateSelectedDay(DateTime currentDate, String currentDateString) {
		// With no selection yet, the first priced cell drawn becomes the selection.
		if(AppConstants.selectedDay == null) {
			// 选中为首日
			AppConstants.selectedDay = currentDate;
			AppConstants.selectedDateString = currentDateString;
			if (listener != null) {
				listener.onDateSelected(currentDate);
			}
		} else {
			// 比较与今天的间隔
			if (currentDate.getMilliseconds(TimeZone.getDefault()) - getToday().getMilliseconds(TimeZone.getDefault()) < 
					AppConstants.selectedDay.getMilliseconds(TimeZone.getDefault()) - getToday().getMilliseconds(TimeZone.getDefault())) {
				// Subtracting today on both sides reduces this to comparing the two dates, e.g. a
				// cell 2 days from today replaces a selection 5 days out; an equal date does not
				// replace it or call the listener again.
				AppConstants.selectedDay = currentDate;
				AppConstants.selectedDateString = currentDateString;
				if (listener != null) {
					listener.onDateSelected(currentDate);
				}
			}
		}
	}

}
