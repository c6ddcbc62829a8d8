/*
 * Shows one pin invite, identified by the InviteId extra, and lets a logged-in user comment,
 * reply, join, apply, quit, report and share. Server calls follow one path: a click or scroll
 * handler sets a pending flag and calls newTask with a TASK_ id. onTaskLoading then fills the
 * matching reusable ApiRequest from the current fields, and onTaskFinish wraps the response in an
 * ApiResult and updates the views; after a changing action it posts MSG_REFRESH to the handler. A
 * detail load binds the header, image pager, sign button and first comment page, and later comment
 * pages are appended as the scroll view reaches its bottom. Both MessageDialogs use this activity
 * as their button listener, so the action a confirm click runs depends on the reportPending,
 * reportMode and applyPending flags.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.adapter.InviteCommentAdapter;
import com.evtafen.mitu.adapter.MPageImageAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.InviteCommentBean;
import com.evtafen.mitu.beans.PinDetailBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.InviteCommentsPageBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.AutoScrollViewPager;
import com.evtafen.mitu.views.MChipsTextView;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.ui.views.BorderScrollView;
import com.evtafen.ui.views.CircleImageView;
import com.evtafen.ulib.swipemenulistview.SwipeMenu;
import com.evtafen.ulib.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, layout changes, scroll borders, image page clicks and swipe
 * menu items, so most UI events arrive at methods of this class and read or write its fields
 * directly.
 */
public class MPinDetailActivity extends BaseActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        AdapterView.OnItemClickListener, MPageImageAdapter.OnPageClickListener,
        BorderScrollView.OnBorderListener, SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Request code passed when opening the login screen from the sign button or the comment bar.
     */
    private static final int REQUEST_LOGIN = 0x10;
    /**
     * Request code for the partner list; a RESULT_OK coming back from it reloads the detail in
     * onActivityResult.
     */
    private static final int REQUEST_PARTNER = 1;

    /**
     * Task ids passed to newTask and switched on in onTaskLoading and onTaskFinish; each must be
     * distinct so the callbacks pick the right branch.
     */
    private static final int TASK_PIN_DETAIL = 256;
    private static final int TASK_INVITE_COMMENTS = 258;
    private static final int TASK_INVITE_COMMENT = 261;
    private static final int TASK_JOIN = 262;
    private static final int TASK_QUIT = 263;
    private static final int TASK_INVITE_COMMENT_DELETE = 264;
    private static final int TASK_INVITE_COMMENT_REPORT = 265;
    private static final int TASK_REPORT = 277;
    private static final int TASK_INVITE_COMMENT_REPLY = 278;
    private static final int TASK_PIN_APPLY = 281;

    private CircleImageView userHead;
    private ImageView approveIcon;
    private ImageView topButton;
    private TextView priceText;
    private TextView nicknameText;
    private TextView descText;
    private TextView dateText;
    private TextView pinNumText;
    private TextView applyNumText;
    private TextView noMoreText;
    private TextView hintPriceText;
    private TextView landholderText;
    private MChipsTextView titleText;

    AutoScrollViewPager imagePager;
    private MPageImageAdapter<ImageItemBean> imageAdapter;
    private SwipeMenuListView commentList;
    private InviteCommentAdapter<InviteCommentBean> commentAdapter;
    /**
     * Comment rows shown in commentList. They are replaced by page one on every detail load and
     * appended to by later pages. Swipe menu positions and the reply tag index into this list.
     */
    List<InviteCommentBean> comments;
    private PinDetailBean pinDetail;

    private View rootLayout;
    private View bottomCommentsLayout;
    private View bottomButtonsLayout;

    private EditText commentInput;
    private Button sendButton;
    private EditText nameInput;
    private EditText phoneInput;

    private BorderScrollView contentScroll = null;
    /**
     * Holds only the intent's id until bindData replaces it with the server's invite; from then
     * on, tasks read the id from that object.
     */
    InviteBean invite = null;
    private UserBean userBean = null;
    private Button signButton = null;
    private MessageDialog confirmDialog = null;
    private MessageDialog applyDialog = null;
    /**
     * Set while the invite report confirmation is open; button2 then runs TASK_REPORT.
     */
    private boolean reportPending = false;
    /**
     * Set while the apply dialog is open; button2 checks it only after both report flags.
     */
    private boolean applyPending = false;

    /**
     * Next comment page to request; bindComments sets it to 2 because the detail response already
     * carries page one.
     */
    private int pageNo = 1;
    private boolean lastPage = false;
    private boolean commentInputShown = false;
    private boolean keyboardShown = false;
    /**
     * Stops a second page load from starting before the first one returns.
     */
    private boolean canLoadMore = true;
    /**
     * True when the comment bar was opened from a comment row, so a send runs
     * TASK_INVITE_COMMENT_REPLY instead of TASK_INVITE_COMMENT.
     */
    private boolean replyMode = false;
    /**
     * Locks the send button from the moment a comment task starts until it succeeds or fails.
     */
    private boolean commentSending = false;
    private String commentText = null;
    /**
     * Becomes true after the first successful detail load; finish then returns RESULT_OK.
     */
    private boolean dataLoaded = false;

    /**
     * Posted to the handler 500 ms after a successful join, quit, apply, comment, reply, comment
     * delete or comment report.
     */
    private final int MSG_REFRESH = 0x10;
    private Handler handler = new PinDetailMessageHandler(this);
    /**
     * Each ApiRequest is built once and reused; onTaskLoading clears its params before adding new
     * ones, so values from an earlier run are not sent again.
     */
    ApiRequest pinDetailRequest = new ApiRequest(ApiUrls.pinDetailPageUrl, HttpMethod.POST);
    ApiRequest commentRequest = new ApiRequest(ApiUrls.addInviteCommentUrl, HttpMethod.POST);
    ApiRequest joinRequest = new ApiRequest(ApiUrls.applyPinUrl, HttpMethod.POST);
    ApiRequest quitRequest = new ApiRequest(ApiUrls.cancelPinApplyUrl, HttpMethod.POST);
    ApiRequest reportRequest = new ApiRequest(ApiUrls.reportRecordUrl, HttpMethod.POST);
    ApiRequest commentsRequest = new ApiRequest(ApiUrls.listAllCommentsUrl, HttpMethod.POST);
    ApiRequest reportCommentRequest = new ApiRequest(ApiUrls.reportRecordUrl, HttpMethod.POST);
    ApiRequest deleteCommentRequest = new ApiRequest(ApiUrls.deleteCommentUrl, HttpMethod.POST);
    ApiRequest replyRequest = new ApiRequest(ApiUrls.addInviteCommentUrl, HttpMethod.POST);
    ApiRequest applyRequest = new ApiRequest(ApiUrls.applyPinUrl, HttpMethod.POST);
    private ShareDialog shareHelper = null;
    /**
     * Position of the comment picked in the swipe menu; it is read and then reset to -1 when the
     * report or delete request is built.
     */
    private int selectedIndex = -1;
    /**
     * Set when reporting another user's comment; button2 then runs TASK_INVITE_COMMENT_REPORT.
     */
    private boolean reportMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContainerView(R.layout.act_pin_detail);

        setMTitle("活动详情");
        setRightDrawable(R.drawable.ic_action_share);
        // Passing true sets the content container to INVISIBLE until the detail arrives;
        // onTaskFinish passes false to show it.
        setRootVisible(true);
        newTask(TASK_PIN_DETAIL);
    }

    @Override
    protected void initData() {
        // Only the intent's InviteId is known here. Every request needs it, so an empty id
        // finishes the screen.
        invite = new InviteBean();
        invite.setInviteId(getIntent().getStringExtra("InviteId"));
        if (TextUtils.isEmpty(invite.getInviteId())) {
            finish();
        }
    }

    @Override
    protected void initView() {
        contentScroll = getViewById(R.id.bsv_content);
        contentScroll.setOnBorderListener(this);
        contentScroll.setControlScroll(false);

        signButton = getViewById(R.id.btn_sign);
        noMoreText = getViewById(R.id.tv_no_more);
        commentList = getViewById(R.id.mlv_comments);
        commentList.setFocusable(false);

        sendButton = getViewById(R.id.btn_comment_send);
        bottomCommentsLayout = getViewById(R.id.lly_bottom_comments);
        commentInput = getViewById(R.id.et_comments);
        bottomButtonsLayout = getViewById(R.id.lly_bottom_buttons);
        topButton = getViewById(R.id.iv_top);

        imagePager = getViewById(R.id.pages);
        CommonUtils.setHeightByRatio(imagePager, 0.5f);

        userHead = getViewById(R.id.iv_user_head);
        approveIcon = getViewById(R.id.iv_approve);
        priceText = getViewById(R.id.tv_price);
        nicknameText = getViewById(R.id.tv_user_nickname);
        titleText = getViewById(R.id.tv_title);
        descText = getViewById(R.id.tv_desc);
        dateText = getViewById(R.id.tv_date);
        pinNumText = getViewById(R.id.tv_pin_num);
        applyNumText = getViewById(R.id.tv_apply_num);
        hintPriceText = getViewById(R.id.tv_hint_price);
        landholderText = getViewById(R.id.tv_landholder);

        rootLayout = findViewById(R.id.layout_root);
        // This listener drives keyboard detection in onGlobalLayout.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // The positive button carries the cancel label and the negative button the confirm label;
        // the same labels are used on the apply dialog.
        confirmDialog = MessageDialog.create(context);
        confirmDialog.setPositiveButton("取消");
        confirmDialog.setNegativeButton("确定");
        confirmDialog.setPositiveButtonListener(this);
        confirmDialog.setNegativeButtonListener(this);

        // The apply dialog embeds widget_apply_info; its name and phone fields are checked by
        // validateApplyInfo and sent by TASK_PIN_APPLY.
        applyDialog = MessageDialog.create(context);
        applyDialog.setPositiveButton("取消");
        applyDialog.setNegativeButton("确定");
        applyDialog.setButtonBackground(R.color.white);
        applyDialog.setButtonTextColor(getResources().getColor(R.color.green));
        View applyView = LayoutInflater.from(this).inflate(R.layout.widget_apply_info, null);
        applyDialog.setCustomView(applyView, this);
        applyDialog.setDialogTitle("确认参拼");
        nameInput = applyView.findViewById(R.id.et_account_name);
        phoneInput = applyView.findViewById(R.id.et_account_phone);
        applyDialog.setPositiveButtonListener(this);
        applyDialog.setNegativeButtonListener(this);

        commentList.setOnItemClickListener(new PinDetailItemClickListener(this));
        imagePager.addOnPageChangeListener(new PinDetailPageChangeListener(this));
        imagePager.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto scroll stops while the screen is paused and restarts in onResume.
        if (imagePager != null) {
            imagePager.stopScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // contentScroll is non-null only after initView, so the detail is reloaded each time the
        // screen comes back to the foreground, for example after login.
        if (contentScroll != null) {
            newTask(TASK_PIN_DETAIL);
        }
        if (imagePager != null) {
            imagePager.resumeScroll();
        }
    }

    private void setRootVisible(boolean visible) {
        // true gives INVISIBLE and false gives VISIBLE, the opposite of what the parameter name
        // suggests.
        getViewById(R.id.rl_root_container).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        Object result = null;
        if (taskId == TASK_PIN_DETAIL) {
            pinDetailRequest.clearParams();
            pinDetailRequest.addParam("inviteId", invite.getInviteId());
            result = request(pinDetailRequest);
        } else if (taskId == TASK_INVITE_COMMENT) {
            commentRequest.clearParams();
            commentRequest.addParam("inviteId", invite.getInviteId());
            // Reads the author's vid from UserCache.loadUser(), so callers check login before
            // starting this task.
            commentRequest.addParam("userVid", UserCache.loadUser().getUserVid());
            commentRequest.addParam("commentContent", commentText);
            result = request(commentRequest);
        } else if (taskId == TASK_JOIN) {
            joinRequest.clearParams();
            joinRequest.addParam("inviteId", invite.getInviteId());
            joinRequest.addParam("userVid", UserCache.loadUser().getUserVid());
            result = request(joinRequest);
        } else if (taskId == TASK_QUIT) {
            quitRequest.clearParams();
            quitRequest.addParam("inviteId", invite.getInviteId());
            result = request(quitRequest);
        } else if (taskId == TASK_REPORT) {
            reportRequest.clearParams();
            reportRequest.addParam("transactionId", invite.getInviteId());
            // The invite report sends type 2 with the invite id, while comment reports send type 1
            // with a comment id.
            reportRequest.addParam("transactionType", "2");
            result = request(reportRequest);
        } else if (taskId == TASK_INVITE_COMMENTS) {
            commentsRequest.clearParams();
            commentsRequest.addParam("inviteId", invite.getInviteId());
            commentsRequest.addParam("pageNo", pageNo + "");
            result = request(commentsRequest);
        } else if (taskId == TASK_INVITE_COMMENT_REPORT) {
            reportCommentRequest.clearParams();
            reportCommentRequest.addParam("transactionId", comments.get(selectedIndex).getCommentId());
            reportCommentRequest.addParam("transactionType", "1");
            // selectedIndex is consumed as soon as it is read, so a stale position cannot be
            // reused by the next report or delete.
            selectedIndex = -1;
            result = request(reportCommentRequest);
        } else if (taskId == TASK_INVITE_COMMENT_DELETE) {
            deleteCommentRequest.clearParams();
            deleteCommentRequest.addParam("commentId", comments.get(selectedIndex).getCommentId());
            deleteCommentRequest.addParam("commentType", "1");
            selectedIndex = -1;
            result = request(deleteCommentRequest);
        } else if (taskId == TASK_INVITE_COMMENT_REPLY) {
            replyRequest.clearParams();
            replyRequest.addParam("inviteId", invite.getInviteId());
            replyRequest.addParam("userVid", UserCache.loadUser().getUserVid());
            replyRequest.addParam("commentContent", commentInput.getText().toString());
            // The tag holds the row position as a string, set by toggleCommentInput when the bar
            // was opened for a reply; tapping row 3 stores "3", and the reply links to
            // comments.get(3).
            int index = Integer.parseInt(commentInput.getTag().toString());
            replyRequest.addParam("relatedCommentId", comments.get(index).getCommentId());
            result = request(replyRequest);
        } else if (taskId == TASK_PIN_APPLY) {
            applyRequest.clearParams();
            applyRequest.addParam("inviteId", invite.getInviteId());
            // Name and phone come from the apply dialog; validateApplyInfo approved them before
            // this task started.
            applyRequest.addParam("username", nameInput.getText().toString());
            applyRequest.addParam("userPhone", phoneInput.getText().toString());
            result = request(applyRequest);
        } else {
            result = super.onTaskLoading(taskId);
        }
        return result;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);

        ApiResult apiResult = new ApiResult(result);
        // On failure, the lock flag of the failed task is cleared so the user can retry, then the
        // server's error is shown and handling stops. A taskId of -1 clears both the send lock and
        // the page lock.
        if (!apiResult.isOk()) {
            if (taskId == TASK_INVITE_COMMENT || taskId == TASK_INVITE_COMMENT_REPLY || taskId == -1) {
                commentSending = false;
            }
            if (taskId == TASK_INVITE_COMMENTS || taskId == -1) {
                canLoadMore = true;
            }
            ToastUtil.showLongToast(apiResult.getErrorMessage());
            return;
        }

        if (taskId == TASK_PIN_DETAIL) {
            pinDetail = apiResult.getPinDetail();
            // A null detail leaves dataLoaded false and the content container hidden.
            if (pinDetail != null) {
                dataLoaded = true;
                bindData();
                // createShare must run after bindData because it reads the title from the invite
                // that bindData stored.
                createShare();
                setRootVisible(false);
            }
        } else if (taskId == TASK_INVITE_COMMENT || taskId == TASK_INVITE_COMMENT_REPLY) {
            commentInput.setText("");
            commentText = null;
            ToastUtil.showShortToast(apiResult.getBodyString("msg"));
            commentSending = false;
            // commentSending is cleared here and on failure, which unlocks the send button for the
            // next comment.
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        } else if (taskId == TASK_JOIN || taskId == TASK_QUIT || taskId == TASK_PIN_APPLY) {
            ToastUtil.showShortToast(apiResult.getBodyString("msg"));
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        } else if (taskId == TASK_REPORT) {
            // Reporting the invite changes nothing on screen, so only the server message is shown.
            ToastUtil.showShortToast(apiResult.getBodyString("msg"));
        } else if (taskId == TASK_INVITE_COMMENTS || taskId == TASK_INVITE_COMMENT_REPORT
                || taskId == TASK_INVITE_COMMENT_DELETE) {
            // Delete and report responses also pass through this branch. A null page bean returns
            // early, before canLoadMore is set back to true.
            InviteCommentsPageBean bean = apiResult.getInviteCommentsPage();
            if (bean == null) {
                return;
            }
            if (taskId == TASK_INVITE_COMMENTS) {
                canLoadMore = true;
                lastPage = bean.isLastPage();
                if (!lastPage) {
                    // For example, currentPage 3 that is not the last page gives pageNo 4; on the
                    // last page, pageNo is left unchanged and onBottom stops asking.
                    pageNo = bean.getCurrentPage() + 1;
                }
                // The list and adapter are created here only when the detail response carried no
                // comments.
                if (comments == null) {
                    comments = new ArrayList<InviteCommentBean>();
                    commentAdapter = new InviteCommentAdapter<InviteCommentBean>(context, comments);
                    commentList.setAdapter(commentAdapter);
                }
                comments.addAll(bean.getInviteCommentsList());
                commentAdapter.notifyDataSetChanged();
                if (lastPage) {
                    noMoreText.setVisibility(View.VISIBLE);
                } else {
                    noMoreText.setVisibility(View.GONE);
                }
            } else if (taskId == TASK_INVITE_COMMENT_DELETE || taskId == TASK_INVITE_COMMENT_REPORT) {
                ToastUtil.showShortToast(apiResult.getBodyString("msg"));
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
            }
        }
    }

    /**
     * Shows the comments bundled with the detail response as page one. It replaces comments and
     * the adapter on every detail load, so paging restarts from pageNo 2.
     */
    private void bindComments(PinDetailBean bean) {
        if (!TextUtils.isEmpty(bean.getLastPage())) {
            // lastPage becomes true only when the field equals "N", ignoring case; an empty field
            // keeps the previous value.
            lastPage = bean.getLastPage().equalsIgnoreCase("N");
        }
        noMoreText.setVisibility(lastPage ? View.VISIBLE : View.GONE);

        View layoutComment = getViewById(R.id.layout_comment);
        View layoutCommentEmpty = getViewById(R.id.layout_comment_empty);
        // Starts in the empty state and switches only when the list has rows.
        layoutComment.setVisibility(View.GONE);
        layoutCommentEmpty.setVisibility(View.VISIBLE);

        if (!CollectionUtils.isEmpty(bean.getPinCommentsList())) {
            layoutComment.setVisibility(View.VISIBLE);
            layoutCommentEmpty.setVisibility(View.GONE);
            comments = bean.getPinCommentsList();
            pageNo = 2;
            commentAdapter = new InviteCommentAdapter<InviteCommentBean>(context, comments);
            commentList.setAdapter(commentAdapter);
            noMoreText.setText("暂无更多评论");
            // The delete and report swipe menu is attached only for a logged-in user.
            if (UserCache.isLoggedIn()) {
                setupSwipeMenu();
            }
        } else {
            layoutCommentEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the server's invite into the header views, images and sign button, keeps the chat
     * user for the avatar click, then rebinds the comments.
     */
    private void bindData() {
        invite = pinDetail.getPinDetailInfo();
        if (invite != null) {
            // A positive average cost shows the price line; for example, "35" shows ¥ 35. An empty
            // value or "0" shows the landholder text instead. A non-empty value must be numeric,
            // because Double.parseDouble throws otherwise.
            if (!TextUtils.isEmpty(invite.getPinAverageCost())
                    && Double.parseDouble(invite.getPinAverageCost()) > 0) {
                hintPriceText.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.VISIBLE);
                landholderText.setVisibility(View.GONE);
                priceText.setText("¥ " + invite.getPinAverageCost());
            } else {
                hintPriceText.setVisibility(View.GONE);
                priceText.setVisibility(View.GONE);
                landholderText.setVisibility(View.VISIBLE);
            }

            // Any sex value other than the male label, including null, gets the female border
            // color.
            userHead.setBorderColor(getResources().getColor(
                    "男".equals(invite.getOriginatorSex()) ? R.color.color_male_bg : R.color.color_female_bg));
            if (nicknameText != null) {
                nicknameText.setText(invite.getOriginatorNickname());
            }
            descText.setText(invite.getDescription());
            titleText.setChipsText(invite.getPinStatusDes(), invite.getPinTitle());
            dateText.setText(invite.getLaunchDate());
            pinNumText.setText(invite.getPinNumberLimit());
            applyNumText.setText(invite.getApplyforNumber());
            // Originator state 2 shows the approve badge; any other value hides it.
            approveIcon.setVisibility(invite.getOriginatorState() == 2 ? View.VISIBLE : View.GONE);
            ImageLoadHelper.loadAvatar(userHead, invite.getOriginatorIcon(),
                    ImageLoadHelper.LoadAnimation.NONE);
            bindImages();

            userHead.setOnClickListener(new PinDetailUserClickListener(this));

            // 根据报名状态设置按钮
            invite.setPinStatus(pinDetail.getPinStatus());
            // Apply status values 1 to 10 each pick a label and a style; any other value leaves
            // the button as it was. onClick reads the same status to choose the action.
            switch (invite.getApplyStatus()) {
                case 1:
                    signButton.setText("我要结拼");
                    setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
                    break;
                case 2:
                    signButton.setText("我要参拼");
                    setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
                    break;
                case 3:
                    signButton.setText("退出参拼");
                    setSignButtonStyle(R.drawable.drawer_btn_white_bg, R.color.green);
                    break;
                case 4:
                    signButton.setText("报名结束");
                    setSignButtonStyle(R.drawable.drawer_btn_grey, R.color.white);
                    break;
                case 5:
                    signButton.setText("拼团过期");
                    setSignButtonStyle(R.drawable.drawer_btn_grey, R.color.white);
                    break;
                case 6:
                    signButton.setText("待付款");
                    setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
                    break;
                case 7:
                    signButton.setText("拼团成功");
                    setSignButtonStyle(R.drawable.drawer_btn_grey, R.color.white);
                    break;
                case 8:
                    signButton.setText("拼主取消");
                    setSignButtonStyle(R.drawable.drawer_btn_grey, R.color.white);
                    break;
                case 9:
                    signButton.setText("待确认");
                    setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
                    break;
                case 10:
                    signButton.setText("查看拼友");
                    setSignButtonStyle(R.drawable.drawer_btn_org, R.color.white);
                    break;
            }
        }

        // Kept for the iv_head click, which passes it to the user's home screen.
        userBean = pinDetail.getChatUserBean();
        bindComments(pinDetail);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The right title icon is the share icon, so it opens the share dialog if one was built.
        onShare(v);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_partner:
                openPartnerList(0);
                break;
            case R.id.iv_head:
                intent = new Intent(context, MUserHomeActivity.class);
                intent.putExtra("UserBean", userBean);
                startActivity(intent);
                break;
            case R.id.btn_comment_send:
                if (!UserCache.isLoggedIn()) {
                    ActivityLauncher.startLogin(context);
                    return;
                }
                // While a send is in flight, further taps are ignored; the text is captured into
                // commentText for TASK_INVITE_COMMENT.
                if (!commentSending) {
                    commentText = commentInput.getText().toString();
                    if (TextUtils.isEmpty(commentText)) {
                        ToastUtil.showShortToast("内容不能为空");
                        return;
                    }
                    commentSending = true;
                    if (replyMode) {
                        newTask(TASK_INVITE_COMMENT_REPLY);
                    } else {
                        newTask(TASK_INVITE_COMMENT);
                    }
                    CommonUtils.toggleKeyboard(this, false);
                }
                break;
            case R.id.btn_sign:
                if (!UserCache.isLoggedIn()) {
                    ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, REQUEST_LOGIN);
                    return;
                }

                // Status 2 opens the apply dialog and 3 asks to confirm quitting. 4, 5, 7 and 8 do
                // nothing, and every other status opens the partner list with that status.
                switch (invite.getApplyStatus()) {
                    case 2:
                        applyPending = true;
                        applyDialog.show();
                        break;
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        break;
                    case 3:
                        confirmDialog.setDialogTitle("退出参拼");
                        confirmDialog.setMessage("确定要退出参拼吗?");
                        confirmDialog.show();
                        break;
                    default:
                        openPartnerList(invite.getApplyStatus());
                        break;
                }

                break;
            case R.id.btn_comment:
                toggleCommentInput(true, false, 0);
                break;
            case R.id.iv_top:
                contentScroll.fullScroll(View.FOCUS_UP);
                topButton.setVisibility(View.GONE);
                break;
            case R.id.ll_title:
                openTransaction();
                break;
            case R.id.button1:
                // button1 cancels whatever confirmation is open: all three pending flags are
                // cleared and both dialogs are dismissed.
                reportPending = false;
                reportMode = false;
                applyPending = false;
                confirmDialog.dismiss();
                applyDialog.dismiss();
                break;
            case R.id.button2:
                // button2 runs the first pending action in this order: invite report, comment
                // report, apply, otherwise quit when the status is 3. While validation fails, the
                // apply dialog stays open and applyPending stays set.
                confirmDialog.dismiss();
                if (reportPending) {
                    reportPending = false;
                    newTask(TASK_REPORT);
                } else if (reportMode) {
                    reportMode = false;
                    newTask(TASK_INVITE_COMMENT_REPORT);
                } else if (applyPending) {
                    String error = validateApplyInfo();
                    if (TextUtils.isEmpty(error)) {
                        applyDialog.dismiss();
                        applyPending = false;
                        newTask(TASK_PIN_APPLY);
                    } else {
                        ToastUtil.showLongToast(error);
                    }
                } else {
                    switch (invite.getApplyStatus()) {
                        case 3:
                            newTask(TASK_QUIT);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // While the comment bar is shown, a root view more than 500 px taller than the layout
        // means the keyboard is open. For example, 1920 against 1100 gives 820 and marks it shown;
        // a later 1920 against 1800 gives 120 and closes the bar. keyboardShown keeps the bar from
        // closing before the keyboard first appears.
        if (commentInputShown) {
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            if (heightDiff > 500) {
                keyboardShown = true;
            } else if (keyboardShown) {
                toggleCommentInput(false, false, 0);
                keyboardShown = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the share dialog before the partner request code is checked.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_PARTNER) {
            newTask(TASK_PIN_DETAIL);
        }
    }

    private void setSignButtonStyle(int backgroundId, int textColorId) {
        signButton.setBackgroundResource(backgroundId);
        signButton.setTextColor(getResources().getColor(textColorId));
    }

    public void onReport(View v) {
        if (!UserCache.isLoggedIn()) {
            ActivityLauncher.startLogin(context);
            return;
        }

        // Makes button2 of the confirm dialog send TASK_REPORT.
        reportPending = true;
        confirmDialog.setDialogTitle("举报");
        confirmDialog.setMessage("您确定要举报吗?");
        confirmDialog.show();
    }

    public void onShare(View v) {
        if (shareHelper != null) {
            shareHelper.show();
        }
    }

    public void createShare() {
        // The share dialog is built only when the detail carries a share URL; otherwise
        // shareHelper keeps its earlier value, null on the first load, and onShare does nothing.
        if (!TextUtils.isEmpty(pinDetail.getShareUrl())) {
            String desc = pinDetail.getPinDetailInfo().getDescription();
            shareHelper = ShareDialog.create(context).setContent(invite.getPinTitle(),
                    pinDetail.getShareUrl(), desc, null);
        }
    }

    @Override
    public void finish() {
        // After a successful load the screen returns RESULT_OK with its launching intent,
        // including any extras that onLeftClick put into it.
        if (dataLoaded) {
            setResult(Activity.RESULT_OK, this.getIntent());
        }
        super.finish();
    }

    /**
     * canLoadMore blocks repeat page loads while one is in flight. It is set back to true
     * when a comments page arrives or the page request fails.
     */
    @Override
    public void onBottom() {
        // lastPage stops requests once the final page has been shown.
        if (canLoadMore && !lastPage) {
            canLoadMore = false;
            newTask(TASK_INVITE_COMMENTS);
        }
    }

    @Override
    public void onTop() {
        topButton.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(float y) {
        // Recomputes the top button on every scroll without forcing it hidden.
        updateScrollTopButton(false);
    }

    private void setupSwipeMenu() {
        // Runs again on each detail load while logged in, replacing the creator and the listener.
        PinDetailSwipeMenuCreator creator = new PinDetailSwipeMenuCreator(this);
        commentList.setMenuCreator(creator);
        commentList.setOnMenuItemClickListener(this);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only index 0 is handled. That menu item's id carries the comment author's vid: own
        // comments are deleted at once with no dialog, and other comments open the report
        // confirmation.
        switch (index) {
            case 0:
                String authorVid = menu.getMenuItem(0).getId();
                selectedIndex = position;
                // 删除自己的评论
                if (authorVid.equals(UserCache.getCurrentUser().getUserVid())) {
                    newTask(TASK_INVITE_COMMENT_DELETE);
                } else {
                    confirmDialog.setDialogTitle("举报");
                    confirmDialog.setMessage("您确定要举报吗?");
                    reportMode = true;
                    confirmDialog.show();
                }
                break;
        }
    }

    public void updateScrollTopButton(boolean forceHide) {
        // Hidden when forced or while the comment bar is visible; otherwise shown only when the
        // title bar vertically overlaps layout_comment_1.
        boolean overlapping = CommonUtils.isVerticallyOverlapping(
                getViewById(R.id.fl_tbar), getViewById(R.id.layout_comment_1));
        if (forceHide || bottomCommentsLayout.isShown()) {
            topButton.setVisibility(View.GONE);
        } else {
            if (overlapping) {
                topButton.setVisibility(View.VISIBLE);
            } else {
                topButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opening requires login. For a row reply with comments loaded, the tag and hint come from
     * that row; otherwise the plain comment hint is used. replyMode always follows commentItem.
     */
    public void toggleCommentInput(boolean visible, boolean commentItem, int position) {
        if (visible) {
            if (!UserCache.isLoggedIn()) {
                ActivityLauncher.startActivityForResultWithCaller(context, MUserLoginActivity.class, REQUEST_LOGIN);
                return;
            }

            commentInputShown = true;

            replyMode = commentItem;
            if (commentItem && !CollectionUtils.isEmpty(comments)) {
                commentInput.setTag(String.valueOf(position));
                commentInput.setHint("回复 " + comments.get(position).getRelatedUserNickname());
                sendButton.setText("回复");
            } else {
                commentInput.setHint("输入评论内容");
                sendButton.setText("发送");
            }
            bottomCommentsLayout.setVisibility(View.VISIBLE);
            bottomButtonsLayout.setVisibility(View.GONE);
            commentInput.requestFocus();
            // Showing the keyboard lets onGlobalLayout close the bar later, once the keyboard goes
            // away.
            CommonUtils.toggleKeyboard(this, true);
            updateScrollTopButton(true);
        } else {
            bottomCommentsLayout.setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            commentInput.clearFocus();
            commentInputShown = false;
            updateScrollTopButton(false);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // Back is handled on key up and routed to onLeftClick, so the caller gets the counts.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onLeftClick(null);
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLeftClick(View v) {
        Intent intent = getIntent();
        // Puts the invite's comment count, praise count and praised flag into the launching intent
        // as the result; finish sets the result again with the same intent if data was loaded.
        intent.putExtra("AmountComment", invite.getCommentsNumber());
        intent.putExtra("AmountPraise", invite.getAmountPraiseThis());
        intent.putExtra("IfHavePraised", invite.isIfHavePraised());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Row taps on commentList go to the PinDetailItemClickListener registered in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void bindImages() {
        if (pinDetail == null || pinDetail.getPinDetailInfo() == null) {
            return;
        }

        // With images, the pager gets a new adapter and starts auto scrolling. With none,
        // scrolling is cancelled and any earlier adapter stays in place.
        if (!CollectionUtils.isEmpty(pinDetail.getPinDetailInfo().getImageList())) {
            imageAdapter = new MPageImageAdapter<ImageItemBean>(context, pinDetail.getPinDetailInfo()
                    .getImageList(), 2);
            imageAdapter.setPageClickListener(this);
            imagePager.setAdapter(imageAdapter);
            imagePager.startAutoScroll();
        } else {
            imagePager.cancelScroll();
        }
    }

    private String validateApplyInfo() {
        // Returns null when both fields pass. Otherwise it returns the first error, checking name,
        // then empty phone, then phone format, and moves focus to the failing field.
        String error = null;
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameInput.requestFocus();
            error = "请输入联系人真实姓名";
        } else {
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                phoneInput.requestFocus();
                error = "请输入联系人电话";
            } else if (!ValidateUtils.isMobileNumber(phone)) {
                phoneInput.requestFocus();
                error = "手机号格式错误";
            }
        }
        return error;
    }

    private void openPartnerList(int applyStatus) {
        // The rl_partner click passes status 0, and the sign button passes the invite's apply
        // status; the screen is started for result, so a RESULT_OK reloads the detail.
        Intent intent = new Intent(context, MPinPartnerActivity.class);
        intent.putExtra("InviteId", invite.getInviteId());
        intent.putExtra("ApplyStatus", applyStatus);
        startActivityForResult(intent, REQUEST_PARTNER);
    }

    @Override
    public void onPageClick(View v) {
        openTransaction();
    }

    private void openTransaction() {
        Intent intent;
        // Transaction type 2 opens the theme detail with TravelId and type 3 opens the service
        // detail with ServiceId; any other type does nothing.
        if (2 == invite.getTransactionType()) {
            intent = new Intent(context, MThemeDetailActivity.class);
            intent.putExtra("TravelId", String.valueOf(invite.getTransactionId()));
            startActivity(intent);
        } else if (3 == invite.getTransactionType()) {
            intent = new Intent(context, MServiceDetailActivity.class);
            intent.putExtra("ServiceId", String.valueOf(invite.getTransactionId()));
            startActivity(intent);
        }
    }

}
