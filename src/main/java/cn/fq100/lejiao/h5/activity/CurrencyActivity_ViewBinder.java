/*
 * Creates the CurrencyActivity_ViewBinding for a CurrencyActivity target and returns it as the
 * Unbinder that later releases those views.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CurrencyActivity_ViewBinder implements ViewBinder<CurrencyActivity> {
  @Override public Unbinder bind(Finder finder, CurrencyActivity target, Object source) {
    return new CurrencyActivity_ViewBinding<>(target, finder, source);
  }
}
