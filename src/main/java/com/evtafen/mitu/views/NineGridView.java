/*
 * A ViewGroup that lays out square thumbnails in a grid of at most three rows and three columns.
 * setImagesData adds or removes ImageView children to match the list size, stores the list and
 * requests a layout. onMeasure derives rows and columns from the child count and derives the
 * height from the rows. onLayout places each child by its row and column and loads its small
 * image. The children and the image list must have the same length, because onLayout reads images
 * by child index.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageItemBean;

import java.util.List;

public class NineGridView extends ViewGroup {


    // 图片排列规则：
    // 1、1~3张：一行
    // 2、4张：两行两列
    // 3、5~6张：两行三列
    // 4、7张以上：三行三列

    private List<ImageItemBean> images;
    /**
     * Both are set by computeGrid from an item count, and are read by onMeasure and
     * getGridPosition.
     */
    private int columns;
    private int rows;
    /**
     * The default 5 is replaced by the nine_grid_gap dimension in every constructor.
     */
    private int gap = 5;
    OnItemClickListener itemClickListener;

    public NineGridView(Context context) {
        super(context);
        readGap(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readGap(context);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readGap(context);
    }

    /**
     * Converts the gap resource to pixels, so the gap scales with screen density.
     */
    private void readGap(Context context) {
        // 每个ImageView之间的间隙
        this.gap = DensityUtils.getDimensionPixelSize(context, R.dimen.nine_grid_gap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        // Uses the child count, which setImagesData keeps equal to the image count.
        computeGrid(count);// 计算排列规则

        // 计算每个ImageView的规格
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the spec in every mode, so it follows the parent rather than the
        // items.
        width = sizeWidth;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else {
            // Height is rows * itemSize + (rows - 1) * gap. Example: 2 rows, 100px items and a 5px
            // gap give 205px.
            float a = rows;
            int itemSize = getItemSize();
            height = (int) (a * itemSize + (a - 1) * gap);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        // Cell size is a fixed dimension, not derived from the view's width.
        final int itemSize = getItemSize();

        for (int i = 0; i < count; i++) {
            int[] pos = getGridPosition(i);

            ImageView imageView = (ImageView) getChildAt(i);
            ImageItemBean imgItem = images.get(i);

            // The image is requested again on every layout pass.
            ImageLoadHelper.loadImage(imageView, imgItem.getSmallImgUrl());

            // Column sets x and row sets y, with each step being one cell plus one gap. Example:
            // index 4 with 3 columns is row 1, column 1, so left = top = itemSize + gap.
            int cl = pos[1] * (itemSize + gap);
            int ct = pos[0] * (itemSize + gap);
            int cr = cl + itemSize;
            int cb = ct + itemSize;
            imageView.layout(cl, ct, cr, cb);
        }
    }


    public int getItemSize() {
        return DensityUtils.getDimensionPixelSize(getContext(), R.dimen.nine_grid_size);
    }

    // 从0开始计数，从左往右，从上到下
    private int[] getGridPosition(int index) {

        // For indices inside the grid this matches row = index / columns and column = index %
        // columns.
        int[] pos = new int[2];

        for (int i = 0; i < rows; i++) {

            for (int j = 0; j < columns; j++) {
                if (i * columns + j == index) {
                    pos[0] = i;
                    pos[1] = j;
                    break;
                }
            }
        }

        return pos;
    }

    public int getGap() {
        return gap;
    }

    /**
     * Takes effect at the next measure and layout, because nothing is requested here.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }


    public void setImagesData(List<ImageItemBean> images) {
        // null or empty input keeps the current children and list.
        if (images == null || images.isEmpty()) {
            return;
        }

        int length = images.size();
        computeGrid(length);

        // On the first call, one view is created per image.
        if (this.images == null) {
            for (int i = 0; i < images.size(); ++i) {
                addView(createImageView(i), this.generateDefaultLayoutParams());
            }
        } else {
            // On later calls, existing views are kept and only the difference is removed from the
            // end or appended.
            int oldNum = getChildCount();
            int newNum = images.size();

            if (oldNum > newNum) {
                removeViews(newNum, oldNum - newNum);
            } else if (oldNum < newNum) {
                for (int i = 0; i < newNum - oldNum; ++i) {
                    // New views get click indices oldNum + i, which match their positions in the
                    // list.
                    addView(createImageView(oldNum + i), this.generateDefaultLayoutParams());
                }
            }
        }
        // The list is stored as given, not copied.
        this.images = images;
        requestLayout();
    }

    private void computeGrid(int length) {
        // 计算排列规则
        if (length <= 3) {
            rows = 1;// 只有一行
            // With 1 to 3 images the grid is a single row, one column per image.
            columns = length;
        } else if (length <= 6) {
            rows = 2;// 只有2行
            columns = 3;// 3列
            // Four images use a 2x2 grid. Five or six use two rows of three.
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;// 3行
            columns = 3;// 3列
        }
    }

    /**
     * The click index is fixed when the view is created. The loading drawable shows as the
     * background until the image loads.
     */
    private ImageView createImageView(int index) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setClickable(true);
        imageView.setBackgroundResource(R.drawable.ic_loading_waitting_big);
        imageView.setOnClickListener(new NineGridClickListener(this, index, imageView));

        return imageView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
