/*
 * Looks up every view field of InfoEditActivity by its resource ID and assigns it to the target,
 * then clears the fields again on unbind. The constructor does all lookups at once. The object
 * keeps the target only so that unbind can null the same fields, and unbind may run only once per
 * binding.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.TopActionBar;

/**
 * Generic over T so that it can also bind a subclass of InfoEditActivity.
 */
public class InfoEditActivity_ViewBinding<T extends InfoEditActivity> implements Unbinder {
  protected T target;

  public InfoEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing from source or the view is not of the
    // given class, and the description string names the field in that error. A layout that lacks
    // any of these IDs therefore fails here, at bind time, rather than on later use.
    target.infoEditEtRealname = finder.findRequiredViewAsType(source, R.id.info_edit_et_realname, "field 'infoEditEtRealname'", EditText.class);
    target.infoEditEtIdcard = finder.findRequiredViewAsType(source, R.id.info_edit_et_idcard, "field 'infoEditEtIdcard'", EditText.class);
    target.infoEditEtFixedtelephone = finder.findRequiredViewAsType(source, R.id.info_edit_et_fixedtelephone, "field 'infoEditEtFixedtelephone'", EditText.class);
    target.infoEditEtQq = finder.findRequiredViewAsType(source, R.id.info_edit_et_qq, "field 'infoEditEtQq'", EditText.class);
    target.infoEditEtServicerange = finder.findRequiredViewAsType(source, R.id.info_edit_et_servicerange, "field 'infoEditEtServicerange'", EditText.class);
    target.infoEditBtnSubmit = finder.findRequiredViewAsType(source, R.id.info_edit_btn_submit, "field 'infoEditBtnSubmit'", TextView.class);
    target.infoEditRgSex = finder.findRequiredViewAsType(source, R.id.info_edit_rg_sex, "field 'infoEditRgSex'", RadioGroup.class);
    target.infoEditTvServicerange = finder.findRequiredViewAsType(source, R.id.info_edit_tv_servicerange, "field 'infoEditTvServicerange'", TextView.class);
    target.infoEditRgCurrstatus = finder.findRequiredViewAsType(source, R.id.info_edit_rg_currstatus, "field 'infoEditRgCurrstatus'", RadioGroup.class);
    target.infoEditSpinnerProvince = finder.findRequiredViewAsType(source, R.id.info_edit_spinner_province, "field 'infoEditSpinnerProvince'", Spinner.class);
    target.infoEditSpinnerCity = finder.findRequiredViewAsType(source, R.id.info_edit_spinner_city, "field 'infoEditSpinnerCity'", Spinner.class);
    target.infoEditSpinnerCounty = finder.findRequiredViewAsType(source, R.id.info_edit_spinner_county, "field 'infoEditSpinnerCounty'", Spinner.class);
    target.infoEditLlAddress = finder.findRequiredViewAsType(source, R.id.info_edit_ll_address, "field 'infoEditLlAddress'", LinearLayout.class);
    target.infoEditEtAddress = finder.findRequiredViewAsType(source, R.id.info_edit_et_address, "field 'infoEditEtAddress'", EditText.class);
    target.infoEditEtGraduation = finder.findRequiredViewAsType(source, R.id.info_edit_et_graduation, "field 'infoEditEtGraduation'", EditText.class);
    target.infoEditRgEducation = finder.findRequiredViewAsType(source, R.id.info_edit_rg_education, "field 'infoEditRgEducation'", RadioGroup.class);
    target.infoEditEtAbstract = finder.findRequiredViewAsType(source, R.id.info_edit_et_abstract, "field 'infoEditEtAbstract'", EditText.class);
    target.infoEditEtIntroduction = finder.findRequiredViewAsType(source, R.id.info_edit_et_introduction, "field 'infoEditEtIntroduction'", EditText.class);
    target.infoEditTabTop = finder.findRequiredViewAsType(source, R.id.info_edit_tab_top, "field 'infoEditTabTop'", TopActionBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears the target reference before it nulls
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. Any later use of these
    // fields in InfoEditActivity then throws NullPointerException.
    target.infoEditEtRealname = null;
    target.infoEditEtIdcard = null;
    target.infoEditEtFixedtelephone = null;
    target.infoEditEtQq = null;
    target.infoEditEtServicerange = null;
    target.infoEditBtnSubmit = null;
    target.infoEditRgSex = null;
    target.infoEditTvServicerange = null;
    target.infoEditRgCurrstatus = null;
    target.infoEditSpinnerProvince = null;
    target.infoEditSpinnerCity = null;
    target.infoEditSpinnerCounty = null;
    target.infoEditLlAddress = null;
    target.infoEditEtAddress = null;
    target.infoEditEtGraduation = null;
    target.infoEditRgEducation = null;
    target.infoEditEtAbstract = null;
    target.infoEditEtIntroduction = null;
    target.infoEditTabTop = null;
  }
}
