/*
 * Full-screen image viewer that takes its picture from one of three sources in order: a local file
 * named by the uri extra, taken from BitmapCache or loaded by a PhotoLoadTask; a remote file
 * downloaded on a new thread into the local image directory; or the default image. Download
 * progress and completion come back through OfflineFileCallback, whose runnables update
 * progressText, photoView, bitmap, localPath and loaded on the UI thread, which is why those
 * fields are package-visible. A drop-down menu offers sharing and saving, and leaving with back
 * returns RESULT_OK once loaded has been set.
 */
package com.evtafen.mitu.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.im.helper.BitmapCache;
import com.evtafen.mitu.im.image.PhotoLoadTask;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;
import com.evtafen.ui.photoview.PhotoView;
import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示大图
 *
 */
public class IMShowbigImageActivity extends BaseActivity {

	public String path;

	/**
	 * 大图浏览控件
	 */
	protected PhotoView photoView;
	/**
	 * 加载图片进度
	 */
	protected ProgressBar progressBar;

	private Uri uri;

	/**
	 * Path of the image on screen: the uri path for a local file, or the download target;
	 * shareImage and the download callbacks read it.
	 */
	String localPath;
	private String secret;
	/** 显示下载图片 */
	private String remotePath;

	Bitmap bitmap;
	/**
	 * Set by the download success runnable; onBackPressed turns it into RESULT_OK.
	 */
	boolean loaded;

	protected TextView progressText;

	/**
	 * Replaced by the default_image extra in initData when the caller sends one.
	 */
	protected int defaultImage = R.drawable.default_image;

	private PopMenu menu;

	private ShareDialog shareHelper = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);

		// initData must run first, because initView branches on uri, remotePath and secret, which
		// initData reads from the intent.
		initData();
		initView();
	}


	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		super.initView();
		this.photoView = getViewById(R.id.image);
		this.progressText = getViewById(R.id.tv_progress);
		this.progressBar = getViewById(R.id.pb_load_local);
		
		// A local file is used only if it still exists on disk; otherwise the remote path is
		// tried, and failing both the default image is shown.
		if (uri != null && new File(uri.getPath()).exists()) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The cache is keyed by file path, the same key the download success runnable uses
			// when it stores a decoded bitmap.
			bitmap = BitmapCache.getInstance().getBitmap(uri.getPath());
			localPath = uri.getPath();
			if (bitmap == null) {
				PhotoLoadTask loadTask = new PhotoLoadTask(this, uri.getPath(), photoView, progressBar, 640, 960);
				// Above API 10, AsyncTask.execute runs tasks one at a time, so the thread pool
				// executor lets this load run without queuing behind other tasks; older releases
				// use execute.
				if (android.os.Build.VERSION.SDK_INT > 10) {
					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					loadTask.execute();
				}
				
			} else {
				photoView.setImageBitmap(bitmap);
			}
		} else if (remotePath != null) {
			Map<String, String> maps = new HashMap<String, String>();
			// The share-secret header is added only when the intent carried a non-empty secret.
			if (!TextUtils.isEmpty(secret))
				maps.put("share-secret", secret);
			downloadImage(remotePath, maps);
		} else {
			photoView.setImageResource(defaultImage);
		}
		if (photoView != null) {
			photoView.setOnPhotoTapListener(new ImageTapListener(this));
		}
	}

	@Override
	protected void initData() {
		super.initData();
		defaultImage = getIntent().getIntExtra("default_image", R.drawable.default_image);
		uri = getIntent().getParcelableExtra("uri");
		secret = getIntent().getExtras().getString("secret");
		remotePath = getIntent().getExtras().getString("remotepath");
	}

	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		showMenu(v);
	}


	/**
	 * 获取远程图片对应的本地保存路径
	 * @param path 远程图片地址或文件名
	 * @return 本地图片目录下的文件路径
	 */
	public String getLocalImagePath(String path) {
		// Keeps only the part after the last slash, so a/b/c.jpg maps to the image directory plus
		// /c.jpg, while a bare name such as c.jpg is appended as is.
		return path.contains("/")
				? PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + path.substring(path.lastIndexOf("/") + 1)
				: PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + path;
	}

	private void downloadImage(String remotePath, Map<String, String> maps) {
		// Relies on initView having found progressBar and progressText before this runs.
		progressBar.setVisibility(View.VISIBLE);
		progressText.setText("0%");
		// localPath is set before the thread starts, because the callbacks read it to decode or
		// delete the downloaded file.
		localPath = getLocalImagePath(remotePath);
		HttpFileManager httpFileMgr = new HttpFileManager(this, EMChatConfig.getInstance().getStorageUrl());
		OfflineFileCallback callback = new OfflineFileCallback(this);
		// The download runs on a plain thread; its outcome arrives only through
		// OfflineFileCallback.
		new Thread(new ImageDownloadTask(this, httpFileMgr, remotePath, maps, callback)).start();
	}

	@Override
	public void onBackPressed() {
		if (loaded)
			setResult(RESULT_OK);
		finish();
		// The fade transition is applied right after finish so it replaces the default exit
		// animation.
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}
	

	public void showMenu(View view){
		// The menu is built on first use and reused afterwards; SaveImageMenuListener handles the
		// share and save-locally items.
		if(menu == null){
			menu = new PopMenu(context)
					.setMargins(DensityUtils.dp2px(this, 24), DensityUtils.dp2px(this, 24))
					.addItem(new PopMenuItem(0, 0, "分享图片"))
					.addItem(new PopMenuItem(1, 0, "保存本地"))
					.buildItems();
			menu.setOnItemClickListener(new SaveImageMenuListener(this));
		}
		menu.showDropDown(view);
	}


	/**
	 * 分享图片
	 */
	public void shareImage() {
		// Does nothing until a local path is known.
		if (!TextUtils.isEmpty(localPath)){
            // The share dialog is created on the first share and reused afterwards.
            if (shareHelper == null)
            	shareHelper = ShareDialog.create(context)
		            .setContent(null, localPath, "图片分享", localPath);
			shareHelper.show();
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share dialog once it exists.
		if(shareHelper != null){
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key opens the same menu, anchored to the right-hand title-bar view.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			View v = getViewById(R.id.iv_right);
			showMenu(v);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
