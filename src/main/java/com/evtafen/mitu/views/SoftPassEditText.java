/*
 * Password field with its own digit keypad: the system keyboard is off, a touch opens a
 * PopupWindow of ten shuffled digit buttons plus delete and done, and each key edits both the
 * visible text and a list of digit bytes. The text holds only "●" marks; realPass is rebuilt from
 * the list after each edit, and the list stays index-aligned with the marks.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evtafen.library.app.AppInfo;
import com.evtafen.mitu.R;

import java.util.ArrayList;
import java.util.List;

public class SoftPassEditText extends EditText implements View.OnClickListener {
	/**
	 * Digit keys stop at this many marks; -1 means no limit.
	 */
	private int maxLen = 6;
	/**
	 * Index i holds the digit behind the i-th mark.
	 */
	private List<byte[]> pinBytes = new ArrayList<byte[]>();
	private String realPass = null;
	private PopupWindow keypadPopup = null;
	private Button[] keyButtons = new Button[10];
	private OnBoardChangedListener boardListener = null;
	private boolean keypadShowing = false;
	private Context context;

	public SoftPassEditText(Context context) {
		this(context, null);
	}

	public SoftPassEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	private void initialize() {
		// 屏蔽系统软键盘,使用自定义数字键盘
		setInputType(InputType.TYPE_NULL);
		setOnClickListener(this);
		inflateKeypad();

		setCursorVisible(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void inflateKeypad() {
		View keypadView = LayoutInflater.from(context).inflate(
				R.layout.soft_pass, null);
		keyButtons[0] = keypadView.findViewById(R.id.digitkeypad_0);
		keyButtons[1] = keypadView.findViewById(R.id.digitkeypad_1);
		keyButtons[2] = keypadView.findViewById(R.id.digitkeypad_2);
		keyButtons[3] = keypadView.findViewById(R.id.digitkeypad_3);
		keyButtons[4] = keypadView.findViewById(R.id.digitkeypad_4);
		keyButtons[5] = keypadView.findViewById(R.id.digitkeypad_5);
		keyButtons[6] = keypadView.findViewById(R.id.digitkeypad_6);
		keyButtons[7] = keypadView.findViewById(R.id.digitkeypad_7);
		keyButtons[8] = keypadView.findViewById(R.id.digitkeypad_8);
		keyButtons[9] = keypadView.findViewById(R.id.digitkeypad_9);

		keypadView.findViewById(R.id.digitkeypad_c).setOnClickListener(this);
		keypadView.findViewById(R.id.digitkeypad_ok).setOnClickListener(this);

		keypadPopup = new PopupWindow(this);
		keypadPopup.setContentView(keypadView);
		keypadPopup.setWidth(AppInfo.screenWidth);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.soft_pass_height);
		keypadPopup.setHeight(height);

		keypadPopup.setAnimationStyle(R.style.dialog_untran);
		keypadPopup.setOutsideTouchable(true);
	}

	public int getMaxLen() {
		return maxLen;
	}

	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen;
	}

	public String getRealPass() {
		return realPass;
	}

	public void setRealPass(String realPass) {
		this.realPass = realPass;
	}

	/**
	 * 随机打乱0-9数字
	 * 
	 * @return 打乱后的数字数组
	 */
	private int[] shuffleDigits() {
		int len = 10;
		int[] numbers = new int[len];
		// Values start one above their digit and are lowered once as they are swapped into the
		// fixed tail, giving a permutation of 0 to 9.
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = i + 1;

		for (int i = 0; i < numbers.length; i++) {
			// Picks from the unfixed front of length 10 - i, so i = 0 swaps a random slot into
			// slot 9.
			int index = (int) (Math.random() * (numbers.length - i));
			int temp = numbers[index];
			numbers[index] = numbers[numbers.length - i - 1];
			numbers[numbers.length - i - 1] = temp - 1;
		}
		return numbers;
	}

	@Override
	public void onClick(View v) {
		if (v == this) {
			showKeypad();
		} else {
			int id = v.getId();
			switch (id) {
			case R.id.digitkeypad_c:
				int pos = getSelectionStart();
				// Delete drops the mark before the cursor and the digit at that index: digits
				// 1,2,3 with the cursor at 2 leave "13".
				if (pos > 0) {
					getEditableText().delete(pos - 1, pos);
					// Guarded so a mark with no stored digit, as after setText, does not throw.
					if (pos - 1 < pinBytes.size()) {
						pinBytes.remove(pos - 1);
					}
					rebuildRealPass();
				}
				break;
			case R.id.digitkeypad_ok:
				// 完成按钮,关闭键盘
				hideKeypad();
				break;
			default:
				if (maxLen != -1 && maxLen == getText().toString().length()) {
					return;
				}
				int position = getSelectionStart();
				getEditableText().insert(position, "●");
				String digit = ((Button) v).getText().toString();
				// Clamped so add stays in range if marks outnumber digits; cursor 1 in digits 4,7
				// with key 9 gives "497".
				pinBytes.add(Math.min(position, pinBytes.size()), digit.getBytes());
				rebuildRealPass();
				break;
			}
		}
	}

	private void rebuildRealPass() {
		StringBuilder sb = new StringBuilder();
		for (byte[] b : pinBytes) {
			sb.append(new String(b));
		}
		realPass = sb.toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press opens the keypad at once; consuming the down event keeps the rest of the
			// gesture coming to this view.
			onClick(this);
			consumed = true;
			break;
		default:
			consumed = super.onTouchEvent(event);
			break;
		}
		return consumed;
	}

	public void showKeypad() {
		if (keypadPopup != null && !keypadPopup.isShowing()) {
			int[] digs = shuffleDigits();
			int idx = 0;
			for (Button keyBtn : keyButtons) {
				// Digit buttons get their listener here; delete and done got theirs when inflated.
				keyBtn.setOnClickListener(this);
				keyBtn.setText(digs[idx] + "");
				idx++;
			}
			int[] coords = new int[2];

			// 在指定位置显示键盘
			getLocationOnScreen(coords);
			// NO_GRAVITY puts the keypad's top-left at the field's screen position.
			keypadPopup.showAtLocation(this, Gravity.NO_GRAVITY, coords[0],
					coords[1]);
			keypadPopup.update();
			if (boardListener != null) {
				keypadShowing = true;
				boardListener.onBoardChanged(this, keypadShowing);
			}
		}
	}

	public void hideKeypad() {
		if (keypadPopup != null && keypadPopup.isShowing()) {
			keypadPopup.dismiss();
			if (boardListener != null) {
				keypadShowing = false;
				boardListener.onBoardChanged(this, keypadShowing);
			}
		}
	}

	public interface OnBoardChangedListener {
		void onBoardChanged(SoftPassEditText passEdit, boolean isShowing);
	}

	public void setBoardChangedListener(OnBoardChangedListener listener) {
		this.boardListener = listener;
	}

	/**
	 * Follows the popup only while a board listener is set, since keypadShowing changes only
	 * inside that check.
	 */
	public boolean isKeypadShowing() {
		return keypadShowing;
	}

	public void clear() {
		// Clears text, realPass and the digit list together so they stay aligned.
		this.setText("");
		this.setRealPass("");
		pinBytes.clear();
	}
}
