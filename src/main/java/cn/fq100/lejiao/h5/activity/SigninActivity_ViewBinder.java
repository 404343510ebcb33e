/*
 * Butter Knife binder that hands a SigninActivity to a new SigninActivity_ViewBinding, which does
 * the actual view lookups.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SigninActivity_ViewBinder implements ViewBinder<SigninActivity> {
  @Override
  public Unbinder bind(Finder finder, SigninActivity target, Object source) {
    return new SigninActivity_ViewBinding<>(target, finder, source);
  }
}
