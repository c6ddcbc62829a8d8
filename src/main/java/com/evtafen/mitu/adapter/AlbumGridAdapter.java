/*
 * Binds each AlbumBean to a grid cell showing its cached image and a select mark, and gives the
 * sticky grid the header id and date text it groups cells by. The selection lives in
 * selectedImages: selectItem and unselectItem change its image list and call notifyDataSetChanged,
 * so bindView redraws every mark through indexOf. setImagePageBean swaps in the caller's bean, so
 * getSelectedImages returns that same object with the later choices applied.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.AlbumBean;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ui.strickyheaders.StickyGridHeadersGridView;
import com.evtafen.ui.strickyheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * Local images in a grid under one header per day. The chosen images are kept, by path, in the
 * ImagePageBean given to setImagePageBean, at most maxCount of them.
 */
public class AlbumGridAdapter<T> extends DBaseHolderListAdapter<T> implements StickyGridHeadersSimpleAdapter {
	private final StickyGridHeadersGridView gridView;
	private ImagePageBean selectedImages = new ImagePageBean();
	/**
	 * Used when setMaxCount is never called. With 3 images already chosen, a fourth selectItem
	 * only shows the toast and adds nothing.
	 */
	private int maxCount = 3;

	public AlbumGridAdapter(Context context, List<T> items, StickyGridHeadersGridView gridView) {
		super(context, items);
		this.gridView = gridView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_grid_album_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		AlbumBean album = (AlbumBean) items.get(position);
		ImageView imageView = holder.findView(view, R.id.iv_image);
		// square cells once the grid knows its column width
		if (gridView.getColumnWidth() > 0) {
			imageView.getLayoutParams().height = gridView.getColumnWidth();
		}
		ImageLoadHelper.loadCachedImage(imageView, album.getPath());
		// The mark is shown only when this cell's path is found in the selected list.
		holder.findView(view, R.id.iv_select).setVisibility(indexOf(album.getPath()) > -1 ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * Scans the list in order, comparing each item's imgPath with the given path, and returns the
	 * first matching index or -1.
	 */
	private int indexOf(String path) {
		List<ImageItemBean> images = selectedImages.getImgList();
		for (int i = 0; i < images.size(); i++) {
			if (path.equals(images.get(i).getImgPath())) {
				return i;
			}
		}
		return -1;
	}

	public void selectItem(int position) {
		if (selectedImages.getImgList().size() >= maxCount) {
			ToastUtil.showShortToast("最多只能选择" + maxCount + "张图片");
			return;
		}
		selectedImages.getImgList().add(new ImageItemBean(((AlbumBean) items.get(position)).getPath()));
		notifyDataSetChanged();
	}

	public void unselectItem(int position) {
		int index = indexOf(((AlbumBean) items.get(position)).getPath());
		// If the path is not in the list, the list is left unchanged, but the grid is still
		// refreshed.
		if (index > -1) {
			selectedImages.getImgList().remove(index);
		}
		notifyDataSetChanged();
	}

	public ImagePageBean getSelectedImages() {
		return selectedImages;
	}

	/**
	 * The images already chosen when the screen opens; later choices are added to the same bean.
	 */
	public void setImagePageBean(ImagePageBean imagePageBean) {
		// A null argument keeps the current bean.
		if (imagePageBean != null) {
			selectedImages = imagePageBean;
		}
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public long getHeaderId(int position) {
		// Cells that return the same id here are grouped under one header by the sticky grid.
		return ((AlbumBean) items.get(position)).getHeaderId();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled header view is reused as is, and only its title text is set again.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_list_city_head_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(((AlbumBean) items.get(position)).getFormatDate());
		return convertView;
	}
}
