/*
 * Butter Knife's entry point for MessageFragment: it creates a MessageFragment_ViewBinding that
 * fills the fragment's view fields and serves as the Unbinder.
 */
package cn.fq100.lejiao.h5.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MessageFragment_ViewBinder implements ViewBinder<MessageFragment> {
  @Override
  public Unbinder bind(Finder finder, MessageFragment target, Object source) {
    return new MessageFragment_ViewBinding<>(target, finder, source);
  }
}
