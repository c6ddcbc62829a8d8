/*
 * A single-line EditText with a search keyboard action, a leading search icon in search mode and a
 * trailing clear icon. clearVisible tracks whether the clear icon is shown, and updateClearIcon
 * always sets the icon and the flag together, driven by focus changes and search key presses. A
 * touch that lifts inside the right-hand strip of clearIconWidth plus the right padding empties
 * the text and calls onClear. Enter or the search key hides the keyboard, hides the clear icon and
 * passes the text to onSearch. init attaches a SearchTextWatcher.
 */
package com.evtafen.mitu.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evtafen.mitu.R;

public class SearchEditText extends EditText {

    OnSearchListener searchListener = null;
    /**
     * Width of the tap zone for the clear icon: twice the activity_horizontal_margin dimension.
     */
    private int clearIconWidth;
    /**
     * When false, the leading search icon is never drawn.
     */
    private boolean searchMode = true;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Turning search mode off removes every icon at once. Turning it on only sets the flag, and
     * the icons change at the next updateClearIcon.
     */
    public void setSearch(boolean searchMode) {

        this.searchMode = searchMode;

        if (!this.searchMode) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            clearVisible = false;
        }
    }


    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_search_hint, 0, 0, 0);
        clearIconWidth = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2;

        addTextChangedListener(new SearchTextWatcher(this));
    }

    private boolean clearVisible = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        int action = event.getAction();
        // Only ACTION_UP is checked, and only while the clear icon is shown. Every other event
        // goes to EditText unchanged.
        if (clearVisible && action == MotionEvent.ACTION_UP) {

            // The cursor is shown again here because losing focus hides it.
            setCursorVisible(true);

            String text = getText().toString();
            if (TextUtils.isEmpty(text)) {
                result = super.onTouchEvent(event);
            } else {
                int x = (int) event.getX();  //获取x轴坐标
                int width = getWidth();
                // Example: width 600, clearIconWidth 64 and right padding 20 make the zone x =
                // 516..600. A hit returns true without calling super.
                if (x >= (width - clearIconWidth - getPaddingRight()) && x <= width) {
                    setText("");
                    if (searchListener != null) {
                        searchListener.onClear();
                    }
                } else {
                    result = super.onTouchEvent(event);
                }
            }
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Both Enter and the hardware search key trigger a search.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {

            // The context must be an Activity, because it is cast here.
            hideKeyboard((Activity) getContext());

            updateClearIcon(false);

            if (searchListener != null) {
                searchListener.onSearch(getText().toString());

                // The key is consumed only when a listener is set. Otherwise EditText handles it.
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }


    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // The clear icon shows only when the field gains focus with text in it. Losing focus also
        // hides the cursor.
        if (focused && !TextUtils.isEmpty(getText())) {
            updateClearIcon(true);
        } else {
            updateClearIcon(false);
            if (!focused) {
                setCursorVisible(false);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Does nothing when the input method is inactive or no view has focus.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 供同包类切换清除图标
    static void setClearIconVisible(SearchEditText editText, boolean visible) {
        editText.updateClearIcon(visible);
    }

    /**
     * The search icon stays on the left in search mode. The clear icon goes on the right when
     * visible, and clearVisible always matches it.
     */
    void updateClearIcon(boolean visible) {
        if (visible) {
            if (searchMode) {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_search_hint, 0,
                        R.drawable.ic_action_clear, 0);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_action_clear, 0);
            }

            clearVisible = true;
        } else {
            if (searchMode) {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_search_hint, 0,
                        0, 0);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
            }

            clearVisible = false;
        }
    }


    /**
     * onClear runs after a clear-icon tap has emptied the text. onSearch gets the current text
     * when Enter or the search key is pressed.
     */
    public interface OnSearchListener {
        void onTextChanged(String text);

        void onSearch(String text);

        void onClear();

    }
}
