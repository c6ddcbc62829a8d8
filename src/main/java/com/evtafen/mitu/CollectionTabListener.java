/*
 * Forwards the checked radio button id to the collection activity, which switches its visible tab.
 */
package com.evtafen.mitu;

import android.widget.RadioGroup;

/**
 * 处理我的收藏标签切换
 * 
 */
class CollectionTabListener implements RadioGroup.OnCheckedChangeListener {

    final MUserCollectionActivity activity;

    CollectionTabListener(MUserCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.showTab(checkedId);
    }
}
