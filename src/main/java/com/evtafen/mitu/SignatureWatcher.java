/*
 * Limits the signature field to a measured length of 80 by trimming the text as it changes.
 */
package com.evtafen.mitu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtafen.library.util.ValidateUtils;

/**
 * 处理用户签名输入监听
 * 
 */
class SignatureWatcher implements TextWatcher {
    
    final MUserInfoActivity activity;
    
    /**
     * The limit is compared with ValidateUtils.getTextLength, not with String.length.
     */
    private int maxLength;
    
    SignatureWatcher(MUserInfoActivity activity) {
        this.activity = activity;
        this.maxLength = 80;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than the s argument.
        String signature = activity.signEdit.getText().toString();
        // 判断当前签名是否超出最大长度限制
        if (!TextUtils.isEmpty(signature)) {
            int length = ValidateUtils.getTextLength(signature);
            if (length > maxLength) {
                // Drops only the last character per call, so further trimming of a long paste
                // depends on setText firing this watcher again.
                signature = signature.subSequence(0,
                        signature.length() - 1).toString();
                activity.signEdit.setText(signature);
                // setText resets the cursor, so it is moved back to the end.
                activity.moveCursorToEnd(activity.signEdit);
            }
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
}
