/*
 * Gives ButterKnife a factory for OrderPayActivity: bind wraps the target in an
 * OrderPayActivity_ViewBinding, and that constructor looks up every view at once.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderPayActivity_ViewBinder implements ViewBinder<OrderPayActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderPayActivity target, Object source) {
    return new OrderPayActivity_ViewBinding<>(target, finder, source);
  }
}
