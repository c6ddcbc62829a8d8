/*
 * Shows search results, each row with a result value and a title. The title is passed through
 * CommonUtils.highlightText together with six fixed category labels. A filter keyword can also be
 * stored and read back through the getter and setter.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.QueryItemBean;
import com.evtafen.mitu.util.CommonUtils;

import java.util.List;

/**
 * 查询 adapter
 * 
 * 
 */
public class QueryAdapter<T> extends DBaseHolderListAdapter<T> {
	/**
	 * The same six labels are passed to highlightText for every row.
	 */
	final String[] categoryLabels = { "线路", "目的地", "商户", "约伴", "用户", "活动" };
	private String filterKeyword;

	public QueryAdapter(Context context, List<T> lists) {
		super(context, lists);
	}

	@Override
	public View bindView(final int position, View contentView, ViewGroup parent, ViewHolder holder) {
		TextView tvSum = holder.findView(contentView, R.id.tv_sum);
		TextView tvContent = holder.findView(contentView, R.id.tv_content);

		// Items must be QueryItemBean; any other type fails the cast at bind time.
		QueryItemBean t = (QueryItemBean) items.get(position);
		tvSum.setText(t.getResultValue());

		String text = t.getResultTitle();

		// The row shows whatever highlightText returns for the title and the labels, not the plain
		// title string.
		tvContent.setText(CommonUtils.highlightText(context, text, categoryLabels));

		return contentView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_query_item;
	}

	public String getFilterKeyword() {
		return filterKeyword;
	}

	public void setFilterKeyword(String filterKeyword) {
		this.filterKeyword = filterKeyword;
	}

}
