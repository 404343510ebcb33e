/*
 * Returns a new InfoEditActivity_ViewBinding on each bind call, which fills the target's view
 * fields at once.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InfoEditActivity_ViewBinder implements ViewBinder<InfoEditActivity> {
  @Override
  public Unbinder bind(Finder finder, InfoEditActivity target, Object source) {
    return new InfoEditActivity_ViewBinding<>(target, finder, source);
  }
}
