/*
 * Hands Butter Knife a CashDetailActivity_ViewBinding for the given activity and returns it as the
 * Unbinder that later clears those bindings.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashDetailActivity_ViewBinder implements ViewBinder<CashDetailActivity> {
  @Override public Unbinder bind(Finder finder, CashDetailActivity target, Object source) {
    return new CashDetailActivity_ViewBinding<>(target, finder, source);
  }
}
