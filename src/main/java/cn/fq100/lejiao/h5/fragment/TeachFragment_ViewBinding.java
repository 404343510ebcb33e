/*
 * Fills TeachFragment's annotated view fields from a source view and can clear them again. The
 * constructor looks up each id with findRequiredViewAsType, and unbind sets every field back to
 * null and drops its own reference to the target.
 */
package cn.fq100.lejiao.h5.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.RefreshLayout;

public class TeachFragment_ViewBinding<T extends TeachFragment> implements Unbinder {
  protected T target;

  public TeachFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type; the quoted field name labels
    // the error if it does not.
    target.indexLv = finder.findRequiredViewAsType(source, R.id.index_lv, "field 'indexLv'", ListView.class);
    target.indexFl = finder.findRequiredViewAsType(source, R.id.index_fl, "field 'indexFl'", RefreshLayout.class);
    target.indexTvTopLocation = finder.findRequiredViewAsType(source, R.id.index_tv_top_location, "field 'indexTvTopLocation'", TextView.class);
    target.indexTvTopTitle = finder.findRequiredViewAsType(source, R.id.index_tv_top_title, "field 'indexTvTopTitle'", TextView.class);
    target.indexTvTopDown = finder.findRequiredViewAsType(source, R.id.index_tv_top_down, "field 'indexTvTopDown'", TextView.class);
    target.mainLlTop = finder.findRequiredViewAsType(source, R.id.main_ll_top, "field 'mainLlTop'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexLv = null;
    target.indexFl = null;
    target.indexTvTopLocation = null;
    target.indexTvTopTitle = null;
    target.indexTvTopDown = null;
    target.mainLlTop = null;

    this.target = null;
  }
}
