/*
 * Binds ten views of a CourseActivity into its fields and later clears them. The constructor looks
 * up each view by id through the Finder, which casts it to the expected type and throws if the
 * view is absent. unbind nulls every field and then the stored target, so the bindings live only
 * between construction and the first unbind. A second unbind call throws instead of running twice.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

import com.kyleduo.switchbutton.SwitchButton;

public class CourseActivity_ViewBinding<T extends CourseActivity> implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; a null value marks bindings that are already
   * cleared.
   */
  protected T target;

  public CourseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the id is missing or
    // the view has another type.
    target.courseLlLevel = finder.findRequiredViewAsType(source, R.id.course_ll_level, "field 'courseLlLevel'", LinearLayout.class);
    target.courseTvCustom = finder.findRequiredViewAsType(source, R.id.course_tv_custom, "field 'courseTvCustom'", TextView.class);
    target.courseEtCustom = finder.findRequiredViewAsType(source, R.id.course_et_custom, "field 'courseEtCustom'", EditText.class);
    target.courseRlCustom = finder.findRequiredViewAsType(source, R.id.course_rl_custom, "field 'courseRlCustom'", RelativeLayout.class);
    target.courseLlSubject = finder.findRequiredViewAsType(source, R.id.course_ll_subject, "field 'courseLlSubject'", LinearLayout.class);
    target.courseTlPrice = finder.findRequiredViewAsType(source, R.id.course_tl_price, "field 'courseTlPrice'", TableLayout.class);
    target.courseSbFirst = finder.findRequiredViewAsType(source, R.id.course_sb_first, "field 'courseSbFirst'", SwitchButton.class);
    target.courseTlDate = finder.findRequiredViewAsType(source, R.id.course_tl_date, "field 'courseTlDate'", TableLayout.class);
    target.courseTvOk = finder.findRequiredViewAsType(source, R.id.course_tv_ok, "field 'courseTvOk'", TextView.class);
    target.courseTvCancel = finder.findRequiredViewAsType(source, R.id.course_tv_cancel, "field 'courseTvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise silently re-null fields of a target
    // this binding no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseLlLevel = null;
    target.courseTvCustom = null;
    target.courseEtCustom = null;
    target.courseRlCustom = null;
    target.courseLlSubject = null;
    target.courseTlPrice = null;
    target.courseSbFirst = null;
    target.courseTlDate = null;
    target.courseTvOk = null;
    target.courseTvCancel = null;

    // Dropping the target last lets the activity be released and makes any later unbind hit the
    // guard above.
    this.target = null;
  }
}
