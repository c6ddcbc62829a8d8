/*
 * Draws a row of filled, rounded tags ("chips") in front of the view's own text. parseChips splits
 * the chip string on "、", and padText puts full-width spaces in front of the text until they are
 * as wide as the chips, so the text starts after them. onDraw draws the normal text first and then
 * paints each chip over the padding, left to right from prefixWidth. Chip sizes are measured with
 * textPaint, which uses three quarters of the view's text size, while the padding is measured with
 * the view's own paint. The chip at selectedIndex uses the color from setChipColor, and every
 * other chip uses the default color.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;

public class MChipsTextView extends TextView {

    /**
     * Static, so all instances share it, and each init() overwrites it with the chips_space
     * dimension.
     */
    private static int chipSpace = 10;


    /**
     * Full-width space, measured with defaultPaint to fill the room the chips take.
     */
    private static final String PADDING_CHAR = "　";
    private TextPaint defaultPaint;         // 默认画笔（用于测量空白字符宽度）
    private TextPaint textPaint;            // draw text use textPaint
    private TextPaint chipBgPaint;
    private int chipHeight = 0;
    private int defaultChipColor;

    private int textHeight = 0;

    private int selectedColor;
    private int selectedIndex;

    /**
     * Pixels left empty before the first chip. It is added both to the padding width and to the
     * first chip's left edge.
     */
    private int prefixWidth = 0;
    /**
     * Stays null until a non-empty chip string is parsed. An empty string keeps the previous
     * array.
     */
    private String[] chips = null;
    /**
     * Reused on every draw, so onDraw allocates no rectangle.
     */
    private RectF chipRect = new RectF();

    public MChipsTextView(Context context) {
        super(context);

        init();
    }

    public MChipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MChipsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        chipSpace = getResources().getDimensionPixelSize(R.dimen.chips_space);
        selectedIndex = -1;

        defaultPaint = getPaint();
        defaultPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.white));
        // Chip labels are three quarters of the view's text size, for example 16px becomes 12px.
        textPaint.setTextSize(defaultPaint.getTextSize() * 3 / 4);
        textPaint.setAntiAlias(true);

        chipBgPaint = new TextPaint();
        defaultChipColor = getResources().getColor(R.color.app_color);
        chipBgPaint.setColor(defaultChipColor);

        chipBgPaint.setStyle(Paint.Style.FILL);
        chipBgPaint.setAntiAlias(true);


        // textHeight centers the label vertically. chipHeight is the view's own font height and
        // becomes the chip's bottom edge.
        textHeight = getTextFontHeight();
        chipHeight = getDefaultFontHeight();
    }

    /**
     * The text must be set before parseChips, because padText reads getText() and prepends the
     * padding to it. Each call therefore pads fresh text once. prefixWidth keeps whatever value
     * the last call set.
     */
    public void setChipsText(String chipsText, String text) {
        setText(text);

        parseChips(chipsText);
    }


    /**
     * pixsWidth is passed to DensityUtils.getDimensionPixelSize as a dimension resource id. A value of 0 or
     * below means no prefix.
     */
    public void setChipsText(String chipsText, String text, @android.support.annotation.DimenRes int pixsWidth) {
        // Converts the dimension resource to pixels. An id of 0 or below clears any earlier
        // prefix.
        prefixWidth = pixsWidth > 0 ? DensityUtils.getDimensionPixelSize(getContext(), pixsWidth) : 0;
        setText(text);

        parseChips(chipsText);
    }

    private void parseChips(String chipsText) {
        if (!TextUtils.isEmpty(chipsText)) {
            chips = chipsText.split("、");
        }

        padText();
    }


    /**
     * Only one index is highlighted at a time. A color of 0 falls back to the default chip color.
     */
    public void setChipColor(int index, int color) {

        selectedIndex = index;
        selectedColor = color;
        if (selectedColor == 0) {
            selectedColor = defaultChipColor;
        }
        invalidate();
    }

    // 在文本前补全角空格，为绘制的标签留出位置
    private void padText() {
        // Each chip reserves 3 * chipSpace: 2 for its inner side margins and 1 for the gap before
        // it. Example with chipSpace 10, prefix 0 and labels 30 and 40 wide: total = 60 + 70 =
        // 130. The chips are drawn at 0..50 and 60..120, leaving 10 before the text.
        int textCount = chips != null && chips.length != 0 ? chips.length : 0;
        float totalWidth = textCount * 3 * chipSpace + prefixWidth;

        if (chips != null) {
            for (String chip : chips) {
                totalWidth += textPaint.measureText(chip);
            }
        }

        StringBuilder sb = new StringBuilder();
        float padWidth = 0;
        // Re-measures the whole string after each append, so the loop stops at the first count
        // whose width reaches totalWidth.
        while (padWidth < totalWidth) {
            sb.append(PADDING_CHAR);
            padWidth = defaultPaint.measureText(sb.toString());
        }

        // If the last space overshoots by more than half a chipSpace (integer division: 10 gives
        // 5), it is removed, so the padding can end slightly short.
        if (padWidth - totalWidth > chipSpace / 2) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // Two ordinary spaces separate the chips from the text.
        sb.append("  ");
        setText(sb.toString() + getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the padded text first, so the chips painted next cover the blank padding.
        super.onDraw(canvas);

        drawChips(canvas);
    }

    private void drawChips(Canvas canvas) {
        if (chips == null || chips.length == 0) return;

        int length = chips.length;
        float left = prefixWidth;

        for (int i = 0; i < length; i++) {
            float chipTextWidth = textPaint.measureText(chips[i]);
            // The first chip starts at prefixWidth, and each later chip starts one chipSpace after
            // the previous chip's right edge.
            chipRect.left = left + (i == 0 ? 0 : chipSpace);
            chipRect.right = chipRect.left + 2 * chipSpace + chipTextWidth;
            // The top is offset by the top padding plus 5px. The bottom is chipHeight, which is
            // not offset by padding.
            chipRect.top = getPaddingTop() + 5;
            chipRect.bottom = chipHeight;
            left = chipRect.right;

            if (i != selectedIndex) {
                chipBgPaint.setColor(defaultChipColor);
            } else {
                chipBgPaint.setColor(selectedColor);
            }

            canvas.drawRoundRect(chipRect, 5, 5, chipBgPaint);


            // The label is centered horizontally inside the chip. The baseline comes from
            // chipHeight, textHeight and the label text size.
            canvas.drawText(chips[i],
                    chipRect.left + (chipRect.width() - chipTextWidth) / 2,
                    (chipHeight - textHeight) / 2.0F + textPaint.getTextSize() + 2,
                    textPaint);
        }
    }

    /**
     * ascent is negative, so descent - ascent is the full glyph height, rounded up to whole
     * pixels.
     */
    public int getDefaultFontHeight() {
        Paint.FontMetrics fm = defaultPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public int getTextFontHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }


}
