/*
 * Feeds an expandable list of itinerary days, where each TravelItineraryBean is a group and the
 * entries of its detail list are the children. Group rows show the day and date and hide their top
 * divider for the first group. Child rows show time, description, title and up to three rounded
 * thumbnails; the bottom divider is hidden only on the last child of the last group. Each row
 * caches its subviews in a holder stored as the view's tag, so a reused view skips the lookups.
 * Group and child ids are their positions.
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
import com.evtafen.mitu.beans.TravelItineraryBean;
import com.evtafen.mitu.beans.TravelItineraryItemBean;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

public class TravelItineraryAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Read directly on every call, so a change to this list shows up the next time the list asks
	 * for counts or views.
	 */
	private List<TravelItineraryBean> travelItineraries;
	private LayoutInflater inflater;

	public TravelItineraryAdapter(Context context, List<TravelItineraryBean> travelItineraries) {
		this.context = context;
		this.travelItineraries = travelItineraries;
		// Created once and reused for every row inflation.
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return travelItineraries.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return travelItineraries.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Because ids are plain positions, hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ItineraryGroupHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_travel_itinerary_item, null);
			holder = new ItineraryGroupHolder();
			holder.divider = convertView.findViewById(R.id.line_top);
			holder.dayView = convertView.findViewById(R.id.tv_day);
			holder.timeView = convertView.findViewById(R.id.tv_time);
			// The holder is stored as the tag so that a later call with this convertView can reuse
			// the looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (ItineraryGroupHolder) convertView.getTag();
		}

		TravelItineraryBean itinerary = travelItineraries.get(groupPosition);
		// For example, group 0 hides the divider above it, while groups 1 and after show it.
		holder.divider.setVisibility((groupPosition == 0) ? View.GONE : View.VISIBLE);
		holder.dayView.setText(itinerary.getTravelDay());
		holder.timeView.setText(itinerary.getTravelDate());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty detail list gives 0 children. Otherwise the count is the list's size.
		return CollectionUtils.isEmpty(travelItineraries.get(groupPosition).getDetailInfo()) ? 0 : travelItineraries
				.get(groupPosition).getDetailInfo().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the detail list is empty. getChildView checks for null before using
		// the item.
		return CollectionUtils.isEmpty(travelItineraries.get(groupPosition).getDetailInfo()) ? null : travelItineraries
				.get(groupPosition).getDetailInfo().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ItineraryContentHolder holder = null;
		if (convertView == null) {
			// Children use a separate layout from groups. The content holder is cached the same
			// way as the group holder.
			convertView = inflater.inflate(R.layout.layout_list_travel_itinerary_content_item, null);
			holder = new ItineraryContentHolder();
			holder.divider = convertView.findViewById(R.id.buttom_line);
			holder.titleView = convertView.findViewById(R.id.tv_title);
			holder.timeView = convertView.findViewById(R.id.tv_time);
			holder.descView = convertView.findViewById(R.id.jtv_desc);
			holder.imageView0 = convertView.findViewById(R.id.iv_image0);
			holder.imageView1 = convertView.findViewById(R.id.iv_image1);
			holder.imageView2 = convertView.findViewById(R.id.iv_image2);
			// The 0.55 height ratio is fixed, so it is set once when the view is created rather
			// than on every bind.
			holder.imageView0.setHeightRatio(0.55f);
			holder.imageView1.setHeightRatio(0.55f);
			holder.imageView2.setHeightRatio(0.55f);
			convertView.setTag(holder);
		} else {
			holder = (ItineraryContentHolder) convertView.getTag();
		}

		// All three thumbnails are hidden first, so a reused view never shows pictures left over
		// from an earlier child.
		holder.imageView0.setVisibility(View.GONE);
		holder.imageView1.setVisibility(View.GONE);
		holder.imageView2.setVisibility(View.GONE);

		TravelItineraryItemBean item = (TravelItineraryItemBean) getChild(groupPosition, childPosition);
		if (item != null) {
			holder.timeView.setText(item.getTravelHour());
			holder.descView.setText(item.getServiceInfo());
			holder.titleView.setText(item.getViewspotName());
			if (!CollectionUtils.isEmpty(item.getImageList())) {
				ImageBean image = null;
				int count = item.getImageList().size();
				// Shows at most three images in order. For example, with 5 images, indices 0 to 2
				// fill the three views and index 3 breaks out of the loop.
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
			// For example, with 3 groups, only the last child of group 2 hides its bottom divider.
			// Every other child shows it.
			if ((groupPosition == getGroupCount() - 1) && isLastChild) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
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
	 * Caches one group row's divider, day and date views.
	 */
	public static class ItineraryGroupHolder {
		private View divider;
		private TextView dayView;
		private TextView timeView;
	}

	/**
	 * Caches one child row's views, including three thumbnail slots with a fixed height ratio.
	 */
	public static class ItineraryContentHolder {
		private View divider;
		private TextView titleView;
		private TextView timeView;
		private TextView descView;
		private DynamicHeightImageView imageView0;
		private DynamicHeightImageView imageView1;
		private DynamicHeightImageView imageView2;
	}
}
