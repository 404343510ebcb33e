/*
 * Binds the order form's views to OrderBaseActivity fields and releases them. The constructor
 * finds each required view by id through the Finder, checks its type, and assigns it to the
 * target. unbind() nulls those fields and then the stored target, so it works once per instance.
 * The activity's onClick shows, hides and reads these views.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

/**
 * Generic on T so subclasses of OrderBaseActivity can reuse this binding.
 */
public class OrderBaseActivity_ViewBinding<T extends OrderBaseActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); null means the release has already happened.
   */
  protected T target;

  /**
   * Throws during lookup if any listed id is missing from the source or holds another view class,
   * so the activity never gets a null bound field.
   */
  public OrderBaseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.orderBaseTvRealname = finder.findRequiredViewAsType(source, R.id.order_base_tv_realname, "field 'orderBaseTvRealname'", TextView.class);
    target.orderBaseTvLevel = finder.findRequiredViewAsType(source, R.id.order_base_tv_level, "field 'orderBaseTvLevel'", TextView.class);
    target.orderBaseTvSubject = finder.findRequiredViewAsType(source, R.id.order_base_tv_subject, "field 'orderBaseTvSubject'", TextView.class);
    target.orderBaseTvCoursehour = finder.findRequiredViewAsType(source, R.id.order_base_tv_coursehour, "field 'orderBaseTvCoursehour'", TextView.class);
    target.orderBaseTvDate = finder.findRequiredViewAsType(source, R.id.order_base_tv_date, "field 'orderBaseTvDate'", TextView.class);
    target.orderBaseTvAddress = finder.findRequiredViewAsType(source, R.id.order_base_tv_address, "field 'orderBaseTvAddress'", TextView.class);
    target.orderBaseTvOldPrice = finder.findRequiredViewAsType(source, R.id.order_base_tv_old_price, "field 'orderBaseTvOldPrice'", TextView.class);
    target.orderBaseTvNewPrice = finder.findRequiredViewAsType(source, R.id.order_base_tv_new_price, "field 'orderBaseTvNewPrice'", TextView.class);
    target.orderBaseTvPay = finder.findRequiredViewAsType(source, R.id.order_base_tv_pay, "field 'orderBaseTvPay'", TextView.class);
    target.orderBaseIvCoursehour = finder.findRequiredViewAsType(source, R.id.order_base_iv_coursehour, "field 'orderBaseIvCoursehour'", ImageView.class);
    // The clickable row that opens the hour editor, and the hidden editor's input, buttons and
    // container.
    target.orderBaseLlCoursehour = finder.findRequiredViewAsType(source, R.id.order_base_ll_coursehour, "field 'orderBaseLlCoursehour'", LinearLayout.class);
    target.orderBaseEtCoursehour = finder.findRequiredViewAsType(source, R.id.order_base_et_coursehour, "field 'orderBaseEtCoursehour'", EditText.class);
    target.orderBaseTvCoursehourOk = finder.findRequiredViewAsType(source, R.id.order_base_tv_coursehour_ok, "field 'orderBaseTvCoursehourOk'", TextView.class);
    target.orderBaseTvCoursehourCancel = finder.findRequiredViewAsType(source, R.id.order_base_tv_coursehour_cancel, "field 'orderBaseTvCoursehourCancel'", TextView.class);
    target.orderBaseRlCoursehour = finder.findRequiredViewAsType(source, R.id.order_base_rl_coursehour, "field 'orderBaseRlCoursehour'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind() call reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field assigned in the constructor is cleared here; the two lists must be kept in step.
    target.orderBaseTvRealname = null;
    target.orderBaseTvLevel = null;
    target.orderBaseTvSubject = null;
    target.orderBaseTvCoursehour = null;
    target.orderBaseTvDate = null;
    target.orderBaseTvAddress = null;
    target.orderBaseTvOldPrice = null;
    target.orderBaseTvNewPrice = null;
    target.orderBaseTvPay = null;
    target.orderBaseIvCoursehour = null;
    target.orderBaseLlCoursehour = null;
    target.orderBaseEtCoursehour = null;
    target.orderBaseTvCoursehourOk = null;
    target.orderBaseTvCoursehourCancel = null;
    target.orderBaseRlCoursehour = null;

    // Clearing the target last is what makes the guard above detect a second call.
    this.target = null;
  }
}
