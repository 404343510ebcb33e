/*
 * ButterKnife uses this binder for AccountSafeActivity. It returns a binding that fills the
 * activity's view fields from the given source.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountSafeActivity_ViewBinder implements ViewBinder<AccountSafeActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountSafeActivity target, Object source) {
    return new AccountSafeActivity_ViewBinding<>(target, finder, source);
  }
}
