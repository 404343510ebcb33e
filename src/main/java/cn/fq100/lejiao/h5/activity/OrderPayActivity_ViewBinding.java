/*
 * Fills the OrderPayActivity view fields from a view source and later clears them. The constructor
 * resolves each id through the Finder and stores the result directly in the activity's
 * package-visible fields. unbind sets all of those fields and the stored target to null, so it can
 * succeed only once per binding.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class OrderPayActivity_ViewBinding<T extends OrderPayActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that it has already
   * run.
   */
  protected T target;

  public OrderPayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name is only
    // text for the error the Finder raises when it does not.
    target.orderPayTvId = finder.findRequiredViewAsType(source, R.id.order_pay_tv_id, "field 'orderPayTvId'", TextView.class);
    target.orderPayTvRealname = finder.findRequiredViewAsType(source, R.id.order_pay_tv_realname, "field 'orderPayTvRealname'", TextView.class);
    target.orderPayTvLevel = finder.findRequiredViewAsType(source, R.id.order_pay_tv_level, "field 'orderPayTvLevel'", TextView.class);
    target.orderPayTvSubject = finder.findRequiredViewAsType(source, R.id.order_pay_tv_subject, "field 'orderPayTvSubject'", TextView.class);
    target.orderPayTvDate = finder.findRequiredViewAsType(source, R.id.order_pay_tv_date, "field 'orderPayTvDate'", TextView.class);
    target.orderPayTvAddress = finder.findRequiredViewAsType(source, R.id.order_pay_tv_address, "field 'orderPayTvAddress'", TextView.class);
    target.orderPayTvCoursehour = finder.findRequiredViewAsType(source, R.id.order_pay_tv_coursehour, "field 'orderPayTvCoursehour'", TextView.class);
    target.orderPayTvDiscount = finder.findRequiredViewAsType(source, R.id.order_pay_tv_discount, "field 'orderPayTvDiscount'", TextView.class);
    target.orderPayTvOldPrice = finder.findRequiredViewAsType(source, R.id.order_pay_tv_old_price, "field 'orderPayTvOldPrice'", TextView.class);
    target.orderPayTvNewPrice = finder.findRequiredViewAsType(source, R.id.order_pay_tv_new_price, "field 'orderPayTvNewPrice'", TextView.class);
    target.orderPayTvWeixin = finder.findRequiredViewAsType(source, R.id.order_pay_tv_weixin, "field 'orderPayTvWeixin'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderPayTvId = null;
    target.orderPayTvRealname = null;
    target.orderPayTvLevel = null;
    target.orderPayTvSubject = null;
    target.orderPayTvDate = null;
    target.orderPayTvAddress = null;
    target.orderPayTvCoursehour = null;
    target.orderPayTvDiscount = null;
    target.orderPayTvOldPrice = null;
    target.orderPayTvNewPrice = null;
    target.orderPayTvWeixin = null;

    this.target = null;
  }
}
