/*
 * The constructor looks up eleven required views by id and assigns them to BankAccountActivity's
 * fields: three radio buttons, their group, four text inputs, the opening-bank row, the code
 * trigger and the submit button. A missing view or wrong type fails at bind time, before onCreate
 * uses any field. unbind nulls every field and drops the target.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class BankAccountActivity_ViewBinding<T extends BankAccountActivity> implements Unbinder {
  protected T target;

  public BankAccountActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The three radio buttons are bound separately from their RadioGroup. Validation reads each
    // isChecked, while submit reads the group's checked id.
    target.bankAccountRbAlipay = finder.findRequiredViewAsType(source, R.id.bank_account_rb_alipay, "field 'bankAccountRbAlipay'", RadioButton.class);
    target.bankAccountRbTenpay = finder.findRequiredViewAsType(source, R.id.bank_account_rb_tenpay, "field 'bankAccountRbTenpay'", RadioButton.class);
    target.bankAccountRbBank = finder.findRequiredViewAsType(source, R.id.bank_account_rb_bank, "field 'bankAccountRbBank'", RadioButton.class);
    target.bankAccountRg = finder.findRequiredViewAsType(source, R.id.bank_account_rg, "field 'bankAccountRg'", RadioGroup.class);
    target.bankAccountEtOpen = finder.findRequiredViewAsType(source, R.id.bank_account_et_open, "field 'bankAccountEtOpen'", EditText.class);
    target.bankAccountTr = finder.findRequiredViewAsType(source, R.id.bank_account_tr, "field 'bankAccountTr'", TableRow.class);
    target.bankAccountEtName = finder.findRequiredViewAsType(source, R.id.bank_account_et_name, "field 'bankAccountEtName'", EditText.class);
    target.bankAccountEtAccount = finder.findRequiredViewAsType(source, R.id.bank_account_et_account, "field 'bankAccountEtAccount'", EditText.class);
    target.bankAccountEtCheckcode = finder.findRequiredViewAsType(source, R.id.bank_account_et_checkcode, "field 'bankAccountEtCheckcode'", EditText.class);
    // The code trigger is bound as a TextView, so its text, enabled state and background can all
    // change during the countdown.
    target.bankAccountBtnCheckcode = finder.findRequiredViewAsType(source, R.id.bank_account_btn_checkcode, "field 'bankAccountBtnCheckcode'", TextView.class);
    // In this layout, the id bind_phone_btn is the submit button for the payout account.
    target.bindPhoneBtn = finder.findRequiredViewAsType(source, R.id.bind_phone_btn, "field 'bindPhoneBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once. A second unbind after the target is nulled throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bankAccountRbAlipay = null;
    target.bankAccountRbTenpay = null;
    target.bankAccountRbBank = null;
    target.bankAccountRg = null;
    target.bankAccountEtOpen = null;
    target.bankAccountTr = null;
    target.bankAccountEtName = null;
    target.bankAccountEtAccount = null;
    target.bankAccountEtCheckcode = null;
    target.bankAccountBtnCheckcode = null;
    target.bindPhoneBtn = null;

    // Dropping the reference lets the activity be collected and marks this binding as cleared.
    this.target = null;
  }
}
