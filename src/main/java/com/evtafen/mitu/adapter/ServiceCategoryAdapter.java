/*
 * Lists service categories, each row showing a name, an icon and a nested GridView of that
 * category's service types. Every row gets its own ServiceFilterAdapter, but all of them receive
 * the same selectedTypes list and keyword array. Selections made in any category therefore collect
 * in one list, and getSelectedTypes returns that live list itself.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ServiceTypeBean;
import com.evtafen.mitu.beans.ServiceTypeCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryAdapter<T> extends DBaseHolderListAdapter<T> {
	/**
	 * This one list instance is passed to every nested adapter and is returned as is by
	 * getSelectedTypes.
	 */
	private List<ServiceTypeBean> selectedTypes = new ArrayList<ServiceTypeBean>();
	private String[] keywords = null;

	public ServiceCategoryAdapter(Context context, List<T> items, String keywords) {
		super(context, items);
		selectedTypes.clear();
		// A null or empty string leaves keywords null. Otherwise the string is split on commas, so
		// "a,b" becomes {"a", "b"}.
		if (!TextUtils.isEmpty(keywords)) {
			this.keywords = keywords.split(",");
		}
	}

	public ServiceCategoryAdapter(Context context, List<T> items) {
		// Delegates with null keywords, so the keyword array stays null.
		this(context, items, null);
	}

	public List<ServiceTypeBean> getSelectedTypes() {
		return selectedTypes;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_service_type_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		ImageView iconView = holder.findView(view, R.id.iv_icon);
		TextView typeView = holder.findView(view, R.id.tv_type);
		GridView typeGridView = holder.findView(view, R.id.mgv_type);
		ServiceTypeCategoryBean categeory = (ServiceTypeCategoryBean) items.get(position);
		typeView.setText(categeory.getServiceCategoryName());
		// A fresh nested adapter is built on each bind from the category's type list. Selection
		// survives rebinding because it is kept in the shared selectedTypes list, not in the
		// nested adapter.
		ServiceFilterAdapter adapter = new ServiceFilterAdapter(context, categeory.getServiceTypeList(), keywords,
				selectedTypes);
		typeGridView.setAdapter(adapter);
		ImageLoadHelper.loadImage(iconView, categeory.getServiceCategoryIcon());
		return view;
	}

}
