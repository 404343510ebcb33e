/*
 * ButterKnife entry point for CashActivity: bind returns a new CashActivity_ViewBinding for the
 * given finder, activity and view source.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashActivity_ViewBinder implements ViewBinder<CashActivity> {
  @Override public Unbinder bind(Finder finder, CashActivity target, Object source) {
    return new CashActivity_ViewBinding<>(target, finder, source);
  }
}
