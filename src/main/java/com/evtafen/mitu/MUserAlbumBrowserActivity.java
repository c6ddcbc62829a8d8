/*
 * Shows a user's album images full screen in a swipeable pager. The viewer can share or save an
 * image, and the album owner can also delete it or set it as cover, all from a drop-down menu. The
 * image list comes from the launching intent, and `position` marks the current page;
 * getCurrentImage and the share, delete and cover actions all read that index. The nested adapter
 * builds one page per list entry and shows a cached thumbnail and a percentage while the big image
 * loads. Leaving by the back key returns RESULT_OK with a "delete" flag for the caller.
 */
package com.evtafen.mitu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;
import com.evtafen.ui.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class MUserAlbumBrowserActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TextView pageText;
	/**
	 * Album passed in as the "ImagePageBean" extra; the adapter reads its list directly, so pages
	 * and counter follow whatever the list holds when onImageRemoved runs.
	 */
	ImagePageBean imagePage;
	/**
	 * Album owner from the "UserBean" extra, compared with the logged-in user to decide whether
	 * the menu offers delete and set-cover.
	 */
	private UserBean user;
	
	private PopMenu shareMenu;
	
	private ImagePagerAdapter adapter = null;
	
	/**
	 * Index read by getCurrentImage; it starts from the "position" extra, or from the saved value
	 * after recreation.
	 */
	int position = 0;
	private int imageCount = 0;
	/**
	 * Sent back to the caller as the "delete" extra in closeWithResult.
	 */
	boolean deleted = false;
	
	/**
	 * From the "single" extra; when true it hides the page counter and the right button and swaps
	 * the loading placeholder background.
	 */
	private boolean single = false;
	
	private ShareDialog shareHelper = null;
	/**
	 * One map shared by the delete and cover requests; each clears it before putting the picture
	 * id.
	 */
	private final HashMap<String, String> requestParams = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_ablum_browser);
		
		loadIntentData(savedInstanceState);
		initView();
	}	
	
	/**
	 * With no album or an empty list the activity finishes and returns early, leaving imageCount
	 * at 0. A saved position overrides the intent one, so recreation keeps the page that was
	 * showing.
	 */
	protected void loadIntentData(Bundle savedInstanceState) {
		super.initData();				
		user = (UserBean) this.getIntent().getSerializableExtra("UserBean");
		imagePage = (ImagePageBean) this.getIntent().getSerializableExtra("ImagePageBean");
		if(imagePage == null || CollectionUtils.isEmpty(imagePage.getImgList())) {
			finish();
			return;
		}
		imageCount = imagePage.getImgList().size();			
		
		position = getIntent().getIntExtra("position", 0);
		if(savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		adapter =  new ImagePagerAdapter(this);
		
		pageText = this.getViewById(R.id.tv_page);
		viewPager = this.getViewById(R.id.pager);
		// setCurrentItem only takes effect once an adapter is attached, so the adapter is set
		// first.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.addOnPageChangeListener(new AlbumPageChangeListener(this));

		updatePageIndicator(position);
		
		single = this.getIntent().getBooleanExtra("single", false);
		if(single) {
			pageText.setVisibility(View.GONE);
			getViewById(R.id.iv_right).setVisibility(View.GONE);
		}
	}
	
	/**
	 * The counter is one-based: index 2 with 5 images reads "3/5".
	 */
	public void updatePageIndicator(int index) {
		pageText.setText(new StringBuilder().append(index + 1).append("/").append(imageCount).toString());
	}	
	
	public void closeWithResult() {
		setResult(RESULT_OK, (new Intent()).putExtra("delete", deleted));
		finish();
		// The fade transition is set after finish() so that it applies to this close.
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {		
		// Stores the pager's current item so loadIntentData can restore it.
		outState.putInt("position", viewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is routed through closeWithResult so the caller always receives the delete flag;
		// returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithResult();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		// The menu is built on the first click and reused, so the owner check runs once. The owner
		// gets ids 0 to 3 (delete, share, save, set cover), and others get only 1 and 2 (share,
		// save). These ids reach AlbumBrowserMenuListener.
		if(shareMenu == null) {
			if(UserCache.isCurrentUser(user)) {
				shareMenu = new PopMenu(context).setMargins(DensityUtils.dp2px(this, 24.0f), DensityUtils.dp2px(this, 24.0f))
						.addItem(new PopMenuItem(0, 0, "删除图片"))
						.addItem(new PopMenuItem(1, 0, "分享图片"))
						.addItem(new PopMenuItem(2, 0, "保存本地"))
						.addItem(new PopMenuItem(3, 0, "设置封面"))
						.buildItems();	
			} else {
				shareMenu = new PopMenu(context).setMargins(DensityUtils.dp2px(this, 24.0f), DensityUtils.dp2px(this, 24.0f))
						.addItem(new PopMenuItem(1, 0, "分享图片"))
						.addItem(new PopMenuItem(2, 0, "保存本地"))
						.buildItems();
			}
			
			shareMenu.setOnItemClickListener(new AlbumBrowserMenuListener(this));
		}
		
		shareMenu.showDropDown(v);
	}
		
	/**
	 * When the image count was 1 the browser closes with its result. Otherwise the pages are
	 * rebuilt first and the count is reread from the list, so 5 images becoming 4 shows "x/4". The
	 * position stays 0 if it was 0 and is otherwise taken from the pager.
	 */
	public void onImageRemoved() {
		if(imageCount == 1) {
			closeWithResult();
		} else {
			adapter.notifyDataSetChanged();
			
			imageCount = imagePage.getImgList().size();
			if(position != 0) position = viewPager.getCurrentItem();
			updatePageIndicator(position);
		}
	}
	
	/**
	 * `position` must be a valid index into the list, since List.get throws otherwise.
	 */
	public ImageItemBean getCurrentImage() {
		return imagePage.getImgList().get(position);
	}
	
	/**
	 * Builds a new dialog on each call, using the big image URL as both link and image. The dialog
	 * is kept so onActivityResult can forward results to it.
	 */
	public void shareCurrentImage() {		
		if(getCurrentImage() == null || TextUtils.isEmpty(getCurrentImage().getBigImgUrl())) {
			return;
		}
		
		shareHelper = ShareDialog.create(context)				
			.setContent(null, getCurrentImage().getBigImgUrl(), "图片分享", getCurrentImage().getBigImgUrl());
		shareHelper.show();
	}
	
	/**
	 * Returns silently when there is no current image or it has no picture id; the response goes
	 * to AlbumDeleteCallback.
	 */
	public void deleteCurrentPicture() {
		if(getCurrentImage() == null || TextUtils.isEmpty(getCurrentImage().getPictureId())) {
			return;
		}
		requestParams.clear();
		requestParams.put("pictureId", getCurrentImage().getPictureId());
		HttpHelper.request(context, ApiUrls.deletePictureUrl, requestParams, new AlbumDeleteCallback(this));		
	}
	
	/**
	 * Same guard and parameter as deleteCurrentPicture, but it posts to the album-cover endpoint
	 * with AlbumCoverCallback.
	 */
	public void setCurrentPictureAsCover() {
		if(getCurrentImage() == null || TextUtils.isEmpty(getCurrentImage().getPictureId())) {
			return;
		}
		requestParams.clear();
		requestParams.put("pictureId", getCurrentImage().getPictureId());
		HttpHelper.request(context, ApiUrls.updateAlbumCoverUrl, requestParams, new AlbumCoverCallback(this));
	}
	
	/**
	 * Each page is a plain inflated view, so the object returned for a page is the view itself,
	 * which is what isViewFromObject compares.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		final MUserAlbumBrowserActivity activity = MUserAlbumBrowserActivity.this;
		private LayoutInflater inflater;	
		private int cachedCount = 0;
		
		public ImagePagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

 		@Override
		public int getCount() {
			return imagePage == null || CollectionUtils.isEmpty(imagePage.getImgList()) 
					? 0 : imagePage.getImgList().size();
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			// The page is inflated without a parent and then added to the container by hand;
			// destroyItem removes it again.
			View layout = inflater.inflate(R.layout.layout_ablumbrowser_item, null);
			bindItem(layout, imagePage.getImgList().get(position));
			parent.addView(layout);
			return layout;
		}
		
		/**
		 * The loading image is always shown first. The progress layout with "0%" appears only when
		 * the big image is not cached yet. With an empty big URL nothing is loaded and the loading
		 * image stays visible.
		 */
		private void bindItem(View layout, ImageItemBean item) {
			final String url_small = item.getSmallImgUrl();
			final String url_big = item.getBigImgUrl();
			PhotoView image = layout.findViewById(R.id.pv_image_view);
			ImageView imageLoading = layout.findViewById(R.id.iv_loading);
			View rlyLoading = layout.findViewById(R.id.rly_loading);
			TextView tvPercentage = layout.findViewById(R.id.percentage);

			if(single) {
				imageLoading.setBackgroundResource(R.drawable.ic_head_default_big);
			}
			imageLoading.setVisibility(View.VISIBLE);
			rlyLoading.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(url_big)) {
				if(!ImageLoadHelper.isImageCached(url_big)) {
					// show the cached thumbnail while the big image loads
					if(ImageLoadHelper.isImageCached(url_small)) {
						ImageLoadHelper.loadImage(image, url_small);
					}
					rlyLoading.setVisibility(View.VISIBLE);
					tvPercentage.setText("0%");
				} else {
					rlyLoading.setVisibility(View.GONE);
					tvPercentage.setText("");
				}
				// The big image is requested in both branches; the listeners receive the progress
				// layout, the loading image and the percentage text to update.
				ImageLoader.getInstance().displayImage(url_big, image, 
						ImageLoadHelper.fastOptions(), new AlbumImageLoadListener(this, rlyLoading, imageLoading),
						new ImageLoadProgressListener(this, tvPercentage));
			}
			
			if(imageLoading != null) {
				imageLoading.setOnClickListener(new AlbumTapClickListener(this));
			}
			
			setPhotoTapListener(image, item);
		}

		private void setPhotoTapListener(PhotoView photoView, final ImageItemBean item) {
			if(photoView != null) {
				photoView.setOnPhotoTapListener(new PhotoTapListener(this));
			}			
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returns no adapter state, so pages are rebuilt from the list after recreation.
			return null;
		}		
		
		@Override  
		public void notifyDataSetChanged() {  
			// Takes the page count before the pager queries item positions.
			cachedCount = getCount();
			super.notifyDataSetChanged();  
		}  
		
		// always rebuild pages so removed images disappear
		@Override  
		public int getItemPosition(Object object) {  
			if(cachedCount > 0) cachedCount --;
			return POSITION_NONE;  
		}		
	}
}
