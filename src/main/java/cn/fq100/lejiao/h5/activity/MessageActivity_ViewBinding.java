/*
 * Fills and clears a MessageActivity's view fields for ButterKnife. The constructor finds each
 * view by id in source and assigns it to the matching package-visible field, and unbind sets those
 * fields back to null.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.TopActionBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  public MessageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must contain all five views.
    target.messageEtContent = finder.findRequiredViewAsType(source, R.id.message_et_content, "field 'messageEtContent'", EditText.class);
    target.messageBtnSend = finder.findRequiredViewAsType(source, R.id.message_btn_send, "field 'messageBtnSend'", TextView.class);
    target.messagePrlvDetail = finder.findRequiredViewAsType(source, R.id.message_prlv_detail, "field 'messagePrlvDetail'", PullToRefreshListView.class);
    target.messageTab = finder.findRequiredViewAsType(source, R.id.message_tab, "field 'messageTab'", TopActionBar.class);
    target.messgeLl = finder.findRequiredViewAsType(source, R.id.messge_ll, "field 'messgeLl'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageEtContent = null;
    target.messageBtnSend = null;
    target.messagePrlvDetail = null;
    target.messageTab = null;
    target.messgeLl = null;

    this.target = null;
  }
}
