/*
 * Shows the theme route types handed over by the home page in a grid and opens the route list for
 * a chosen type. initData copies the types from the "IndexPageBean" extra into the list the
 * adapter shows, initView binds the grid and attaches the item click listener, and openThemeList
 * starts MThemeListActivity for one type.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.ThemeTypeAdapter;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 *主题类型选择控制。数据从首页获取。
 */
public class MThemeTypesActivity extends BaseActivity{

	/**
	 * 主题类型选项
	 */
	private GridView themeGrid;
	private ThemeTypeAdapter<ThemeTypeBean> themeAdapter;
	List<ThemeTypeBean> themeTypes =new ArrayList<ThemeTypeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_theme_types);
		setMTitle("主题线路");
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing extra or an empty type list leaves the grid empty.
		IndexContentPageBean indexBean=(IndexContentPageBean)getIntent().getSerializableExtra("IndexPageBean");
		if(indexBean!=null && !CollectionUtils.isEmpty(indexBean.getThemeTravelTypes())){
			themeTypes.clear();
			themeTypes.addAll(indexBean.getThemeTravelTypes());
		}

		themeAdapter=new ThemeTypeAdapter<ThemeTypeBean>(context,themeTypes);
	}

	@Override
	protected void initView() {
		super.initView();
		themeGrid=getViewById(R.id.gv_theme);
		themeGrid.setAdapter(themeAdapter);
		themeGrid.setOnItemClickListener(new ThemeTypesItemClickListener(this));
	}

	/**
	 * Sends the two extras MThemeListActivity needs in theme mode; that activity finishes at once
	 * if the type is missing or pos is -1.
	 */
	final void openThemeList(ThemeTypeBean item,int pos){
		  Intent intent=new Intent(context,MThemeListActivity.class);
		  intent.putExtra("ThemeType",item);
		  intent.putExtra("Type",pos);
		startActivity(intent);
	}
}
