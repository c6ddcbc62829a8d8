/*
 * Limits the nickname field to a measured length of 16 by trimming the text as it changes.
 */
package com.evtafen.mitu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtafen.library.util.ValidateUtils;

/**
 * 处理用户昵称输入监听
 * 
 */
class NicknameWatcher implements TextWatcher {
    
    final MUserInfoActivity activity;
    
    /**
     * The limit is compared with ValidateUtils.getTextLength, not with String.length.
     */
    private int maxLength;
    
    NicknameWatcher(MUserInfoActivity activity) {
        this.activity = activity;
        this.maxLength = 16;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than the s argument.
        String nick = activity.nickEdit.getText().toString();
        // 判断当前昵称是否超出最大长度限制
        if (!TextUtils.isEmpty(nick)) {
            int length = ValidateUtils.getTextLength(nick);
            if(length > maxLength){
                // Drops only the last character per call, so a text measured at 17 becomes 16
                // characters shorter by one. Because setText fires text-change events again, a
                // longer paste is trimmed further only if this watcher is attached to nickEdit.
                nick = nick.subSequence(0, nick.length() - 1).toString();
                activity.nickEdit.setText(nick);
                // setText leaves the cursor at the start, so it is moved back to the end.
                activity.moveCursorToEnd(activity.nickEdit);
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
