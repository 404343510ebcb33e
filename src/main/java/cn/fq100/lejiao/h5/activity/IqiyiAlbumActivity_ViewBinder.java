/*
 * Lets ButterKnife bind an IqiyiAlbumActivity by handing the activity, finder and source to a new
 * IqiyiAlbumActivity_ViewBinding, returned as its Unbinder.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IqiyiAlbumActivity_ViewBinder implements ViewBinder<IqiyiAlbumActivity> {
  @Override public Unbinder bind(Finder finder, IqiyiAlbumActivity target, Object source) {
    return new IqiyiAlbumActivity_ViewBinding<>(target, finder, source);
  }
}
