/*
 * The constructor assigns ArticleActivity's ListView and RefreshLayout fields by id and fails if
 * either view is missing. unbind nulls both fields and can run only once.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.RefreshLayout;

public class ArticleActivity_ViewBinding<T extends ArticleActivity> implements Unbinder {
  protected T target;

  public ArticleActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.articleLv = finder.findRequiredViewAsType(source, R.id.article_lv, "field 'articleLv'", ListView.class);
    target.articleFl = finder.findRequiredViewAsType(source, R.id.article_fl, "field 'articleFl'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.articleLv = null;
    target.articleFl = null;

    this.target = null;
  }
}
