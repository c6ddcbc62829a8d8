/*
 * Lets the user pick images from the device's media store and either return the picks to the
 * caller or upload them. Task 256 clears albumList, fills it from MediaStore JPEG and PNG rows
 * over 20 KB and sorts it by date; when it finishes, an AlbumGridAdapter is built over that list
 * with the incoming ImagePageBean and maxLen. Grid taps toggle selection in the adapter and update
 * the counter. The complete button either sends the adapter's selection back with RESULT_OK or, in
 * upload mode, hands it to QiniuUploadManager, and task 274 posts the joined image keys to the
 * server and finishes on success.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.evtafen.mitu.adapter.AlbumGridAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.AlbumBean;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.ulib.qiniu.QiniuUploadManager;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.strickyheaders.StickyGridHeadersGridView;
import com.evtafen.ui.views.CircleTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoAlbums extends BaseActivity 
		implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Shared by the scan and the grid: task 256 refills this list, and the adapter built when the
	 * task finishes shows this same list object.
	 */
	private List<AlbumBean> albumList = new ArrayList<AlbumBean>();
	private AlbumGridAdapter<AlbumBean> albumAdapter;
	private StickyGridHeadersGridView gridView;
	/**
	 * Copy of the images selected when the screen opened; cancel returns it, so taps made on this
	 * screen are discarded.
	 */
	private List<ImageItemBean> selectedImages = new ArrayList<ImageItemBean>();
	private ImagePageBean imagePageBean;
	/**
	 * Selection cap handed to the adapter; 3 when the caller sends no maxLen extra.
	 */
	private int maxLen;
	
	private Button completeButton;
	private CircleTextView numberView;
	
	/**
	 * Set from the Upload extra; it switches the button label, what the complete button does and
	 * whether cancel returns a result.
	 */
	private boolean uploadMode;
	
	private QiniuUploadManager uploader;
	
	/**
	 * Comma-joined keys built by buildImageKeys and sent as pictureSet by task 274, so they must
	 * be built before that task runs.
	 */
	private String imageKeys;
	
	ApiRequest request = new ApiRequest(ApiUrls.uploadPictureUrl, HttpMethod.POST);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_photoalbums);
		setRightText(R.string.text_cancel);
		// task 256: scan the local images
		newTask(256);
	}
	
	@Override
	protected void initData() {
		imagePageBean = (ImagePageBean) getIntent().getSerializableExtra("ImagePageBean");
		maxLen = getIntent().getIntExtra("maxLen", 3);
		uploadMode = getIntent().getBooleanExtra("Upload", false);
		// Callers must send the ImagePageBean extra, as its image list is read here.
		selectedImages.addAll(imagePageBean.getImgList());
	}
	
	@Override
	protected void initView() {
		gridView = findViewById(R.id.sghgv_grid);
        gridView.setOnItemClickListener(this);
        gridView.setAreHeadersSticky(true);
        numberView = findViewById(R.id.num_ctv);
        if(imagePageBean != null){
        	numberView.setText(imagePageBean.getImgList().size() + "");
        }
        completeButton = getViewById(R.id.complete_btn);
        if(uploadMode){
        	completeButton.setText("上传");
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The check mark's visibility stands for the item's state: GONE means unselected, so the
		// tap selects it; otherwise it unselects. The grid only gets an adapter, and so items to
		// tap, once task 256 finishes.
		if(View.GONE == view.findViewById(R.id.iv_select).getVisibility()){
			albumAdapter.selectItem(position);
		}else{
			albumAdapter.unselectItem(position);
		}
		numberView.setText(albumAdapter.getSelectedImages().getImgList().size() + "");
	}

	@Override
	public void onRightClick(View v) {
		// In upload mode cancel just closes with no result; otherwise it puts the opening copy
		// back into the page bean and returns that, undoing this screen's taps.
		if(uploadMode){
			finish();
		}else{
			Intent data = new Intent();
			imagePageBean.setImgList(selectedImages);
			data.putExtra("ImagePageBean", imagePageBean);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.complete_btn:
			if(uploadMode){
				uploadSelected();
			}else{
				submitSelection();
			}
			break;
		}
	}
	
	
	public void submitSelection() {
		Intent data = new Intent();
		data.putExtra("ImagePageBean", albumAdapter.getSelectedImages());
		setResult(RESULT_OK, data);
		finish();
	}
	
	public void collectImages(File rootDir){
		// Walks the tree depth-first, going into non-hidden directories only; a hidden image file
		// is still added. listFiles gives null when a directory can't be read, which ends that
		// branch.
		if(rootDir != null && rootDir.exists()){
			File[] files = rootDir.listFiles();
			if(files == null){
				return;
			}
			AlbumBean imageFolder;
			for (int i = 0, len = files.length; i < len; i++) {
				if(files[i].isDirectory() && !files[i].isHidden()){
					collectImages(files[i]);
				}else if(isImageFile(files[i])){
					imageFolder = new AlbumBean();
					imageFolder.setFile(files[i]);
					albumList.add(imageFolder);
				}
			}
		}
	}
	
	public void addImagePaths(List<String> paths){
		AlbumBean imageFolder;
		for (int i = 0, len = paths.size(); i < len; i++) {
			imageFolder = new AlbumBean();
			imageFolder.setFile(new File(paths.get(i)));
			albumList.add(imageFolder);
		}
	}
	
	@SuppressLint("DefaultLocale")
	public boolean isImageFile(File file){
		boolean flag = false;
		if(file != null && file.exists() && file.length() > 0){
			String absPath = file.getAbsolutePath().toLowerCase();
			if(absPath.endsWith(".jpg") || absPath.endsWith(".jpeg") 
					|| absPath.endsWith(".png")){
				flag = true;
			}		
		}		
		return flag;
	}

	@Override
	public void onTaskStart(int taskType) {
		super.onTaskStart(taskType);
		if(taskType == 256){
			showLoading();
		}
	}

	@Override
	public Object onTaskLoading(int taskType) {
		if(taskType == 256){
			// Cleared first so a repeat scan doesn't add duplicates, since queryImages appends to
			// this field directly.
			albumList.clear();
			queryImages();
			// The query already orders by DATE_MODIFIED ascending; this re-sort puts larger
			// getDate values first.
			Collections.sort(albumList, new DateComparator());
			return "true";
		}else if(taskType == 274){
			// task 274: submit the keys of the uploaded images
			request.clearParams();
			// Params are cleared on each run so a retry sends only the current key string.
			request.addParam("pictureSet", imageKeys);
			return request(request);
		}
		return super.onTaskLoading(taskType);
	}
	
	@Override
	public void onTaskFinish(int taskType, Object result) {
		super.onTaskFinish(taskType, result);
		if(taskType == 256){
			// Built only here, after the scan, so gridView, imagePageBean and maxLen must already
			// be set by this point.
			albumAdapter = new AlbumGridAdapter<AlbumBean>(this, albumList, gridView);
			albumAdapter.setImagePageBean(imagePageBean);
			albumAdapter.setMaxCount(maxLen);
			gridView.setAdapter(albumAdapter);
			albumAdapter.notifyDataSetChanged();
		}else if(taskType == 274){
			ApiResult response = new ApiResult(result);
			if(!response.isSuccess()){
				ToastUtil.show(response.getMessage());
			}else{
				if(274 == taskType){
					// On success the server's msg is shown and the caller receives upload=true.
					ToastUtil.show(response.getString("msg"));
					Intent data = new Intent();
					data.putExtra("upload", true);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	public void uploadSelected(){
		showLoading();
        // The selection comes from the adapter, so this needs task 256 to have finished.
        ImagePageBean albumBeans = albumAdapter.getSelectedImages();
        uploader = new QiniuUploadManager();
        uploader.fileBean = albumBeans;
        uploader.upload(new UploadCallback(this));
	}
	
	final void buildImageKeys(){
		// Empty keys are skipped, and a separator goes between non-empty keys. For example,
		// keys "a", "", "c" give "a,c".
		StringBuffer valueBuffer = new StringBuffer();
		int len = albumAdapter.getSelectedImages().getImgList().size();
		for(int i = 0; i < len; i++){
			String imgKey = albumAdapter.getSelectedImages().getImgList().get(i).getImgKey();
			if(!TextUtils.isEmpty(imgKey)){
				if(valueBuffer.length() > 0){
					valueBuffer.append(",");
				}
				valueBuffer.append(imgKey);
			}
		}
		imageKeys = valueBuffer.toString();
	}
	
	public List<AlbumBean> queryLargeImages(){
		List<AlbumBean> albumList = new ArrayList<AlbumBean>();
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.SIZE},
						null,
						null,
						null);
		AlbumBean albumBean;
		File file;
		// The first moveToNext also serves as the empty check; a null or empty cursor yields an
		// empty list.
		if(cursor != null && cursor.moveToNext()){
			do{
				int size = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media.SIZE));
				// Rows under 10240 bytes by the media store's SIZE column are skipped; continue in
				// a do-while still runs moveToNext, so the loop advances.
				if(size < 10 * 1024){
					continue;
				}
				file = new File(
						cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA)));
				if(file != null && file.exists()){
					albumBean = new AlbumBean();
					albumBean.setFile(file);
					albumList.add(albumBean);
				}
			}while(cursor.moveToNext());
		}else{
			albumList = new ArrayList<AlbumBean>();
		}
		if(cursor != null){
			cursor.close();
		}
		return albumList;
	}
	
	public void queryImages(){
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = getContentResolver(); 
		// Keeps only rows whose MIME type is image/jpeg or image/png, ordered ascending by
		// modification date.
		Cursor cursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" }, 
                MediaStore.Images.Media.DATE_MODIFIED);
		AlbumBean albumBean;
		File file;
		if(cursor != null){
			while (cursor.moveToNext()) {
		        String path = cursor.getString(cursor
		                .getColumnIndex(MediaStore.Images.Media.DATA));
		        file = new File(path);
				// Uses the file's length on disk, so it must exceed 20480 bytes; rows whose file
				// no longer exists are dropped.
				if(file != null && file.exists() && file.length() > 20 * 1024){
					albumBean = new AlbumBean();
					albumBean.setFile(file);
					albumList.add(albumBean);
				}
		    }
			cursor.close();
		}
	}
	
	public class DateComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			AlbumBean albumBean1 = (AlbumBean) lhs;
			AlbumBean albumBean2 = (AlbumBean) rhs;
			return compareByDate(albumBean1, albumBean2);
		}
		// newest first
		public int compareByDate(AlbumBean albumBean1, AlbumBean albumBean2) {
			// Equal dates give 0; otherwise, for dates 9 and 5, 9 against 5 returns -1, so 9 sorts
			// first.
			if(albumBean1.getDate() == albumBean2.getDate()){
				return 0;
			}
			return (albumBean1.getDate() > albumBean2.getDate()) ? -1 : 1;
		}

	}
}
