/*
 * Keeps the filter adapter's shared selectedTypes list in step with one checkbox, and caps the
 * list at the adapter's MAX_TYPE.
 */
package com.evtafen.mitu.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evtafen.mitu.beans.ServiceTypeBean;

/**
 * 商品类型checkbox监听器
 * 
 * 
 */
class ServiceCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ServiceFilterAdapter adapter;
	private final ServiceTypeBean bean;
	private final CheckBox box;

	ServiceCheckListener(ServiceFilterAdapter adapter, ServiceTypeBean item, CheckBox line_tv) {
		this.adapter = adapter;
		this.bean = item;
		this.box = line_tv;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		if (checked) {
			// 添加选中的类型 && 类型数量小于MAX_TYPE
			if (!adapter.selectedTypes.contains(bean) && adapter.selectedTypes.size() < adapter.MAX_TYPE) {
				adapter.selectedTypes.add(bean);
			} else {
				// With MAX_TYPE 2 and two types already chosen, checking a third fails the size
				// test and the box is unchecked again. That fires this listener with false, and
				// since the bean is not in the list, nothing is removed.
				box.setChecked(false);
			}
		} else {
			// Removing is guarded by contains, so unchecking a type that was never added changes
			// nothing.
			if (adapter.selectedTypes.contains(bean)) {
				adapter.selectedTypes.remove(bean);
			}
		}
	}
}
