/*
 * Matches the phone's contacts against the server and lists the result in a grid with sticky
 * headers. Task 256 reads every phone number from the contacts provider, posts them all as one
 * JSON string, and on reply rebuilds contactList from the server's two lists. inviteContact either
 * sends an SMS or posts an add-friend request whose ContactAddCallback edits contactList and sets
 * contactAdded. finish then reports that flag to the caller.
 */
package com.evtafen.mitu;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.adapter.FriendContactsAdapter;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.beans.PhoneContactBean;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.EmptyView;
import com.evtafen.ui.strickyheaders.StickyGridHeadersGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录好友：手机通讯录的号码交给服务器匹配，已注册的可添加为好友，未注册的发短信邀请。
 */
public class MUserFriendContactsActivity extends BaseActivity {

    private StickyGridHeadersGridView contactView;
    private EmptyView emptyView;
    FriendContactsAdapter<UserBean> contactAdapter;
    /**
     * Registered contacts to add come first, then the ones to invite, so each type sits under one
     * header.
     */
    final List<UserBean> contactList = new ArrayList<UserBean>();
    /**
     * Set by ContactAddCallback after a successful add; read in finish to decide whether a result
     * is returned.
     */
    boolean contactAdded = false;
    private final ApiRequest mappingRequest = new ApiRequest(ApiUrls.contactsMappingUrl, HttpMethod.POST);
    /**
     * Reused map for add-friend params, cleared before each request so no old key survives.
     */
    private final HashMap<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_friend_contacts);
        setMTitle("通讯录好友");
        newTask(256);
    }

    @Override
    protected void initData() {
        super.initData();
        contactAdapter = new FriendContactsAdapter<UserBean>(this, contactList);
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = getViewById(R.id.ev_empty);
        contactView = getViewById(R.id.sgv_contacts);
        contactView.setEmptyView(emptyView);
        contactView.setAdapter(contactAdapter);
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);
        // Every task shows the loading indicator; task 256 is the only one this screen starts.
        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        mappingRequest.clearParams();
        // The contacts are read from the provider again on each load and sent whole as a single
        // string parameter.
        mappingRequest.addParam("contactsList", readContacts());
        return request(mappingRequest);
    }

    /**
     * The phone's contacts as a JSON array of {contactName, userPhone}.
     */
    private String readContacts() {
        JSONArray contacts = new JSONArray();
        // The projection fixes the column indexes: 0 is the display name and 1 the number. With no
        // selection, every phone row is read, so a contact with two numbers gives two entries.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(1);
                    // Rows with no number are skipped. Everything but digits and '+' is stripped,
                    // for example "(010) 1234-5678" becomes "01012345678".
                    if (phone != null) {
                        contacts.put(new JSONObject().put("contactName", cursor.getString(0))
                                .put("userPhone", phone.replaceAll("[^0-9+]", "")));
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, the entries gathered so far are still sent, and
                // finally closes the cursor in either case.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // With no cursor the result is the empty array "[]".
        return contacts.toString();
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);
        ApiResult apiResult = new ApiResult(result);
        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            PhoneContactBean phoneContact = apiResult.getPhoneContact();
            if (phoneContact != null) {
                // A reply with contact data replaces the whole list; a null one leaves the
                // previous rows in place.
                contactList.clear();
                if (!CollectionUtils.isEmpty(phoneContact.getNoFriendsList())) {
                    contactList.addAll(phoneContact.getNoFriendsList());
                }
                if (!CollectionUtils.isEmpty(phoneContact.getNoRegisterList())) {
                    contactList.addAll(phoneContact.getNoRegisterList());
                }
                contactAdapter.notifyDataSetChanged();
            }
        }
        // Set after every reply, including failed ones.
        emptyView.setEmptyView("通讯录里暂时没有可添加的好友", 0);
    }

    /**
     * Invites an unregistered contact (type 0) by SMS, and asks to befriend a registered one; once
     * added, ContactAddCallback takes the row off the list.
     */
    public void inviteContact(UserBean contact) {
        // Type 0 takes the SMS path, which changes nothing on the list; any other type posts an
        // add-friend request with the contact's ids.
        if (contact.getContactType() == 0) {
            ActivityLauncher.sendSms(context, contact.getUserPhone(), "我在用秘途旅行找旅伴，一起来吧！");
        } else {
            params.clear();
            params.put("friendVid", contact.getUserVid());
            params.put("friendChatId", contact.getUserChatId());
            HttpHelper.request(context, ApiUrls.addFriendUrl, params, new ContactAddCallback(this, contact));
        }
    }

    @Override
    public void finish() {
        // Like the search screen, tells the caller that friends were added.
        if (contactAdded) {
            // The flag goes on this screen's own launching intent, which then serves as the result
            // data.
            setResult(Activity.RESULT_OK, getIntent().putExtra("isAdded", true));
        }
        super.finish();
    }
}
