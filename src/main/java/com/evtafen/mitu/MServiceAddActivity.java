/*
 * Screen for writing and sending a new service offer. The user fills in text fields and picks a
 * place, service types, working weekdays, a map location and up to three photos. These choices
 * come from child screens, whose results arrive by request code in onActivityResult and are stored
 * in view text, view tags or the image list. On submit, checkForm copies the fields in a fixed
 * order into the shared ServiceBean and stops at the first empty one. If every field passes, the
 * images go to the upload manager with a ServiceAddUploadCallback. For task 273, onTaskLoading
 * builds the POST request from that bean, and onTaskFinish shows the reply and closes the screen.
 */
package com.evtafen.mitu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.GridPicAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.ServiceBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.DateEditText;
import com.evtafen.mitu.views.WeekdayPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class MServiceAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Form model that checkForm fills and onTaskLoading reads; it is recreated in initData and
     * also gets coordinates from the location result.
     */
    ServiceBean service = null;
    // view
    private TextView placeText, typeText;
    /**
     * Shows the chosen weekdays; its tag, not its text, is what checkForm stores as the service
     * time.
     */
    TextView weekText;
    private EditText themeEdit,priceEdit,contactEdit,addressEdit, baseInfoEdit, noticeEdit;
    private DateEditText startTimeEdit;
    DateEditText endTimeEdit;
    /**
     * Photo source dialog, built on first use in showPhotoDialog and reused afterwards.
     */
    Dialog pickDialog;
    // image
    private GridView picGrid;
    private GridPicAdapter<ImageItemBean> imageAdapter;
    /**
     * Backing list of the image grid: the picked images, plus the addItem tile whenever fewer than
     * three entries are present.
     */
    List<ImageItemBean> imageItems = new ArrayList<ImageItemBean>();
    /**
     * Scratch copy of imageItems without the add tile, handed to the album screen as its current
     * selection.
     */
    List<ImageItemBean> selectedImages = new ArrayList<ImageItemBean>();
    /**
     * Scratch list of real image paths sent to the multi-picker so it can show what is already
     * chosen.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    private ImagePageBean imagePage = new ImagePageBean();
    /**
     * Sentinel grid entry whose path is "add"; onItemClick treats any item with that path as the
     * button that opens the photo dialog.
     */
    private ImageItemBean addItem = new ImageItemBean();

    // calendar
    private WeekdayPickerDialog weekPicker = null;
    // request
    ApiRequest request = new ApiRequest(ApiUrls.applyNewServiceUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_service_add);
        setMTitle("发服务");
    }

    @Override
    protected void initData() {
        service = new ServiceBean();
        addItem.setImgPath("add");
        // imageItems starts empty here, so the add tile is appended and the grid first shows just
        // that one tile.
        if (imageItems.size() < 2) {
            imageItems.add(addItem);
        }
        // initView binds this adapter to the grid, so initData has to run before initView or the
        // adapter is still null.
        imageAdapter = new GridPicAdapter<ImageItemBean>(context, imageItems);
    }

    @Override
    protected void initView() {
        placeText = getViewById(R.id.tv_mer_place);
        typeText = getViewById(R.id.tv_mer_type);
        weekText = getViewById(R.id.tv_mer_timeweek);
        startTimeEdit = getViewById(R.id.tv_mer_timestart);
        // Both date fields are given the same flag and start at today's date; checkForm therefore
        // finds them non-empty unless the user clears them.
        startTimeEdit.setBetterFlag(true);
        startTimeEdit.setText(DateEditText.formatDate(startTimeEdit.getCurrentDate()));
        endTimeEdit = getViewById(R.id.tv_mer_timeend);
        endTimeEdit.setBetterFlag(true);
        endTimeEdit.setText(DateEditText.formatDate(endTimeEdit.getCurrentDate()));
        themeEdit = getViewById(R.id.et_mer_theme);
        priceEdit = getViewById(R.id.et_mer_price);
        contactEdit = getViewById(R.id.et_mer_contact);
        addressEdit = getViewById(R.id.et_mer_address);
        baseInfoEdit = getViewById(R.id.et_mer_baseinfo);
        noticeEdit = getViewById(R.id.et_mer_notice);
        // image
        picGrid = getViewById(R.id.mgv_pic);
        // Keeps the grid from taking focus away from the text fields above it.
        picGrid.setFocusable(false);
        imageAdapter.setListView(picGrid);
        picGrid.setAdapter(imageAdapter);
        picGrid.setOnItemClickListener(this);
        // 初始化状态
        initAuthenticState();
        // 事件监听
        addressEdit.setClickable(true);
        addressEdit.setOnClickListener(new ServiceAddLocationClickListener(this));
        // Only the start date gets a change listener; the end date has none.
        startTimeEdit.setDateChangeListener(new ServiceAddDateListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏键盘
        CommonUtils.toggleKeyboard(this, false);
    }

    /**
     * Sets the verification banner and button from the cached user state. State 2 switches to the
     * _f text and the true background, state 4 to the _i text, and any other value keeps the _u
     * text with the false background. Because the button is enabled only while rightIcon is
     * non-zero, it becomes unusable for states 2 and 4 and loses its arrow.
     */
    private void initAuthenticState() {
        TextView header = getViewById(R.id.tv_merchant_state);
        Button authentic = getViewById(R.id.btn_mer_authentic);
        int stateId = R.string.service_authenti_u;
        int bg = R.drawable.ic_merchant_false;
        int rightIcon = R.drawable.ic_arrow;
        int state = UserCache.loadUser().getUserState();
        switch (state){
            case 2:
                stateId = R.string.service_authenti_f;
                bg = R.drawable.ic_merchant_true;
                rightIcon = 0;
                break;
            case 4:
                stateId = R.string.service_authenti_i;
                rightIcon = 0;
                break;
        }
        header.setText(stateId);
        header.setBackgroundResource(bg);
        authentic.setEnabled(rightIcon != 0);
        CommonUtils.setCompoundDrawables(this, authentic, R.drawable.ic_merchant, 0, rightIcon, 0);
    }

    // 点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mer_place:
                // Request code 2; onActivityResult puts the returned PLACE name in placeText and
                // PLACEID in its tag.
                ActivityLauncher.startActivityForResultWithCaller(context, MChoicePlaceActivity.class, 2);
                break;
            case R.id.btn_mer_type:
                // The type picker opens only when the current user has service types. When a type
                // was already chosen, the ids in the tag are sent back as ServiceIds so the picker
                // can preselect them; both paths use request code 3.
                if(!CollectionUtils.isEmpty(UserCache.getCurrentUser().getServiceTypes())) {
                    if(!TextUtils.isEmpty(typeText.getText().toString())){
                        Intent intent = new Intent(context, MServiceChoiceTypeActivity.class);
                        intent.putExtra("ServiceIds", String.valueOf(typeText.getTag()));
                        startActivityForResult(intent, 3);
                    }else{
                        startActivityForResult(new Intent(context, MServiceChoiceTypeActivity.class), 3);
                    }
                }
                break;
            case R.id.btn_mer_authentic:
            {
                // The verification screen opens only for a user who is not yet active; its result,
                // code 0, makes onActivityResult refresh the banner.
                boolean isPassed = UserCache.isUserStateActive();
                if(!isPassed){
                    ActivityLauncher.startActivityForResultWithCaller(context, MAuthenticActivity.class, 0);
                }
                break;
            }
            case R.id.btn_mer_timestart:
                startTimeEdit.showDatePicker();
                break;
            case R.id.btn_mer_timeend:
                endTimeEdit.showDatePicker();
                break;
            case R.id.btn_mer_timeweek:
                // The weekday picker is created once and kept, so reopening it reuses the same
                // dialog and listener.
                if (weekPicker == null) {
                    weekPicker = new WeekdayPickerDialog(this);
                    weekPicker.setListener(new ServiceAddPickListener(this));
                }
                weekPicker.show();
                break;
            case R.id.btn_commit:
                // A null or empty alert means every check passed; the photos are uploaded first,
                // and nothing here sends the form itself.
                String alert = checkForm();
                // 验证通过，上传数据
                if (TextUtils.isEmpty(alert)) {
                    uploadImages();
                } else {
                    ToastUtil.showShortToast(alert);
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and returns the message for the first empty one, or null
     * if all are filled. Values that pass are written into service as it goes, so a failed check
     * leaves service partly updated. Place, type and week store their tag (the ids set in
     * onActivityResult), while the other fields store their text. Only the EditText fields request
     * focus on failure.
     */
    private String checkForm() {
        String alert = null;
        // 数据绑定
        service.setUserVid(UserCache.getCurrentUser().getUserVid());
        String theme = themeEdit.getText().toString();
        if (TextUtils.isEmpty(theme)) {
            themeEdit.requestFocus();
            alert = "请输入服务主题";
            return alert;
        } else {
            service.setServiceTheme(theme);
        }

        String place = placeText.getText().toString();
        if (TextUtils.isEmpty(place)) {
            alert = "请选择服务景点";
            return alert;
        } else {
            // If a place was somehow typed without a result, the tag is null and String.valueOf
            // stores the text "null".
            service.setServicePlace(String.valueOf(placeText.getTag()));
        }

        String type = typeText.getText().toString();
        if (TextUtils.isEmpty(type)) {
            alert = "请选择服务类型";
            return alert;
        } else {
            service.setServiceType(String.valueOf(typeText.getTag()));
        }

        String startTime = startTimeEdit.getText().toString();
        if (TextUtils.isEmpty(startTime)) {
            alert = "请选择服务开始时间";
            return alert;
        } else {
            service.setServiceStartTime(startTime);
        }

        String endTime = endTimeEdit.getText().toString();
        if (TextUtils.isEmpty(endTime)) {
            alert = "请选择服务结束时间";
            return alert;
        } else {
            service.setServiceEndTime(endTime);
        }

        String week = weekText.getText().toString();
        if (TextUtils.isEmpty(week)) {
            alert = "请选择服务工作时间";
            return alert;
        } else {
            service.setServiceTime(String.valueOf(weekText.getTag()));
        }

        String price = priceEdit.getText().toString();
        if (TextUtils.isEmpty(price)) {
            alert = "请输入服务价格";
            return alert;
        } else {
            service.setServicePrice(price);
        }

        String contact = contactEdit.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            contactEdit.requestFocus();
            alert = "请输入服务联系方式";
            return alert;
        } else {
            service.setServicePhone(contact);
        }

        String address = addressEdit.getText().toString();
        if (TextUtils.isEmpty(address)) {
            addressEdit.requestFocus();
            alert = "请输入详细地址";
            return alert;
        } else {
            service.setServiceAddress(address);
        }

        String baseword = baseInfoEdit.getText().toString();
        if (TextUtils.isEmpty(baseword)) {
            baseInfoEdit.requestFocus();
            alert = "请输入服务基本信息";
            return alert;
        } else {
            service.setServiceDes(baseword);
        }

        String notice = noticeEdit.getText().toString();
        if (TextUtils.isEmpty(notice)) {
            noticeEdit.requestFocus();
            alert = "请输入服务须知";
            return alert;
        } else {
            service.setServiceIntro(notice);
        }
        // A size below 2 means the list holds only the add tile, i.e. no real photo. With three
        // photos the tile is absent and the size is 3, so the check passes.
        if (imageItems.size() < 2) {
            alert = "请至少上传一张照片";
            return alert;
        }
        return alert;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add tile reacts to a tap; taps on real photos do nothing.
        ImageItemBean item = imageItems.get(position);
        if (item.getImgPath().equalsIgnoreCase("add")) {
            showPhotoDialog();
        }
    }

    public void showPhotoDialog() {
        if (pickDialog == null) {
            View mAlertView = LayoutInflater.from(context).inflate(R.layout.lly_alert_picchoose, null);
            // Built once: a full-width sheet at the bottom with the keyboard hidden. The three
            // buttons dismiss it through listeners that hold this activity.
            pickDialog = new Dialog(context, R.style.StyleAnimationDialog);
            pickDialog.setContentView(mAlertView);
            pickDialog.setCanceledOnTouchOutside(true);
            Window window = pickDialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 位于底部
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 设置弹体占满屏幕
            mAlertView.findViewById(R.id.btn_cancel).setOnClickListener(new ServiceAddDismissListener(this));
            mAlertView.findViewById(R.id.btn_take_phone).setOnClickListener(new ServiceAddDismissFetchListener(this));
            mAlertView.findViewById(R.id.btn_take_self).setOnClickListener(new ServiceAddDismissEndListener(this));
        }
        pickDialog.show();
    }

    // 从相册中选择照片
    final void openAlbum() {
        Intent intent = new Intent(this, MUserAlbumActivity.class);
        intent.putExtra("UserBean", UserCache.loadUser());
        intent.putExtra("IsSelect", true);
        // maxLen caps the album selection at three, matching the three-item limit in updateImages.
        intent.putExtra("maxLen", 3);// 最多可选择的图片数量
        this.selectedImages.clear();
        this.selectedImages.addAll(this.imageItems);
        // Removes the first add tile from the copy. The break matters, because going on iterating
        // after remove on an ArrayList would throw ConcurrentModificationException.
        for (ImageItemBean item : selectedImages) {
            if (item.getImgPath().equals("add")) {
                selectedImages.remove(item);
                break;
            }
        }
        imagePage.setImgList(selectedImages);
        intent.putExtra("ImagePageBean", imagePage);
        startActivityForResult(intent, 1);
    }

    // 从手机中选择照片
    final void openImagePicker() {
        imagePaths.clear();
        for (ImageItemBean item : imageItems) {
            String temp = item.getImgPath();
            if(!TextUtils.isEmpty(temp) && !temp.equalsIgnoreCase("add")){
                imagePaths.add(temp);
            }
        }
        // 跳转界面
        ActivityLauncher.startMultiPicker(context, false, 3, imagePaths, 12);
    }

    // 更新照片显示
    public void updateImages(ImagePageBean imagePage, ArrayList<String> imgList) {
        // The list is rebuilt only when exactly one source is given: a page bean from the album
        // (code 1) or a list of paths from the picker (code 12). Empty paths are skipped. The add
        // tile is then appended only below three entries. For example, two photos give [a, b,
        // add], and three give [a, b, c] with no tile.
        if (imagePage != null && imgList == null) {
            imageItems.clear();
            if(!CollectionUtils.isEmpty(imagePage.getImgList())){
                imageItems.addAll(imagePage.getImgList());
            }
        } else if (imgList != null && imagePage == null) {
            // 先全部清空，再添加
            imageItems.clear();
            if(!CollectionUtils.isEmpty(imgList)){
                for (String temp : imgList) {
                    if (!TextUtils.isEmpty(temp)) {
                        ImageItemBean tempItem = new ImageItemBean(temp);
                        imageItems.add(tempItem);
                    }
                }
            }
        }
        if (imageItems.size() < 3) {
            imageItems.add(addItem);
        }
        imageAdapter.notifyDataSetChanged();
    }

    // 界面回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 商家认证
        if(resultCode == RESULT_OK && requestCode == 0){
            initAuthenticState();
        }
        else if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1: {// 从相册中选择照片
                    ImagePageBean pageBean = (ImagePageBean) data.getSerializableExtra("ImagePageBean");
                    updateImages(pageBean, null);
                    break;
                }
                case 12: {// 从手机中选择图片,拍照
                    ArrayList<String> imgs = data.getStringArrayListExtra("select_result");
                    updateImages(null, imgs);
                    break;
                }
                case 2:{// 输入景点
                    String place = data.getStringExtra("PLACE");
                    placeText.setText(place);
                    String place_id = data.getStringExtra("PLACEID");
                    placeText.setTag(place_id);
                    break;
                }
                case 3:{// 选择服务类型
                    String typeval = data.getStringExtra("ServiceNames");
                    typeText.setText(typeval);
                    String typeid = data.getStringExtra("ServiceIds");
                    typeText.setTag(typeid);
                    break;
                }
                case 4: {//选择定位
                    String address = data.getStringExtra("address");
                    // When the extras are missing, both default to 0. They are written to service
                    // only together with a non-empty address, so a cancelled or empty pick keeps
                    // the earlier coordinates.
                    Double lon = data.getDoubleExtra("lon", 0);
                    Double lat = data.getDoubleExtra("lat", 0);
                    if (!TextUtils.isEmpty(address)) {
                        addressEdit.setText(address);
                        // set location
                        service.setServiceLongitude(lon);
                        service.setServiceLatitude(lat);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    // 上传照片
    public void uploadImages() {
        showLoading();
        // The grid list is passed as is, add tile included when present.
        qnUploadManager.setImageList(imageItems);
        qnUploadManager.upload(new ServiceAddUploadCallback(this));
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        Object result = null;
        // Only task 273 builds and sends the form; any other id returns null. Every parameter is
        // read from service, so checkForm must have filled it, and pictureSet must be set on it
        // before this task runs.
        if (taskId == 273) {
            request.clearParams();
            request.addParam("userVid", service.getUserVid());
            request.addParam("serviceTheme", service.getServiceTheme());
            request.addParam("servicePlace", service.getServicePlace());
            request.addParam("serviceType", service.getServiceType());
            request.addParam("serviceStartTime", service.getServiceStartTime());
            request.addParam("serviceEndTime", service.getServiceEndTime());
            request.addParam("serviceTime", service.getServiceTime());

            request.addParam("servicePrice", service.getServicePrice());
            request.addParam("servicePhone", service.getServicePhone());
            request.addParam("serviceAddress", service.getServiceAddress());
            // Coordinates are sent as strings through concatenation; they hold whatever the bean
            // has if no location was picked.
            request.addParam("serviceLatitude", "" + service.getServiceLatitude());
            request.addParam("serviceLongitude", "" + service.getServiceLongitude());

            request.addParam("serviceDes", service.getServiceDes());
            request.addParam("serviceIntro", service.getServiceIntro());
            request.addParam("pictureSet", service.getPictureSet());

            result = request(request);

        }
        return result;
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        // Any failed result, whatever the task, shows the error message and leaves the screen
        // open.
        ApiResult apiResult = new ApiResult(result);
        // 失败
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
            return;
        }
        // On success for task 273 with a logged-in user, the server's msg is shown and the screen
        // closes; other successful tasks do nothing here.
        if (UserCache.isLoggedIn()) {
            if (taskId == 273) {
                String msg = apiResult.getBodyString("msg");
                ToastUtil.showLongToast(msg);
                finish();
            }
        }
    }
}
