/*
 * Fills ScoreActivity's count TextView and list GridView by id when constructed and clears both in
 * unbind. Dropping the target afterwards makes a second unbind throw IllegalStateException.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class ScoreActivity_ViewBinding<T extends ScoreActivity> implements Unbinder {
  protected T target;

  public ScoreActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is what findRequiredViewAsType reports when the id is missing
    // or the view has the wrong type.
    target.scoreTvCount = finder.findRequiredViewAsType(source, R.id.score_tv_count, "field 'scoreTvCount'", TextView.class);
    target.scoreGvList = finder.findRequiredViewAsType(source, R.id.score_gv_list, "field 'scoreGvList'", GridView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scoreTvCount = null;
    target.scoreGvList = null;

    this.target = null;
  }
}
