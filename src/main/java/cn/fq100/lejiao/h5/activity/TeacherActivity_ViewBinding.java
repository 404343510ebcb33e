/*
 * Fills eighteen view fields of TeacherActivity from the layout in one constructor pass and nulls
 * the same eighteen in unbind. Each lookup goes through Finder against the source object. The
 * string passed with each id names the field for the error raised when that view is missing. The
 * binding keeps the target only until unbind, so the views can be released with the activity.
 */
package cn.fq100.lejiao.h5.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.TopActionBar;

public class TeacherActivity_ViewBinding<T extends TeacherActivity> implements Unbinder {
  protected T target;

  public TeacherActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup here is required, so one missing id fails the whole bind; adding a field means
    // adding it both here and in unbind.
    target.teacherIvHead = finder.findRequiredViewAsType(source, R.id.teacher_iv_head, "field 'teacherIvHead'", ImageView.class);
    target.teacherTvRealname = finder.findRequiredViewAsType(source, R.id.teacher_tv_realname, "field 'teacherTvRealname'", TextView.class);
    target.teacherPbVip = finder.findRequiredViewAsType(source, R.id.teacher_pb_vip, "field 'teacherPbVip'", ProgressBar.class);
    target.teacherTvVip = finder.findRequiredViewAsType(source, R.id.teacher_tv_vip, "field 'teacherTvVip'", TextView.class);
    target.teacherTvHome = finder.findRequiredViewAsType(source, R.id.teacher_tv_home, "field 'teacherTvHome'", TextView.class);
    target.teacherTvHistory = finder.findRequiredViewAsType(source, R.id.teacher_tv_history, "field 'teacherTvHistory'", TextView.class);
    target.teacherVpContent = finder.findRequiredViewAsType(source, R.id.teacher_vp_content, "field 'teacherVpContent'", ViewPager.class);
    // No class is given for this view or the other two bottom views, so they are assigned as plain
    // views without a cast.
    target.teacherTvHomeBottom = finder.findRequiredView(source, R.id.teacher_tv_home_bottom, "field 'teacherTvHomeBottom'");
    target.teacherTvHistoryBottom = finder.findRequiredView(source, R.id.teacher_tv_history_bottom, "field 'teacherTvHistoryBottom'");
    target.teacherLlSendmsg = finder.findRequiredViewAsType(source, R.id.teacher_ll_sendmsg, "field 'teacherLlSendmsg'", LinearLayout.class);
    target.teacherTvCourse = finder.findRequiredViewAsType(source, R.id.teacher_tv_course, "field 'teacherTvCourse'", TextView.class);
    target.teacherTvCourseBottom = finder.findRequiredView(source, R.id.teacher_tv_course_bottom, "field 'teacherTvCourseBottom'");
    // The top bar is a custom view from the app's view package, so its id must resolve to a
    // TopActionBar or the cast fails.
    target.teacherTabTop = finder.findRequiredViewAsType(source, R.id.teacher_tab_top, "field 'teacherTabTop'", TopActionBar.class);
    target.teacherTvUid = finder.findRequiredViewAsType(source, R.id.teacher_tv_uid, "field 'teacherTvUid'", TextView.class);
    target.teacherTvVipValue = finder.findRequiredViewAsType(source, R.id.teacher_tv_vip_value, "field 'teacherTvVipValue'", TextView.class);
    target.teacherTvScore = finder.findRequiredViewAsType(source, R.id.teacher_tv_score, "field 'teacherTvScore'", TextView.class);
    target.teacherTvOrder = finder.findRequiredViewAsType(source, R.id.teacher_tv_order, "field 'teacherTvOrder'", TextView.class);
    target.teacherIvSex = finder.findRequiredViewAsType(source, R.id.teacher_iv_sex, "field 'teacherIvSex'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherIvHead = null;
    target.teacherTvRealname = null;
    target.teacherPbVip = null;
    target.teacherTvVip = null;
    target.teacherTvHome = null;
    target.teacherTvHistory = null;
    target.teacherVpContent = null;
    target.teacherTvHomeBottom = null;
    target.teacherTvHistoryBottom = null;
    target.teacherLlSendmsg = null;
    target.teacherTvCourse = null;
    target.teacherTvCourseBottom = null;
    target.teacherTabTop = null;
    target.teacherTvUid = null;
    target.teacherTvVipValue = null;
    target.teacherTvScore = null;
    target.teacherTvOrder = null;
    target.teacherIvSex = null;

    // Dropping the target last means the views are nulled first, then the activity reference.
    this.target = null;
  }
}
