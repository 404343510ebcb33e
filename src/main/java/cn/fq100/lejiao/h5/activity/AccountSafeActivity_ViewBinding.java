/*
 * The constructor looks up the four required views by id and stores them in the activity's fields.
 * unbind nulls those fields and drops the target, so a second unbind throws.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class AccountSafeActivity_ViewBinding<T extends AccountSafeActivity> implements Unbinder {
  protected T target;

  public AccountSafeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or has another type. The quoted field
    // name is used in that error message.
    target.accountSafeTvPhone = finder.findRequiredViewAsType(source, R.id.account_safe_tv_phone, "field 'accountSafeTvPhone'", TextView.class);
    target.accountSafeTvBank = finder.findRequiredViewAsType(source, R.id.account_safe_tv_bank, "field 'accountSafeTvBank'", TextView.class);
    target.accountSafeTrPhone = finder.findRequiredViewAsType(source, R.id.account_safe_tr_phone, "field 'accountSafeTrPhone'", TableRow.class);
    target.accountSafeTrBank = finder.findRequiredViewAsType(source, R.id.account_safe_tr_bank, "field 'accountSafeTrBank'", TableRow.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once. Calling unbind again after the target is nulled is
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.accountSafeTvPhone = null;
    target.accountSafeTvBank = null;
    target.accountSafeTrPhone = null;
    target.accountSafeTrBank = null;

    this.target = null;
  }
}
