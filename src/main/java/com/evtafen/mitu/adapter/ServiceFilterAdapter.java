/*
 * Offers a multi-select list of service types with at most MAX_TYPE picks. The picked types live
 * in selectedTypes, which the constructor can pre-fill from ids and which ServiceCheckListener
 * updates as boxes change. The list is the one the caller passes in, so the caller sees every
 * change.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.ServiceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类型选择 adapter
 * 
 * 
 */
public class ServiceFilterAdapter<T> extends DBaseHolderListAdapter<T> {
	/** 最多只能选两个类型 */
	final int MAX_TYPE = 2;
	/**
	 * Shared with ServiceCheckListener, which reads and writes it directly.
	 */
	List<ServiceTypeBean> selectedTypes = null;

	public ServiceFilterAdapter(Context context, List<T> lists) {
		// Starts with no preselected ids and a fresh empty selection list.
		this(context, lists, null, new ArrayList<ServiceTypeBean>());
	}

	public ServiceFilterAdapter(Context context, List<T> lists, String[] selectedIds, List<ServiceTypeBean> types) {
		super(context, lists);
		this.selectedTypes = types;
		// Each id is matched against every item; the contains check keeps a type from being added
		// twice when an id repeats.
		if (null != selectedIds && selectedIds.length != 0) {
			// 将已选id对应的类型加入选中列表
			for (int i = 0; i < selectedIds.length; i++) {
				for (T item : lists) {
					if (((ServiceTypeBean) item).getServiceTypeId().equals(selectedIds[i])) {
						if (!types.contains(((ServiceTypeBean) item))) {
							types.add((ServiceTypeBean) item);
						}
					}
				}
			}
		}
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup arg2, ViewHolder holder) {
		// The row view itself must be a CheckBox, since the layout's root is cast directly.
		final CheckBox line_tv = (CheckBox) contentView;
		final ServiceTypeBean item = (ServiceTypeBean) items.get(position);
		line_tv.setText(item.getServiceTypeName());
		// 处理初始状态
		line_tv.setOnCheckedChangeListener(null);
		line_tv.setChecked(selectedTypes.contains(item));
		// 监听状态改变
		line_tv.setOnCheckedChangeListener(new ServiceCheckListener(this, item, line_tv));

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_service_checkbox;
	}
}
