/*
 * Reloads the home page user from the server and refreshes the page's menu and header.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;

class UserInfoCallback implements HttpHelper.Callback{
    
    final MUserHomeActivity activity;
    
    UserInfoCallback(MUserHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        ApiResult apiResult = new ApiResult(responseBody);
        // The activity's user is replaced only when the reply is ok and carries a user. Otherwise
        // the old user stays.
        if(apiResult.isOk()){
            UserBean user = apiResult.getUserBean();
            if (user != null) {
                activity.user = user;
                // The menu and header are rebuilt after the swap so they show the new user.
                activity.buildMoreMenu();
                activity.refreshHeader();
            }
        }
    }

    /**
     * Failures are ignored silently.
     */
    @Override
    public void onFailure(String errorMessage) {
    }
    

}
