/*
 * Full-screen image gallery that pages through the image list of the ImagePageBean passed in the
 * Intent, starting at the Intent's or the saved position. The inner pager adapter inflates one
 * page per image. Each page shows an already cached small image while the big image loads, with a
 * percentage counter, and a photo tap closes the screen. The position field is shared:
 * onPageSelected updates it and the indicator dots, and getCurrentItem reads it for the share menu
 * item. imagePageBean must be read before initView, since the dots and the page count both come
 * from its list.
 */
package com.evtafen.mitu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;
import com.evtafen.ui.photoview.PhotoView;
import com.evtafen.ui.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.evtafen.ui.viewpager.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 大图浏览
 * 
 */
public class MImagesGallery extends BaseActivity implements View.OnClickListener {



	/**
	 * Read from the Intent extra "ImagePageBean" in onCreate. Every adapter method and both
	 * indicator methods read its image list, so it has to be set before initView runs.
	 */
	private ImagePageBean imagePageBean;

	private HackyViewPager viewPager = null;
	private ImagePagerAdapter adapter = null;

	/**
	 * Index into the image list of the page on screen. The share action reads it through
	 * getCurrentItem.
	 */
	int position = 0;
	
	//分享相关
	private ShareDialog shareHelper=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_images_gallery);
		imagePageBean = (ImagePageBean) getIntent().getSerializableExtra("ImagePageBean");
		// Runs before initView so that setCurrentItem and the first indicator use the restored
		// index.
		restorePosition(savedInstanceState);
		initView();

	}

	/**
	 * A saved bundle wins over the Intent. For example, Intent 3 and saved 5 gives 5. A bundle
	 * without the key gives 0 from getInt.
	 */
	private void restorePosition(Bundle savedInstanceState) {
		position = getIntent().getIntExtra("position", 0);
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}
	}

	@Override
	protected void initView() {
		initIndicators();
		adapter = new ImagePagerAdapter(this);
		viewPager = getViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		// Set before the page listener is attached, so no onPageSelected fires for the first page;
		// the setIndicator call at the end of initView covers it.
		viewPager.setCurrentItem(position);
		// Keeps up to two pages on each side of the current one alive instead of re-inflating and
		// reloading them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The modulo keeps the index inside the list. With 4 images, page 5 would give 1.
				// Since getCount equals the list size, pages already run from 0 to size-1 and pass
				// through unchanged.
				MImagesGallery.this.position = position % imagePageBean.getImgList().size();
				setIndicator(MImagesGallery.this.position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

		setIndicator(viewPager.getCurrentItem());
	}
	
	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
		showPopmenu(view);
	}
	

	/**
	 * Adds one dot per image, so child i stands for image i, which setIndicator relies on. The
	 * drawable's level decides how a dot looks.
	 */
	private void initIndicators() {
		LinearLayout layout_position = findViewById(R.id.position_layout);
		layout_position.removeAllViews();

		int itemCount = imagePageBean.getImgList().size();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not density-scaled values.
		params.setMargins(10, 5, 10, 5);
		layout_position.removeAllViews();

		for (int i = 0; i < itemCount; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.drawer_shape_circle);
			layout_position.addView(iv);

		}

	}

	/**
	 * Gives level 1 to the dot at the selected index and level 0 to every other dot. An index
	 * outside the children leaves all dots at 0.
	 */
	public void setIndicator(int selected) {
		LinearLayout layout_position = findViewById(R.id.position_layout);
		int childCount = layout_position.getChildCount();

		for (int i = 0; i < childCount; i++) {
			ImageView image = (ImageView) layout_position.getChildAt(i);
			if (i == selected) {
				image.getDrawable().setLevel(1);
			} else {
				image.getDrawable().setLevel(0);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager's current item, not the field, and restorePosition reads it back on
		// re-creation.
		outState.putInt("position", viewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public ImagePagerAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count equals the list size, so a pager position is used directly as a list
			// index.
			return imagePageBean.getImgList().size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without a parent and added to the container by hand. The page view itself
			// is returned as the key object, which is why isViewFromObject can compare by
			// equality.
			View imageLayout = inflater.inflate(R.layout.layout_gallery_image_item, null);
			bindImage(imageLayout, imagePageBean.getImgList().get(position));
			view.addView(imageLayout);
			return imageLayout;
		}

		private void bindImage(View imageLayout, ImageItemBean img) {
			final String imageUrl = img.getBigImgUrl();
			// 小图
			String smallImgUrl = img.getSmallImgUrl();
			PhotoView imageView = imageLayout.findViewById(R.id.pv_image_view);
			final View rlyLoading = imageLayout.findViewById(R.id.rly_loading);
			final TextView percentage = imageLayout.findViewById(R.id.percentage);
			// The loading overlay starts hidden and is shown only when the big image is not yet
			// cached.
			rlyLoading.setVisibility(View.GONE);

			// With an empty big URL nothing is loaded and the page stays blank, but the tap
			// listener is still bound.
			if (!TextUtils.isEmpty(imageUrl)) {
				if (!ImageLoadHelper.isImageCached(imageUrl)) {// 没有缓存时
					// 先加载小图
					if(ImageLoadHelper.isImageCached(smallImgUrl)){
						ImageLoadHelper.loadImage(imageView,smallImgUrl);
					}
					rlyLoading.setVisibility(View.VISIBLE);
					percentage.setText("0%");
				} else {
					rlyLoading.setVisibility(View.GONE);
					percentage.setText("");
				}
				// Loads the big image into the same view, replacing any small image. The overlay
				// is hidden only on completion; failure or cancel leave it showing.
				ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoadHelper.fastOptions(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						rlyLoading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						percentage.setVisibility(View.VISIBLE);
						// Example: current 512 of total 2048 bytes gives (int)(51200 / 2048.0) =
						// 25, shown as "25%".
						int pg_percent = (int) (100 * current / (total * 1.0f));
						percentage.setText(pg_percent + "%");
					}

				});
			}

			bindTapListener(imageView, img);
		}

		/**
		 * 图片点击事件
		 * 
		 * @param imageView
		 * @param img
		 */
		private void bindTapListener(PhotoView imageView, final ImageItemBean img) {
			if (imageView != null) {
				imageView.setOnPhotoTapListener(new OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View view, float x, float y) {
						// Any single tap on the photo closes the gallery with the fade transition.
						finishWithAnimation();
					}
				});
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is kept; pages are rebuilt from the image list when needed.
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}


	@Override
	public void onClick(View v) {

	}
	
	private PopMenu popupMenu;
	/**
	 * The popup is built once and reused, but its listener is set again on each show. Items have
	 * ids 0 (share) and 1 (save), and only 0 triggers an action.
	 */
	public void showPopmenu(View view) {
		if (popupMenu == null) {
			popupMenu =new PopMenu(context).setMargins(DensityUtils.dp2px(this, 24.0F), DensityUtils.dp2px(this, 24.0F)).addItem(new PopMenuItem(0, 0, "分享图片")).addItem(new PopMenuItem(1, 0, "保存本地")).buildItems();
		}
		popupMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
			@Override
			public void onItemClick(View view, PopMenuItem menuItem, int position) {
				// PopMenu passes the item's id as the position. Id 0 is the share item.
				switch (position) {
					case 0:
						share();
						break;
					default:
						break;
				}
			}
		});
		popupMenu.showDropDown(view);
	}
	
	/**
	 * 获取当前显示的图片
	 */
	public ImageItemBean getCurrentItem(){
		// Indexes the list with the position field, which is set from the Intent, the saved state
		// or the selected page.
		return imagePageBean.getImgList().get(position);
	}
	/**
	 * 分享图片
	 */
	public void share(){
		// Uses the position field, so the shared image is the one on screen. Without a big image
		// URL nothing is shared.
		ImageItemBean item=getCurrentItem();
		if(item==null||TextUtils.isEmpty(item.getBigImgUrl())){
			return;
		}
		// The helper is built again on each call with the current item's content.
		shareHelper=ShareDialog.create(context).setContent(null, item.getBigImgUrl(), "图片分享", item.getBigImgUrl());
		shareHelper.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share dialog only once share has created it.
		if(shareHelper!=null){
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void finishWithAnimation(){
		finish();
		// Called right after finish so the closing transition is the fade pair, not the default.
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key-up and consumed, so the superclass back handling does not run and
		// the gallery closes with the fade.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnimation();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	

	
}
