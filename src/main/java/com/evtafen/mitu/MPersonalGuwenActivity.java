/*
 * Lets the user pick a travel advisor from avatars laid out on a circular menu, with the chosen
 * advisor shown in the centre view. initData seeds eight blank placeholders, the first marked
 * default. Task 256 replaces them with the server's advisor list and rebuildMenu redraws the menu.
 * advisorVid holds the default advisor found during a rebuild, and selectedAdvisorVid holds the
 * one shown in the centre. Whenever the user leaves by the back key or a title button, confirmBack
 * compares the two and either asks for confirmation or returns home. Task 258 posts
 * selectedAdvisorVid and, on success, goes to the home page.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.ImageLoadHelper.LoadAnimation;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.UserFriendPageBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.CircleLayout;
import com.evtafen.mitu.views.CircleLayoutPaintView;
import com.evtafen.mitu.views.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class MPersonalGuwenActivity extends BaseActivity
{
	private CircleLayout circleLayout;
	private CircleLayoutPaintView circlePaintView;
	private LayoutInflater inflater;
	private TextView signView;
	/**
	 * Index i in this list matches the id given to the i-th circle item and the position passed to
	 * showAdvisor.
	 */
	private List<UserBean> advisors = new ArrayList<UserBean>();
	private String advisorVid;
	private String selectedAdvisorVid;
	
	final ApiRequest advisorRequest = new ApiRequest(ApiUrls.advisorListUrl, HttpMethod.POST);
	final ApiRequest selectRequest = new ApiRequest(ApiUrls.updateMyAdvisorUrl, HttpMethod.POST);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_personalguwen);
		setMTitle("旅行顾问");
		setLeftDrawable(0);
		setRightText("返回首页");
		hideLeft();
		newTask(256);
	}
	
	@Override
	protected void initData()
	{
		super.initData();
		// The placeholders have no vid, so rebuildMenu gives them no click listener. Because the
		// first one is default, the initial build calls showAdvisor(0).
		for(int i = 0; i < 8; i++)
		{
			UserBean user = new UserBean();
			if(i == 0)
				user.setDefaultAdvisor(true);
			advisors.add(user);
		}
	}

	@Override
	protected void initView()
	{
		signView = getViewById(R.id.tv_guwen_info);
		circleLayout = getViewById(R.id.circle_layout);
		circlePaintView = getViewById(R.id.circle_layout_paint);
		circleLayout.setLineView(circlePaintView);
		inflater = LayoutInflater.from(this);
		rebuildMenu();
	}
	
	private void rebuildMenu()
	{
		// Rebuilds from scratch each time. The centre view gets a fixed id so showAdvisor can find
		// it again, and each item's id is its list index.
		circleLayout.removeAllViews();
		View center = inflater.inflate(R.layout.layout_circle_menu_center, null);
		center.setId(R.id.id_circle_layout_center);
		circleLayout.addView(center);
		for(int i = 0, size = advisors.size(); i < size; i++)
		{
			View item = inflater.inflate(R.layout.layout_circle_menu_item, null);
			item.setId(i);
			ImageLoadHelper.loadAvatar((ImageView) item, advisors.get(i).getUserIcon(), LoadAnimation.NONE);
			// If several entries are default, advisorVid and the centre end up on the last of
			// them.
			if(advisors.get(i).isDefaultAdvisor())
			{
				advisorVid = advisors.get(i).getUserVid();
				showAdvisor(i);
			}
			// Only advisors with a vid are clickable; the listener receives the item's index.
			if(!TextUtils.isEmpty(advisors.get(i).getUserVid()))
				item.setOnClickListener(new PersonalGuwenItemClickListener(this, i));
			circleLayout.addView(item);
		}
	}
	
	/**
	 * Looks the centre up inside circleLayout, so it does nothing before rebuildMenu has added it;
	 * position must be a valid index into advisors.
	 */
	final void showAdvisor(int position)
	{
		View center = circleLayout.findViewById(R.id.id_circle_layout_center);
		if(center != null)
		{
			ImageView headView = center.findViewById(R.id.iv_guwen_head);
			TextView nameView = center.findViewById(R.id.tv_guwen_name);
			selectedAdvisorVid = advisors.get(position).getUserVid();
			ImageLoadHelper.loadAvatar(headView, advisors.get(position).getUserIcon(), LoadAnimation.NONE);
			nameView.setText(advisors.get(position).getUserNickname());
			signView.setText(advisors.get(position).getUserSign());
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
	}
	
	/**
	 * 返回确认
	 */
	public void confirmBack()
	{
		// The dialog appears only when both vids are set and differ, that is, when the centre
		// shows someone other than the default advisor. If either vid is empty, for example with
		// only placeholders loaded, it goes straight home.
		if(!TextUtils.isEmpty(advisorVid) && !TextUtils.isEmpty(selectedAdvisorVid) && !advisorVid.equals(selectedAdvisorVid))
		{
			// The dialog is not dismissible, so the user must press a button. The positive slot
			// carries the cancel label with the dismiss listener, and the negative slot carries
			// the confirm label with the confirm listener.
			MessageDialog dialog = MessageDialog.create(this).setDismissible(false);
			dialog.setDialogTitle((CharSequence) "温馨提示")
			.setMessageLeftAligned((CharSequence) "选择当前顾问请点击确定按钮，重新选择请点击取消按钮。")
			
			.setPositiveButton("取消")
			
			.setNegativeButton("确定")
			
			.setPositiveButtonListener(new PersonalGuwenDismissClickListener(this, dialog))
			
			.setNegativeButtonListener(new PersonalGuwenConfirmClickListener(this, dialog))
			
			.show();
		}
		else
		{
			ActivityLauncher.startActivityClearTop(this, MHomePageActivity.class);
		}
	}
	
	@Override
	public void onRightClick(View v)
	{
		super.onRightClick(v);
		confirmBack();
	}

	@Override
	public void onLeftClick(View v)
	{
		confirmBack();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// The back key goes to confirmBack instead of super, so it never finishes this activity
		// directly; every other key goes to super.
		if((keyCode == KeyEvent.KEYCODE_BACK))
		{
			confirmBack();
			result = false;
		}
		else
		{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/****************** 异步调用 **************************/

	@Override
	public void onTaskStart(int taskId)
	{
		super.onTaskStart(taskId);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskId)
	{
		Object result = null;
		if(taskId == 256)
		{
			advisorRequest.clearParams();
			result = request(advisorRequest);
		}
		else if(taskId == 258)
		{
			selectRequest.clearParams();
			// Sends whichever advisor showAdvisor last put in the centre.
			selectRequest.addParam("advisorVid", selectedAdvisorVid);
			result = request(selectRequest);
		}
		return result;
	}

	@Override
	public void onTaskFinish(int taskId, Object result)
	{
		super.onTaskFinish(taskId, result);
		ApiResult apiResult = new ApiResult(result);
		if(apiResult.isOk())
		{
			if(taskId == 256)
			{
				UserFriendPageBean page = apiResult.getUserFriendPage();
				// A null page keeps the current entries, the placeholders on first load. A page
				// with an empty advisor list clears them and leaves only the centre view.
				// rebuildMenu runs in either case.
				if(page != null)
					advisors.clear();
				if(page != null && !CollectionUtils.isEmpty(page.getAdvisorList()))
					advisors.addAll(page.getAdvisorList());
				rebuildMenu();
			}
			else if(taskId == 258)
			{
				// On success the server's msg is toasted and the home page is opened through
				// startActivityClearTop.
				ToastUtil.showLongToast(apiResult.getBodyString("msg"));
				ActivityLauncher.startActivityClearTop(this, MHomePageActivity.class);
			}
		}
		else
		{
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		}
	}
}
