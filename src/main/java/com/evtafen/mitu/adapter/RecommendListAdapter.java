/*
 * Binds home recommendation rows, each of which holds three alternative blocks (person
 * recommendation, route, service) in one layout. bindView hides all three, then reads the row's
 * content type and shows and fills only the matching block, so unknown types leave the row blank.
 * Items are cast to IndexContentBean whatever T is, so a list of any other element type fails when
 * a row is bound.
 */
package com.evtafen.mitu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.IndexContentBean;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.ui.views.DynamicHeightImageView;

import java.util.List;

public class RecommendListAdapter<T> extends DBaseHolderListAdapter<T> {

	public RecommendListAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_list_home_recommend_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent, DBaseHolderListAdapter<T>.ViewHolder holder) {
		// 设置不同行数据
		// 商户details
		View merchant = holder.findView(convertView, R.id.rl_merchant_content);
		// 路线details
		View route = holder.findView(convertView, R.id.rl_route_content);
		// 达人推荐details
		View doren = holder.findView(convertView, R.id.rly_doren_content);
		// 默认都不显示
		doren.setVisibility(View.GONE);
		// All three blocks are hidden first because rows are recycled; a reused view would
		// otherwise keep the block shown for its previous item.
		route.setVisibility(View.GONE);
		merchant.setVisibility(View.GONE);
		// 根据类型显示各自数据
		IndexContentBean item = (IndexContentBean) items.get(position);
		// The type string must parse as an integer; a null or non-numeric value throws
		// NumberFormatException and aborts the row.
		switch (Integer.parseInt(item.getIndexContentType())) {
		// 达人推荐、热门活动、达人秀
		case 5:
		// Types 5, 2 and 1 share the picture-only block and fill nothing but the image.
		case 2:
		case 1:
			doren.setVisibility(View.VISIBLE);
			DynamicHeightImageView donenPic = holder.findView(convertView, R.id.iv_doren_pic);
			// All three blocks give their picture the same 0.57 height ratio.
			donenPic.setHeightRatio(0.57);
			ImageLoadHelper.loadImage(donenPic, item.getIndexContentImage());
			break;
		case 3:
			// 线路
			route.setVisibility(View.VISIBLE);
			DynamicHeightImageView routePic = holder.findView(convertView, R.id.iv_route_pic);
			routePic.setHeightRatio(0.57);
			TextView routeTag = holder.findView(convertView, R.id.tv_route_tag);
			routeTag.setText(item.getTravelTagName());
			// The tag label is hidden when the tag name is null or empty, so routes without a tag
			// show no blank label.
			routeTag.setVisibility(TextUtils.isEmpty(item.getTravelTagName()) ? View.GONE : View.VISIBLE);
			TextView routePrice = holder.findView(convertView, R.id.tv_route_price);
			// The price is shown after a yuan sign exactly as the getter returns it, with no
			// number formatting.
			routePrice.setText("¥" + item.getTravelPrice());
			TextView routeDate =holder.findView(convertView, R.id.tv_route_type);
			routeDate.setText(item.getTravelThemeType());
			TextView routeTitle = holder.findView(convertView, R.id.tv_route_title);
			routeTitle.setText(item.getIndexContentTitle());
			TextView routeDesc = holder.findView(convertView, R.id.tv_route_desc);
			routeDesc.setText(item.getIndexContentDescription());
			ImageLoadHelper.loadImage(routePic, item.getIndexContentImage());
			break;
		case 4:
			// 服务
			merchant.setVisibility(View.VISIBLE);
			DynamicHeightImageView merchantPic = holder.findView(convertView, R.id.iv_merchant_pic);
			merchantPic.setHeightRatio(0.57);
			TextView merchantPrice = holder.findView(convertView, R.id.tv_merchant_price);
			merchantPrice.setText("¥"+item.getServicePrice());
			TextView merchantAddress = holder.findView(convertView, R.id.tv_merchant_address);
			merchantAddress.setText(item.getPosition());
			MChipsTextView tvTag = holder.findView(convertView, R.id.mtv_merchant_tag);
			// The service type and the content title are passed together to the chips view, which
			// shows both in one line.
			tvTag.setChipsText(item.getServiceType(), item.getIndexContentTitle());
			ImageLoadHelper.loadImage(merchantPic, item.getIndexContentImage());
			break;
		// Types other than 1 to 5 end up here and the row keeps all three blocks hidden.
		default:
			break;
		}
		return convertView;
	}
}
