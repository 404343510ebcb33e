/*
 * Assigns SigninActivity's three annotated view fields from the inflated layout and clears them
 * again on unbind. findRequiredViewAsType looks each id up in source and casts it to the given
 * class; the string names the field for the error thrown when the view is absent.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class SigninActivity_ViewBinding<T extends SigninActivity> implements Unbinder {
  protected T target;

  public SigninActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.signinTvDate = finder.findRequiredViewAsType(source, R.id.signin_tv_date, "field 'signinTvDate'", TextView.class);
    target.signinTvCount = finder.findRequiredViewAsType(source, R.id.signin_tv_count, "field 'signinTvCount'", TextView.class);
    target.signinGv = finder.findRequiredViewAsType(source, R.id.signin_gv, "field 'signinGv'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws, because target is nulled at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signinTvDate = null;
    target.signinTvCount = null;
    target.signinGv = null;

    this.target = null;
  }
}
