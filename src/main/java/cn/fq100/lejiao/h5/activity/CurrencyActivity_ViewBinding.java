/*
 * Binds CurrencyActivity's grid field to its view on construction; unbind nulls that field and
 * drops the target, so the binder works once.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class CurrencyActivity_ViewBinding<T extends CurrencyActivity> implements Unbinder {
  protected T target;

  public CurrencyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Lookup is by id in source; the view must exist and be a GridView.
    target.currencyGvList = finder.findRequiredViewAsType(source, R.id.currency_gv_list, "field 'currencyGvList'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeated unbind calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currencyGvList = null;

    this.target = null;
  }
}
