/*
 * Hosts a FragmentTab2 list in layout_container, passing the "keyWords" extra to it as an
 * argument, and lets the user pick an area from a city chooser. The chosen area relabels the city
 * button and is forwarded to the fragment through applyArea. The back key first closes the
 * fragment's filter if it is open, and only then gets default handling.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.AreaBean;
import com.evtafen.mitu.fragments.FragmentTab2;

public class MServiceListActivity extends BaseActivity {

	private String keyWords = "";
	private FragmentTab2 tabFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_list);
		initData();
		initView();
	}

	@Override
	protected void initData() {
		// The value is null when the extra is absent; TextUtils.isEmpty in onRightClick treats
		// null and "" alike.
		keyWords = getIntent().getStringExtra("keyWords");
		Bundle arguments = new Bundle();
		arguments.putString("keyWords", keyWords);
		// After the activity is recreated, the fragment manager may already hold the fragment in
		// the container; reusing it avoids stacking a second list on top.
		Fragment existing = getSupportFragmentManager().findFragmentById(R.id.layout_container);
		if (existing instanceof FragmentTab2) {
			tabFragment = (FragmentTab2) existing;
		} else {
			tabFragment = (FragmentTab2) Fragment.instantiate(this, FragmentTab2.class.getName(), arguments);
			getSupportFragmentManager().beginTransaction().add(R.id.layout_container, tabFragment).commit();
		}
	}

	@Override
	protected void initView() {
	}

	public void applyArea(AreaBean area) {
		Button cityBtn = getViewById(R.id.btn_city);
		cityBtn.setText(area.getViewspotAreaName());
		if (tabFragment != null) {
			tabFragment.changeServiceArea(area.getViewspotAreaCode());
		}
	}

	@Override
	public void onRightClick(View v) {
		Intent intent;
		// Empty keywords open the plain city chooser, and non-empty ones open the query-based
		// chooser. Request code 16 must match the check in onActivityResult.
		if (TextUtils.isEmpty(keyWords)) {
			intent = new Intent(context, MChoiceCityActivity.class);
		} else {
			intent = new Intent(context, MChoiceCityByQueryActivity.class);
		}
		intent.putExtra("IsMerchant", true);
		startActivityForResult(intent, 16);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chooser that closes without returning an intent leaves data null, so nothing changes.
		// The result code is not examined.
		if (requestCode == 16 && data != null) {
			AreaBean area = (AreaBean) data.getSerializableExtra("AreaBean");
			applyArea(area);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		// When the filter is showing, the key release only hides it and skips super.onKeyUp, which
		// would otherwise handle the back key and leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && tabFragment != null && tabFragment.isFilterShown()) {
			tabFragment.setFilterVisible(false);
			result = false;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

}
