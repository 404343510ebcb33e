/*
 * Gives ButterKnife a factory for QuickPayActivity: bind returns a QuickPayActivity_ViewBinding,
 * which resolves all eight views in its constructor.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuickPayActivity_ViewBinder implements ViewBinder<QuickPayActivity> {
  @Override
  public Unbinder bind(Finder finder, QuickPayActivity target, Object source) {
    return new QuickPayActivity_ViewBinding<>(target, finder, source);
  }
}
