/*
 * Binds a grid of picked images. A bean whose image path is "add" is the add tile, and every other
 * bean shows a rounded thumbnail with a clear button. Each clear button gets a
 * GridPicDeleteListener holding its row position, and that listener calls removeItem. removeItem
 * drops the item, appends a new add tile if none remains, and then refreshes the grid.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.ui.views.WHImageView;

import java.util.List;

/**
 * gridview 图片list
 */
public class GridPicAdapter<T> extends DBaseHolderListAdapter<T> {

    public GridPicAdapter(Context context, List<T> items) {
        super(context, items);
    }

    public GridPicAdapter(Context context, List<T> items, GridView gv) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent,
                         DBaseHolderListAdapter<T>.ViewHolder holder) {

        ImageView iv_clear = holder.findView(view, R.id.iv_clear);
        WHImageView wh_image = holder.findView(view, R.id.wh_image);
        WHImageView wh_add = holder.findView(view, R.id.wh_add);

        // All three views start hidden because a recycled row keeps the visibility of its last
        // item, and each branch below shows only what it needs.
        iv_clear.setVisibility(View.GONE);
        wh_image.setVisibility(View.GONE);
        wh_add.setVisibility(View.GONE);

        ImageItemBean bean = (ImageItemBean) items.get(position);
        if ("add".equals(bean.getImgPath())) {
            // Clears any thumbnail left over from a recycled row before the add tile is shown.
            wh_image.setImageResource(0);
            wh_add.setVisibility(View.VISIBLE);
        } else {
            wh_image.setVisibility(View.VISIBLE);
            iv_clear.setVisibility(View.VISIBLE);

            // Uses the small URL when it is present and falls back to the local image path when it
            // is null or empty.
            String path = bean.getSmallImgUrl();
            if (!TextUtils.isEmpty(path)) {
                ImageLoadHelper.loadRoundedImage(wh_image, path);
            } else {
                ImageLoadHelper.loadRoundedImage(wh_image, bean.getImgPath());
            }

        }
        // The clear listener is attached on every bind, including the add tile, whose clear button
        // stays hidden.
        iv_clear.setOnClickListener(new GridPicDeleteListener(this, position));

        return view;
    }

    /**
     * 删除图片
     *
     * @param position
     */
    @SuppressWarnings("unchecked")
    void removeItem(int position) {


        removeAt(position);

        // Looks for an existing add tile so a second one is never appended; for example, removing
        // one of three photos that are followed by an add tile leaves two photos and the same add
        // tile.
        boolean noAdd = true;
        for (T t : items) {
            if (((ImageItemBean) t).getImgPath().equals("add")) {
                noAdd = false;
                break;
            }
        }

        if (noAdd) {
            ImageItemBean bean = new ImageItemBean();
            bean.setImgPath("add");
            items.add((T) bean);
        }


        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_grid_pic_item;
    }

}
