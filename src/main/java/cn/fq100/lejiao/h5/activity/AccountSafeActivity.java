/*
 * Shows the user's bound phone number and payout account, loaded from
 * LeJiaoApiHelper.accountSafe(), and opens BindPhoneActivity or BankAccountActivity when the
 * matching row is tapped. onCreate stops right after the AuthActivity check when isBreak is set,
 * so views are bound and data loaded only for a logged-in user with an identity type. A RESULT_OK
 * return from either row's screen reloads both labels.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户安全
 */
public class AccountSafeActivity extends AuthActivity {

    @BindView(R.id.account_safe_tv_phone)
    TextView accountSafeTvPhone;
    @BindView(R.id.account_safe_tv_bank)
    TextView accountSafeTvBank;
    @BindView(R.id.account_safe_tr_phone)
    TableRow accountSafeTrPhone;
    @BindView(R.id.account_safe_tr_bank)
    TableRow accountSafeTrBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When AuthActivity has redirected to login or identity selection, no layout is set and
        // the bound fields stay null. AuthActivity calls onCreate again after a successful return.
        if (isBreak) return;
        setContentView(R.layout.activity_account_safe);
        // Binding must come before loadData, because loadData writes to the bound TextViews.
        ButterKnife.bind(this);
        loadData();
        accountSafeTrPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BindPhoneActivity.class);
                // Both rows use request code 1001. onActivityResult reloads on its RESULT_OK.
                startActivityForResult(intent, 1001);
            }
        });
        accountSafeTrBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BankAccountActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * Fills the two labels from the response. A value of 4 characters or fewer, such as "" or "0",
     * shows 未绑定. A failed result leaves the labels unchanged. A missing "phone" key throws before
     * the bank label is touched.
     */
    private void loadData() {
        JsonResultModel jsonResultModel = LeJiaoApiHelper.accountSafe();
        if (jsonResultModel.isSuccess()) {
            JSONObject data = jsonResultModel.getData();
            try {
                if (data.getString("phone").length() > 4)
                    accountSafeTvPhone.setText(data.getString("phone"));
                else accountSafeTvPhone.setText("未绑定");
                if (data.getString("bankacount").length() > 4)
                    accountSafeTvBank.setText(data.getString("bankacount"));
                else accountSafeTvBank.setText("未绑定");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calling super first lets AuthActivity handle returns from login or identity selection,
        // which rerun onCreate; only the rows' own request code reloads here.
        if (requestCode == 1001 && resultCode == RESULT_OK)
            loadData();
    }
}
