/*
 * Binds the views of a MyInfoActivity screen to its fields and later releases them. The
 * constructor looks up each view by resource id through the supplied Finder, checks its type, and
 * stores it in the matching target field. Most profile items get a pair of views: a TextView for
 * the value and the TableRow that holds it. There is also a head ImageView and the enclosing
 * TableLayout. unbind() nulls every field and may run only once after construction.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

/**
 * Typed on T so the same binding works for MyInfoActivity and its subclasses; the assigned fields
 * must be visible to this package.
 */
public class MyInfoActivity_ViewBinding<T extends MyInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), so null here means the bindings have already
   * been released.
   */
  protected T target;

  /**
   * `source` is whatever the Finder searches, such as the activity or a view.
   * findRequiredViewAsType throws if an id is missing or has the wrong class, so a layout without
   * one of these ids fails here rather than later with a null field.
   */
  public MyInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted description names the target field and appears in the library's error message if
    // this lookup fails.
    target.myInfoIvHead = finder.findRequiredViewAsType(source, R.id.my_info_iv_head, "field 'myInfoIvHead'", ImageView.class);
    // Each TableRow is bound next to its TextView, so callers can act on the whole row as well as
    // set its text.
    target.myInfoTrHead = finder.findRequiredViewAsType(source, R.id.my_info_tr_head, "field 'myInfoTrHead'", TableRow.class);
    target.myInfoTvRealname = finder.findRequiredViewAsType(source, R.id.my_info_tv_realname, "field 'myInfoTvRealname'", TextView.class);
    target.myInfoTrRealname = finder.findRequiredViewAsType(source, R.id.my_info_tr_realname, "field 'myInfoTrRealname'", TableRow.class);
    target.myInfoTvIdcard = finder.findRequiredViewAsType(source, R.id.my_info_tv_idcard, "field 'myInfoTvIdcard'", TextView.class);
    target.myInfoTrIdcard = finder.findRequiredViewAsType(source, R.id.my_info_tr_idcard, "field 'myInfoTrIdcard'", TableRow.class);
    target.myInfoTvSex = finder.findRequiredViewAsType(source, R.id.my_info_tv_sex, "field 'myInfoTvSex'", TextView.class);
    target.myInfoTrSex = finder.findRequiredViewAsType(source, R.id.my_info_tr_sex, "field 'myInfoTrSex'", TableRow.class);
    target.myInfoTvPhone = finder.findRequiredViewAsType(source, R.id.my_info_tv_phone, "field 'myInfoTvPhone'", TextView.class);
    target.myInfoTrPhone = finder.findRequiredViewAsType(source, R.id.my_info_tr_phone, "field 'myInfoTrPhone'", TableRow.class);
    target.myInfoTvFixedtelephone = finder.findRequiredViewAsType(source, R.id.my_info_tv_fixedtelephone, "field 'myInfoTvFixedtelephone'", TextView.class);
    target.myInfoTrFixedtelephone = finder.findRequiredViewAsType(source, R.id.my_info_tr_fixedtelephone, "field 'myInfoTrFixedtelephone'", TableRow.class);
    target.myInfoTvQq = finder.findRequiredViewAsType(source, R.id.my_info_tv_qq, "field 'myInfoTvQq'", TextView.class);
    target.myInfoTrQq = finder.findRequiredViewAsType(source, R.id.my_info_tr_qq, "field 'myInfoTrQq'", TableRow.class);
    target.myInfoTvAddress = finder.findRequiredViewAsType(source, R.id.my_info_tv_address, "field 'myInfoTvAddress'", TextView.class);
    target.myInfoTrAddress = finder.findRequiredViewAsType(source, R.id.my_info_tr_address, "field 'myInfoTrAddress'", TableRow.class);
    target.myInfoTvServicerange = finder.findRequiredViewAsType(source, R.id.my_info_tv_servicerange, "field 'myInfoTvServicerange'", TextView.class);
    target.myInfoTrServicerange = finder.findRequiredViewAsType(source, R.id.my_info_tr_servicerange, "field 'myInfoTrServicerange'", TableRow.class);
    target.myInfoTvCurrstatus = finder.findRequiredViewAsType(source, R.id.my_info_tv_currstatus, "field 'myInfoTvCurrstatus'", TextView.class);
    target.myInfoTrCurrstatus = finder.findRequiredViewAsType(source, R.id.my_info_tr_currstatus, "field 'myInfoTrCurrstatus'", TableRow.class);
    target.myInfoTvGraduation = finder.findRequiredViewAsType(source, R.id.my_info_tv_graduation, "field 'myInfoTvGraduation'", TextView.class);
    target.myInfoTrGraduation = finder.findRequiredViewAsType(source, R.id.my_info_tr_graduation, "field 'myInfoTrGraduation'", TableRow.class);
    target.myInfoTvEducation = finder.findRequiredViewAsType(source, R.id.my_info_tv_education, "field 'myInfoTvEducation'", TextView.class);
    target.myInfoTrEducation = finder.findRequiredViewAsType(source, R.id.my_info_tr_education, "field 'myInfoTrEducation'", TableRow.class);
    target.myInfoTvAbstract = finder.findRequiredViewAsType(source, R.id.my_info_tv_abstract, "field 'myInfoTvAbstract'", TextView.class);
    target.myInfoTrAbstract = finder.findRequiredViewAsType(source, R.id.my_info_tr_abstract, "field 'myInfoTrAbstract'", TableRow.class);
    target.myInfoTvIntroduction = finder.findRequiredViewAsType(source, R.id.my_info_tv_introduction, "field 'myInfoTvIntroduction'", TextView.class);
    target.myInfoTrIntroduction = finder.findRequiredViewAsType(source, R.id.my_info_tr_introduction, "field 'myInfoTrIntroduction'", TableRow.class);
    target.myInfoTvExperience = finder.findRequiredViewAsType(source, R.id.my_info_tv_experience, "field 'myInfoTvExperience'", TextView.class);
    target.myInfoTrExperience = finder.findRequiredViewAsType(source, R.id.my_info_tr_experience, "field 'myInfoTrExperience'", TableRow.class);
    target.myInfoTvCert = finder.findRequiredViewAsType(source, R.id.my_info_tv_cert, "field 'myInfoTvCert'", TextView.class);
    target.myInfoTrCert = finder.findRequiredViewAsType(source, R.id.my_info_tr_cert, "field 'myInfoTrCert'", TableRow.class);
    // The TableLayout that contains the rows is bound last, after all the per-row views.
    target.myInfoTl = finder.findRequiredViewAsType(source, R.id.my_info_tl, "field 'myInfoTl'", TableLayout.class);
  }

  /**
   * Releases the views so the activity no longer holds them once its layout is gone.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call gets here with target already null and throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here. A field added to the constructor also
    // needs a line in this list.
    target.myInfoIvHead = null;
    target.myInfoTrHead = null;
    target.myInfoTvRealname = null;
    target.myInfoTrRealname = null;
    target.myInfoTvIdcard = null;
    target.myInfoTrIdcard = null;
    target.myInfoTvSex = null;
    target.myInfoTrSex = null;
    target.myInfoTvPhone = null;
    target.myInfoTrPhone = null;
    target.myInfoTvFixedtelephone = null;
    target.myInfoTrFixedtelephone = null;
    target.myInfoTvQq = null;
    target.myInfoTrQq = null;
    target.myInfoTvAddress = null;
    target.myInfoTrAddress = null;
    target.myInfoTvServicerange = null;
    target.myInfoTrServicerange = null;
    target.myInfoTvCurrstatus = null;
    target.myInfoTrCurrstatus = null;
    target.myInfoTvGraduation = null;
    target.myInfoTrGraduation = null;
    target.myInfoTvEducation = null;
    target.myInfoTrEducation = null;
    target.myInfoTvAbstract = null;
    target.myInfoTrAbstract = null;
    target.myInfoTvIntroduction = null;
    target.myInfoTrIntroduction = null;
    target.myInfoTvExperience = null;
    target.myInfoTrExperience = null;
    target.myInfoTvCert = null;
    target.myInfoTrCert = null;
    target.myInfoTl = null;

    // Dropping the target reference is the step that makes a repeated call hit the guard above.
    this.target = null;
  }
}
