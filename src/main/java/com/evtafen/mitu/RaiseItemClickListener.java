package com.evtafen.mitu;

import android.view.View;
import android.widget.AdapterView;

import com.evtafen.mitu.beans.RaiseBean;
import com.evtafen.mitu.util.ToastUtil;

class RaiseItemClickListener implements AdapterView.OnItemClickListener {
	final MRaiseListActivity activity;

	RaiseItemClickListener(MRaiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is the index into the adapter; header rows have negative ids.
		if (id > -1) {
			RaiseBean raise = activity.adapter.getItem((int) id);
			if (raise.getIsApplyCompleted()) {
				ToastUtil.showShortToast("该众筹已满员");
			} else {
				activity.adapter.select((int) id);
			}
		}
	}
}
