/*
 * Fills and clears the eleven @BindView fields of BindPhoneActivity for ButterKnife. The
 * constructor looks up each view by id in the source and writes it straight into the activity's
 * package-visible field. unbind later sets every field back to null and drops the target.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.TopActionBar;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  /**
   * Null after unbind, which is what makes a second unbind fail.
   */
  protected T target;

  public BindPhoneActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.bindPhoneTabTitle = finder.findRequiredViewAsType(source, R.id.bind_phone_tab_title, "field 'bindPhoneTabTitle'", TopActionBar.class);
    target.bindPhoneEtPhone = finder.findRequiredViewAsType(source, R.id.bind_phone_et_phone, "field 'bindPhoneEtPhone'", EditText.class);
    target.bindPhoneEtCheckcode = finder.findRequiredViewAsType(source, R.id.bind_phone_et_checkcode, "field 'bindPhoneEtCheckcode'", EditText.class);
    target.bindPhoneBtnCheckcode = finder.findRequiredViewAsType(source, R.id.bind_phone_btn_checkcode, "field 'bindPhoneBtnCheckcode'", TextView.class);
    target.bindPhoneBtn = finder.findRequiredViewAsType(source, R.id.bind_phone_btn, "field 'bindPhoneBtn'", Button.class);
    target.bindPhoneRl = finder.findRequiredViewAsType(source, R.id.bind_phone_rl, "field 'bindPhoneRl'", LinearLayout.class);
    target.bindPhoneEtPhoneNew = finder.findRequiredViewAsType(source, R.id.bind_phone_et_phone_new, "field 'bindPhoneEtPhoneNew'", EditText.class);
    target.bindPhoneEtCheckcodeNew = finder.findRequiredViewAsType(source, R.id.bind_phone_et_checkcode_new, "field 'bindPhoneEtCheckcodeNew'", EditText.class);
    target.bindPhoneBtnCheckcodeNew = finder.findRequiredViewAsType(source, R.id.bind_phone_btn_checkcode_new, "field 'bindPhoneBtnCheckcodeNew'", TextView.class);
    target.bindPhoneBtnNew = finder.findRequiredViewAsType(source, R.id.bind_phone_btn_new, "field 'bindPhoneBtnNew'", Button.class);
    target.bindPhoneRlNew = finder.findRequiredViewAsType(source, R.id.bind_phone_rl_new, "field 'bindPhoneRlNew'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bindPhoneTabTitle = null;
    target.bindPhoneEtPhone = null;
    target.bindPhoneEtCheckcode = null;
    target.bindPhoneBtnCheckcode = null;
    target.bindPhoneBtn = null;
    target.bindPhoneRl = null;
    target.bindPhoneEtPhoneNew = null;
    target.bindPhoneEtCheckcodeNew = null;
    target.bindPhoneBtnCheckcodeNew = null;
    target.bindPhoneBtnNew = null;
    target.bindPhoneRlNew = null;

    // Clearing the target last makes any later unbind hit the check above.
    this.target = null;
  }
}
