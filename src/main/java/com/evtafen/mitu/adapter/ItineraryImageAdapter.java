/*
 * Binds a list of trip images. Each row sets a 0.55 height ratio on its image view and then loads
 * the bean's small image URL into it with rounded corners.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageBean;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

/**
 * 行程images list
 */
public class ItineraryImageAdapter<T>  extends
        DBaseHolderListAdapter<T> {

    public ItineraryImageAdapter(Context context, List<T> items) {
        super(context, items);

    }

    @Override
    public View bindView(int position, View view, ViewGroup parent,
                         DBaseHolderListAdapter<T>.ViewHolder holder) {

        DynamicHeightImageView iv_item = holder.findView(view, R.id.iv_item);
        iv_item.setHeightRatio(0.55f);

        // Items must be ImageBean instances; any other element type fails this cast at bind time.
        ImageBean bean = (ImageBean) items.get(position);
        ImageLoadHelper.loadRoundedImage(iv_item, bean.getSmallImgUrl());


        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_itinerary_image_list_item;
    }
}
