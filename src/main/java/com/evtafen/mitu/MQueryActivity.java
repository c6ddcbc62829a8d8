/*
 * Runs a keyword search beside a panel of hot and recent search keys. Task 258 fetches hot keys
 * quietly on open, and task 256 runs the search with the text in searchEdit. restoreSearchKeys and
 * saveSearchKey keep both key lists in the "SearchKeys" preference as a JSON QueryPageBean.
 * showKeysPanel switches between the keys panel and the results list and refreshes all three
 * adapters, so it is called after each change to results, hotKeys or hisKeys.
 */
package com.evtafen.mitu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtafen.library.adapter.DBaseHolderListAdapter;
import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.QueryAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.QueryItemBean;
import com.evtafen.mitu.beans.pagebean.QueryPageBean;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.mitu.views.SearchEditText;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MQueryActivity extends BaseActivity implements
        SearchEditText.OnSearchListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private GridView hotKeysGrid;
    private ListView hisKeysList;

    SearchEditText searchEdit;
    private PullToRefreshListView listView;

    private EmptyView emptyView;
    private QueryAdapter<QueryItemBean> resultAdapter;
    private KeyAdapter<String> hotKeysAdapter;
    private KeyAdapter<String> hisKeysAdapter;

    List<QueryItemBean> results = new ArrayList<>();
    /**
     * May hold the "热门搜索" label at index 0, inserted by showKeysPanel for display, and can be
     * saved to the preference with it.
     */
    List<String> hotKeys = new ArrayList<>();
    List<String> hisKeys = new ArrayList<>();

    /**
     * Kept after restoring so saveSearchKey reuses the same bean when writing the preference.
     */
    private QueryPageBean queryPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view directly, then calls initData before initView because initView
        // needs the adapters initData creates.
        setContentView(R.layout.act_query);
        adjustTopBar(getViewById(R.id.rl_bar));
        initData();
        initView();
    }

    @Override
    protected void initData() {
        this.resultAdapter = new QueryAdapter<>(context,
                results);

        // keyType 0 marks hot keys and 1 history; it picks the row layout and the label color.
        hotKeysAdapter = new KeyAdapter<String>(context, 0, hotKeys);
        hisKeysAdapter = new KeyAdapter<String>(context, 1, hisKeys);
    }

    @Override
    protected void initView() {
        this.hotKeysGrid = getViewById(R.id.gv_hot_keys);
        hotKeysGrid.setNumColumns(4);
        hotKeysGrid.setAdapter(hotKeysAdapter);

        this.hisKeysList = getViewById(R.id.lv_his_keys);
        hisKeysList.setAdapter(hisKeysAdapter);

        searchEdit = getViewById(R.id.set_query);
        searchEdit.setSearchListener(this);

        this.listView = getViewById(R.id.ptr_list);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLastItemVisibleListener(this);

        this.emptyView = new EmptyView(context);
        this.emptyView.setEmptyView("", 0);
        listView.setEmptyView(emptyView);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new QueryItemClickListener(this));
        hotKeysGrid.setOnItemClickListener(new QueryHotKeyClickListener(this));
        hisKeysList.setOnItemClickListener(new QueryHistoryClickListener(this));
        // Saved keys show before the network reply, so the panel fills at once when a stored value
        // exists.
        restoreSearchKeys();

        // Hot keys load without the loading indicator, see onTaskStart.
        newTask(258);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_clear:
                hisKeys.clear();
                // A null key saves the now empty history without adding anything.
                saveSearchKey(null);
                break;
        }
    }

    private void restoreSearchKeys() {
        String val = UserCache.getPref("SearchKeys");

        if (!TextUtils.isEmpty(val)) {
            // An ApiResult with no data is used only to parse the stored JSON string.
            queryPage = new ApiResult(null).getQueryPageFromString(val);
            if (queryPage != null) {
                if (!CollectionUtils.isEmpty(queryPage
                        .getHotSearchKeyList()))
                    hotKeys.addAll(queryPage
                            .getHotSearchKeyList());

                if (!CollectionUtils.isEmpty(queryPage
                        .getHisSearchKeyList()))
                    hisKeys.addAll(queryPage
                            .getHisSearchKeyList());
                showKeysPanel(true);
            }
        }
    }

    public void saveSearchKey(String newKey) {

        if (queryPage == null)
            queryPage = new QueryPageBean();

        // Empty keys and duplicates are skipped; a new key goes to the end of the list.
        if (!TextUtils.isEmpty(newKey) && !hisKeys.contains(newKey))
            hisKeys.add(newKey);

        // Keywords and results are cleared on the bean so only the two key lists are persisted.
        queryPage.setKeyWords(null);
        queryPage.setSearchResultList(null);
        queryPage.setHotSearchKeyList(hotKeys);
        queryPage.setHisSearchKeyList(hisKeys);

        UserCache.putPref("SearchKeys", JsonUtils.toJson(queryPage));

        showKeysPanel(true);
    }


    @Override
    public void onTextChanged(String keywords) {
    }

    @Override
    public void onSearch(String keywords) {
        // The keywords argument is not used; onTaskLoading reads the text from searchEdit.
        newTask(256);
    }

    @Override
    public void onClear() {
        // Clearing the field drops old results and returns to the keys panel.
        this.results.clear();
        showKeysPanel(true);
        CommonUtils.toggleKeyboard(this, false);
    }

    private ApiRequest searchRequest = new ApiRequest(ApiUrls.globalSearchUrl, HttpMethod.POST);
    private ApiRequest hotKeysRequest = new ApiRequest(ApiUrls.searchPageUrl, HttpMethod.POST);

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.toggleKeyboard(this, false);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(256);
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        if (taskId != 258)
            showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        Object data = null;

        if (taskId == 256) {
            this.searchRequest.clearParams();
            this.searchRequest.addParam("keyWords", searchEdit.getText().toString());
            data = request(this.searchRequest);
        } else if (taskId == 258) {
            this.hotKeysRequest.clearParams();
            data = request(this.hotKeysRequest);
        } else {
            data = super.onTaskLoading(taskId);
        }

        return data;
    }

    @Override
    public void onTaskFinish(int taskId, Object data) {
        super.onTaskFinish(taskId, data);
        listView.onRefreshComplete();
        ApiResult result = new ApiResult(data);
        if (!result.isOk()) {
            ToastUtil.showLongToast(result.getErrorMessage());
            return;
        }

        QueryPageBean pageBean = result.getQueryPage();
        if (pageBean == null) {
            return;
        }

        // Task 257 is handled like a search here, though onTaskLoading passes it to the base
        // class.
        if (taskId == 256 || taskId == 257) {
            this.results.clear();
            // Only a search with results is added to history, so keywords without hits are not
            // remembered; the list and filter keyword are still reset when nothing is found.
            if (!CollectionUtils.isEmpty(pageBean.getSearchResultList())) {
                this.results.addAll(pageBean.getSearchResultList());
                this.saveSearchKey(searchEdit.getText().toString());
            }

            // The highlight keyword comes from the server's keyWords, not from the field text.
            this.resultAdapter.setFilterKeyword(pageBean.getKeyWords());
            showKeysPanel(false);
            emptyView.setEmptyView("抱歉,没有搜到相关信息", 0);
        } else if (taskId == 258) {
            // An empty hot-key reply keeps the keys already restored from the preference.
            if (!CollectionUtils.isEmpty(pageBean.getHotSearchKeyList())) {

                hotKeys.clear();
                hotKeys.addAll(pageBean.getHotSearchKeyList());
                saveSearchKey(null);
            }
        }
    }

    public void showKeysPanel(boolean search) {

        this.hotKeysAdapter.notifyDataSetChanged();
        this.hisKeysAdapter.notifyDataSetChanged();
        this.resultAdapter.notifyDataSetChanged();
        // The label is added only once, because the case-insensitive check at index 0 stops a
        // second insert on later calls.
        if (!CollectionUtils.isEmpty(hotKeys) && !hotKeys.get(0).equalsIgnoreCase("热门搜索")) {
            hotKeys.add(0, "热门搜索");
        }

        // keys layout
        if (search) {
            getViewById(R.id.sv_keys).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            hotKeysGrid
                    .setVisibility(CollectionUtils.isEmpty(hotKeys) ? View.GONE
                            : View.VISIBLE);
            getViewById(R.id.rly_his)
                    .setVisibility(CollectionUtils.isEmpty(hisKeys) ? View.GONE
                            : View.VISIBLE);
            return;
        }

        // result layout
        listView.setVisibility(View.VISIBLE);
        getViewById(R.id.sv_keys).setVisibility(View.GONE);
    }

    /**
     * Row adapter for both key lists; items and context come from DBaseHolderListAdapter.
     */
    public class KeyAdapter<T> extends
            DBaseHolderListAdapter<T> {
        private int keyType;

        /**
         * This constructor leaves keyType at 0, the hot-key style.
         */
        public KeyAdapter(Context context,
                          List<T> items) {
            super(context, items);
        }

        public KeyAdapter(Context context, int keyType,
                          List<T> items) {
            super(context, items);

            this.keyType = keyType;
        }

        @Override
        public View bindView(int position, View convertView,
                             ViewGroup container,
                             DBaseHolderListAdapter<T>.ViewHolder holder) {
            TextView titleView = holder.findView(convertView,
                    R.id.tv_name);

            titleView.setText(String.valueOf(items.get(position)));
            // Only the label row at position 0 of the hot list gets the app color; every other row
            // is set to black each time, since a recycled convertView may still carry the app
            // color.
            if (keyType == 0 && position == 0
                    && String.valueOf(items.get(position)).equals("热门搜索"))
                titleView.setTextColor(context.getResources().getColor(
                        R.color.app_color));
            else
                titleView.setTextColor(context.getResources().getColor(
                        R.color.black));
            return convertView;
        }

        @Override
        public int getLayoutId() {
            // keyType 0 uses the hot-key item layout; any other value uses the history item
            // layout.
            return keyType == 0 ? R.layout.layout_list_hotkeys_item
                    : R.layout.layout_list_hiskeys_item;
        }
    }
}
