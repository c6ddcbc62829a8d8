/*
 * Edit-profile screen that fills its form from the cached logged-in user and, when the title bar's
 * right button is tapped, checks the nickname and email and POSTs the edited fields, closing on
 * success. Tapping the avatar opens a picker with request code 516. The picked image is cropped
 * square in place and then uploaded through qnUploadManager. The phone row and the password button
 * open bind, change or set screens depending on whether a phone is on record and a login password
 * exists. loadUserInfo runs in both initView and onResume, so returning from those screens
 * refreshes the form.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;
import com.evtafen.ulib.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MUserInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * A single request object is reused for every save, which is why onTaskLoading clears its
	 * params before adding the current form values.
	 */
	private ApiRequest request = new ApiRequest(ApiUrls.updateUserInfoUrl,
			HttpMethod.POST);
	ImageView avatarView;// 用户头像
	private TextView userIdText;// id
	EditText nickEdit;// 昵称
	private EditText ageEdit;// 年龄
	private TextView phoneText;// 手机号
	private EditText emailEdit;// 邮箱
	private RadioButton maleRadio;
	private RadioButton femaleRadio;// 性别
	EditText signEdit;// 签名
	/**
	 * Set in onActivityResult, first to the picked file and then to the cropped result;
	 * uploadAvatar reads it.
	 */
	File avatarFile = null;
	HashMap<String, String> extraParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_info);
		setMTitle("编辑资料");
		setRightText("完成");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		avatarView = getViewById(R.id.iv_userhead);
		userIdText = getViewById(R.id.tv_id);
		nickEdit = getViewById(R.id.et_nick);

		ageEdit = getViewById(R.id.et_age);
		phoneText = getViewById(R.id.et_phone);
		emailEdit = getViewById(R.id.et_email);
		signEdit = getViewById(R.id.et_sign);

		maleRadio = getViewById(R.id.rb_sex_male);
		femaleRadio = getViewById(R.id.rb_sex_femal);

		nickEdit.setHint("请输入昵称");
		ageEdit.setHint("请输入年龄");
		emailEdit.setHint("请输入邮箱");
		signEdit.setHint("请输入个性签名");

		// The form is filled before the watchers are attached, so this first fill does not reach
		// them; the reload in onResume runs after they are attached and does.
		loadUserInfo();
		nickEdit.addTextChangedListener(new NicknameWatcher(this));
		signEdit.addTextChangedListener(new SignatureWatcher(this));
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		if (UserCache.isLoggedIn()) {
			if (userIdText != null) {// 视图未初始化时跳过，避免空指针
				userIdText.setText(UserCache.getCurrentUser().getUserVid());
				nickEdit.setText(UserCache.getCurrentUser().getUserNickname());
				// Puts the caret after the loaded nickname so typing continues at the end.
				moveCursorToEnd(nickEdit);
				ageEdit.setText(UserCache.getCurrentUser().getUserAge());
				Button changePwdButton = getViewById(R.id.btn_changepwd);
				// The button label follows the same three cases as the btn_changepwd branch in
				// onClick. With no phone the label is always the set-password text, whatever the
				// password flag says.
				if (!TextUtils.isEmpty(UserCache.getCurrentUser()
						.getUserPhone())) {
					phoneText.setText(UserCache.getCurrentUser().getUserPhone());
					if (UserCache.getCurrentUser().isIfHaveLoginPwd()) {
						changePwdButton.setText("修改登录密码");
					} else {
						changePwdButton.setText("设置登录密码");
					}
				} else {
					changePwdButton.setText("设置登录密码");
					phoneText.setText("请绑定手机号");
				}

				emailEdit.setText(UserCache.getCurrentUser().getUserMail());
				signEdit.setText(UserCache.getCurrentUser().getUserSign());
				// Only 1 checks male; any other value, including an unset one, checks female.
				// onTaskLoading sends back "1" or "2".
				if (UserCache.getCurrentUser().getUserSex() == 1) {
					maleRadio.setChecked(true);
				} else {
					femaleRadio.setChecked(true);
				}
				ImageLoadHelper.loadAvatar(this.avatarView, UserCache
						.getCurrentUser().getUserIcon(),
						ImageLoadHelper.LoadAnimation.NONE);
			}
		}
	}

	/**
	 * Does nothing for null or empty text; otherwise, for example, "abc" puts the selection at
	 * index 3.
	 */
	public void moveCursorToEnd(EditText editText) {
		if (editText != null
				&& !TextUtils.isEmpty(editText.getText().toString())) {
			editText.setSelection(editText.getText().toString().length());
		}
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);
		// The nickname is required. The email may be left empty, but if filled in it must pass
		// ValidateUtils.isEmail or the save stops here.
		if (TextUtils.isEmpty(nickEdit.getText().toString())) {
			ToastUtil.showLongToast("昵称不能为空");
		} else {
			String email = emailEdit.getText().toString();
			if (TextUtils.isEmpty(email)) {

			} else {
				if (!ValidateUtils.isEmail(email)) {
					ToastUtil.showLongToast("邮箱格式不正确");
					return;
				}
			}
			newTask(256);
		}

	}

	@Override
	public void onLeftClick(View view) {
		// Hides the soft keyboard before the base class handles the back action.
		CommonUtils.toggleKeyboard(this, false);
		super.onLeftClick(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userhead:
			// 516 is the request code matched in onActivityResult.
			ActivityLauncher.startCameraPicker(context, 516);
			break;
		case R.id.rly_phone:
			if(!TextUtils.isEmpty(UserCache.getCurrentUser()
					.getUserPhone())){
				ActivityLauncher.startActivityPlain(this,
						MUserPhoneChange1Activity.class);
			}else{
				ActivityLauncher.startActivityPlain(this,
						MUserPhoneBindActivity.class);
			}
			break;
		case R.id.btn_changepwd:
			// Phone plus password opens the change screen. No phone opens binding first, because
			// setting a password needs a phone. A phone without a password opens the set screen.
			if (!TextUtils.isEmpty(UserCache.getCurrentUser().getUserPhone())&& UserCache
					.getCurrentUser().isIfHaveLoginPwd()) {
				ActivityLauncher.startActivityPlain(this,
						MUserLoginpwdChangeActivity.class);
			}else if(TextUtils.isEmpty(UserCache.getCurrentUser()
							.getUserPhone())){
				ActivityLauncher.startActivityPlain(this,
						MUserPhoneBindActivity.class);
			}else {
				ActivityLauncher.startActivityPlain(this,
						MUserLoginpwdSetActivity.class);
			}
			break;
		case R.id.btn_loginout:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	public void showLogoutDialog() {
		MessageDialog mMsgDialog = MessageDialog.create((Context) this);
		mMsgDialog.setDialogTitle((CharSequence) "温馨提示")
				.setMessage((CharSequence) "确定要退出当前登录用户？")
				.setNegativeButton("退出登录")
				.setNegativeButtonListener(new LogoutClickListener(this, mMsgDialog))
				.show();
	}

	@Override
	public void onTaskStart(int taskCode) {

		super.onTaskStart(taskCode);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskCode) {
		// Clears the previous attempt's params so none of them are sent again.
		request.clearParams();
		request.addParam("userNickname", nickEdit.getText().toString());

		request.addParam("userSex", maleRadio
				.isChecked() ? "1" : "2");
		// Strips the "岁" unit so only the number is sent, e.g. "25岁" becomes "25".
		request.addParam("userAge", ageEdit.getText()
				.toString().replace("岁", ""));
		request.addParam("userMail", emailEdit.getText().toString());
		request.addParam("userSign", signEdit.getText().toString());
		return request(request);
	}

	@Override
	public void onTaskFinish(int taskCode, Object result) {
		super.onTaskFinish(taskCode, result);
		ApiResult apiResult = new ApiResult(result);
		if (!apiResult.isOk()) {
			ToastUtil.showLongToast(apiResult.getErrorMessage());
		} else {
			ToastUtil.showLongToast("个人资料修改成功");
			// Closes the screen only after the server confirms; on failure the form stays open
			// with the server's message.
			finish();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 516:
				ArrayList<String> stringArrayList = data
						.getStringArrayListExtra("select_result");
				if (CollectionUtils.isEmpty(stringArrayList)) {
					ToastUtil.showLongToast("请选择上传图片");
					return;
				}
				// Only the first selected path is used, even if the picker returned several.
				avatarFile = new File(stringArrayList.get(0));
				Uri currentImageUri = Uri.fromFile(avatarFile);
				// Output goes to the input URI, so the crop overwrites the picked file.
				new Crop(currentImageUri).output(currentImageUri).asSquare()
						.start(this);
				break;
			case Crop.REQUEST_CROP:
				// Uploads the cropped image the crop hands back.
				avatarFile = new File(data.getData().getPath());
				uploadAvatar();
				break;
			default:
				break;
			}
		}
	}

	private void uploadAvatar() {
		showLoading();
		qnUploadManager.setFile(avatarFile.getAbsolutePath());
		// Compression is turned off because the image has just been cropped.
		qnUploadManager.setCompressImage(false, 0);
		qnUploadManager.upload(new AvatarUploadCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cached user so changes made on the phone or password screens show here.
		loadUserInfo();
	}

	/**
	 * 按字节长度限制昵称输入
	 */
	public class ByteLengthFilter implements InputFilter {
		private int maxBytes = 16;

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The allowance is measured against the whole current nickname text, not against dest
			// with the replaced range removed.
			String destCount = nickEdit.getText().toString();
			// 字节长度的最大值减去原来的内容，剩下的就是允许添加的长度
			int keep = maxBytes - ValidateUtils.getTextLength(destCount);
			// 如果允许添加的长度小于等于0我们返回空
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				return source.subSequence(start, keep + start);
			}
		}

	}
}
