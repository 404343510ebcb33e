/*
 * Connects ScoreActivity to ButterKnife: bind passes the finder, target and source to a new
 * ScoreActivity_ViewBinding, which does the lookups.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ScoreActivity_ViewBinder implements ViewBinder<ScoreActivity> {
  @Override public Unbinder bind(Finder finder, ScoreActivity target, Object source) {
    return new ScoreActivity_ViewBinding<>(target, finder, source);
  }
}
