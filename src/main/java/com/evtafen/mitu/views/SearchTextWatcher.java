package com.evtafen.mitu.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 监听编辑框内容改变
 */
class SearchTextWatcher implements TextWatcher {
    /**
     * Toggles the clear icon with the text and reports clearing to the view's searchListener.
     */
    final SearchEditText searchView;

    SearchTextWatcher(SearchEditText searchView) {
        this.searchView = searchView;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the view's current text rather than s. onClear fires on every change that
        // leaves it empty, not only when text goes from some to none.
        if (TextUtils.isEmpty(searchView.getText().toString())) {
            /*
             * 无文字输入时隐藏删除按钮
             */
            searchView.updateClearIcon(false);
            // The listener is optional. Without one, only the icon changes.
            if (searchView.searchListener != null) {
                searchView.searchListener.onClear();
            }
        } else {
            /*
             * 有文字输入时显示删除按钮
             */
            searchView.updateClearIcon(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
