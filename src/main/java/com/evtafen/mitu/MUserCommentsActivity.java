/*
 * Shows the user's own comments in a pull-to-refresh list, twelve per page. Three task ids share
 * one request path: 256 is the first load with a loading indicator, 257 a pull refresh, and 258
 * load-more when the last row shows. onTaskLoading builds the POST and onTaskFinish merges the
 * reply into comments, which the adapter displays. pageNo and lastPage carry the paging state from
 * one task to the next.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.widget.ListView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.UserCommentAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.UserCommentItemBean;
import com.evtafen.mitu.beans.pagebean.UserComentPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价
 */
public class MUserCommentsActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;
    private UserCommentAdapter<UserCommentItemBean> adapter;
    private EmptyView emptyView;
    private final List<UserCommentItemBean> comments = new ArrayList<UserCommentItemBean>();
    /**
     * Page that load-more (task 258) asks for next. Tasks 256 and 257 always ask for page 1.
     */
    private int pageNo = 1;
    private boolean lastPage = false;
    private final ApiRequest commentRequest = new ApiRequest(ApiUrls.myCommentsListUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_comments);
        setMTitle("我的评价");
        newTask(256);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new UserCommentAdapter<UserCommentItemBean>(context, comments);
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = new EmptyView(this);
        listView = getViewById(R.id.ptr_listview);
        setPullRefreshView(listView);
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLastItemVisible() {
        // After a reply marks the last page, reaching the bottom starts nothing until a later
        // non-empty reply sets lastPage false again.
        if (!lastPage) {
            newTask(258);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        newTask(257);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        if (taskId == 256) {
            showLoading();
        }
    }

    @Override
    public Object onTaskLoading(int taskId) {
        // One request object serves every task, so old params are cleared before the new ones are
        // added.
        commentRequest.clearParams();
        commentRequest.addParam("pageNo", taskId == 258 ? "" + pageNo : "1");
        commentRequest.addParam("pageSize", "12");
        return request(commentRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            UserComentPageBean pageBean = apiResult.getUserCommentPage();
            // A missing or empty page keeps pageNo and lastPage; on a page-1 load it also clears
            // the old rows.
            if (pageBean != null && !CollectionUtils.isEmpty(pageBean.getMyCommentsList())) {
                lastPage = pageBean.isLastPage();
                if (taskId == 256 || taskId == 257) {
                    // Page 1 has just arrived, so the next load-more asks for page 2, and the old
                    // rows are dropped before the new ones are added.
                    pageNo = 2;
                    comments.clear();
                } else if (!lastPage) {
                    // Example: a reply for currentPage 3 that is not last sets pageNo to 4; on the
                    // last page pageNo stays as it is and lastPage blocks further load-more.
                    pageNo = pageBean.getCurrentPage() + 1;
                }
                comments.addAll(pageBean.getMyCommentsList());
                adapter.notifyDataSetChanged();
            } else if (taskId == 256 || taskId == 257) {
                comments.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // The empty view gets its text after every reply, whether or not the request succeeded.
        if (emptyView != null) {
            emptyView.setEmptyView("您还没有评价过任何内容", 0);
        }
    }
}
