/*
 * Shows a user's photos in a four-column pull-to-refresh grid, loading 24 per page from the
 * pictures endpoint. Task 256 or 257 loads page one and replaces the list, and task 258 appends
 * the next page; pageNo and lastPage carry the paging state between calls. For the current user,
 * select mode lets photos be ticked up to a limit and returned to the caller in an ImagePageBean.
 * Outside select mode the right button opens a multi-picker, and the picked paths are uploaded. A
 * delete result from the album browser or an upload result reloads page one.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.UserAlbumAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshBase;
import com.evtafen.ui.views.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class MUserAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<GridView> {
	private PullToRefreshGridView gridView;
	private EmptyView emptyView;
	private UserBean user;
	private UserAlbumAdapter<ImageItemBean> photoAdapter;
	/**
	 * Backs the adapter; refreshes clear and refill this same list.
	 */
	private List<ImageItemBean> photos = new ArrayList<>();
	private final ImagePageBean pageBean = new ImagePageBean();
	/**
	 * The next page that task 258 requests; set to 2 after a first-page load.
	 */
	private int pageNo = 1;
	private boolean lastPage = false;
	private ImagePageBean selectedPageBean = null;
	private boolean isSelectMode = false;
	private int maxSelect;
	private final ApiRequest listRequest = new ApiRequest(ApiUrls.myPicturesUrl, HttpMethod.POST);
	final ApiRequest uploadRequest = new ApiRequest(ApiUrls.uploadPictureUrl, HttpMethod.POST);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerView(R.layout.act_user_album);
	}

	@Override
	protected void initData() {
		super.initData();
		user = (UserBean) getIntent().getSerializableExtra("UserBean");
		isSelectMode = getIntent().getBooleanExtra("IsSelect", false);
		photoAdapter = new UserAlbumAdapter<>(this, photos);
		photoAdapter.setSelectMode(isSelectMode);
		if (UserCache.isCurrentUser(user)) {
			setMTitle("我的相册");
			if (isSelectMode) {
				setRightText("完成");
				selectedPageBean = (ImagePageBean) getIntent().getSerializableExtra("ImagePageBean");
				// The selection limit defaults to 3, and photos passed in by the caller start out
				// selected.
				maxSelect = getIntent().getIntExtra("maxLen", 3);
				photoAdapter.setMaxCount(maxSelect);
				if (selectedPageBean != null && !selectedPageBean.getImgList().isEmpty()) {
					photoAdapter.getSelectedItems().addAll(selectedPageBean.getImgList());
				}
			} else {
				setRightText("上传");
				setRightButtonLeftDrawable(R.drawable.ic_action_camera);
			}
		} else {
			setMTitle("个人相册");
		}
	}

	@Override
	protected void initView() {
		super.initView();
		emptyView = new EmptyView(this);
		gridView = getViewById(R.id.ptr_gridview);
		setPullRefreshView(gridView);
		gridView.setPullToRefreshOverScrollEnabled(true);
		gridView.setOnRefreshListener(this);
		gridView.getRefreshableView().setSelector(R.drawable.drawer_item_pressed);
		gridView.setOnItemClickListener(this);
		gridView.setOnLastItemVisibleListener(this);
		gridView.setEmptyView(emptyView);
		gridView.getRefreshableView().setNumColumns(4);
		// photoAdapter is created in initData, so that must run before this point for the grid to
		// get a real adapter.
		gridView.getRefreshableView().setAdapter(photoAdapter);
		newTask(256);
	}

	@Override
	public void onRightClick(View v) {
		if (isSelectMode) { // 选择模式
			ImagePageBean pageBean = new ImagePageBean();
			pageBean.setImgList(photoAdapter.getSelectedItems());
			Intent data = new Intent();
			data.putExtra("ImagePageBean", pageBean);
			setResult(RESULT_OK, data);
			finish();
		} else {
			// Request code 516; onActivityResult reads the picked paths and uploads them.
			ActivityLauncher.startMultiPicker(context, false, 9, null, 516);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows with a non-negative id are handled; in browse mode the id is passed to the
		// browser as the starting position.
		if (id >= 0) {
			if (isSelectMode) {
				// Selection state is read from the tapped cell's tick icon: a hidden tick adds the
				// photo, a visible one removes it.
				if (View.GONE == view.findViewById(R.id.iv_select).getVisibility()) {
					photoAdapter.addSelected(position);
				} else {
					photoAdapter.removeSelected(position);
				}
			} else {
				// The shared pageBean is pointed at the live photo list before the browser opens
				// with request code 513.
				pageBean.setImgList(photos);
				ActivityLauncher.startAlbumBrowser(context, user, pageBean, (int) id, false, 513);
			}
		}
	}

	@Override
	public void onLastItemVisible() {
		// No more pages are requested once the server has reported the last page.
		if (!lastPage) {
			newTask(258);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		newTask(256);
	}

	@Override
	public void onTaskStart(int taskid) {
		super.onTaskStart(taskid);
		showLoading();
	}

	@Override
	public Object onTaskLoading(int taskid) {
		listRequest.clearParams();
		// 256 and 257 reload from the first page, other tasks load the next page
		if (taskid == 256 || taskid == 257) {
			listRequest.addParam("pageNo", "1");
		} else {
			listRequest.addParam("pageNo", pageNo + "");
		}
		listRequest.addParam("userVid", user.getUserVid());
		listRequest.addParam("pageSize", "24");// 每页多少张图片
		return request(listRequest);
	}

	@Override
	public void onTaskFinish(int taskid, Object retobject) {
		super.onTaskFinish(taskid, retobject);
		ApiResult result = new ApiResult(retobject);
		if (result.isOk()) {
			ImagePageBean pageBean = result.getImagePage();
			if (pageBean != null && pageBean.getMyPictureList() != null) {
				// Example: a refresh sets pageNo to 2. Scrolling to the end sends pageNo=2, and if
				// the reply reports currentPage 2 and is not the last page, pageNo becomes 3.
				lastPage = pageBean.isLastPage();
				if (taskid == 256 || taskid == 257) {
					pageNo = 2;
					photos.clear();
				} else if (taskid == 258) {
					if (!lastPage) {
						pageNo = pageBean.getCurrentPage() + 1;
					}
				}
				// Appended after a possible clear, so a first-page load replaces the list and a
				// 258 load extends it.
				photos.addAll(pageBean.getMyPictureList());
				photoAdapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showLongToast(result.getErrorMessage());
		}
		// The empty-state text is set after every finish, including failed requests.
		if (emptyView != null) {
			emptyView.setEmptyView("还没有上传照片", 0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the return of a selection, uses the fade animations.
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers or browsers, and results without data, are ignored.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case 516:
				ArrayList<String> paths = data.getStringArrayListExtra("select_result");
				uploadSelectedFiles(paths);
				break;
			case 513:
				boolean isDelete = data.getBooleanExtra("delete", false);
				if (isDelete) {
					newTask(256);
				}
				break;
			case 514:
				boolean upload = data.getBooleanExtra("upload", false);
				if (upload) {
					newTask(256);
				}
				break;
		}
	}

	public void uploadSelectedFiles(ArrayList<String> paths) {
		qnUploadManager.setFiles(paths);
		// The paths are handed to qnUploadManager before the checks. An empty selection or a
		// logged-out user gets only the toast, and no upload starts.
		if (CollectionUtils.isEmpty(paths) || !UserCache.isLoggedIn()) {
			ToastUtil.showLongToast("请选择要上传的图片");
		} else {
			showLoading();
			qnUploadManager.upload(new AlbumUploadCallback(this));
		}
	}
}
