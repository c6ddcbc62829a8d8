/*
 * Builds a full-width share dialog at the bottom of the screen from a layout. Every clickable
 * view's click goes to one SharePlatformClickListener. The content set by setContent is posted to
 * the chosen platform through the social service. That listener calls back into share and dismiss
 * and reads the owner's ShareClickListener, which is why those members are package-private. A host
 * that shares to platforms needing sign-in must pass its onActivityResult here.
 */
package com.evtafen.mitu.thirdparty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evtafen.mitu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享面板：底部弹出 QQ、微信、朋友圈、微博，经友盟发出分享并提示结果。
 */
public class ShareDialog {
	final Context context;
	final Dialog dialog;
	ShareClickListener shareClickListener;
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.evtafen.mitu");
	private String title, url, text, imageUrl;

	private ShareDialog(Context context, int layoutId) {
		this.context = context;
		// Inflated with no parent. The window's setLayout below gives the panel its full width.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		dialog = new Dialog(context, R.style.StyleAnimationDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only views that are already clickable after inflation are wired. A view made clickable
		// later gets no listener.
		listenClicks(view, new SharePlatformClickListener(this));
	}

	public static ShareDialog create(Context context) {
		return new ShareDialog(context, R.layout.dialog_share);
	}

	/**
	 * The layout must hold the platform buttons of dialog_share; its other clickable views go to
	 * the ShareClickListener.
	 */
	public static ShareDialog create(Context context, int layoutId) {
		return new ShareDialog(context, layoutId);
	}

	/**
	 * Every clickable view of the panel reports to the one listener.
	 */
	private static void listenClicks(View view, View.OnClickListener listener) {
		if (view.isClickable()) {
			view.setOnClickListener(listener);
		}
		// Walks the whole view tree depth first, so nested buttons are reached too.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				listenClicks(group.getChildAt(i), listener);
			}
		}
	}

	public ShareDialog setContent(String title, String url, String text, String imageUrl) {
		this.title = title;
		this.url = url;
		this.text = text;
		this.imageUrl = imageUrl;
		return this;
	}

	public void setOnShareClickListener(ShareClickListener listener) {
		this.shareClickListener = listener;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void release() {
		dismiss();
		// Drops the owner's listener so the dialog no longer refers to it.
		shareClickListener = null;
	}

	/**
	 * Posts the content to the platform; the result is toasted by SharePostListener.
	 */
	void share(SHARE_MEDIA platform) {
		// The dialog closes before posting, so the panel is gone when the platform page opens.
		dismiss();
		// Platforms without text of their own get the title.
		socialService.setShareContent(TextUtils.isEmpty(text) ? title : text);
		// The image also carries the title and the link that the platform shows with the share.
		UMImage media = new UMImage(context, imageUrl);
		media.setTitle(title);
		media.setTargetUrl(url);
		socialService.setShareMedia(media);
		socialService.postShare(context, platform, new SharePostListener());
	}

	/**
	 * Hands the platform page's result to its SSO handler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns null for request codes that no SSO handler owns, and those results are ignored.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public interface ShareClickListener {
		void onClick(View view);
	}
}
