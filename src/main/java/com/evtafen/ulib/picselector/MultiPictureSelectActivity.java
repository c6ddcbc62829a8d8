/*
 * Lists every image path MediaStore returns, newest first, in a three-column grid, and returns the
 * chosen paths as a string list. PictureAdapter reads the activity's lists and flags directly to
 * draw the cells. onPictureClick, called by PickerClickListener on each tap, changes those lists,
 * then refreshes the grid and the done button. A tap on the camera cell starts the camera app with
 * a file in DCIM, and onActivityResult returns that file's path once the photo is taken.
 */
package com.evtafen.ulib.picselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's pictures (MediaStore), newest first, to choose from. Extras: "show_camera" (a first
 * cell takes a photo), "max_select_count", "select_count_mode" (0: a tap chooses one picture and
 * returns; 1: taps mark up to max_select_count, "完成" returns them), "default_list" (paths marked at
 * the start). Result: RESULT_OK with the paths in "select_result".
 */
public class MultiPictureSelectActivity extends Activity {
	public static final String EXTRA_RESULT = "select_result";
	static final int REQUEST_CAMERA = 100;

	final ArrayList<String> pictures = new ArrayList<String>();
	/**
	 * Holds paths in the order they were marked; this list is what the result carries.
	 */
	final ArrayList<String> selected = new ArrayList<String>();
	boolean showCamera;
	boolean multiple;
	int maxCount;
	private File photoFile;
	private Button doneButton;
	private PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the photo path so that onActivityResult still finds the file if the activity
		// was recreated while the camera app ran.
		if (savedInstanceState != null && savedInstanceState.getString("photo_path") != null) {
			photoFile = new File(savedInstanceState.getString("photo_path"));
		}
		Intent intent = getIntent();
		showCamera = intent.getBooleanExtra("show_camera", false);
		maxCount = intent.getIntExtra("max_select_count", 9);
		// Any mode other than 1, including 0, means single choice.
		multiple = intent.getIntExtra("select_count_mode", 1) == 1;
		// Default paths count only in multiple mode; single mode starts with nothing marked.
		if (multiple && intent.getStringArrayListExtra("default_list") != null) {
			selected.addAll(intent.getStringArrayListExtra("default_list"));
		}
		// ImageLoader is a process-wide singleton; it gets a default configuration here only if
		// nothing has set it up before.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// Reads the DATA column (the file path) of each image, newest first. A null cursor leaves
		// the grid with only the camera cell, if that is shown.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				pictures.add(cursor.getString(0));
			}
			cursor.close();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		PickerClickListener clickListener = new PickerClickListener(this);
		Button backButton = new Button(this);
		backButton.setText("返回");
		backButton.setOnClickListener(clickListener);
		titleBar.addView(backButton);
		TextView titleText = new TextView(this);
		titleText.setText("选择图片");
		titleText.setGravity(Gravity.CENTER);
		titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		doneButton = new Button(this);
		doneButton.setId(android.R.id.button1);
		doneButton.setOnClickListener(clickListener);
		// Uses INVISIBLE rather than GONE, so in single mode the button still takes its width in
		// the title bar.
		doneButton.setVisibility(multiple ? View.VISIBLE : View.INVISIBLE);
		titleBar.addView(doneButton);
		root.addView(titleBar);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new PictureAdapter(this);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(clickListener);
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// Sets the first label, for example "完成(2/9)" with two defaults and the default max of 9.
		updateDoneButton();
	}

	final void onPictureClick(int position) {
		// With the camera cell shown, grid position 0 is the camera; the photo gets a time-based
		// name in the public DCIM folder.
		if (showCamera && position == 0) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			dir.mkdirs();
			photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, REQUEST_CAMERA);
			return;
		}
		// getItem shifts past the camera cell, so position 3 is pictures[2] when the camera cell
		// is shown.
		String path = (String) adapter.getItem(position);
		if (!multiple) {
			// Single mode returns at once with just this path.
			selected.add(path);
			finishWithResult();
		} else if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			selected.add(path);
		}
		adapter.notifyDataSetChanged();
		updateDoneButton();
	}

	private void updateDoneButton() {
		doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
		// The button is disabled while nothing is marked, so it cannot return an empty list.
		doneButton.setEnabled(!selected.isEmpty());
	}

	final void finishWithResult() {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			outState.putString("photo_path", photoFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new photo joins the pictures marked so far (it replaces them when only one is chosen).
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null) {
			// Asks the media scanner to add the new file so that it shows in MediaStore next time.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
			// A full list is cleared as well, leaving only the photo, so adding the photo doesn't
			// pass max_select_count.
			if (!multiple || selected.size() >= maxCount) {
				selected.clear();
			}
			selected.add(photoFile.getAbsolutePath());
			finishWithResult();
		}
	}

	static class PickerClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
		final MultiPictureSelectActivity activity;

		PickerClickListener(MultiPictureSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Done returns the marked paths. Back, the only other button, ends with no result set,
			// so the caller gets RESULT_CANCELED.
			if (v.getId() == android.R.id.button1) {
				activity.finishWithResult();
			} else {
				activity.finish();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.onPictureClick(position);
		}
	}

	/** Square cells: the camera cell first when shown, then the pictures, marked when chosen. */
	static class PictureAdapter extends BaseAdapter {
		final MultiPictureSelectActivity activity;

		PictureAdapter(MultiPictureSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.pictures.size() + (activity.showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			// The camera cell has no path, so getItem returns null for it, and getView uses that
			// null to tell the two kinds of cell apart.
			return activity.showCamera && position == 0 ? null
					: activity.pictures.get(position - (activity.showCamera ? 1 : 0));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled. A new cell gets three children at fixed indexes (image 0, check
			// box 1, camera label 2), which the getChildAt lookups below rely on.
			SquareLayout cell = (SquareLayout) convertView;
			if (cell == null) {
				cell = new SquareLayout(activity);
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image);
				CheckBox check = new CheckBox(activity);
				// The check box is neither clickable nor focusable, so taps on the cell reach the
				// grid's item click instead of toggling the box.
				check.setClickable(false);
				check.setFocusable(false);
				cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				TextView camera = new TextView(activity);
				camera.setText("拍照");
				camera.setGravity(Gravity.CENTER);
				camera.setBackgroundColor(Color.DKGRAY);
				camera.setTextColor(Color.WHITE);
				cell.addView(camera);
			}
			String path = (String) getItem(position);
			ImageView image = (ImageView) cell.getChildAt(0);
			CheckBox check = (CheckBox) cell.getChildAt(1);
			// A recycled cell may have been either kind, so every child's visibility and state is
			// set again each time.
			cell.getChildAt(2).setVisibility(path == null ? View.VISIBLE : View.GONE);
			check.setVisibility(path != null && activity.multiple ? View.VISIBLE : View.GONE);
			check.setChecked(activity.selected.contains(path));
			if (path == null) {
				// Cancels any load still pending for a reused image view, so that it can't show a
				// picture under the camera label.
				ImageLoader.getInstance().cancelDisplayTask(image);
				image.setImageDrawable(null);
			} else {
				ImageLoader.getInstance().displayImage("file://" + path, image);
			}
			return cell;
		}
	}

	/** As high as it is wide. */
	static class SquareLayout extends FrameLayout {
		SquareLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measures with the width spec for both dimensions, so the height follows the column
			// width.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
