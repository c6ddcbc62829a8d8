/*
 * Builds one pager page per DoRenBean: each page shows the host's profile, a cover image, an
 * optional video and a button whose state follows the live session's start and end times. Those
 * times are compared with a static clock, currentTime, which setCurrentTime parses from a
 * timestamp string and TimeTickHandler advances by 1000 ms per second. getLiveStatus classifies
 * each bean against that clock, and updateButtons starts a countdown handler for the page. Clicks
 * go to small listener classes that hold this adapter and the page's bean, and showMoreText reuses
 * one dialog for long text. Pages built before setCurrentTime are classified against time 0, so
 * any later start time counts as not yet begun (status 3).
 */
package com.evtafen.mitu.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.DoRenBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.ulib.viewpager.PagerAdapter;
import com.evtafen.videoview.ScalableVideoView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class DoRenPagerAdapter<T> extends PagerAdapter {

	private LayoutInflater inflater;
	private List<DoRenBean> doRens;
	// Created lazily by showMoreText and reused for every later call.
	Dialog moreDialog;
	ShareDialog manager = null;
	// Package-visible so the listener classes, such as DescriptionClickListener, can reach it.
	Context context;
	Handler handler;

	private static final String liveEndedText = "直播已结束";
	private static final String remindText = "到时通知我";

	// 直播倒计时
	String countdownFormat = "距离直播时间还有%1$d天%2$d时%3$d分%4$d秒";
	// LiveCountdownHandler fills countdownFormat with days, hours, minutes and seconds as
	// arguments 1 to 4.
	String endCountdownFormat = "距离直播结束还有%1$d天%2$d时%3$d分%4$d秒";

	// Shared by getLiveStatus, setCurrentTime and LiveCountdownHandler; SimpleDateFormat keeps
	// internal state between parses, so all of these calls must stay on one thread.
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public DoRenPagerAdapter(Context context, List<DoRenBean> doRens,
			Handler handler) {
		this.context = context;
		this.doRens = doRens;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		manager = ShareDialog.create(context);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a view matches only the key
		// it was returned as.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// Inflated without a parent and added to the container by hand further down, which
		// destroyItem undoes.
		View view = inflater.inflate(R.layout.layout_list_doren_item, null);

		final DoRenBean bean = this.doRens.get(position);

		TextView headTitleText = (TextView) view
				.findViewById(R.id.tv_doren_headtitle);
		ImageView coverImageView = (ImageView) view
				.findViewById(R.id.iv_doren_picture);
		ImageView playImageView = view.findViewById(R.id.iv_play);
		View videoBg = view.findViewById(R.id.video_bg);
		final ScalableVideoView videoView = (ScalableVideoView) view
				.findViewById(R.id.video_view);

		ImageView darenHeadImageView = (ImageView) view
				.findViewById(R.id.iv_doren_head);
		ImageView shareImageView = (ImageView) view
				.findViewById(R.id.iv_doren_share);
		TextView darenNameText = (TextView) view
				.findViewById(R.id.tv_doren_name);
		TextView titleText = view.findViewById(R.id.tv_daren_desc);
		TextView descText = view.findViewById(R.id.tv_doren_desc);
		TextView liveTimeText = (TextView) view
				.findViewById(R.id.tv_daren_livetime);
		// The last page hides its next-page arrow; INVISIBLE keeps the arrow's space, so the
		// layout does not shift.
		if (position == this.doRens.size() - 1)
			view.findViewById(R.id.iv_daren_next).setVisibility(View.INVISIBLE);
		TextView endTimeText = (TextView) view
				.findViewById(R.id.tv_daren_endtime);
		TextView travelTitleText = (TextView) view
				.findViewById(R.id.tv_daren_recommtitle);
		View travelThemeView = view.findViewById(R.id.rl_travel);
		Button issuePinButton = (Button) view
				.findViewById(R.id.btn_issue_pin);
		// Reads only the bean's times and the shared clock, and for live or upcoming sessions it
		// starts a handler that keeps rewriting endTimeText.
		updateButtons(bean, issuePinButton, endTimeText);

		headTitleText.setText(bean.getHeadtitle());
		darenNameText.setText(bean.getDoyenName());
		titleText.setText(bean.getDescription());
		descText.setText(bean.getDoyenUserSign());
		liveTimeText.setText(bean.getLiveTime());
		travelTitleText.setText(bean.getTravelTitle());

		// Each listener is given this adapter and this page's bean, so a click knows its item
		// without having to look up a position.
		titleText.setOnClickListener(new DescriptionClickListener(this, bean));

		travelThemeView.setOnClickListener(new OpenThemeDetailClickListener(this, bean));
		darenHeadImageView.setOnClickListener(new OpenUserHomeClickListener(this, bean));
		// Share is hidden when the bean has no share URL; bindVideo, called later, shows it again
		// whenever a video URL is present.
		shareImageView.setVisibility(TextUtils.isEmpty(bean.getShareUrl()) ? View.GONE : View.VISIBLE);
		shareImageView.setOnClickListener(new ShareLiveClickListener(this, bean));
		issuePinButton.setOnClickListener(new GroupJoinClickListener(this, bean));

		ImageLoadHelper.loadImage(coverImageView, bean.getPicture());
		ImageLoadHelper.loadAvatar(darenHeadImageView, bean.getDoyenUserIcon(),ImageLoadHelper.LoadAnimation.NONE);

		bindVideo(bean, videoView, videoBg, playImageView, shareImageView);

		// The page has to be added to the container here, because the pager receives only the
		// returned key object.
		container.addView(view);

		return view;
	}

	// With no video URL, hides the play button, the video and its background. Otherwise it sets
	// the data source without preparing it, and ToggleVideoClickListener takes over from the play
	// button. An IOException from setUrlData is only printed, and the play button stays visible.
	private void bindVideo(DoRenBean bean, final ScalableVideoView videoView,
			final View videoBg, View playImageView, View shareImageView) {
		if (TextUtils.isEmpty(bean.getVideoUrl())) {
			playImageView.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			videoBg.setVisibility(View.GONE);
		} else {
			shareImageView.setVisibility(View.VISIBLE);
			playImageView.setVisibility(View.VISIBLE);
			try {
				videoView.setUrlData(bean.getVideoUrl());
				videoView.setVolume(0f, 5f);

				// With looping off, playback ends and fires the completion listener registered in
				// prepareVideo.
				videoView.setLooping(false);
			} catch (IOException e) {
				e.printStackTrace();
			}

			playImageView.setOnClickListener(new ToggleVideoClickListener(this, videoView, videoBg, playImageView, shareImageView));
		}
	}

	// Prepares asynchronously. LiveVideoPreparedListener and LiveVideoCompletionListener get the
	// same four views so they can switch between cover, play button and video. Any exception hides
	// the video and its background, shows the play button again and stops the view, which returns
	// the page to its idle look.
	public void prepareVideo(final ScalableVideoView videoView,
			final View videoBg, final View playImageView, final View view) {
		try {
			videoView.prepareAsync(new LiveVideoPreparedListener(this, videoBg, videoView, playImageView, view));

			// 设置播放结束监听事件
			videoView.setOnCompletionListener(new LiveVideoCompletionListener(this, videoBg, videoView, playImageView, view));

		} catch (Exception e) {
			e.printStackTrace();
			videoBg.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			playImageView.setVisibility(View.VISIBLE);
			videoView.stop();
		}
	}

	// Maps the status from getLiveStatus onto the button. Status 1 disables it and shows the ended
	// text on both the button and the text view. Status 2 enables it, tags it 1 and starts
	// LiveEndCountdownHandler. Status 3 clears the tag, is enabled only if not yet attended, and
	// starts LiveCountdownHandler. Status 0, a parse failure, leaves the button as inflated.
	@SuppressLint("NewApi")
	private void updateButtons(DoRenBean bean, final Button issuePinButton,
			TextView textView) {

		int result = getLiveStatus(bean);

		if (result == 1) {
			// 已结束
			issuePinButton.setEnabled(false);
			issuePinButton.setText(liveEndedText);
			textView.setText(liveEndedText);
		} else if (result == 2) {
			issuePinButton.setEnabled(true);
			issuePinButton.setTag(1);
			issuePinButton.setText("进入直播室");
			issuePinButton.setBackground(context.getResources().getDrawable(
					R.drawable.drawer_doren_btn_bg));

			// The first message is sent without delay, so the countdown text appears immediately
			// instead of after a second.
			new LiveEndCountdownHandler(this, bean, textView).sendEmptyMessage(0);
		} else if (result == 3) {
			// Only the exact string "true" counts as attended; null or any other value leaves the
			// button enabled.
			final boolean ifHaveAttended = "true".equals(bean
					.getIfHaveAttended());
			issuePinButton.setEnabled(!ifHaveAttended);
			issuePinButton.setTag(null);
			issuePinButton.setText(remindText);

			// 直播开始时间
			new LiveCountdownHandler(this, bean, textView).sendEmptyMessage(0);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view that instantiateItem returned, so removing it undoes that
		// addView.
		container.removeView((View) object);
	}

	// No pager state is kept; pages are rebuilt from doRens whenever the pager asks for them.
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getCount() {
		return doRens.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	// Epoch milliseconds from the static clock, the same value for every instance.
	public long getCurrentTime() {
		return currentTime;
	}

	// Expects yyyy-MM-dd HH:mm:ss. On a parse failure the old value stays, but a tick still
	// starts. The tick of an earlier adapter stops, so time advances once a second.
	public void setCurrentTime(String currentTime) {
		try {
			// Stored in the static field, so every adapter and countdown handler sees the new time
			// on its next tick.
			DoRenPagerAdapter.currentTime = dateFormat.parse(currentTime)
					.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (ticker != null) {
			ticker.removeCallbacksAndMessages(null);
		}
		ticker = new TimeTickHandler(this);
		// The first tick runs at once, so currentTime is already 1000 ms past the parsed value
		// after that first message.
		ticker.sendEmptyMessage(1);
	}

	// Static, so all adapters and handlers share one clock; it stays 0 until setCurrentTime parses
	// a value.
	static long currentTime;
	// Static so that a later setCurrentTime, on any instance, can find and cancel the running
	// tick.
	private static Handler ticker;

	// Parses start and end times and compares them with currentTime: 1 when currentTime >= end, 2
	// when start <= currentTime < end, 3 before start, 0 if either time fails to parse. Example:
	// with start 10:00:00, end 11:00:00 and currentTime 10:30:00 the result is 2; at exactly
	// 11:00:00 it is 1.
	private int getLiveStatus(DoRenBean bean) {

		try {

			final long beginTime = dateFormat.parse(bean.getLiveStartTime())
					.getTime();
			final long endTime = dateFormat.parse(bean.getLiveEndTime())
					.getTime();

			// 已经结束
			if (currentTime >= endTime) {
				// 等于状态1
				return 1;
				// 正在直播
			} else if (currentTime >= beginTime && currentTime < endTime) {
				// 等于状态2
				return 2;

				// 未开始
			} else {
				// 等于状态3
				return 3;

			}

		} catch (ParseException e) {

			// 什么都不做

		}
		return 0;

	}

	// Builds a full-screen dialog once and afterwards only replaces its text. The context argument
	// is used only for that first build. Taps on the dialog's root view and on the text are handed
	// to DialogDismissClickListener and PopupDismissClickListener.
	@SuppressLint("HandlerLeak")
	public void showMoreText(Context context, String text) {
		// Rebuilds if either piece is missing, because both are created together.
		if (moreDialog == null || moreTextView == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_layout_moretext, null);
			moreDialog = new Dialog(context, R.style.StyleAnimationDialog);
			moreDialog.setContentView(view);
			moreDialog.setCanceledOnTouchOutside(true);
			Window window = moreDialog.getWindow();
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			moreTextView = moreDialog.findViewById(R.id.tv_content);
			view.setOnClickListener(new DialogDismissClickListener(this));
			moreTextView.setOnClickListener(new PopupDismissClickListener(this));

		}
		moreTextView.setText(text);
		// show() is skipped while the dialog is already up, so a second click only swaps the text.
		if (!moreDialog.isShowing())
			moreDialog.show();
	}

	// Set together with moreDialog in showMoreText.
	private TextView moreTextView;



}
