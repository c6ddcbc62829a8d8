/*
 * Pop-up menu for a chat item: it picks a layout from the message type passed in the intent and
 * hands the chosen action back to the caller as a result code. The public methods take a View so
 * they can serve as click handlers; those up to toCloud return the item's position with codes 1 to
 * 6, while the last two return codes 8 and 9 with no data. A touch outside the buttons closes the
 * menu with no result set.
 */
package com.evtafen.mitu.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evtafen.mitu.R;
import com.easemob.chat.EMMessage;

/**
 * 点击按住item后出现的
 *
 */
public class IMContextMenu extends Activity{
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// type is compared with EMMessage.Type ordinals; -2 selects the user-more layout, and any
		// other value, including the default -1 when the extra is missing, sets no layout.
		int type = getIntent().getIntExtra("type", -1);
		if(type == EMMessage.Type.TXT.ordinal()){
			setContentView(R.layout.context_menu_for_text);
		}else if (type == EMMessage.Type.LOCATION.ordinal()) {
			setContentView(R.layout.context_menu_for_location);
		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			setContentView(R.layout.context_menu_for_image);
		}else if (type == EMMessage.Type.VOICE.ordinal()) {
			setContentView(R.layout.context_menu_for_voice);
		} else if (type == EMMessage.Type.VIDEO.ordinal()) {
			setContentView(R.layout.context_menu_for_video);
		}else if(type == -2){
			setContentView(R.layout.context_menu_for_usermore);
		}
		
		
		// Stays -1 when the caller sends no position; it is echoed back unchanged in each result.
		position = getIntent().getIntExtra("position", -1);
	}
	
	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so tapping outside the
	 * menu buttons finishes the activity.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	public void copy(View view){
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}
	
	public void delete(View view){
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}
	
	public void forward(View view){
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}
	
	public void open(View view){
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}
	
	public void download(View view){
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}


	public void toCloud(View view){
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}


	public void putHeimingdan(View view){
		// These two return only a result code, without the position extra.
		setResult(8);
		finish();
	}

	public void jubao(View view){
		setResult(9);
		finish();
	}


}
