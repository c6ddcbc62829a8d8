/*
 * Builds a custom travel request form: theme, start city, destination, date, days, head counts,
 * budget, description, name and phone, submitted to the server with task 274. Theme and
 * destination suggestions come from the "IndexInfo" JSON cached in UserCache and fill two grids;
 * tapping one copies its text into the matching field. The start city comes from the
 * "UserLocalCity" preference or from a city chooser started with request code 17. Submitting needs
 * a login and a phone on the user record, then passes validateForm; on success it opens the
 * success screen and closes the host activity.
 */
package com.evtafen.mitu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.library.activity.TaskManager;
import com.evtafen.library.app.Logger;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.MChoiceCityActivity;
import com.evtafen.mitu.MHomePageActivity;
import com.evtafen.mitu.MPersonalTailorSuccess;
import com.evtafen.mitu.MUserPhoneBindActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.adapter.AreaCheckAdapter;
import com.evtafen.mitu.adapter.SimpleTextAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseFragment;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.beans.AreaCitySpotBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.AddSubView;
import com.evtafen.mitu.views.DateEditText;
import com.evtafen.mitu.views.MGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentPersonalTailor extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener{
	/**
	 * onGlobalLayout compares this layout's height with the window's root view height to tell when
	 * the soft keyboard is up.
	 */
	private View rootLayout;
	private View bottomBar;
	private EditText themeEdit;
	private EditText destinationEdit;
	private TextView placeText;
	private DateEditText dateEdit;
	private EditText daysEdit;
	private EditText priceEdit;
	private EditText descEdit;
	private AddSubView adultCounter;
	private AddSubView childCounter;
	private MGridView themeGrid;
	private SimpleTextAdapter<String> themeAdapter;
	private List<String> themeList = new ArrayList<String>();
	private MGridView destinationGrid;
	private AreaCheckAdapter<AreaBean> destinationAdapter;
	/**
	 * Shared with destinationAdapter, so clearing and refilling it in loadIndexInfo changes what
	 * the grid shows.
	 */
	private List<AreaBean> destinationList = new ArrayList<AreaBean>();
	private EditText nameEdit;
	private EditText phoneEdit;
	/**
	 * Holds the inflated view, so returning to this fragment keeps typed input; only the task
	 * manager is rebuilt.
	 */
	private View cachedView = null;
	ApiRequest submitRequest = new ApiRequest(ApiUrls.applyCustomTravelUrl, HttpMethod.POST);
	@Override
	protected int setContentLayout() {
		return R.layout.act_personal_tailor_add;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(cachedView == null)
			cachedView = super.onCreateView(inflater, container, savedInstanceState);
		taskManager = new TaskManager(context);
		isDestroyed = false;
		return cachedView;
	}
	@Override
	protected void initData() {
		loadIndexInfo();
	}
	/**
	 * On a first run the theme and destination fields are cleared and the suggestions reloaded;
	 * other calls do nothing.
	 */
	@Override
	public void refreshContent(boolean firstRun) {
		if(firstRun && themeEdit != null && destinationEdit != null){
			themeEdit.setText("");
			destinationEdit.setText("");
		}
		if(firstRun)
			loadIndexInfo();
	}
	/**
	 * Works before or after initView: grids get adapters here only if they already exist, and
	 * otherwise initView sets them. When the cached string is empty nothing is loaded and no
	 * adapters are created.
	 */
	private void loadIndexInfo(){
		String cache = UserCache.getPref("IndexInfo");
		if(!TextUtils.isEmpty(cache)){
			themeAdapter = new SimpleTextAdapter<String>(context, themeList);
			destinationAdapter = new AreaCheckAdapter<AreaBean>(context, destinationList);
			IndexContentPageBean indexInfo = JsonUtils.fromJson(cache, IndexContentPageBean.class);
			if(!CollectionUtils.isEmpty(indexInfo.getHotTravelCities())){
				destinationList.clear();
				destinationList.addAll(indexInfo.getHotTravelCities());
				if(destinationGrid != null)
					destinationGrid.setAdapter(destinationAdapter);
			}
			if(!TextUtils.isEmpty(indexInfo.getCustomTravelTypes())){
				themeList.clear();
				themeList.addAll(Arrays.asList(indexInfo.getCustomTravelTypes().split("")));
				if(destinationGrid != null)
					themeGrid.setAdapter(themeAdapter);
			}
			// Called after the destination list may have changed, so the grid width follows the
			// new count.
			updateDestinationGridWidth();
		}
	}
	@Override
	protected void initView(View view) {
		rootLayout = getViewById(view, R.id.rl_mroot);
		bottomBar = getViewById(view, R.id.ll_btn);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		themeEdit = getViewById(view, R.id.et_theme);
		destinationEdit = getViewById(view, R.id.et_destination);
		placeText = getViewById(view, R.id.tv_place);
		String cache = UserCache.getPref("UserLocalCity");
		placeText.setText(TextUtils.isEmpty(cache) ? "" : cache);
		dateEdit = getViewById(view, R.id.det_date);
		dateEdit.setBetterFlag(true);
		daysEdit = getViewById(view, R.id.et_days);
		priceEdit = getViewById(view, R.id.et_price);
		descEdit = getViewById(view, R.id.et_desc);
		nameEdit = getViewById(view, R.id.et_name);
		phoneEdit = getViewById(view, R.id.et_phone);
		// The phone field is filled in only when the current user's phone passes the mobile-number
		// check.
		if(UserCache.getCurrentUser() != null && !TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone()) && ValidateUtils.isMobileNumber(UserCache.getCurrentUser().getUserPhone())){
			phoneEdit.setText(UserCache.getCurrentUser().getUserPhone());
		}
		adultCounter = getViewById(view, R.id.asv_adult);
		// Only the adult counter gets a minimum of 1 here.
		adultCounter.setMinValue(1);
		childCounter = getViewById(view, R.id.asv_enfant);
		themeGrid = getViewById(view, R.id.gv_theme);
		themeGrid.setOnItemClickListener(this);
		themeGrid.setAdapter(themeAdapter);
		destinationGrid = getViewById(view, R.id.gv_destination);
		// One column per destination puts all destinations in one row, using the count present
		// when the view is built; updateDestinationGridWidth then widens the grid to fit them.
		destinationGrid.setNumColumns(destinationList.size());
		destinationGrid.setAdapter(destinationAdapter);
		destinationGrid.setOnItemClickListener(this);
		updateDestinationGridWidth();
		
		getViewById(view, R.id.rl_place).setOnClickListener(this);
		getViewById(view, R.id.btn_complete).setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> container, View itemView,
			int position, long id) {
		// Both grids share this listener and are told apart by view id; a tap marks the item in
		// its adapter, copies its text into the field and moves the cursor to the end. Empty text
		// leaves the field unchanged.
		switch(container.getId()){
		case R.id.gv_theme:
			themeAdapter.setSelectedPosition(position);
			String str = themeList.get(position);
			if(!TextUtils.isEmpty(str)){
				themeEdit.setText(str);
				themeEdit.setSelection(str.length());
			}
			break;
		case R.id.gv_destination:
			destinationAdapter.setSelectedPosition(position);
			String destination = destinationList.get(position).getViewspotAreaName();
			if(!TextUtils.isEmpty(destination)){
				destinationEdit.setText(destination);
				destinationEdit.setSelection(destination.length());
			}
			break;
		default:break;
		}
	}
	
	@Override
	public void onTaskStart(int taskCode) {
		super.onTaskStart(taskCode);
		showLoading();
	}
	@Override
	public Object onTaskLoading(int taskCode) {
		Object object;
		// Task 274 sends the form fields as they stand; the date goes through
		// DateEditText.formatDate and the counters are sent as decimal strings. Other codes go to
		// the base class.
		if(taskCode == 274){
			submitRequest.clearParams();
			submitRequest.addParam("travelTheme", themeEdit.getText().toString());
			submitRequest.addParam("startWhere", placeText.getText().toString());
			submitRequest.addParam("goWhere", destinationEdit.getText().toString());
			submitRequest.addParam("launchDate", DateEditText.formatDate(dateEdit.getCurrentDate()));
			submitRequest.addParam("travelDays", daysEdit.getText().toString());
			submitRequest.addParam("adultAmount", String.valueOf(adultCounter.getValue()));
			submitRequest.addParam("childAmount", String.valueOf(childCounter.getValue()));
			submitRequest.addParam("averageCost", priceEdit.getText().toString());
			submitRequest.addParam("description", descEdit.getText().toString());
			submitRequest.addParam("username", nameEdit.getText().toString());
			submitRequest.addParam("userphone", phoneEdit.getText().toString());
			object = request(submitRequest);
		}else{
			object = super.onTaskLoading(taskCode);
		}
		return object;
	}
	
	@Override
	public void onTaskFinish(int taskCode, Object result) {
		super.onTaskFinish(taskCode, result);
		if(taskCode == 274){
			ApiResult rs = new ApiResult(result);
			// On failure the server message is shown and the form stays; on success the "msg" body
			// field goes to the success screen as "Message" and the host activity is finished, so
			// back does not return to the form.
			if(!rs.isOk()){
				ToastUtil.showLongToast(rs.getErrorMessage());
			}else{
				Intent intent = new Intent(context, MPersonalTailorSuccess.class);
				intent.putExtra("Message", rs.getBodyString("msg"));
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// hide the bottom bar while the soft keyboard takes up the screen
		int height = rootLayout.getRootView().getHeight();
		int layoutHeight = rootLayout.getHeight();
		// Example: a 1920 px root view with a 1200 px layout gives 720, which is 500 or more, so
		// the bar is hidden; a gap under 500 px shows it.
		int diffHeight = height - layoutHeight;
		if(diffHeight < 500)
			bottomBar.setVisibility(View.VISIBLE);
		else
			bottomBar.setVisibility(View.GONE);
	}
	/**
	 * 根据终点城市的大小更新目的地选择框的宽度
	 */
	public void updateDestinationGridWidth(){
		if(destinationGrid != null){
			try{
				int itemWidth = getResources().getDimensionPixelSize(R.dimen.tailor_gv_width);
				// Example: with 5 destinations and a 100 px item dimension the grid is set to 500
				// px wide; an empty list gives 0 and leaves the layout width unchanged.
				int width = itemWidth * destinationList.size();
				if(width > 0){
					ViewGroup.LayoutParams params = destinationGrid.getLayoutParams();
					params.width = width;
					destinationGrid.setLayoutParams(params);
				}
			}catch(Exception e){
				// Exceptions from the resource lookup or the layout params are logged and the
				// width is left as it was.
				Logger.printStackTrace(e);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_place:
			Intent intent = new Intent(context, MChoiceCityActivity.class);
			intent.putExtra("IsTheme", true);
			// Request code 17 is matched in onActivityResult, which shows the chosen city in
			// placeText.
			startActivityForResult(intent, 17);
			break;
		case R.id.btn_complete:
			// Checks run in order: login, then a phone on the user record, then the form; each
			// failed step stops the submit.
			if(!UserCache.isLoggedIn()){
				ActivityLauncher.startLogin(context);
				return;
			}
			if(TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())){
				ActivityLauncher.startActivityPlain(context, MUserPhoneBindActivity.class);
				return;
			}
			String error = validateForm();
			if(error == null){
				newTask(274);
			}else{
				ToastUtil.showLongToast(error);
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 switches the host, which must be MHomePageActivity, to page 0; any other
		// code needs result data.
		if(requestCode == 1){
			((MHomePageActivity)context).setCurrentPage(0);
		}else{
			if(data != null){
				switch(requestCode){
				case 17:
					AreaCitySpotBean bean = (AreaCitySpotBean)data.getSerializableExtra("AreaCitySpotBean");
					if(bean != null){
						showSelectedPlace(bean);
					}
					break;
				default:break;
				}
			}
		}
	}
	
	/**
	 * Does nothing before initView has set placeText or when bean is null.
	 */
	public void showSelectedPlace(AreaCitySpotBean bean){
		if(placeText != null && bean != null)
			placeText.setText(bean.getCityName());
	}
	
	/**
	 * 验证输入数据的有效性
	 * @return 若返回null，验证通过，否则返回错误信息
	 */
	private String validateForm(){
		String flag = "";
		//验证主题
		String str = themeEdit.getText().toString();
		// Fields are checked in screen order; the first empty one takes focus and the rest are
		// skipped. flag becomes null only when theme, place, destination, date, days, price and
		// name are all filled, at least one adult or child is counted and the phone passes the
		// mobile-number check.
		if(TextUtils.isEmpty(str.toString()))
			themeEdit.requestFocus();
		else if(TextUtils.isEmpty(placeText.getText().toString()))
			flag = "";
		else if(TextUtils.isEmpty(destinationEdit.getText().toString()))
			destinationEdit.requestFocus();
		else if(TextUtils.isEmpty(dateEdit.getText().toString()))
			dateEdit.requestFocus();
		else if(TextUtils.isEmpty(daysEdit.getText().toString()))
			daysEdit.requestFocus();
		else if(adultCounter.getValue() > 0 || childCounter.getValue() > 0){
			if(TextUtils.isEmpty(priceEdit.getText().toString()))
				priceEdit.requestFocus();
			else if(TextUtils.isEmpty(nameEdit.getText().toString()))
				nameEdit.requestFocus();
			else{
				str = phoneEdit.getText().toString();
				if(TextUtils.isEmpty(str) || !ValidateUtils.isMobileNumber(str))
					phoneEdit.requestFocus();
				else
					flag = null;
			}
		}
		return flag;
	}
}
