/*
 * Fills RewardActivity's two TextView fields by id when constructed and clears them in unbind. The
 * target reference is dropped afterwards, so a second unbind throws IllegalStateException.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class RewardActivity_ViewBinding<T extends RewardActivity> implements Unbinder {
  protected T target;

  public RewardActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is what findRequiredViewAsType reports when the id is missing
    // or the view has the wrong type.
    target.rewardTvGo = finder.findRequiredViewAsType(source, R.id.reward_tv_go, "field 'rewardTvGo'", TextView.class);
    target.rewardTvDetail = finder.findRequiredViewAsType(source, R.id.reward_tv_detail, "field 'rewardTvDetail'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rewardTvGo = null;
    target.rewardTvDetail = null;

    this.target = null;
  }
}
