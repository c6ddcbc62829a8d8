/*
 * Inflates a layout with a message TextView and an icon ImageView straight into this
 * RelativeLayout. It keeps references to both so callers can show, hide or replace them together.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtafen.mitu.R;

/**
 * 空数据时显示图标和文字的控件
 */
public class EmptyView extends RelativeLayout {

    private TextView messageView;
    private ImageView iconView;

    public EmptyView(Context context) {
        super(context);
        inflateView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * 填充布局文件
     */
    private void inflateView(Context context) {
        // Passing this as the root attaches the inflated views, and the returned view is this
        // layout, so the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this);
        messageView = view.findViewById(R.id.tv_emptyview);
        iconView = view.findViewById(R.id.iv_emptyview);
    }

    /**
     * 隐藏文字和图标
     */
    public void hideContent() {
        // INVISIBLE keeps the space both views take up, so nothing shifts when the content comes
        // back.
        messageView.setVisibility(INVISIBLE);
        iconView.setVisibility(INVISIBLE);
    }

    /**
     * 显示文字和图标
     */
    public void showContent() {
        messageView.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
    }

    /**
     * 设置文字和图标
     * @param message
     * @param iconRes
     */
    public void setEmptyView(String message, int iconRes) {
        // Empty or null text, or a non-positive icon id, leaves that part unchanged, so either
        // part can be updated on its own.
        if(!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if(iconRes > 0) {
            iconView.setImageResource(iconRes);
        }
    }

    /**
     * 设置文字和图标
     * @param messageRes 文字资源ID
     * @param iconRes 图标资源ID
     */
    public void setEmptyView(int messageRes, int iconRes) {
        // A resource id counts as given only when positive; 0 skips that part.
        if(messageRes > 0) {
            messageView.setText(messageRes);
        }
        if(iconRes > 0) {
            iconView.setImageResource(iconRes);
        }
    }

}
