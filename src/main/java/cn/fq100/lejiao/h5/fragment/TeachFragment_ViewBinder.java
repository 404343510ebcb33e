/*
 * Builds the TeachFragment view binding from a finder and source, and returns it as the Unbinder
 * that clears it.
 */
package cn.fq100.lejiao.h5.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeachFragment_ViewBinder implements ViewBinder<TeachFragment> {
  @Override public Unbinder bind(Finder finder, TeachFragment target, Object source) {
    return new TeachFragment_ViewBinding<>(target, finder, source);
  }
}
