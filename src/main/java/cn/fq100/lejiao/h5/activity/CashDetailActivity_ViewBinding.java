/*
 * Binds CashDetailActivity's grid field to its layout view when constructed, and on unbind clears
 * both that field and the binder's own target reference.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class CashDetailActivity_ViewBinding<T extends CashDetailActivity> implements Unbinder {
  protected T target;

  public CashDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The view with this id is required and must be a GridView; the quoted field name appears in
    // the failure message.
    target.cashDetailGvList = finder.findRequiredViewAsType(source, R.id.cash_detail_gv_list, "field 'cashDetailGvList'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cashDetailGvList = null;

    this.target = null;
  }
}
