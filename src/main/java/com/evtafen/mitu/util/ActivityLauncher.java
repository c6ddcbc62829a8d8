/*
 * Static helpers that build Intents and open app screens or system actions such as the camera,
 * dialer and SMS app. Many of them add a "ClassName" extra holding the caller's runtime class
 * name, so the opened screen can tell which screen started it. Helpers that call
 * startActivityForResult, setResult, finish or overridePendingTransition cast their Context to
 * Activity, so callers must pass an Activity there or get a ClassCastException. Results come back
 * to the caller's onActivityResult under the request code passed in.
 */
package com.evtafen.mitu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.FileUtils;
import com.evtafen.mitu.MOrderResultActivity;
import com.evtafen.mitu.MUserAlbumBrowserActivity;
import com.evtafen.mitu.MUserLoginActivity;
import com.evtafen.mitu.MUserOrderInfoActivity;
import com.evtafen.mitu.MWebActivity;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.RaiseOrderInfoBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.PageBean;
import com.evtafen.mitu.im.MChatActivity;
import com.evtafen.ulib.picselector.MultiPictureSelectActivity;

import java.io.File;
import java.util.ArrayList;

public class ActivityLauncher
{
	/**
	 * 启动Activity, 携带类名前缀
	 */
	public static void startActivityWithCaller(Context context, Class<?> cls)
	{
		Intent intent = new Intent();
		intent.setClass(context, cls);
		// The name is taken from the calling context, for example the caller's Activity subclass,
		// not from cls.
		intent.putExtra("ClassName", context.getClass().getName());
		context.startActivity(intent);
	}
	
	/**
	 * 无附加参数的activity启动
	 */
	public static void startActivityPlain(Context context, Class<?> cls)
	{
		Intent intent = new Intent();
		intent.setClass(context, cls);
		
		context.startActivity(intent);
	}
	
	/**
	 * 启动 Activity, 携带类名前缀
	 */
	public static void startActivityForResultWithCaller(Context context, Class<?> cls, int requestCode)
	{
		// Same extras as startActivityWithCaller, but the context must be an Activity because of
		// the cast used to request a result.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtra("ClassName", context.getClass().getName());
		
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 设置boolean结果并关闭当前Activity
	 */
	public static void finishWithResult(Context context, String key, boolean value)
	{
		// The result code is always RESULT_OK, with the boolean stored under the caller's key;
		// setResult has to run before finish or the caller receives no data.
		Intent resultIntent = new Intent();
		resultIntent.putExtra(key, value);
		
		((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
		((Activity) context).finish();
	}
	
	public static void startLogin(Context cxt)
	{
		startActivityPlain(cxt, MUserLoginActivity.class);
	}
	
	/**
	 * 启动聊天界面
	 */
	public static void startChat(Context cxt, int chatType, String toChatId, UserBean fromUser, int requestCode)
	{
		// The chat screen receives chatType, toChatId, an optional UserBean and the caller's
		// ClassName; cxt must be an Activity because of the cast below.
		Intent intent = new Intent(cxt, MChatActivity.class);
		intent.putExtra("chatType", chatType);
		intent.putExtra("toChatId", toChatId);
		// With a null fromUser the UserBean key is left out entirely rather than stored as null.
		if(fromUser != null)
		{
			intent.putExtra("UserBean", fromUser);
		}
		intent.putExtra("ClassName", cxt.getClass().getName());
		
		((Activity) cxt).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 启动订单详情页
	 */
	public static void startOrderInfo(Context cxt, String orderId, RaiseOrderInfoBean orderBean, int reqeustCode)
	{
		// A null bean is replaced by an empty one, so the extra is never null; a non-empty orderId
		// overrides the bean's id, while a null or empty one keeps it. A passed-in bean is changed
		// in place by setOrderId.
		if(orderBean == null)
		{
			orderBean = new RaiseOrderInfoBean();
		}
		if(!TextUtils.isEmpty(orderId))
		{
			orderBean.setOrderId(orderId);
		}
		
		Intent intent = new Intent(cxt, MUserOrderInfoActivity.class);
		intent.putExtra("ClassName", cxt.getClass().getName());
		intent.putExtra("RaiseOrderInfoBean", orderBean);
		
		((Activity) cxt).startActivityForResult(intent, reqeustCode);
	}
	
	/** 启动提交订单结果 */
	public static void startOrderResult(Context cxt, String className, RaiseOrderInfoBean orderBean)
	{
		Intent intent = new Intent(cxt, MOrderResultActivity.class);
		// Unlike the other helpers, ClassName comes from the caller rather than from cxt, so a
		// name other than the current screen's can be passed along.
		intent.putExtra("ClassName", className);
		intent.putExtra("RaiseOrderInfoBean", orderBean);
		
		cxt.startActivity(intent);
	}
	
	public static void startActivityClearTop(Context context, Class<?> cls)
	{
		Intent intent = new Intent(context, cls);
		// With CLEAR_TOP, if cls is already in the task, the activities above it are removed; the
		// current screen is then finished as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		
		((Activity) context).finish();
	}
	
	public static void startActivityByName(Activity mContext, String clsName)
	{
		Class<?> cls = null;
		try
		{
			// clsName must be a fully qualified class name; a failed lookup leaves cls null and
			// shows a toast instead of throwing.
			cls = Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		if(cls == null)
		{
			ToastUtil.showLongToast(clsName + "不存在");
		}
		else
		{
			Intent intent = new Intent(mContext, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			
			mContext.finish();
		}
	}
	
	public static void takePhoto(Activity activity, File uri, int requestCode)
	{
		// A null file makes the whole call a no-op.
		if(uri != null)
		{
			if(!FileUtils.hasSdCard())
			{
				ToastUtil.showLongToast("无存储卡，无法拍照");
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full-size picture to this file URI instead of returning
			// only a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(uri));
			
			// 启动拍照
			try
			{
				// startActivityForResult throws when no app handles image capture; any exception
				// is turned into a toast instead of a crash.
				activity.startActivityForResult(intent, requestCode);
			}
			catch (Exception e)
			{
				ToastUtil.showLongToast("设备无法拍照");
			}
		}
	}
	
	public static void startWebPage(Context context, String title, String uri, String shareTitle, String shareContent,
			boolean isShare)
	{
		// Nothing starts when context is null or uri is null or empty; this overload also carries
		// the share flag and share texts, which the three-argument one below omits.
		if(context != null && !TextUtils.isEmpty(uri))
		{
			Intent intent = new Intent(context, MWebActivity.class);
			intent.putExtra("url", uri);
			intent.putExtra("title", title);
			intent.putExtra("ClassName", context.getClass().getName());
			intent.putExtra("share", isShare);
			intent.putExtra("shareTitle", shareTitle);
			intent.putExtra("shareContent", shareContent);
			context.startActivity(intent);
		}
	}
	
	public static void startWebPage(Context context, String title, String uri)
	{
		Intent intent = new Intent(context, MWebActivity.class);
		intent.putExtra("url", uri);
		intent.putExtra("title", title);
		intent.putExtra("ClassName", context.getClass().getName());
		context.startActivity(intent);
	}
	
	public static void dial(Context context, String phone)
	{
		// phone is concatenated into the tel: URI as is; ACTION_DIAL only fills in the dialer and
		// places no call. NEW_TASK lets a non-Activity context, such as the application context,
		// start it.
		Uri uri = Uri.parse("tel:" + phone);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void sendSms(Context context, String phone, String body)
	{
		// smsto: opens a messaging app addressed to phone, with the text prefilled through the
		// sms_body extra.
		Uri uri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
	
	public static void startAppWeb(Activity context, String uri, String flag)
	{
		// Opens the web screen with a fixed title and no ClassName extra, then finishes the
		// caller.
		Intent intent = new Intent(context, MWebActivity.class);
		intent.putExtra("title", "秘途旅行");
		intent.putExtra("url", uri);
		context.startActivity(intent);
		context.finish();
	}
	
	public static void startAlbumBrowser(Context cxt, UserBean user, PageBean imageBean, int position, boolean single,
			int requestCode)
	{
		// The fade transition is set after the start call, because overridePendingTransition
		// applies to the transition just requested.
		Intent intent = new Intent(cxt, MUserAlbumBrowserActivity.class);
		intent.putExtra("UserBean", user);
		intent.putExtra("position", position);
		intent.putExtra("ImagePageBean", imageBean);
		// The single extra is present only when true.
		if(single)
		{
			intent.putExtra("single", single);
		}
		// A request code of 0 or less starts the browser without expecting a result.
		if(requestCode > 0)
		{
			((Activity) cxt).startActivityForResult(intent, requestCode);
		}
		else
		{
			((Activity) cxt).startActivity(intent);
		}
		((Activity) cxt).overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}
	
	/**
	 * 启动图片选择（显示相机入口），单选一张
	 */
	public static void startCameraPicker(Context context, int requestCode)
	{
		// Single mode 0 with a limit of 1; this helper and startGalleryPicker differ only in
		// show_camera.
		Intent intent = new Intent(context, MultiPictureSelectActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 1);
		intent.putExtra("select_count_mode", 0);
		
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 启动相册选择单张图片（不显示相机入口）
	 */
	public static void startGalleryPicker(Context context, int requestCode)
	{
		Intent intent = new Intent(context, MultiPictureSelectActivity.class);
		intent.putExtra("show_camera", false);
		intent.putExtra("max_select_count", 1);
		intent.putExtra("select_count_mode", 0);
		
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 启动相册选择多张图片
	 */
	public static void startMultiPicker(Context context, boolean showCamera, int selectedCount,
			ArrayList<String> selectedPaths, int requestCode)
	{
		// selectedCount is passed as the max_select_count limit and mode 1 is used; default_list
		// carries already chosen paths and is left out when the list is null or empty.
		Intent intent = new Intent(context, MultiPictureSelectActivity.class);
		intent.putExtra("show_camera", showCamera);
		intent.putExtra("max_select_count", selectedCount);
		intent.putExtra("select_count_mode", 1);
		if(!CollectionUtils.isEmpty(selectedPaths))
			intent.putStringArrayListExtra("default_list", selectedPaths);
		
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
