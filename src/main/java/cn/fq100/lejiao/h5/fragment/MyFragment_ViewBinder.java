package cn.fq100.lejiao.h5.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyFragment_ViewBinder implements ViewBinder<MyFragment> {
  /**
   * Creates the binding that fills every bound view field of target from source.
   */
  @Override public Unbinder bind(Finder finder, MyFragment target, Object source) {
    return new MyFragment_ViewBinding<>(target, finder, source);
  }
}
