/*
 * Paged list of comments or evaluations for one transaction, taken from the TransactionId and
 * TransactionType extras, with a swipe menu to delete or report an entry. Task ids pick both the
 * request built in onTaskLoading and the branch in onTaskFinish: 256 is the first load, 257 a pull
 * refresh, 258 load-more, 264 delete and 265 report. pageNo and isLastPage carry paging state
 * between loads. selectedPosition carries the swiped row from onMenuItemClick to the delete or
 * report request.
 */
package com.evtafen.mitu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.evtafen.mitu.adapter.CommentAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.CommentBean;
import com.evtafen.mitu.beans.pagebean.CommentPageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.mitu.views.PullToRefreshSwipeMenuListView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价，全部评论
 */
public class MCommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Next page for load-more; set to 2 after page 1 arrives and advanced from the server's
     * currentPage afterwards.
     */
    private int pageNo = 1;
    private boolean isLastPage = false;
    List<CommentBean> comments = new ArrayList<CommentBean>();

    private String transactionId = null;
    private String transactionType = null;
    private MessageDialog reportDialog = null;

    private PullToRefreshSwipeMenuListView commentListView;
    private CommentAdapter<CommentBean> adapter;
    private final int pageSize = 16;

    @SuppressLint("HandlerLeak")
    private Handler handler = new CommentHandler(this);
    ApiRequest commentListRequest = new ApiRequest(ApiUrls.moreEvaluateCommentsUrl, HttpMethod.POST);
    ApiRequest deleteRequest = new ApiRequest(ApiUrls.deleteCommentUrl, HttpMethod.POST);
    ApiRequest reportRequest = new ApiRequest(ApiUrls.reportRecordUrl, HttpMethod.POST);
    /**
     * -1 means no row; set by onMenuItemClick and read and reset in onTaskLoading.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_comment_list);
        // "1" selects the evaluations title; any other value, including null, selects the comments
        // title.
        if (TextUtils.equals(transactionType, "1")) {// 评价
            setMTitle("全部评价");
        } else {// 评论
            setMTitle("全部评论");
        }
    }

    @Override
    protected void initView() {
        commentListView = getViewById(R.id.ptr_comments);
        commentListView.setAdapter(adapter);
        commentListView.setOnRefreshListener(this);
        commentListView.setOnLastItemVisibleListener(this);
        setupSwipeMenu();

        // The confirm text "确定" is the negative button. onClick treats R.id.button2 as confirm and
        // R.id.button1 as cancel.
        reportDialog = MessageDialog.create(context);
        reportDialog.setPositiveButton("取消");
        reportDialog.setNegativeButton("确定");
        reportDialog.setDialogTitle("举报");
        reportDialog.setMessage("您确定要举报吗?");
        reportDialog.setPositiveButtonListener(this);
        reportDialog.setNegativeButtonListener(this);
        // The first load uses task 256.
        newTask(256);
    }

    /**
     * Converts dp to pixels using the screen density, e.g. 60 dp at density 2.0 gives 120 px; the
     * fraction is truncated by the int cast.
     */
    final int toPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void setupSwipeMenu() {
        // 左右侧滑按钮布局
        CommentMenuCreator menuCreator = new CommentMenuCreator(this);
        commentListView.getRefreshableView().setMenuCreator(menuCreator);
        // 右侧滑菜单事件处理
        commentListView.getRefreshableView().setOnMenuItemClickListener(this);
    }

    @Override
    protected void initData() {
        transactionId = getIntent().getStringExtra("TransactionId");
        transactionType = getIntent().getStringExtra("TransactionType");
        adapter = new CommentAdapter<CommentBean>(context, comments);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        ApiRequest request = null;
        // Both the first load and a refresh always request page 1, whatever pageNo holds.
        if (taskId == 256 || taskId == 257)// 首次加载
        {
            commentListRequest.clearParams();
            commentListRequest.addParam("pageNo", "1");
            commentListRequest.addParam("transactionId", transactionId);
            commentListRequest.addParam("transactionType", transactionType);
            request = commentListRequest;
        } else if (taskId == 258)// 加载更多
        {
            commentListRequest.clearParams();
            commentListRequest.addParam("transactionId", transactionId);
            commentListRequest.addParam("transactionType", transactionType);
            commentListRequest.addParam("pageNo", new StringBuilder().append(pageNo).toString());
            request = commentListRequest;
        } else if (taskId == 264) {
            deleteRequest.clearParams();
            // Requires a valid selectedPosition from onMenuItemClick; it is reset to -1 right
            // after reading, so each delete needs a fresh swipe.
            deleteRequest.addParam("commentId", comments.get(selectedPosition).getCommentId());
            deleteRequest.addParam("commentType", "2");
            selectedPosition = -1;
            request = deleteRequest;
        } else if (taskId == 265) {
            reportRequest.clearParams();
            // A report sends the comment's id under the transactionId key, together with this
            // screen's transactionType.
            reportRequest.addParam("transactionId", comments.get(selectedPosition).getCommentId());
            reportRequest.addParam("transactionType", transactionType);
            selectedPosition = -1;
            request = reportRequest;
        }
        return request(request);
    }

    @Override
    public void onTaskFinish(int taskId, Object resultObj) {
        super.onTaskFinish(taskId, resultObj);
        // The pull-to-refresh indicator is reset after every task, including failures.
        commentListView.onRefreshComplete();
        final ApiResult result = new ApiResult(resultObj);
        if (!result.isOk()) {
            ToastUtil.showLongToast(result.getErrorMessage());
        } else {
            final CommentPageBean pageBean = result.getCommentPage();
            // Delete and report results are handled inside this check, so their toast and delayed
            // message only happen when the response also yields a comment page.
            if (pageBean != null) {
                isLastPage = pageBean.isLastPage();
                if (taskId == 256 || taskId == 257) {
                    // Page 1 is now shown, so the next load-more asks for page 2.
                    pageNo = 2;
                    comments.clear();
                    comments.addAll(pageBean.getRelatedCommentsList());
                    commentListView.setAdapter(adapter);
                } else if (taskId == 258) {
                    if (!isLastPage)// 下一页
                    {
                        // Example: currentPage 3 sets pageNo to 4. On the last page pageNo stays
                        // as is, and onLastItemVisible stops requesting.
                        pageNo = pageBean.getCurrentPage() + 1;
                    }
                    comments.addAll(pageBean.getRelatedCommentsList());
                    adapter.notifyDataSetChanged();
                } else if (taskId == 264 || taskId == 265) {
                    ToastUtil.showShortToast(result.getBodyString("msg"));
                    // Sends message 16 to this activity's CommentHandler after 500 ms.
                    handler.sendEmptyMessageDelayed(16, 500);
                }
            }
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only the first menu button is handled.
        switch (index) {
            case 0:
                final String title = menu.getMenuItem(0).getTitle();
                selectedPosition = position;
                // The button's title picks the action: "删除" deletes at once, and any other title
                // asks for confirmation before reporting.
                if (title.equals("删除")) {
                    newTask(264);
                } else {
                    reportDialog.show();
                }
                break;
        }
    }

    @Override
    public void onLastItemVisible() {
        // Once isLastPage is true, scrolling to the end starts no more requests.
        if (!isLastPage) {
            newTask(258);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        newTask(257);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                reportDialog.dismiss();
                break;
            // Confirm closes the dialog, then starts the report task for the stored row.
            case R.id.button2:
                reportDialog.dismiss();
                newTask(265);
                break;
        }
    }
}
