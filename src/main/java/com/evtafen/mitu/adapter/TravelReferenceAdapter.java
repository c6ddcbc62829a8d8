/*
 * Feeds an expandable list of travel reference sections, where each TravelReferenceBean is a group
 * titled by its refer type. The entries of each group's referDetail list are the children. A child
 * row shows the description and up to three rounded thumbnails. Row views are cached in holders
 * stored as view tags, and group and child ids are plain positions.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageBean;
import com.evtafen.mitu.beans.TravelReferenceBean;
import com.evtafen.mitu.beans.TravelReferenceItemBean;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

public class TravelReferenceAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Read on every call, so counts and views follow the current contents of this list.
	 */
	private List<TravelReferenceBean> travelReferences;
	private LayoutInflater inflater;

	public TravelReferenceAdapter(Context context, List<TravelReferenceBean> travelReferences) {
		this.context = context;
		this.travelReferences = travelReferences;
		// Created once and reused for each row inflation.
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return travelReferences.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return travelReferences.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ReferenceGroupHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_travel_reference_item, null);
			holder = new ReferenceGroupHolder();
			holder.titleView = convertView.findViewById(R.id.tv_title);
			// Tagging the view with its holder lets a later call reuse the looked-up title view.
			convertView.setTag(holder);
		} else {
			holder = (ReferenceGroupHolder) convertView.getTag();
		}

		// getGroup returns the element at this index, cast back to TravelReferenceBean.
		TravelReferenceBean reference = (TravelReferenceBean) getGroup(groupPosition);
		holder.titleView.setText(reference.getReferType());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty referDetail list gives 0 children. Otherwise the count is its size.
		return CollectionUtils.isEmpty(travelReferences.get(groupPosition).getReferDetail()) ? 0 : travelReferences
				.get(groupPosition).getReferDetail().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when referDetail is empty. The ExpandableListView asks for children only up
		// to getChildrenCount, which is 0 in that case.
		return CollectionUtils.isEmpty(travelReferences.get(groupPosition).getReferDetail()) ? null : travelReferences
				.get(groupPosition).getReferDetail().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ReferenceContentHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_travel_reference_content_item, null);
			holder = new ReferenceContentHolder();
			holder.descView = convertView.findViewById(R.id.jtv_desc);
			holder.imageView0 = convertView.findViewById(R.id.iv_image0);
			holder.imageView1 = convertView.findViewById(R.id.iv_image1);
			holder.imageView2 = convertView.findViewById(R.id.iv_image2);
			// The 0.55 height ratio is set once when the view is created, because it does not vary
			// per row.
			holder.imageView0.setHeightRatio(0.55f);
			holder.imageView1.setHeightRatio(0.55f);
			holder.imageView2.setHeightRatio(0.55f);
			convertView.setTag(holder);
		} else {
			holder = (ReferenceContentHolder) convertView.getTag();
		}

		// All three thumbnails are reset to hidden before binding, so a reused row never shows the
		// previous child's pictures.
		holder.imageView0.setVisibility(View.GONE);
		holder.imageView1.setVisibility(View.GONE);
		holder.imageView2.setVisibility(View.GONE);

		TravelReferenceItemBean item = (TravelReferenceItemBean) getChild(groupPosition, childPosition);
		holder.descView.setText(item.getReferDes());
		if (!CollectionUtils.isEmpty(item.getImageList())) {
			ImageBean image = null;
			int count = item.getImageList().size();
			// Fills at most three image slots in order. For example, with 2 images, slots 0 and 1
			// become visible and slot 2 stays hidden; with 4, the loop breaks at index 3.
			for (int loop = 0; loop < count; loop++) {
				if (loop == 0) {
					holder.imageView0.setVisibility(View.VISIBLE);
					image = item.getImageList().get(loop);
					ImageLoadHelper.loadRoundedImage(holder.imageView0, image.getSmallImgUrl());
				} else if (loop == 1) {
					holder.imageView1.setVisibility(View.VISIBLE);
					image = item.getImageList().get(loop);
					ImageLoadHelper.loadRoundedImage(holder.imageView1, image.getSmallImgUrl());
				} else if (loop == 2) {
					holder.imageView2.setVisibility(View.VISIBLE);
					image = item.getImageList().get(loop);
					ImageLoadHelper.loadRoundedImage(holder.imageView2, image.getSmallImgUrl());
				} else {
					break;
				}
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be selected.
		return true;
	}

	/**
	 * Caches a group row's title view.
	 */
	public static class ReferenceGroupHolder {
		private TextView titleView;
	}

	/**
	 * Caches a child row's description view and three thumbnail slots.
	 */
	public static class ReferenceContentHolder {
		private TextView descView;
		private DynamicHeightImageView imageView0;
		private DynamicHeightImageView imageView1;
		private DynamicHeightImageView imageView2;
	}
}
