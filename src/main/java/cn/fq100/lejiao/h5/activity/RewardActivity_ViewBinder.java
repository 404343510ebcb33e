/*
 * Connects RewardActivity to ButterKnife: bind passes the finder, target and source to a new
 * RewardActivity_ViewBinding, which does the lookups.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RewardActivity_ViewBinder implements ViewBinder<RewardActivity> {
  @Override public Unbinder bind(Finder finder, RewardActivity target, Object source) {
    return new RewardActivity_ViewBinding<>(target, finder, source);
  }
}
