package com.evtafen.mitu.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.evtafen.library.util.FileUtils2;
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
	private static c_2 avatarOptions = null;
	/** Options used by defaultOptions(). */
	public static c_2 imageOptions = null;
	/** Options used by plainOptions(). */
	public static c_2 cornerOptions = null;
	/** Options used by roundedOptions(). */
	public static c_2 plainOptions = null;
	/** Options used by roundedSizedOptions(). */
	public static c_2 roundedOptions = null;
	/** Options used by roundedOptionsWithCorner(int). */
	public static c_2 roundedSizedOptions = null;
	/** Options used by fastOptions(). */
	public static c_2 fastOptions = null;
	/** The fade in listener. */
	final static com.c.a.b.f.a_2 fadeInListener = new FadeInImageListener();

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
			d_2.a().a(url, image, roundedOptions());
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
			d_2.a().a(url, image, roundedOptions(), fadeInListener);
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
			d_2.a().a(url, image, roundedOptions());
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
		d_2.a().a(url, image, fastOptions());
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
		d_2.a().a(url, image, avatarOptions());
	}

	/**
	 * 加载圆角图片.
	 * 
	 * @param image the image
	 * @param url the url
	 */
	public static void loadRoundedImage(ImageView image, String url) {
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
			loadCachedRoundedImage(image, url);
		} else {
			d_2.a().a(url, image, roundedSizedOptions());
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
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://")) {
			loadCachedRoundedImage(image, url);
		} else {
			d_2.a().a(url, image, roundedOptionsWithCorner(corner));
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
		String uri = resolveImageUri(url);
		Bitmap bitmap = d_2.a().c().b(url);
		if (bitmap == null || bitmap.isRecycled()) {
			d_2.a().a(uri, image, defaultOptions());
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
		String uri = resolveImageUri(url);
		Bitmap bitmap = d_2.a().c().b(url);
		if (bitmap == null || bitmap.isRecycled()) {
			d_2.a().a(uri, image, plainOptions());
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
		String uri = resolveImageUri(url);
		d_2.a().a(uri, image, defaultOptions());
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
	 * @return the c_2
	 */
	public static c_2 avatarOptions() {
		if (avatarOptions == null) {
			avatarOptions = new c_2.a_2().d(true)
					.b(R.drawable.ic_head_default)
					.b(R.drawable.ic_head_default)
					.c(R.drawable.ic_head_default)
					.d(R.drawable.ic_head_default)
					.d(R.drawable.ic_head_default).d(true).e(true)
					.a(com.c.a.b.a.d_2.IN_SAMPLE_INT).b(true)
					.a(Bitmap.Config.RGB_565).d();
		}

		return avatarOptions;
	}

	/**
	 * 默认加载选项，透明占位图.
	 * 
	 * @return the c_2
	 */
	public static c_2 defaultOptions() {
		if (imageOptions == null) {
			BitmapFactory.Options mOpts = new BitmapFactory.Options();
			mOpts.inJustDecodeBounds = true;
			mOpts.inSampleSize = 8;
			mOpts.inJustDecodeBounds = false;

			imageOptions = new c_2.a_2().d(false)
					.b(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans)
					.c(R.drawable.drawable_trans)
					.e(false).d(true).a(mOpts)
					.a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2).b(true)
					.a(Bitmap.Config.RGB_565).d();
		}

		return imageOptions;
	}

	/**
	 * 透明占位图、圆角为10的加载选项.
	 * 
	 * @return the plain options
	 */
	public static c_2 plainOptions() {
		if (cornerOptions == null) {
			BitmapFactory.Options mOpts = new BitmapFactory.Options();
			mOpts.inJustDecodeBounds = true;
			mOpts.inSampleSize = 8;
			mOpts.inJustDecodeBounds = false;

			cornerOptions = new c_2.a_2().d(false)
					.b(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans)
					.c(R.drawable.drawable_trans)
					.e(false).d(false).a(mOpts)
					.a(com.c.a.b.a.d_2.IN_SAMPLE_INT).b(true)
					.a(new com.c.a.b.c.c_2(10))
					.a(Bitmap.Config.RGB_565).d();
		}

		return cornerOptions;
	}

	/**
	 * 
	 * 透明占位图的加载选项.
	 * 
	 * @return the c_2
	 */
	public static c_2 roundedOptions() {
		if (plainOptions == null) {
			plainOptions = new c_2.a_2().b(R.drawable.drawable_trans)
					.b(R.drawable.drawable_trans)
					.c(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans).d(true).e(true)
					.a(com.c.a.b.a.d_2.IN_SAMPLE_INT).b(true)
					.a(Bitmap.Config.RGB_565).d();
		}
		return plainOptions;
	}

	/**
	 * 
	 * Rounded sized options.
	 * 
	 * @return the c_2
	 */
	public static c_2 roundedSizedOptions() {
		if (roundedOptions == null) {
			roundedOptions = new c_2.a_2().d(true)
					.b(R.drawable.drawable_trans)
					.c(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans).e(true)
					.a(com.c.a.b.a.d_2.IN_SAMPLE_INT).b(true)
					.a(Bitmap.Config.RGB_565)
					.a(new com.c.a.b.c.c_2(10)).d();
		}
		return roundedOptions;
	}

	/**
	 * Rounded options with corner.
	 * 
	 * @param cornerRadius
	 *            the corner radius
	 * @return the c_2
	 */
	public static c_2 roundedOptionsWithCorner(int cornerRadius) {
		if (roundedSizedOptions == null) {
			roundedSizedOptions = new c_2.a_2().d(true)
					.b(R.drawable.drawable_trans)
					.c(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans)
					.d(R.drawable.drawable_trans).e(true)
					.a(com.c.a.b.a.d_2.IN_SAMPLE_INT).b(true)
					.a(Bitmap.Config.RGB_565)
					.a(new com.c.a.b.c.c_2(cornerRadius)).d();
		}
		return roundedSizedOptions;
	}

	/**
	 * Fast options.
	 * 
	 * @return the c_2
	 */
	public static c_2 fastOptions() {
		if (fastOptions == null) {
			fastOptions = new c_2.a_2().d(true)
					.e(true).a(com.c.a.b.a.d_2.IN_SAMPLE_INT).b(true)
					.a(Bitmap.Config.RGB_565).d();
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
		boolean cached = false;
		if (!TextUtils.isEmpty(url)) {
			File cacheDir = d_2.a().f().a(url);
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
			File cacheDir = d_2.a().f().a(url);
			if (cacheDir != null && cacheDir.exists()) {
				String name = url.substring(url.lastIndexOf("/") + 1);
				String path = StorageDirs.imageDir.getPath() + "/"
						+ name.replaceAll("-secret", "");
				try {
					FileUtils2.copyFile(cacheDir.getAbsolutePath(), path, (Handler) null);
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
				ToastUtil.showLongToast("图片不存在或被删除");
			}
		} else {
			ToastUtil.showLongToast("图片不存在或被删除");
		}
	}

	/**
	 * 渐显效果监听器.
	 */
	private static class FadeInImageListener extends com.c.a.b.f.d_2 {

		@Override
		public void a(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImageUrls.contains(imageUri);
				if (firstDisplay) {
					com.c.a.b.c.b_2.a(imageView, 500);

					displayedImageUrls.add(imageUri);
				}
			}
		}
	}
}
