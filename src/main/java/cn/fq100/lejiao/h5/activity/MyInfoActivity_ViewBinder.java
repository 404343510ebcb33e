/*
 * Each bind request for a MyInfoActivity is handed to a new MyInfoActivity_ViewBinding built from
 * the finder and source.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 个人资料页面绑定
 *
 */
public final class MyInfoActivity_ViewBinder implements ViewBinder<MyInfoActivity> {
  @Override public Unbinder bind(Finder finder, MyInfoActivity target, Object source) {
    return new MyInfoActivity_ViewBinding<>(target, finder, source);
  }
}
