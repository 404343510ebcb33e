/*
 * Hands the activity, finder and source to a new MessageActivity_ViewBinding, which fills the
 * bound view fields and serves as the Unbinder.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageActivity_ViewBinder implements ViewBinder<MessageActivity> {
  @Override public Unbinder bind(Finder finder, MessageActivity target, Object source) {
    return new MessageActivity_ViewBinding<>(target, finder, source);
  }
}
