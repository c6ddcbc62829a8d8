package com.evtafen.mitu.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtafen.library.util.FileUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.util.StorageDirs;
import com.evtafen.mitu.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载帮助类.
 */
public class ImageLoadHelper {

	/** 已渐显过的图片地址. */
	private static final List<String> displayedImageUrls = Collections
			.synchronizedList(new LinkedList<String>());

	/** Options used by avatarOptions(). */
	private static DisplayImageOptions avatarOptions = null;
	/** Options used by defaultOptions(). */
	public static DisplayImageOptions imageOptions = null;
	/** Options used by plainOptions(). */
	public static DisplayImageOptions cornerOptions = null;
	/** Options used by roundedOptions(). */
	public static DisplayImageOptions plainOptions = null;
	/** Options used by roundedSizedOptions(). */
	public static DisplayImageOptions roundedOptions = null;
	/** Options used by roundedOptionsWithCorner(int). */
	public static DisplayImageOptions roundedSizedOptions = null;
	/** Corner radius of roundedSizedOptions. */
	private static int roundedSizedCorner;
	/** Options used by fastOptions(). */
	public static DisplayImageOptions fastOptions = null;
	/** The fade in listener. */
	final static com.nostra13.universalimageloader.core.listener.ImageLoadingListener fadeInListener = new FadeInImageListener();

	/**
	 * 图片加载动画类型.
	 */
	public enum LoadAnimation {
		/** The none. */
		NONE;
	}

	/**
	 * Load image.
	 * 
	 * @param image
	 *            the image
	 * @param url
	 *            the url
	 */
	public static void loadImage(ImageView image, String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
			loadCachedImage(image, url);
		} else {
			ImageLoader.getInstance().displayImage(url, image, roundedOptions());
		}
	}

	/**
	 * 渐进加载图.
	 * 
	 * @param image
	 *            the image
	 * @param url
	 *            the url
	 */
	public static void loadImageFadeIn(ImageView image, String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
			loadCachedImage(image, url);
		} else {
			// fadeInListener animates the view only the first time this address finishes loading,
			// as recorded in displayedImageUrls.
			ImageLoader.getInstance().displayImage(url, image, roundedOptions(), fadeInListener);
		}
	}

	/**
	 * 加载图片.
	 * 
	 * @param image
	 *            the image
	 * @param url
	 *            the url
	 * @param animation
	 *            the animation
	 */
	public static void loadImageAnimated(ImageView image, String url,
			LoadAnimation animation) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
			loadCachedImage(image, url);
		} else {
			ImageLoader.getInstance().displayImage(url, image, roundedOptions());
		}
	}

	/**
	 * 使用快速加载选项加载图片.
	 * 
	 * @param image
	 *            the image
	 * @param url
	 *            the url
	 * @param animation
	 *            the animation
	 */
	public static void loadImageFromCache(ImageView image, String url,
			LoadAnimation animation) {
		// fastOptions set no loading, empty-URI or failure image, so while the image loads the
		// view keeps whatever it already shows.
		ImageLoader.getInstance().displayImage(url, image, fastOptions());
	}

	/**
	 * 加载头像.
	 * 
	 * @param image the image
	 * @param url the url
	 * @param animation the animation
	 */
	public static void loadAvatar(ImageView image, String url,
			LoadAnimation animation) {
		// avatarOptions show the default head drawable while loading, for an empty address and on
		// failure, and cache the result in memory and on disk.
		ImageLoader.getInstance().displayImage(url, image, avatarOptions());
	}

	/**
	 * 加载圆角图片.
	 * 
	 * @param image the image
	 * @param url the url
	 */
	public static void loadRoundedImage(ImageView image, String url) {
		// Local addresses use plainOptions, with a 10 px corner and no disk cache. Network
		// addresses use roundedSizedOptions, which also use a 10 px corner but cache on disk.
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
			loadCachedRoundedImage(image, url);
		} else {
			ImageLoader.getInstance().displayImage(url, image, roundedSizedOptions());
		}
	}

	/**
	 * Load rounded image with corner.
	 * 
	 * @param image
	 *            the image
	 * @param url
	 *            the url
	 * @param corner
	 *            the corner
	 */
	public static void loadRoundedImageWithCorner(ImageView image, String url,
			int corner) {
		// The corner argument only reaches the network branch. A local address goes through
		// loadCachedRoundedImage, whose plainOptions fix the radius at 10 px.
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
			loadCachedRoundedImage(image, url);
		} else {
			ImageLoader.getInstance().displayImage(url, image, roundedOptionsWithCorner(corner));
		}
	}

	/**
	 * 加载缓存图片，若无缓存则重新加载.
	 * 
	 * @param image
	 *            the image
	 * @param url
	 *            the url
	 */
	public static void loadCachedImage(ImageView image, String url) {
		// The memory cache is looked up with the raw url, while the loader is handed the resolved
		// uri.
		String uri = resolveImageUri(url);
		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
		// A recycled bitmap cannot be drawn, so it counts as a miss and the image is loaded again
		// with defaultOptions.
		if (bitmap == null || bitmap.isRecycled()) {
			ImageLoader.getInstance().displayImage(uri, image, defaultOptions());
		} else {
			image.setImageBitmap(bitmap);
		}
	}

	/**
	 * 
	 * Load cached rounded image.
	 * 
	 * @param image the image
	 * @param url the url
	 */
	public static void loadCachedRoundedImage(ImageView image, String url) {
		// Same lookup as loadCachedImage, but a miss loads with plainOptions, so the image is
		// drawn with rounded corners and is not written to disk.
		String uri = resolveImageUri(url);
		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
		if (bitmap == null || bitmap.isRecycled()) {
			ImageLoader.getInstance().displayImage(uri, image, plainOptions());
		} else {
			image.setImageBitmap(bitmap);
		}
	}

	/**
	 * Load default image.
	 * 
	 * @param image
	 *            the image
	 * @param url
	 *            the url
	 */
	public static void loadDefaultImage(ImageView image, String url) {
		// Does not look in the memory cache first; it always hands the resolved uri to the loader
		// with defaultOptions.
		String uri = resolveImageUri(url);
		ImageLoader.getInstance().displayImage(uri, image, defaultOptions());
	}

	/**
	 * Resolve image uri.
	 * 
	 * @param url
	 *            the url
	 * @return the string
	 */
	public static String resolveImageUri(String url) {
		String uri;

		if (TextUtils.isEmpty(url)) {
			uri = "";
		} else if (url.startsWith("/")) {
			uri = "file://" + url;
		} else {
			uri = url;
		}

		return uri;
	}

	/**
	 * Avatar options.
	 * 
	 * @return the DisplayImageOptions
	 */
	public static DisplayImageOptions avatarOptions() {
		// Built once and then reused. IN_SAMPLE_INT downscaling and RGB_565, at 2 bytes per pixel,
		// keep decoded avatars small.
		if (avatarOptions == null) {
			avatarOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.showImageOnLoading(R.drawable.ic_head_default)
					.showImageOnLoading(R.drawable.ic_head_default)
					.showImageForEmptyUri(R.drawable.ic_head_default)
					.showImageOnFail(R.drawable.ic_head_default)
					.showImageOnFail(R.drawable.ic_head_default).cacheOnDisk(true).considerExifParams(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		return avatarOptions;
	}

	/**
	 * 默认加载选项，透明占位图.
	 * 
	 * @return the DisplayImageOptions
	 */
	public static DisplayImageOptions defaultOptions() {
		if (imageOptions == null) {
			// inJustDecodeBounds ends up false, so a decode with these options returns pixels
			// rather than only the bounds. inSampleSize 8 travels with them as decodingOptions.
			BitmapFactory.Options mOpts = new BitmapFactory.Options();
			mOpts.inJustDecodeBounds = true;
			mOpts.inSampleSize = 8;
			mOpts.inJustDecodeBounds = false;

			// The builder keeps the last value set, so cacheOnDisk(false) followed by
			// cacheOnDisk(true) means these options do cache on disk.
			imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(false)
					.showImageOnLoading(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans)
					.showImageForEmptyUri(R.drawable.drawable_trans)
					.considerExifParams(false).cacheOnDisk(true).decodingOptions(mOpts)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		return imageOptions;
	}

	/**
	 * 透明占位图、圆角为10的加载选项.
	 * 
	 * @return the plain options
	 */
	public static DisplayImageOptions plainOptions() {
		// Transparent placeholders, memory caching only (both cacheOnDisk calls are false), and a
		// RoundedBitmapDisplayer with a 10 px corner radius.
		if (cornerOptions == null) {
			BitmapFactory.Options mOpts = new BitmapFactory.Options();
			mOpts.inJustDecodeBounds = true;
			mOpts.inSampleSize = 8;
			mOpts.inJustDecodeBounds = false;

			cornerOptions = new DisplayImageOptions.Builder().cacheOnDisk(false)
					.showImageOnLoading(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans)
					.showImageForEmptyUri(R.drawable.drawable_trans)
					.considerExifParams(false).cacheOnDisk(false).decodingOptions(mOpts)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
					.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		return cornerOptions;
	}

	/**
	 * 
	 * 透明占位图的加载选项.
	 * 
	 * @return the DisplayImageOptions
	 */
	public static DisplayImageOptions roundedOptions() {
		// Transparent placeholders, memory and disk caching, and EXIF orientation applied, with no
		// rounding displayer.
		if (plainOptions == null) {
			plainOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.drawable_trans)
					.showImageOnLoading(R.drawable.drawable_trans)
					.showImageForEmptyUri(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans).cacheOnDisk(true).considerExifParams(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return plainOptions;
	}

	/**
	 * 
	 * Rounded sized options.
	 * 
	 * @return the DisplayImageOptions
	 */
	public static DisplayImageOptions roundedSizedOptions() {
		// Same caching and placeholders as roundedOptions, but the image is drawn through
		// RoundedBitmapDisplayer with a 10 px radius.
		if (roundedOptions == null) {
			roundedOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.showImageOnLoading(R.drawable.drawable_trans)
					.showImageForEmptyUri(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans).considerExifParams(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();
		}
		return roundedOptions;
	}

	/**
	 * Rounded options with corner.
	 * 
	 * @param cornerRadius
	 *            the corner radius
	 * @return the DisplayImageOptions
	 */
	public static DisplayImageOptions roundedOptionsWithCorner(int cornerRadius) {
		// Only the most recent radius is kept. Alternating calls with 8 and 12 rebuild the options
		// every time, while repeated calls with 12 reuse one instance. The radius is stored before
		// the options are built.
		if (roundedSizedOptions == null || roundedSizedCorner != cornerRadius) {
			roundedSizedCorner = cornerRadius;
			roundedSizedOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.showImageOnLoading(R.drawable.drawable_trans)
					.showImageForEmptyUri(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans)
					.showImageOnFail(R.drawable.drawable_trans).considerExifParams(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadius)).build();
		}
		return roundedSizedOptions;
	}

	/**
	 * Fast options.
	 * 
	 * @return the DisplayImageOptions
	 */
	public static DisplayImageOptions fastOptions() {
		if (fastOptions == null) {
			// No placeholder images at all; memory and disk caching, EXIF orientation,
			// IN_SAMPLE_INT scaling and RGB_565.
			fastOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.considerExifParams(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		
		return fastOptions;
	}

	/**
	 * Checks if is image cached.
	 * 
	 * @param url
	 *            the url
	 * @return true, if is image cached
	 */
	public static boolean isImageCached(String url) {
		// Checks the disk cache only. An empty url, or an image held only in memory, gives false;
		// true needs a cache file that exists.
		boolean cached = false;
		if (!TextUtils.isEmpty(url)) {
			File cacheDir = ImageLoader.getInstance().getDiskCache().get(url);
			if (cacheDir != null && cacheDir.exists()) {
				cached = true;
			}
		}

		return cached;
	}

	/**
	 * Save image to gallery.
	 * 
	 * @param url
	 *            the url
	 */
	public static void saveImageToGallery(String url) {
		if (!TextUtils.isEmpty(url)) {
			File cacheDir = ImageLoader.getInstance().getDiskCache().get(url);
			if (cacheDir != null && cacheDir.exists()) {
				// The name is the text after the last '/', with "-secret" removed. Example:
				// "/a/b-secret.jpg" gives "b-secret.jpg", which is saved as "b.jpg" in the image
				// directory.
				String name = url.substring(url.lastIndexOf("/") + 1);
				String path = StorageDirs.imageDir.getPath() + "/"
						+ name.replaceAll("-secret", "");
				try {
					// If the copy throws an IOException, the success toast and the scanner
					// broadcast are both skipped and the failure toast is shown instead.
					FileUtils.copyFile(cacheDir.getAbsolutePath(), path, null);
					ToastUtil.showLongToast("图片保存成功");

					// 通知媒体库扫描新保存的图片
					Uri uri = Uri.parse("file://" + path);
					Intent bi = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							uri);
					MApplication.instance.sendBroadcast(bi);
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtil.showLongToast("保存失败，图片不存在或被删除");
				}
			} else {
				// A missing cache file and an empty url both end in the same not-found toast.
				ToastUtil.showLongToast("图片不存在或被删除");
			}
		} else {
			ToastUtil.showLongToast("图片不存在或被删除");
		}
	}

	/**
	 * 渐显效果监听器.
	 */
	private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Fades an image in only on the first completed load of its address. Later loads of that
		 * address, such as rebinding the same row, show it at once because the address is already
		 * in displayedImageUrls.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				// The cast holds because loadImageFadeIn, the only method here that passes this
				// listener, always displays into an ImageView.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImageUrls.contains(imageUri);
				if (firstDisplay) {
					// Fades the view in over 500 ms, and the address is recorded afterwards so it
					// will not be animated again.
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);

					displayedImageUrls.add(imageUri);
				}
			}
		}
	}
}
