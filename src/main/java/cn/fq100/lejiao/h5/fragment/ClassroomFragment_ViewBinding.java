/*
 * Assigns ClassroomFragment's two view fields from the inflated view by resource id when
 * constructed. findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * nulls both fields and the target, so it may run only once.
 */
package cn.fq100.lejiao.h5.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.PullGridview;

// Generated code from Butter Knife. Do not modify!
public class ClassroomFragment_ViewBinding<T extends ClassroomFragment> implements Unbinder {
  protected T target;

  public ClassroomFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.classroomLlCategory = finder.findRequiredViewAsType(source, R.id.classroom_ll_category, "field 'classroomLlCategory'", LinearLayout.class);
    target.classroomGvAlbum = finder.findRequiredViewAsType(source, R.id.classroom_gv_album, "field 'classroomGvAlbum'", PullGridview.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classroomLlCategory = null;
    target.classroomGvAlbum = null;

    this.target = null;
  }
}
