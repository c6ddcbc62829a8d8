/*
 * Full-screen alert dialog whose views all come from one inflated layout; each fluent setter
 * returns the dialog, so title, message, buttons, icon and custom content can be chained before
 * show(). Construction inflates and wires the views, registers a show listener that reveals
 * parentPanel, and adds a click listener on mainPanel that dismisses while the shared cancelable
 * flag is true. Both dismiss setters write that flag, so whichever runs last decides. The static
 * create stores each new dialog in current, replacing the previous one.
 */
package com.evtafen.mitu.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtafen.mitu.R;

public class MessageDialog extends Dialog implements DialogInterface {
    /**
     * Package-visible so DialogShowListener can make it visible on show; applyDefaultColors paints
     * its background.
     */
    LinearLayout parentPanel;
    /**
     * Set by create to the most recently created dialog; each call overwrites it.
     */
    private static MessageDialog current;

    private RelativeLayout mainPanel;//父布局

    private LinearLayout topPanel, contentPanel;

    private FrameLayout customPanel;
    private TextView titleView;
    private TextView messageView;
    private View rootView;
    private ImageView iconView;
    private Button positiveButton, negativeButton;

    private final String titleColor = "#FFFFFFFF";
    private final String messageColor = "#FFFFFFFF";
    private final String accentColor = "#FFE74C3C";

    /**
     * Shared by setDismissOnTouchOutside and setDismissible and read by DialogDismissClickListener
     * at click time; it starts true, so a click on mainPanel dismisses by default.
     */
    boolean cancelable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Changed after super.onCreate so the window fills the screen in both directions instead
        // of wrapping its content.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public MessageDialog(Context context) {
        super(context);
        // Views are inflated and set as content in the constructor, so every setter works before
        // show() is called.
        initViews(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    public static MessageDialog create(Context context) {
        // Uses the themed constructor; the plain constructor leaves the platform's default dialog
        // theme.
        current = new MessageDialog(context, R.style.dialog_untran);
        return current;
    }

    /**
     * 初始化布局
     */
    private void initViews(Context context) {
        // Inflated without a parent; setContentView below attaches it to the dialog window.
        rootView = View.inflate(context, R.layout.layout_nifty_dialog, null);
        parentPanel = rootView.findViewById(R.id.parentPanel);
        mainPanel = rootView.findViewById(R.id.main);
        topPanel = rootView.findViewById(R.id.topPanel);
        contentPanel = rootView.findViewById(R.id.contentPanel);
        customPanel = rootView.findViewById(R.id.customPanel);
        titleView = rootView.findViewById(R.id.alertTitle);
        messageView = rootView.findViewById(R.id.message);
        iconView = rootView.findViewById(R.id.icon);
        positiveButton = rootView.findViewById(R.id.button1);
        negativeButton = rootView.findViewById(R.id.button2);

        setContentView(rootView);

        // A dialog holds one show listener, so a later setOnShowListener call replaces this one
        // and parentPanel is no longer made visible here.
        setOnShowListener(new DialogShowListener(this));

        mainPanel.setOnClickListener(new DialogDismissClickListener(this));
    }

    public void applyDefaultColors() {
        // These colors apply only when this method is called; a later setTitleColor or
        // setMessageColor call overrides the text colors.
        titleView.setTextColor(Color.parseColor(titleColor));
        messageView.setTextColor(Color.parseColor(messageColor));
        parentPanel.setBackgroundColor(Color.parseColor(accentColor));
    }

    public MessageDialog setTitleTint(String color) {
        return this;
    }

    public MessageDialog setDialogTitle(CharSequence title) {
        // A null title hides the whole top panel; an empty string keeps it visible, since only
        // null counts as unset.
        setVisibleIfSet(topPanel, title);
        titleView.setText(title);
        return this;
    }

    public MessageDialog setTitleColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // color name it does not know.
        titleView.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public MessageDialog setMessageRes(int messageResId) {
        // The int is boxed to an Integer, which is never null, so this always shows contentPanel.
        setVisibleIfSet(contentPanel, messageResId);
        messageView.setText(messageResId);
        return this;
    }

    public MessageDialog setMessage(CharSequence msg) {
        // A null message hides contentPanel; an empty message keeps it shown.
        setVisibleIfSet(contentPanel, msg);
        messageView.setText(msg);
        return this;
    }

    public MessageDialog setMessageLeftAligned(CharSequence msg) {
        setVisibleIfSet(contentPanel, msg);
        // The left gravity stays on messageView, so later setMessage calls are also left-aligned.
        messageView.setGravity(Gravity.LEFT);
        messageView.setText(msg);
        return this;
    }

    public MessageDialog setMessageColor(String colorString) {
        messageView.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public MessageDialog setIcon(int drawableResId) {
        // Only the image changes; the icon view's visibility stays as the layout sets it.
        iconView.setImageResource(drawableResId);
        return this;
    }

    public MessageDialog setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }

    public MessageDialog setButtonBackground(int resId) {
        positiveButton.setBackgroundResource(resId);
        negativeButton.setBackgroundResource(resId);
        return this;
    }

    public MessageDialog setButtonTextColor(int color) {
        // Takes a resolved color value, not a color resource id, unlike PopMenu.setItemTextColor.
        positiveButton.setTextColor(color);
        negativeButton.setTextColor(color);
        return this;
    }

    public MessageDialog setPositiveButton(CharSequence text) {
        // Null or empty text hides the positive button with GONE, so it takes no space; any other
        // text shows it.
        if (!TextUtils.isEmpty(text)){
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
        }else {
            positiveButton.setVisibility(View.GONE);
        }
        return this;
    }

    public MessageDialog setNegativeButton(CharSequence text) {
        // Unlike setPositiveButton, this shows the button for any text, including null or empty.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        return this;
    }

    /**
     * Set button click listener
     */

    public MessageDialog setPositiveButtonListener(View.OnClickListener click) {
        // Replaces any earlier listener; a click closes the dialog only if the listener itself
        // calls dismiss().
        positiveButton.setOnClickListener(click);
        return this;
    }

    public MessageDialog setNegativeButtonListener(View.OnClickListener click) {
        negativeButton.setOnClickListener(click);
        return this;
    }


    public MessageDialog setCustomLayout(int layoutResID, Context context) {
        // Inflated without a parent, so the root's layout params from the XML are dropped and
        // FrameLayout defaults apply when it is added.
        View view = View.inflate(context, layoutResID, null);
        // Earlier custom content is removed first so the panel holds exactly one child, and the
        // text message panel is hidden in its favour.
        if (customPanel.getChildCount() > 0) {
            customPanel.removeAllViews();
        }
        customPanel.setVisibility(View.VISIBLE);
        // A later setMessage call makes contentPanel visible again next to the custom panel.
        contentPanel.setVisibility(View.GONE);
        customPanel.addView(view);
        return this;
    }

    public MessageDialog setCustomView(View view, Context context) {
        // Same replacement as setCustomLayout; the view must not already have a parent, or addView
        // throws IllegalStateException.
        if (customPanel.getChildCount() > 0) {
            customPanel.removeAllViews();
        }
        customPanel.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);
        customPanel.addView(view);
        return this;
    }


    public void hideTitle() {
        // A later non-null setDialogTitle shows the title panel again.
        topPanel.setVisibility(View.GONE);
    }

    /**
     * @param touchOutside default true
     */
    public MessageDialog setDismissOnTouchOutside(boolean touchOutside) {
        // Writes the shared cancelable flag as well, so this governs mainPanel clicks as well as
        // outside touches; a later setDismissible call overwrites the flag.
        cancelable = touchOutside;
        setCanceledOnTouchOutside(touchOutside);
        return this;
    }

    /**
     * @param cancelable default true
     */
    public MessageDialog setDismissible(boolean cancelable) {
        // Also sets the platform cancelable state, which governs the back key; it shares the flag
        // with setDismissOnTouchOutside, and the last call wins.
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }


    private void setVisibleIfSet(View view, Object object) {
        // Only null counts as unset, so boxed ints and empty strings always show the view.
        if (object == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
