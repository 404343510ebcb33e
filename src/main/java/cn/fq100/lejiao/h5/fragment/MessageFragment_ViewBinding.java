/*
 * Assigns MessageFragment's four view fields (message text, empty view, list and support button)
 * from the inflated view by resource id during construction. findRequiredViewAsType fails if a
 * view is missing or has the wrong type, so the layout must contain all four ids. unbind nulls the
 * fields and the target, which keeps the fragment from holding views after release.
 */
package cn.fq100.lejiao.h5.fragment;

import android.support.design.widget.FloatingActionButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

// Generated code from Butter Knife. Do not modify!
public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  public MessageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.messageTvMsg = finder.findRequiredViewAsType(source, R.id.message_tv_msg, "field 'messageTvMsg'", TextView.class);
    target.messageRlEmpty = finder.findRequiredViewAsType(source, R.id.message_rl_empty, "field 'messageRlEmpty'", LinearLayout.class);
    target.messageLvList = finder.findRequiredViewAsType(source, R.id.message_lv_list, "field 'messageLvList'", ListView.class);
    target.messageFabSupport = finder.findRequiredViewAsType(source, R.id.message_fab_support, "field 'messageFabSupport'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, since the target is cleared at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageTvMsg = null;
    target.messageRlEmpty = null;
    target.messageLvList = null;
    target.messageFabSupport = null;

    this.target = null;
  }
}
