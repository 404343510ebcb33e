/*
 * Assigns WalletActivity's six annotated text views from the layout and nulls them on unbind. Each
 * id must resolve to a TextView, or findRequiredViewAsType fails and names the field given in its
 * string. Binding order here does not matter, but the click listeners in WalletActivity depend on
 * these fields being set first.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
  protected T target;

  public WalletActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.walletTvSum = finder.findRequiredViewAsType(source, R.id.wallet_tv_sum, "field 'walletTvSum'", TextView.class);
    target.walletTvReward = finder.findRequiredViewAsType(source, R.id.wallet_tv_reward, "field 'walletTvReward'", TextView.class);
    target.walletTvTeach = finder.findRequiredViewAsType(source, R.id.wallet_tv_teach, "field 'walletTvTeach'", TextView.class);
    target.walletTvDetail = finder.findRequiredViewAsType(source, R.id.wallet_tv_detail, "field 'walletTvDetail'", TextView.class);
    target.walletTvRewardCash = finder.findRequiredViewAsType(source, R.id.wallet_tv_reward_cash, "field 'walletTvRewardCash'", TextView.class);
    target.walletTvTeachCash = finder.findRequiredViewAsType(source, R.id.wallet_tv_teach_cash, "field 'walletTvTeachCash'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.walletTvSum = null;
    target.walletTvReward = null;
    target.walletTvTeach = null;
    target.walletTvDetail = null;
    target.walletTvRewardCash = null;
    target.walletTvTeachCash = null;

    this.target = null;
  }
}
