/*
 * Lets ButterKnife bind an IqiyiActivity by handing the activity, finder and source to a new
 * IqiyiActivity_ViewBinding, returned as its Unbinder.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IqiyiActivity_ViewBinder implements ViewBinder<IqiyiActivity> {
  @Override public Unbinder bind(Finder finder, IqiyiActivity target, Object source) {
    return new IqiyiActivity_ViewBinding<>(target, finder, source);
  }
}
