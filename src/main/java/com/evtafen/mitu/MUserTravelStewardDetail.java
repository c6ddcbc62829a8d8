/*
 * Shows a travel steward's profile and a paged list of that steward's travel products, starting
 * from the steward passed in the launching Intent under "UserTravelSteward". onCreate runs
 * LOAD_FIRST, which fetches the full steward by id. On success, bindSteward fills the header and
 * label grid and starts LOAD_HEAD for product page 1, and the content is revealed. Reaching the
 * bottom of the scroll view queues LOAD_MORE for the next page. onBottom and onTaskFinish share
 * nextPage, lastPage and pendingLoad, so pages load in order and at most one LOAD_MORE runs at a
 * time.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.SimpleTextAdapter;
import com.evtafen.mitu.adapter.TravelRouteAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.TravelBean;
import com.evtafen.mitu.beans.UserTravelSteward;
import com.evtafen.mitu.beans.pagebean.ThemePageBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MGridView;
import com.evtafen.mitu.views.MListView;
import com.evtafen.ui.views.BorderScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旅行管家详情
 *
 */
public class MUserTravelStewardDetail extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BorderScrollView.OnBorderListener {
    /**
     * Starts as the Intent copy, whose id the first request needs. Once LOAD_FIRST succeeds it is
     * replaced by the server copy, which then supplies the id for product requests and the share
     * content.
     */
    private UserTravelSteward steward;//旅行管家

    private TextView titleText;//标题
    private BorderScrollView contentScroll;

    private MGridView skilledGrid;
    private SimpleTextAdapter<String> skillAdapter;
    /**
     * Backing list for skillAdapter, refilled in place from the '#'-separated label string so the
     * adapter keeps the same list object.
     */
    private final List<String> stewardLabels = new ArrayList<String>();

    private MListView productList;
    private TravelRouteAdapter<TravelBean> productAdapter;
    /**
     * Backing list for productAdapter; a head load clears it and each more load appends to it.
     */
    private final List<TravelBean> travels = new ArrayList<TravelBean>();


    private ShareDialog shareManager;//分享管理

    /**
     * Page number that LOAD_MORE requests; it becomes 2 after a head load and currentPage + 1
     * after a more load that is not the last page.
     */
    private int nextPage = 1;

    /**
     * Copied from each product page's isLastPage; once true, onBottom stops asking for pages.
     */
    private boolean lastPage = false;

    /**
     * Task ids: LOAD_FIRST fetches the steward, LOAD_HEAD fetches product page 1 and LOAD_MORE
     * fetches page nextPage.
     */
    private final static int LOAD_FIRST = 256;
    private final static int LOAD_HEAD = 257;
    private final static int LOAD_MORE = 258;

    /**
     * True from the moment onBottom queues LOAD_MORE until that task finishes, whether it succeeds
     * or fails, so repeated bottom hits don't stack requests.
     */
    private boolean pendingLoad = false;

    /**
     * Both request objects are reused across tasks, which is why onTaskLoading clears their params
     * before adding new ones.
     */
    private final ApiRequest skillRequest = new ApiRequest(ApiUrls.stewardDetailUrl, HttpMethod.POST);

    private final ApiRequest productRequest = new ApiRequest(ApiUrls.themeTravelListUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelsteward_detail);
        adjustTopBar(getViewById(R.id.tv_title_text));
        setViewMarginStatusHeight(getViewById(R.id.fly_top));
        // Passing true hides the scroll content and shows the title until onTaskFinish calls
        // setContentShown(false) after the steward is bound.
        setContentShown(true);
        // initData must run before initView, because initView attaches the adapters that initData
        // creates.
        initData();
        initView();
        newTask(LOAD_FIRST);
    }

    /**
     * true makes the scroll content INVISIBLE and the title VISIBLE; false does the reverse, with
     * the title GONE.
     */
    private void setContentShown(boolean shown) {
        getViewById(R.id.bsv_content).setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
        getViewById(R.id.tv_title_text).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        steward = (UserTravelSteward) getIntent().getSerializableExtra("UserTravelSteward");

        skillAdapter = new SimpleTextAdapter<String>(this, stewardLabels);

        productAdapter = new TravelRouteAdapter<TravelBean>(this, travels);

    }

    @Override
    protected void initView() {
        titleText = getViewById(R.id.tv_title_text);

        contentScroll = getViewById(R.id.bsv_content);
        contentScroll.setControlScroll(false);
        contentScroll.setOnBorderListener(this);

        CommonUtils.setHeightByRatio(getViewById(R.id.layout_image), 0.720f);

        skilledGrid = getViewById(R.id.mgv_steward_skilled);
        skilledGrid.setFocusable(false);
        skilledGrid.setAdapter(skillAdapter);

        productList = getViewById(R.id.mlv_steward_product);
        productList.setFocusable(false);
        productList.setOnItemClickListener(this);
        productList.setAdapter(productAdapter);
    }

    /**
     * Copies the steward into the header views and label grid, then starts LOAD_HEAD so the
     * product list reloads from page 1 whenever a steward is bound.
     */
    public void bindSteward() {
        ((TextView) getViewById(R.id.tv_steward_name)).setText(steward.getUserName());

        ((RatingBar) getViewById(R.id.rb_service_star)).setRating(steward.getServiceStart());

        ((TextView) getViewById(R.id.tv_service_count)).setText("服务次数 " + steward.getServiceNumber());

        ((TextView) getViewById(R.id.tv_steward_info)).setText(steward.getStewardDescribe());

        ImageLoadHelper.loadImageAnimated(((ImageView) getViewById(R.id.iv_image)), steward.getStewardIcon(), ImageLoadHelper.LoadAnimation.NONE);

        // A null or empty label string leaves the previous labels in place; otherwise "a#b#c"
        // replaces them with three labels.
        if (!TextUtils.isEmpty(steward.getStewardLabel())) {
            String[] strings = steward.getStewardLabel().split("#");
            stewardLabels.clear();
            stewardLabels.addAll(Arrays.asList(strings));
        }
        skillAdapter.notifyDataSetChanged();

        //请求第一页产品
        newTask(LOAD_HEAD);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        switch (v.getId()) {
            case R.id.iv_share:
                // The dialog is built once, from the steward data present at the first click, and
                // reused afterwards, so later changes to steward don't reach it.
                if (shareManager == null) {
                    shareManager = ShareDialog.create(context).setContent(steward.getUserName(), steward.getShareUrl(), steward.getStewardDescribe(), null);
                }
                shareManager.show();
                break;
        }
    }

    /**
     * Border callback registered on contentScroll in initView.
     */
    @Override
    public void onBottom() {
        // A bottom hit while more pages remain starts another load unless one is still running.
        if (!lastPage && !pendingLoad) {
            pendingLoad = true;
            newTask(LOAD_MORE);
        }
    }

    @Override
    public void onTop() {
    }

    @Override
    public void onScroll(float f) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used directly as the index into travels, so ids have to line up with list
        // positions; a negative id such as -1 opens nothing.
        if (id > -1) {
            int temp = (int) id;
            Intent intent = new Intent(this, MThemeDetailActivity.class);
            intent.putExtra("TravelId", travels.get(temp).getTravelId());//行程id
            intent.putExtra("RouteType", travels.get(temp).getRouteType());
            intent.putExtra("OrderType", travels.get(temp).getOrderType());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the share dialog has been created by a share click.
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        // Only the steward load shows the loading indicator; product pages load without it.
        if (taskId == LOAD_FIRST) {
            showLoading();
        }
    }

    /**
     * Builds and sends the request for a task and returns the raw result for onTaskFinish. For
     * example, LOAD_MORE with nextPage 3 sends pageSize 10, pageNo 3, themeType 0 and the steward
     * id, while LOAD_HEAD always sends pageNo 1.
     */
    @Override
    public Object onTaskLoading(int taskId) {
        Object object = null;
        if (taskId == LOAD_FIRST) {
            skillRequest.clearParams();
            skillRequest.addParam("stewardId", steward.getId());
            object = request(skillRequest);
        } else {
            productRequest.clearParams();
            int page = 1;
            if (taskId == LOAD_MORE) {
                page = nextPage;
            }
            productRequest.addParam("pageSize", "10");
            productRequest.addParam("pageNo", page + "");
            productRequest.addParam("themeType", "0");
            productRequest.addParam("stewardId", steward.getId());
            object = request(productRequest);
        }
        return object;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        ApiResult apiResponse = new ApiResult(result);
        // Cleared before the success check, so a failed more load can be retried on the next
        // bottom hit.
        if (taskId == LOAD_MORE) {
            pendingLoad = false;
        }
        if (!apiResponse.isSuccess()) {
            // On failure the base handler runs and the server message appears as a toast; list and
            // paging state stay unchanged.
            super.onTaskFinish(taskId, result);
            ToastUtil.show(apiResponse.getMessage());
        } else {
            switch (taskId) {
                case LOAD_FIRST:
                    UserTravelSteward tempSteward = (UserTravelSteward) apiResponse.getBean(UserTravelSteward.class);
                    // A success that carries no steward bean leaves the content hidden and starts
                    // no product load.
                    if (tempSteward != null) {
                        steward = tempSteward;
                        bindSteward();
                        setContentShown(false);
                    }
                    break;
                case LOAD_HEAD:
                case LOAD_MORE:
                    super.onTaskFinish(taskId, result);

                    ThemePageBean pageBean = apiResponse.getThemePage();
                    if (pageBean != null) {
                        lastPage = pageBean.isLastPage();

                        // A head load restarts paging: the list is emptied and the next more load
                        // asks for page 2.
                        if (taskId == LOAD_FIRST || taskId == LOAD_HEAD) {
                            nextPage = 2;
                            travels.clear();
                        } else if (taskId == LOAD_MORE) {
                            // On the last page nextPage is left unchanged, since lastPage already
                            // blocks further loads; otherwise currentPage 2 gives nextPage 3.
                            if (!lastPage) {
                                nextPage = pageBean.getCurrentPage() + 1;
                            }
                        }

                        if (!CollectionUtils.isEmpty(pageBean.getThemeTravelList())) {
                            travels.addAll(pageBean.getThemeTravelList());
                        }
                        productAdapter.notifyDataSetChanged();
                    }
                    // The empty-state label follows the list itself, so it also shows when the
                    // page bean is missing and nothing had been loaded before.
                    getViewById(R.id.tv_steward_product_empty).setVisibility(CollectionUtils.isEmpty(travels)?View.VISIBLE:View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
