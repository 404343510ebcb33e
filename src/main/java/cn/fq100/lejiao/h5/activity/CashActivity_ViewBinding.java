/*
 * Connects a CashActivity's cash-screen widgets to their layout views and later disconnects them.
 * The constructor looks up each view through the Finder by resource id and expected class, and
 * stores it in the activity's matching field. unbind nulls those fields and then drops its own
 * target, so a second unbind call throws.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class CashActivity_ViewBinding<T extends CashActivity> implements Unbinder {
  protected T target;

  public CashActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cashTvType = finder.findRequiredViewAsType(source, R.id.cash_tv_type, "field 'cashTvType'", TextView.class);
    target.cashTvAmount = finder.findRequiredViewAsType(source, R.id.cash_tv_amount, "field 'cashTvAmount'", TextView.class);
    target.cashEtAmount = finder.findRequiredViewAsType(source, R.id.cash_et_amount, "field 'cashEtAmount'", EditText.class);
    target.cashBtnSubmit = finder.findRequiredViewAsType(source, R.id.cash_btn_submit, "field 'cashBtnSubmit'", Button.class);
    target.cashTvDetail = finder.findRequiredViewAsType(source, R.id.cash_tv_detail, "field 'cashTvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cashTvType = null;
    target.cashTvAmount = null;
    target.cashEtAmount = null;
    target.cashBtnSubmit = null;
    target.cashTvDetail = null;

    // Cleared last, after the fields, so that the null check at the top of unbind marks this
    // binder as spent.
    this.target = null;
  }
}
