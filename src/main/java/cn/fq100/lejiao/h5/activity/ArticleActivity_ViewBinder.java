/*
 * ButterKnife uses this binder for ArticleActivity. It returns a binding that assigns the list and
 * refresh views.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArticleActivity_ViewBinder implements ViewBinder<ArticleActivity> {
  @Override
  public Unbinder bind(Finder finder, ArticleActivity target, Object source) {
    return new ArticleActivity_ViewBinding<>(target, finder, source);
  }
}
