/*
 * Handles taps in the emoji grid. The last cell, or an item named "deleter", removes the emoji
 * before the cursor. Any other item name is used to look up a public static String field of the
 * same name on IMEmojUtils, and that value is turned into smiley text and appended to the message
 * input.
 */
package com.evtafen.mitu.im;

import android.view.View;
import android.widget.AdapterView;

import com.evtafen.library.app.Logger;
import com.evtafen.mitu.im.adapter.ExpressionAdapter;
import com.evtafen.mitu.im.helper.IMEmojUtils;

import java.lang.reflect.Field;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final MChatActivity activity;
    private final ExpressionAdapter adapter;

    EmojiItemClickListener(MChatActivity activity, ExpressionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // The last cell is always treated as delete, whatever its item name is.
        if (position == adapter.getCount() - 1 || adapter.getItemAt(position).equalsIgnoreCase("deleter")) {
            activity.deleteEmoji();
        } else {
            try {
                // 按表情名取IMEmojUtils中同名字段的值
                Class clazz = Class.forName("com.evtafen.mitu.im.helper.IMEmojUtils");
                // getField finds only public fields, so the item name must match a public field
                // name exactly.
                Field field = clazz.getField(adapter.getItemAt(position));
                // get(null) reads a static field; the cast expects the field to hold a String.
                activity.messageInput.append(IMEmojUtils.getSmiledText(activity.context, (String) field.get(null)));
            } catch (Exception e) {
                // If the name has no matching field, or the cast fails, the tap is only logged and
                // the input is left unchanged.
                Logger.printStackTrace(e);
            }
        }
    }
}
