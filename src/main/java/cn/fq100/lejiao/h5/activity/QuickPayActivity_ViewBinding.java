/*
 * Stores the eight QuickPayActivity view references found through the Finder and later clears
 * them. Every lookup in the constructor must succeed before the activity's click handler can use
 * the fields. unbind nulls each field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class QuickPayActivity_ViewBinding<T extends QuickPayActivity> implements Unbinder {
  protected T target;

  public QuickPayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each call requires the view to exist and to be of the named class. The quoted text only
    // names the field in the Finder's error.
    target.quickPayEtAmount = finder.findRequiredViewAsType(source, R.id.quick_pay_et_amount, "field 'quickPayEtAmount'", EditText.class);
    target.quickPayBtnSubmit = finder.findRequiredViewAsType(source, R.id.quick_pay_btn_submit, "field 'quickPayBtnSubmit'", Button.class);
    target.quickPayLlAmount = finder.findRequiredViewAsType(source, R.id.quick_pay_ll_amount, "field 'quickPayLlAmount'", LinearLayout.class);
    target.quickPayIvHeadimg = finder.findRequiredViewAsType(source, R.id.quick_pay_iv_headimg, "field 'quickPayIvHeadimg'", ImageView.class);
    target.quickPayTvRealname = finder.findRequiredViewAsType(source, R.id.quick_pay_tv_realname, "field 'quickPayTvRealname'", TextView.class);
    target.quickPayTvAmount = finder.findRequiredViewAsType(source, R.id.quick_pay_tv_amount, "field 'quickPayTvAmount'", TextView.class);
    target.quickPayIvQrcode = finder.findRequiredViewAsType(source, R.id.quick_pay_iv_qrcode, "field 'quickPayIvQrcode'", ImageView.class);
    target.quickPayLlQrcode = finder.findRequiredViewAsType(source, R.id.quick_pay_ll_qrcode, "field 'quickPayLlQrcode'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.quickPayEtAmount = null;
    target.quickPayBtnSubmit = null;
    target.quickPayLlAmount = null;
    target.quickPayIvHeadimg = null;
    target.quickPayTvRealname = null;
    target.quickPayTvAmount = null;
    target.quickPayIvQrcode = null;
    target.quickPayLlQrcode = null;

    // Clearing target last is what lets the null check above reject a repeat call.
    this.target = null;
  }
}
