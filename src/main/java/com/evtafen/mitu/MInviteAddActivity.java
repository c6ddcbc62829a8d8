/*
 * Screen for composing and publishing an invite with a description, a price, an optional label, a
 * place and up to three photos. The photo list always ends with a placeholder item whose path is
 * "add" while it holds fewer than three entries, and the grid shows that placeholder as a tile
 * that opens the pick dialog. Album and multi-picker results come back through onActivityResult
 * into refreshImages, which rebuilds the list. Task 256 loads labels when the view is set up. The
 * publish button validates the form and uploads the photos. Task 260 posts the form, and on
 * success the screen closes with RESULT_OK.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evtafen.library.json.JsonUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.GridPicAdapter;
import com.evtafen.mitu.adapter.InviteLabelAdapter;
import com.evtafen.mitu.adapter.InviteTypeAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.InviteBean;
import com.evtafen.mitu.beans.InviteLabel;
import com.evtafen.mitu.beans.InviteTypeBean;
import com.evtafen.mitu.beans.ThemeTypeBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.beans.pagebean.IndexContentPageBean;
import com.evtafen.mitu.beans.pagebean.InviteLabelBeans;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MGridView;

import java.util.ArrayList;
import java.util.List;

public class MInviteAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView picGridView;
	private MGridView labelGridView;
	TextView placeText;
	private CheckBox locationCheckBox;
	private EditText descEdit;
	private EditText priceEdit;
	private View labelLayout;
	private InviteTypeAdapter<InviteTypeBean> inviteTypeAdapter;

	Dialog pickDialog;
	private GridPicAdapter<ImageItemBean> picAdapter;

	private ImagePageBean imagePageBean = new ImagePageBean();
	/**
	 * Holds the real images plus, while there are fewer than three, the addItem placeholder as the
	 * last element.
	 */
	List<ImageItemBean> selectedImages = new ArrayList<ImageItemBean>();
	/**
	 * Copy of selectedImages without the placeholder, handed to the album screen.
	 */
	List<ImageItemBean> tempImages = new ArrayList<ImageItemBean>();
	/**
	 * Real image paths only, passed to the multi-picker as its preselection.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * The same placeholder instance is re-appended after every rebuild, so path "add" marks it
	 * everywhere in this class.
	 */
	private ImageItemBean addItem = new ImageItemBean(); 
	private InviteLabelAdapter<InviteLabel> labelAdapter;
	private List<InviteLabel> labels = new ArrayList<InviteLabel>();
	private ThemeTypeBean themeType;
	InviteBean invite = null;
	private List<InviteTypeBean> inviteTypes = new ArrayList<InviteTypeBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_invite_add);
		setMTitle("发约伴");
		setRightText("发布");
		
		initInviteTypes();
	}

	@Override
	protected void initData() {
		themeType = (ThemeTypeBean) this.getIntent().getSerializableExtra("ThemeTypeBean");
		addItem.setImgPath("add");
		// The list is empty on first creation, so the placeholder becomes its only item.
		if (selectedImages.size() < 3)
			selectedImages.add(addItem);
		
		picAdapter = new GridPicAdapter<ImageItemBean>(context, selectedImages);
		labelAdapter = new InviteLabelAdapter<InviteLabel>(context, labels);
	}

	private final String defaultPlace = "秘途火星基地";

	@Override
	protected void initView() {

		// picAdapter and themeType are set in initData, so initData must run before this method.
		descEdit = getViewById(R.id.et_desc);
		priceEdit = getViewById(R.id.et_money);

		picGridView = getViewById(R.id.mgv_pic);
		picGridView.setFocusable(false);
		picAdapter.setListView(picGridView);
		picGridView.setAdapter(picAdapter);
		picGridView.setOnItemClickListener(this);
		

		placeText = getViewById(R.id.tv_place);
		locationCheckBox = getViewById(R.id.cb_location);
		
		placeText.setText(UserCache.localCityName);

		labelLayout = getViewById(R.id.ll_label);
		labelGridView = getViewById(R.id.gv_label);
		labelGridView.setOnItemClickListener(this);
		// The label grid shows only for theme type id "0". Its visibility decides both whether
		// validation requires a label and where the tagId parameter comes from.
		labelLayout.setVisibility((themeType!=null && themeType.getTypeId().equals("0")) ? View.VISIBLE : View.GONE);

		// Task 256 fetches the labels, and onTaskFinish attaches labelAdapter once they arrive.
		newTask(256);
		
		// The listener is attached before setChecked, so a state change made here reaches
		// InviteAddCheckListener.
		locationCheckBox.setOnCheckedChangeListener(new InviteAddCheckListener(this));
		boolean checked = !TextUtils.isEmpty(UserCache.localCityName);
		locationCheckBox.setChecked(checked);
	}

	@Override
	public void onRightClick(View view) {
		String message = validateInput();
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showShortToast(message);
			return;
		} else {
			upload();
		}
	}
	
	/**
	 * 初始化约伴分类
	 */
	private void  initInviteTypes(){		
		// Reads the cached "IndexInfo" JSON. When it is missing or has no invite types,
		// inviteTypeAdapter stays null.
		String json = UserCache.getPref("IndexInfo");
		if(TextUtils.isEmpty(json)){
			return;
		}
		IndexContentPageBean	pageBean = JsonUtils.fromJson(json, IndexContentPageBean.class);
		if(null != pageBean &&  !CollectionUtils.isEmpty(pageBean.getInviteTypes())){
			inviteTypes.clear();
			inviteTypes.addAll(pageBean.getInviteTypes());
			inviteTypeAdapter = new InviteTypeAdapter<InviteTypeBean>(context, inviteTypes);
			if (!inviteTypes.isEmpty()) {
				// The first invite type is preselected.
				inviteTypeAdapter.addSelectedId(inviteTypes.get(0).getInviteTypeId());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gv_label:
			labelAdapter.setSelectedPosition(position);
			break;

		case R.id.mgv_pic:
			// Only the placeholder tile opens the dialog; tapping a real photo does nothing.
			if (selectedImages.get(position).getImgPath().equalsIgnoreCase("add")) {
				showPickDialog();
			}
			break;

		default:
			break;
		}
	}

	public void showPickDialog() {
		// The dialog is built once on first use and reused afterwards.
		if (pickDialog == null) {
			View dialogContent  = LayoutInflater.from(context).inflate(R.layout.lly_alert_picchoose, null);
			pickDialog = new Dialog(context, R.style.StyleAnimationDialog);
			pickDialog.setContentView(dialogContent);
			pickDialog.setCanceledOnTouchOutside(true);							
			Window dialogWindow = pickDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			dialogWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
				
			dialogContent.findViewById(R.id.btn_cancel).setOnClickListener(new InviteAddCloseClickListener(this));
			dialogContent.findViewById(R.id.btn_take).setOnClickListener(new InviteAddTakePhotoClickListener(this));
			dialogContent.findViewById(R.id.btn_take_phone).setOnClickListener(new InviteAddPhoneAlbumClickListener(this));
			dialogContent.findViewById(R.id.btn_take_self).setOnClickListener(new InviteAddMyAlbumClickListener(this));
			
		}
		pickDialog.show();
	}

	final void openAlbum() {
		Intent albumIntent = new Intent(this, MUserAlbumActivity.class);
		albumIntent.putExtra("UserBean", UserCache.loadUser());

		// 如果是选择处理
		albumIntent.putExtra("IsSelect", true);
		albumIntent.putExtra("maxLen", 3);

		tempImages.clear();
		tempImages.addAll(selectedImages);
		// The break is required because removing from tempImages inside its for-each loop would
		// throw ConcurrentModificationException on the next iteration.
		for (ImageItemBean imageBean : tempImages) {
			if (imageBean.getImgPath().equals("add")) {
				tempImages.remove(imageBean);
				break; 
			}
		}
		// 所有图片集合
		imagePageBean.setImgList(tempImages);
		albumIntent.putExtra("ImagePageBean", imagePageBean);

		// Request code 1 is matched in onActivityResult and handled with refreshImages(bean,
		// null).
		startActivityForResult(albumIntent, 1);
	}

	final void pickPhotos(boolean showCamera) {
		selectedPaths.clear();
		for (ImageItemBean imgBean : selectedImages) {
			String path = imgBean.getImgPath();
			if (!TextUtils.isEmpty(path) && !path.equalsIgnoreCase("add")) {
				selectedPaths.add(path);
			}
		}
		// Allows at most 3 picks with the current paths preselected. Request code 12 is matched in
		// onActivityResult.
		ActivityLauncher.startMultiPicker(context, showCamera, 3, selectedPaths, 12);
	}
	
	/**
	 * Only one of the two sources should be non-null; it replaces the list. For example, two
	 * picker paths give [p1, p2, add], while three paths give [p1, p2, p3] with no placeholder.
	 */
	public void refreshImages(ImagePageBean imagePageBean, ArrayList<String> imagePathList) {
		// 相册列表数据
		if (imagePageBean != null && imagePathList == null) {
			selectedImages.clear();
			if (!CollectionUtils.isEmpty(imagePageBean.getImgList()))
				selectedImages.addAll(imagePageBean.getImgList());
		}
		// 图片选择器返回的路径
		else if (imagePathList != null && imagePageBean == null) {
			selectedImages.clear();
			if (!CollectionUtils.isEmpty(imagePathList)) {
				for (String imagePath : imagePathList) {
					if (!TextUtils.isEmpty(imagePath)) {
						ImageItemBean imageBean = new ImageItemBean(imagePath);
						selectedImages.add(imageBean);
					}
				}
			}

		}
		if (selectedImages.size() < 3) {
			selectedImages.add(addItem);
		}

		picAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, or results without data, leave the photos unchanged.
		if (Activity.RESULT_OK == resultCode && data != null) {
			switch (requestCode) {
			case 1:
				refreshImages((ImagePageBean) data.getSerializableExtra("ImagePageBean"), null);
				break;
			case 12:
				refreshImages(null, data.getStringArrayListExtra("select_result"));
				break;
			}
		}
	}

	public void upload() {
		showLoading();
		// The list handed to the upload manager may still contain the placeholder item.
		qnUploadManager.setImageList(selectedImages);
		qnUploadManager.upload(new InviteAddUploadCallback(this));
	}

	private String validateInput() {
		// invite is created only here, and onTaskLoading reads its pictures for task 260, so
		// validation must run first.
		invite = new InviteBean();
		String message = null;
		// Returns the first failing check's message, or null when every check passes.
		if (TextUtils.isEmpty(descEdit.getText().toString())) {
			descEdit.requestFocus();
			return "请填写相关说明";
		} else if (TextUtils.isEmpty(priceEdit.getText().toString())) {
			priceEdit.requestFocus();
			return "请给出你的价格";
		} else if (labelLayout.getVisibility()==View.VISIBLE && labelAdapter.getSelectedPosition() == -1) {
			return "请选择一个标签";
		} else if (selectedImages.size() < 2) {
			return "请至少上传一张照片";
		}

		return message;
	}


	private ApiRequest publishTask = new ApiRequest(ApiUrls.publishInviteUrl, HttpMethod.POST);

	private ApiRequest labelsTask = new ApiRequest(ApiUrls.publishInvitePageUrl, HttpMethod.POST);

	@Override
	public void onTaskStart(int taskCode) {
		super.onTaskStart(taskCode);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskCode) {
		Object result = null;
		if (taskCode == 256) {
			result = request(labelsTask);
		} else if (taskCode == 260) {
			publishTask.clearParams();
			publishTask.addParam("givenPrice", priceEdit.getText().toString());
			// With the label grid visible, tagId is the selected label's id. With it hidden, tagId
			// falls back to the theme type id, or to an empty string.
			if(labelLayout.getVisibility() == View.VISIBLE){
				if (labelAdapter.getSelectedPosition() != -1) {
					publishTask.addParam("tagId", String.valueOf(labels.get(labelAdapter.getSelectedPosition()).getTagId()));
				}
			}else{
				// 默认已选的主题类型
				publishTask.addParam("tagId", themeType != null ? themeType.getTypeId() : "");
			}
			// An empty place text is replaced by defaultPlace.
			if(!TextUtils.isEmpty(placeText.getText().toString())) {
				publishTask.addParam("myPosition", placeText.getText().toString());
			} else {
				publishTask.addParam("myPosition", defaultPlace);
			}
			
			publishTask.addParam("description", descEdit.getText().toString());
			publishTask.addParam("pictures", invite.getPictures());
			publishTask.addParam("myPositionLongitude", UserCache.longitude + "");//经度
			publishTask.addParam("myPositionLatitude", UserCache.latitude + "");//维度
	
			result = request(publishTask);
		}
		return result;
	}

	@Override
	public void onTaskFinish(int taskCode, Object data) {
		super.onTaskFinish(taskCode, data);
		ApiResult res = new ApiResult(data);
		// On a failed result the error message is shown and no list or screen change happens.
		if (!res.isOk()) {
			ToastUtil.showLongToast(res.getErrorMessage());
			return;
		}

		if (taskCode == 256) {
			InviteLabelBeans pb = res.getInviteLabels();
			if (pb != null && !CollectionUtils.isEmpty(pb.getTags())) {
				labels.clear();
				labels.addAll(pb.getTags());
				labelGridView.setAdapter(labelAdapter);
			}
		} else if (UserCache.isLoggedIn() && taskCode == 260) {
			ToastUtil.showShortToast(res.getBodyString("msg"));
			this.setResult(RESULT_OK, new Intent());
			this.finish();
		}
	}

}
