/*
 * ButterKnife uses this binder for BankAccountActivity. It returns a binding that fills the
 * activity's eleven view fields.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BankAccountActivity_ViewBinder implements ViewBinder<BankAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, BankAccountActivity target, Object source) {
    return new BankAccountActivity_ViewBinding<>(target, finder, source);
  }
}
