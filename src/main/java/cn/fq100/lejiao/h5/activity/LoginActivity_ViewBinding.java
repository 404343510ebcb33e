/*
 * Fills a LoginActivity's view fields and later clears them. The constructor looks up each id in
 * source through the finder, casts the view to the type given and stores it on target. unbind sets
 * every one of those fields back to null and then drops target. So the constructor must run first,
 * and unbind may run only once for each binding.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

import com.kyleduo.switchbutton.SwitchButton;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set from construction until unbind and null afterwards, which is how unbind spots a repeated
   * call.
   */
  protected T target;

  /**
   * The fields are assigned directly from this class, so they must be visible within the package.
   */
  public LoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has another type.
    target.loginLlWeixin = finder.findRequiredViewAsType(source, R.id.login_ll_weixin, "field 'loginLlWeixin'", LinearLayout.class);
    target.loginEtAccount = finder.findRequiredViewAsType(source, R.id.login_et_account, "field 'loginEtAccount'", EditText.class);
    target.loginEtPwd = finder.findRequiredViewAsType(source, R.id.login_et_pwd, "field 'loginEtPwd'", EditText.class);
    target.loginBtnLogin = finder.findRequiredViewAsType(source, R.id.login_btn_login, "field 'loginBtnLogin'", Button.class);
    target.loginEtPhone = finder.findRequiredViewAsType(source, R.id.login_et_phone, "field 'loginEtPhone'", EditText.class);
    // loginBtnCheckcode is bound as a TextView, so the layout may use any TextView subclass for
    // it, a Button included.
    target.loginBtnCheckcode = finder.findRequiredViewAsType(source, R.id.login_btn_checkcode, "field 'loginBtnCheckcode'", TextView.class);
    target.loginEtCheckcode = finder.findRequiredViewAsType(source, R.id.login_et_checkcode, "field 'loginEtCheckcode'", EditText.class);
    target.loginEtPhonePwd = finder.findRequiredViewAsType(source, R.id.login_et_phone_pwd, "field 'loginEtPhonePwd'", EditText.class);
    target.loginCbAgree = finder.findRequiredViewAsType(source, R.id.login_cb_agree, "field 'loginCbAgree'", CheckBox.class);
    target.loginTvLicense = finder.findRequiredViewAsType(source, R.id.login_tv_license, "field 'loginTvLicense'", TextView.class);
    target.loginBtnLogin2 = finder.findRequiredViewAsType(source, R.id.login_btn_login_2, "field 'loginBtnLogin2'", Button.class);
    target.loginTvResetpwd = finder.findRequiredViewAsType(source, R.id.login_tv_resetpwd, "field 'loginTvResetpwd'", TextView.class);
    target.loginRlAccount = finder.findRequiredViewAsType(source, R.id.login_rl_account, "field 'loginRlAccount'", RelativeLayout.class);
    // loginRlPhonecode is bound as a LinearLayout while loginRlAccount is a RelativeLayout; each
    // view in the layout must match the type given here.
    target.loginRlPhonecode = finder.findRequiredViewAsType(source, R.id.login_rl_phonecode, "field 'loginRlPhonecode'", LinearLayout.class);
    target.loginTvPwd = finder.findRequiredViewAsType(source, R.id.login_tv_pwd, "field 'loginTvPwd'", TextView.class);
    // The layout must declare this library widget class, or the typed lookup fails.
    target.loginSbtnPwd = finder.findRequiredViewAsType(source, R.id.login_sbtn_pwd, "field 'loginSbtnPwd'", SwitchButton.class);
    target.loginTvCode = finder.findRequiredViewAsType(source, R.id.login_tv_code, "field 'loginTvCode'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected while the activity object itself lives on.
    target.loginLlWeixin = null;
    target.loginEtAccount = null;
    target.loginEtPwd = null;
    target.loginBtnLogin = null;
    target.loginEtPhone = null;
    target.loginBtnCheckcode = null;
    target.loginEtCheckcode = null;
    target.loginEtPhonePwd = null;
    target.loginCbAgree = null;
    target.loginTvLicense = null;
    target.loginBtnLogin2 = null;
    target.loginTvResetpwd = null;
    target.loginRlAccount = null;
    target.loginRlPhonecode = null;
    target.loginTvPwd = null;
    target.loginSbtnPwd = null;
    target.loginTvCode = null;

    // Clearing target last makes any later unbind hit the check above.
    this.target = null;
  }
}
