/*
 * Shows the user's wallet balances and opens the cash or detail screens. onCreate binds the views,
 * publishes the activity through the static instance, loads the balances, and then attaches one
 * click listener to three text views. loadData calls LeJiaoApiHelper.currency() and writes the
 * total, the teaching balance and the reward balance, or shows the server message on failure.
 * onClick starts CashActivity with a type extra of 1 or 2, or CurrencyActivity for the details.
 */
package cn.fq100.lejiao.h5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AuthActivity implements View.OnClickListener {
    /**
     * Static reference to the live activity so other code can reach it, for example to call
     * loadData again.
     */
    public static WalletActivity instance = null;
    @BindView(R.id.wallet_tv_sum)
    TextView walletTvSum;
    @BindView(R.id.wallet_tv_reward)
    TextView walletTvReward;
    @BindView(R.id.wallet_tv_teach)
    TextView walletTvTeach;
    @BindView(R.id.wallet_tv_reward_cash)
    TextView walletTvRewardCash;
    @BindView(R.id.wallet_tv_teach_cash)
    TextView walletTvTeachCash;
    @BindView(R.id.wallet_tv_detail)
    TextView walletTvDetail;

    /**
     * Holds the last currency response; each loadData call overwrites it.
     */
    private JsonResultModel jsonResultModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBreak) return;

        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);

        instance = this;

        loadData();
        walletTvRewardCash.setOnClickListener(this);
        walletTvTeachCash.setOnClickListener(this);
        walletTvDetail.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so a newer WalletActivity that has already
        // replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The two cash buttons go to the same screen and differ only in the type extra: reward
        // cash sends 2, teaching cash sends 1.
        switch (v.getId()) {
            case R.id.wallet_tv_reward_cash:
                Intent intent2 = new Intent(getApplicationContext(), CashActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.wallet_tv_teach_cash:
                Intent intent = new Intent(getApplicationContext(), CashActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.wallet_tv_detail:
                Intent intent3 = new Intent(getApplicationContext(), CurrencyActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call again after onCreate, since it only rewrites the three text views from a fresh
     * response.
     */
    protected void loadData() {
        jsonResultModel = LeJiaoApiHelper.currency();
        if (jsonResultModel.isSuccess()) {
            JSONObject data = jsonResultModel.getData();
            if (data != null) {
                try {
                    // The total is the sum of both balances: balance 10.5 and spreadBalance 2.0
                    // display as "¥ 12.5".
                    walletTvSum.setText("¥ " + String.valueOf(data.getDouble("balance") + data.getDouble("spreadBalance")));

                    walletTvTeach.setText("¥ " + String.valueOf(data.getDouble("balance")));
                    walletTvReward.setText("¥ " + String.valueOf(data.getDouble("spreadBalance")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, jsonResultModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
