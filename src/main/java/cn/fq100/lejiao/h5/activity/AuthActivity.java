/*
 * Base for pages that need a logged-in user. onCreate redirects to LoginActivity when no token is
 * stored or its uid is below 1, and to IdentityActivity when the stored identity_type is below 1.
 * isBreak tells subclasses to return early from onCreate. Returns from those two screens set
 * CommonHelper.isRefresh, then rerun onCreate on RESULT_OK or finish the page otherwise.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.fq100.lejiao.h5.helper.CommonHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.UserTokenModel;

/**
 * 需要用户登陆的页面继承这个类
 */
public class AuthActivity extends BaiduStatActivity {
    protected UserTokenModel currentUserModel;
    private static int LOGIN_REQUEST = 9001;
    private static int IDENTITY_REQUEST = 9002;
    /**
     * Starts as true, so a subclass skips its setup unless onCreate has confirmed both login and
     * identity.
     */
    protected boolean isBreak = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserModel = SharedPreferencesHelper.getUserToken(this);
        if (currentUserModel == null || currentUserModel.getUid() < 1) {
            isBreak = true;
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST);
        } else {
            isBreak = false;
            int identity_type = SharedPreferencesHelper.getInt(getApplicationContext(), "identity_type", 0);
            if (identity_type < 1) {
                isBreak = true;
                Intent intent = new Intent(this, IdentityActivity.class);
                startActivityForResult(intent, IDENTITY_REQUEST);
            } else isBreak = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST || requestCode == IDENTITY_REQUEST) {
            //从登陆或身份选择页面返回后，标记需要刷新
            CommonHelper.isRefresh = true;

            // onCreate(null) dispatches to the subclass override, so the page now sets its layout
            // and binds its views. Any other result closes the protected page.
            if (resultCode == RESULT_OK) onCreate(null);
            else finish();
        }

    }
}
