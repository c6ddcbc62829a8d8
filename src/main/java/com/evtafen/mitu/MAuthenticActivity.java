/*
 * Merchant verification form. The user picks a service type in another screen (request 2) and may
 * switch to a new phone number confirmed by an SMS code. Up to four identity photos come from the
 * gallery (request 1). Each image slot keeps its picked path in its view tag, typeText keeps the
 * chosen service ids in its tag, and selectedIndex records which slot the next gallery result
 * fills. codeLayout visibility acts as the phone-change flag for both validation and submission.
 * On submit, the picked images are shrunk, zipped and posted with the form fields.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.app.Logger;
import com.evtafen.library.http.HttpHelper;
import com.evtafen.library.http.RequestParams;
import com.evtafen.library.util.BitmapUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.StorageDirs;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MSmsButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户认证
 */
public class MAuthenticActivity extends BaseActivity implements View.OnClickListener {
	/** 手机号码 **/
	private EditText phoneEdit;
	/**
	 * Visible means phone-change mode, which requires a new number and a code.
	 */
	private View codeLayout;

	/** 身份认证选择 **/
	private TextView typeText;
	private EditText codeEdit=null;
	private MSmsButton smsButton=null;
	/**
	 * Four photo slots; only the first two are required by validateInput.
	 */
	private ImageView[] identityImages = new ImageView[4];

	/**
	 * Set in initData; typeText still showing this text means no type has been chosen.
	 */
	private static String typeHint;
	/**
	 * Slot that the next gallery result writes into.
	 */
	private int selectedIndex = 0;
	/**
	 * Rebuilt from the slot tags on every submit.
	 */
	private List<String> picturePaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_authentication);
		setMTitle("商户认证");
	}

	@Override
	protected void initData() {
		typeHint = getResources().getString(R.string.authentic_certificate_type);
	}

	@Override
	protected void initView() {
		typeText = getViewById(R.id.tv_type);
		codeEdit = getViewById(R.id.et_num);
		smsButton = getViewById(R.id.msb_num);
		phoneEdit = getViewById(R.id.et_phone);
		codeLayout = getViewById(R.id.rl_code);
		// Starts with the stored phone of the current user.
		phoneEdit.setText(UserCache.getCurrentUser().getUserPhone());

		identityImages[0] = getViewById(R.id.iv_identity1);
		identityImages[1] = getViewById(R.id.iv_identity2);
		identityImages[2] = getViewById(R.id.iv_identity3);
		identityImages[3] = getViewById(R.id.iv_identity4);

		CheckBox protocolBox = getViewById(R.id.cb_protocol);
		protocolBox.setOnCheckedChangeListener(new AuthenticCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 协议
		case R.id.btn_protocol: {
			Intent intent = new Intent(this, MWebActivity.class);
			intent.putExtra("title", DensityUtils.getString(this, R.string.register_protocol));
			intent.putExtra("url", ApiUrls.authenticateDisclaimerUrl);
			startActivity(intent);
		}
			break;

		// 服务类型选择
		case R.id.rl_type: {
			// With an empty service type list, tapping does nothing.
			if (!UserCache.getCurrentUser().getServiceTypes().isEmpty()) {
				// When a type is already chosen, its ids are passed to the picker as ServiceIds.
				if (!typeText.getText().toString().equals(typeHint)) {
					Intent intent = new Intent(context, MServiceChoiceTypeActivity.class);
					intent.putExtra("ServiceIds", String.valueOf(typeText.getTag()));
					startActivityForResult(intent, 2);
				} else {
					Intent intent = new Intent(context, MServiceChoiceTypeActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		}
			break;

		// 修改手机号码
		case R.id.tv_edit: {
			// Hiding restores and locks the stored phone; showing clears the field, focuses it and
			// opens the keyboard.
			if (codeLayout.getVisibility() == View.VISIBLE) {
				codeLayout.setVisibility(View.GONE);
				phoneEdit.setText(UserCache.getCurrentUser().getUserPhone());
				phoneEdit.setEnabled(false);
			} else {
				codeLayout.setVisibility(View.VISIBLE);
				phoneEdit.setEnabled(true);
				phoneEdit.setText("");
				phoneEdit.requestFocus();
				CommonUtils.toggleKeyboard(this, true);
			}
		}
			break;

		// 获取验证码
		case R.id.msb_num: {
			String phone = phoneEdit.getText().toString();
			// validatePhone returns null when the number is valid, so an empty message means go
			// ahead.
			String msg = validatePhone();

			if (TextUtils.isEmpty(msg)) {
				// Old params are cleared so only the current phone is sent with the SMS request.
				smsButton.clearParams();
				smsButton.putParam("phone", phone);
				smsButton.sendSms(ApiUrls.sendMsgUrl, codeEdit);
				codeEdit.requestFocus();
			} else {
				ToastUtil.showLongToast(msg);
			}
		}
			break;

		// 身份证正面
		case R.id.iv_identity1: {
			// The slot must be recorded before opening the picker, because the result handler
			// writes to it.
			selectedIndex = 0;
			openImagePicker();
		}
			break;

		// 身份证背面
		case R.id.iv_identity2: {

			selectedIndex = 1;
			openImagePicker();
		}
			break;

		case R.id.iv_identity3: {
			selectedIndex = 2;
			openImagePicker();
		}
			break;

		case R.id.iv_identity4: {
			selectedIndex = 3;
			openImagePicker();
		}
			break;

		// 提交
		case R.id.btn_commit: {
			String msg = validateInput();
			if (TextUtils.isEmpty(msg)) {
				submit();
			} else {
				ToastUtil.showShortToast(msg);
			}
		}
			break;

		default:
			break;
		}

	}

	/**
	 * 打开图片选择器
	 */
	private void openImagePicker() {
		// Request code 1 is what onActivityResult uses to route the picked image.
		ActivityLauncher.startGalleryPicker(context, 1);
	}

	/**
	 * 输入校验
	 * 
	 * @return
	 */
	private String validateInput() {
		String msg = null;

		// 服务类型校验
		if (typeText.getText().toString().equals(typeHint)) {
			return "请选择服务类型";
		}

		// 手机号校验
		if (codeLayout.getVisibility() == View.VISIBLE) {
			String phone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone) || !ValidateUtils.isMobileNumber(phone)) {
				return "手机号格式错误";
			}

			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				return "请输入验证码";
			}
		}

		// 身份证
		String idCard0 = String.valueOf(identityImages[0].getTag());
		// String.valueOf of a missing tag yields "null", which is why that text counts as empty.
		if (TextUtils.isEmpty(idCard0) || TextUtils.equals(idCard0.toLowerCase(), "null")) {
			return "请上传身份证正面照";
		}

		String idCard1 = String.valueOf(identityImages[1].getTag());
		if (TextUtils.isEmpty(idCard1) || TextUtils.equals(idCard1.toLowerCase(), "null")) {
			return "请上传身份证背面照";
		}

		return msg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks, and results without data, leave the form unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1: {
				List<String> result = data.getStringArrayListExtra("select_result");
				if (!CollectionUtils.isEmpty(result)) {

					// Only the first selected path is used and shown in the current slot.
					identityImages[selectedIndex].setTag(result.get(0));
					ImageLoadHelper.loadCachedRoundedImage(identityImages[selectedIndex], result.get(0));
				} else {
					ToastUtil.showLongToast("请选择上传图片");
				}
			}
				break;

			case 2: {
				// Empty names put the hint back and clear the tag, so validation reports that no
				// type is chosen again.
				String typeNames = data.getStringExtra("ServiceNames");
				if (!TextUtils.isEmpty(typeNames)) {
					typeText.setText(typeNames);
					typeText.setTag(data.getStringExtra("ServiceIds"));
					typeText.setTextColor(getResources().getColor(R.color.green));
				} else {
					typeText.setText(typeHint);
					typeText.setTag(null);
					typeText.setTextColor(getResources().getColor(R.color.gray));
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		showLoading();

		HttpHelper client = new HttpHelper();
		RequestParams params = new RequestParams();
		params.put("userVid", UserCache.getCurrentUser().getUserVid());
		// Needs the tag that a successful type pick sets; validateInput checks the hint before
		// submit runs.
		params.put("identityTypes", typeText.getTag().toString());
		// The new phone and code are sent only in phone-change mode.
		if (codeLayout.getVisibility() == View.VISIBLE) {
			params.put("newPhone", phoneEdit.getText().toString());
			params.put("code", codeEdit.getText().toString());
		}

		picturePaths.clear();
		try {
			// Empty slots are skipped, so the files array holds only picked images in slot order.
			for (ImageView iv : identityImages) {
				String s = String.valueOf(iv.getTag());
				if (!TextUtils.isEmpty(s) && !TextUtils.equals(s.toLowerCase(), "null")) {
					picturePaths.add(s);
				}
			}

			File[] files = new File[picturePaths.size()];
			int size = picturePaths.size();
			for (int i = 0; i < size; i++) {
				// Each image is decoded with 400 and 300 as size arguments and saved again as a
				// temp JPEG; a failed decode is reported as FileNotFoundException.
				Bitmap bm = BitmapUtils.decodeFile(picturePaths.get(i), 400, 300);
				if (bm == null) {
					throw new FileNotFoundException(picturePaths.get(i));
				}
				File f = StorageDirs.newTempJpgFile();
				BitmapUtils.saveBitmap(bm, f.getAbsolutePath());
				files[i] = f;
			}

			// All images go into one zip sent as "pictures"; a null zip ends loading without a
			// request.
			File zip = CommonUtils.zipFiles(files, StorageDirs.newTempZipFile());
			if (zip == null) {
				endLoading();
				ToastUtil.showShortToast("图片上传失败,请稍后再试");
				return;
			}
			Logger.debug(TAG, zip.getAbsolutePath() + "------" + zip.length());
			params.put("pictures", zip);
		} catch (FileNotFoundException e) {
			// A missing file ends loading with a message and no request.
			endLoading();
			ToastUtil.showShortToast("图片上传失败,请稍后再试");
			return;
		}

		// 请求接口
		client.post(ApiUrls.identityAuthorizeUrl, params, new AuthenticSubmitCallback(MAuthenticActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before initView assigned the button.
		if(smsButton!=null){
			smsButton.stopCountDown();
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Stopping here too ends the countdown as soon as the screen closes, not only on destroy.
		if(smsButton!=null){
			smsButton.stopCountDown();
		}
	}

	/**
	 * 校验手机号
	 */
	private String validatePhone() {
		String phone = phoneEdit.getText().toString();
		String msg = null;

		// Returns a message for an empty or malformed number, otherwise null.
		if (TextUtils.isEmpty(phone)) {
			return "请输入手机号";
		}

		if (!ValidateUtils.isMobileNumber(phone)) {
			return "手机号格式错误";
		}

		return msg;
	}
}
