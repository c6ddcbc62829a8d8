/*
 * Decodes the image from the Intent's data, shrunk by powers of two, and shows it in a CropView
 * with cancel and done buttons below. On done, it cuts the CropView's frame out of that same
 * decoded bitmap and writes it as a JPEG to the output Uri. The bitmap is decoded once and shared,
 * so the saved crop is in the reduced pixels, with no side over MAX_SIDE. An image that can't be
 * read ends the activity at once with a message.
 */
package com.evtafen.ulib.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image of the Intent's data with a frame the user moves (drag) and sizes (pinch);
 * "确定" writes the framed part as a JPEG to MediaStore.EXTRA_OUTPUT and returns RESULT_OK.
 */
public class CropImageActivity extends Activity {
	private static final int MAX_SIDE = 2048;

	private Uri output;
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			// An IOException leaves bitmap null, so it takes the same exit as an image that
			// BitmapFactory can't decode.
			bitmap = decode(getIntent().getData());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Toast.makeText(this, "图片无法读取", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		cropView = new CropView(this, bitmap, getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF000000);
		root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		CropClickListener clickListener = new CropClickListener(this);
		Button cancelButton = new Button(this);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(clickListener);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button doneButton = new Button(this);
		// The id lets CropClickListener tell done from cancel; the cancel button has no id.
		doneButton.setId(android.R.id.button1);
		doneButton.setText("确定");
		doneButton.setOnClickListener(clickListener);
		buttons.addView(doneButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	/** The image, halved until no side is over MAX_SIDE. */
	private Bitmap decode(Uri source) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(source);
		// This pass reads only outWidth and outHeight. It uses up the stream, so the stream is
		// closed and opened again for the real decode.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits: a 5000 by 3000 image tries 1 (5000),
		// then 2 (2500), then stops at 4, decoding 1250 by 750.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(source);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	final void saveCrop() {
		Rect rect = cropView.getCropRect();
		// getCropRect has already clipped the rect to the bitmap, so createBitmap gets bounds
		// inside the image.
		Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
		try {
			OutputStream out = getContentResolver().openOutputStream(output);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// Only a successful write sets RESULT_OK; after a failure the activity finishes with
			// the default RESULT_CANCELED.
			setResult(RESULT_OK, new Intent().setData(output).putExtra(MediaStore.EXTRA_OUTPUT, output));
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	static class CropClickListener implements View.OnClickListener {
		final CropImageActivity activity;

		CropClickListener(CropImageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == android.R.id.button1) {
				activity.saveCrop();
			} else {
				activity.finish();
			}
		}
	}
}
