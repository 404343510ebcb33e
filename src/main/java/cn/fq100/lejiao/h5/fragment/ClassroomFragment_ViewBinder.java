/*
 * Butter Knife's entry point for ClassroomFragment: it builds a ClassroomFragment_ViewBinding that
 * fills the fragment's view fields and returns it as the Unbinder.
 */
package cn.fq100.lejiao.h5.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ClassroomFragment_ViewBinder implements ViewBinder<ClassroomFragment> {
  @Override
  public Unbinder bind(Finder finder, ClassroomFragment target, Object source) {
    return new ClassroomFragment_ViewBinding<>(target, finder, source);
  }
}
