/*
 * Builds an OrderBaseActivity_ViewBinding for the given target and source, returned as the
 * Unbinder that releases it.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderBaseActivity_ViewBinder implements ViewBinder<OrderBaseActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderBaseActivity target, Object source) {
    return new OrderBaseActivity_ViewBinding<>(target, finder, source);
  }
}
