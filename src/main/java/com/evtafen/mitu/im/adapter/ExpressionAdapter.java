/*
 * Grid adapter for an emoji picker page, where each cell shows one emoji image and the final cell
 * shows a delete key. The string list only sets the cell count; the image comes from the shared
 * resource table by position, and the type picks which part of the table the page uses.
 */
package com.evtafen.mitu.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtafen.mitu.R;
import com.evtafen.mitu.im.helper.IMEmojUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpressionAdapter extends BaseAdapter {
	private Context		context;
	private List<String>	items	= new ArrayList<String>();
	private int			type;
	private LayoutInflater	inflater;

	public ExpressionAdapter(Context context, List<String> list, int type) {
		this.context = context;
		this.items = list;
		this.type = type;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressionViewHolder holder;
		// Inflates once per new cell and keeps the ImageView in the tag, so later binds skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_expression, null);
			holder = new ExpressionViewHolder();
			holder.icon = convertView.findViewById(R.id.iv_expression);
			convertView.setTag(holder);
		} else {
			holder = (ExpressionViewHolder) convertView.getTag();
		}
		// The last cell is always the delete key, whatever string sits there; with three items,
		// position 2 shows the delete icon.
		if (position == getCount() - 1) {
			holder.icon.setImageResource(R.drawable.ee_delete);
		} else {
			int realPosition = position;
			// Example: on a page with a nonzero type, position 3 reads table entry 23.
			if (type != 0) {
				// 非零类型时表情资源下标偏移 20
				realPosition = position + 20;
			}
			holder.icon.setBackgroundResource(IMEmojUtils.EMOJ_RESOURCES[realPosition]);
		}
		return convertView;
	}

	private static class ExpressionViewHolder {
		ImageView	icon;
	}
}
