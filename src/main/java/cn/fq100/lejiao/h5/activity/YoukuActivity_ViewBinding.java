/*
 * Binds YoukuActivity's sets layout field to its view on construction, and unbind nulls the field
 * and releases the target.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class YoukuActivity_ViewBinding<T extends YoukuActivity> implements Unbinder {
  protected T target;

  public YoukuActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The view must be present in source and be a LinearLayout.
    target.youkuLlSets = finder.findRequiredViewAsType(source, R.id.youku_ll_sets, "field 'youkuLlSets'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once cleared, this binder cannot be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.youkuLlSets = null;

    this.target = null;
  }
}
