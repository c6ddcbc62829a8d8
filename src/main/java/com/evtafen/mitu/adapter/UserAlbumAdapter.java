/*
 * Shows a user's album as a grid with an optional multi-selection mark. addSelected and
 * removeSelected keep selectedItems as copies that are matched to grid items by key. bindView
 * marks a cell only in select mode and only when its key is found in that list. Selection is
 * capped by maxCount, and a toast is shown when the cap is reached.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册界面GridViewAdapter
 */
public class UserAlbumAdapter<T> extends DBaseHolderListAdapter<T> {
	private boolean selectMode;
	private int maxCount = 10;
	/**
	 * Holds copies of the selected items, not the grid's own beans; getSelectedItems returns this
	 * same list and setSelectedItems replaces it.
	 */
	private List<ImageItemBean> selectedItems = new ArrayList<ImageItemBean>();

	public UserAlbumAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			DBaseHolderListAdapter<T>.ViewHolder holder) {
		ImageView iv = holder.findView(convertView, R.id.wh_image);
		ImageItemBean bean = (ImageItemBean) items.get(position);
		ImageLoadHelper.loadImage(iv, bean.getSmallImgUrl());

		ImageView ivSelect = holder.findView(convertView, R.id.iv_select);
		if (selectMode) {
			if (indexOfSelected(bean)!=-1) {
				ivSelect.setVisibility(View.VISIBLE);
			} else {
				ivSelect.setVisibility(View.GONE);
			}
		} else {
			ivSelect.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_user_album_item;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	/**
	 * Returns the index of the first selected bean whose key equals this bean's key, ignoring
	 * case, or -1 if none matches. Selected beans with an empty key never match, and the grid
	 * bean's key must be non-null whenever a non-empty selected key is compared.
	 */
	private int indexOfSelected(ImageItemBean bean) {
		int singleSelect = -1;
		int count = 0;
		if (selectedItems.size()>0) {
			for (ImageItemBean selectBean : selectedItems) {
				String key = selectBean.getKey();
				if(!TextUtils.isEmpty(key)&&bean.getKey().equalsIgnoreCase(key)){
					singleSelect = count;
					break;
				}
				count++;
			}
		}
		return singleSelect;
	}

	public void addSelected(int position) {
		// The cap is checked before the duplicate check, so with the default 10 already selected,
		// tapping an item that is already selected still shows the toast.
		if (selectedItems.size() >= maxCount) {
			ToastUtil.showLongToast(String.format(
					context.getString(R.string.add_imags_max),
					String.valueOf(maxCount)));
		} else {
			ImageItemBean bean = (ImageItemBean) getItem(position);
			if(indexOfSelected(bean)==-1){
				ImageItemBean newBean = new ImageItemBean();
				newBean.setKey(bean.getKey());
				newBean.setSmallImgUrl(bean.getSmallImgUrl());
				newBean.setImgPath(bean.getSmallImgUrl());
				selectedItems.add(newBean);
				notifyDataSetChanged();
			}
		}
	}

	public void removeSelected(int position) {
		ImageItemBean bean = (ImageItemBean) getItem(position);
		// Removing an item that is not in the selection changes nothing and skips the refresh.
		int flag = indexOfSelected(bean);
		if (flag!=-1) {
			selectedItems.remove(flag);
			notifyDataSetChanged();
		}
	}

	
	public List<ImageItemBean> getSelectedItems() {
		return selectedItems;
	}

	public void setSelectedItems(List<ImageItemBean> selectedItems) {
		this.selectedItems = selectedItems;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

}
