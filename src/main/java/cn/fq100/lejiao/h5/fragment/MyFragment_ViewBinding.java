/*
 * Assigns every @BindView field of MyFragment: the constructor finds each view by id in the given
 * source, checks its type and stores it straight into the target's package-visible fields, which
 * is why those fields cannot be private. unbind reverses this by nulling the same fields and then
 * the stored target, so the binding can be cleared only once. MyFragment calls ButterKnife.bind
 * but keeps no Unbinder, so nothing in it calls unbind.
 */
package cn.fq100.lejiao.h5.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

// Generated code from Butter Knife. Do not modify!
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Runs every lookup in the constructor, so a layout missing any of these ids, or holding a view
   * of another type, fails at bind time rather than on first use.
   */
  public MyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description appears only in the error raised when the lookup fails.
    target.myTvSetting = finder.findRequiredViewAsType(source, R.id.my_tv_setting, "field 'myTvSetting'", TextView.class);
    target.myIvHead = finder.findRequiredViewAsType(source, R.id.my_iv_head, "field 'myIvHead'", ImageView.class);
    target.myTvLogin = finder.findRequiredViewAsType(source, R.id.my_tv_login, "field 'myTvLogin'", TextView.class);
    target.myLlLogin = finder.findRequiredViewAsType(source, R.id.my_ll_login, "field 'myLlLogin'", RelativeLayout.class);
    target.myTvRealname = finder.findRequiredViewAsType(source, R.id.my_tv_realname, "field 'myTvRealname'", TextView.class);
    target.myTvRealnameIcon = finder.findRequiredViewAsType(source, R.id.my_tv_realname_icon, "field 'myTvRealnameIcon'", TextView.class);
    target.myTvPhone = finder.findRequiredViewAsType(source, R.id.my_tv_phone, "field 'myTvPhone'", TextView.class);
    target.myTvWallet = finder.findRequiredViewAsType(source, R.id.my_tv_wallet, "field 'myTvWallet'", TextView.class);
    target.myTvCollection = finder.findRequiredViewAsType(source, R.id.my_tv_collection, "field 'myTvCollection'", TextView.class);
    target.myTvScore = finder.findRequiredViewAsType(source, R.id.my_tv_score, "field 'myTvScore'", TextView.class);
    target.myTvSign = finder.findRequiredViewAsType(source, R.id.my_tv_sign, "field 'myTvSign'", TextView.class);
    target.myTrSign = finder.findRequiredViewAsType(source, R.id.my_tr_sign, "field 'myTrSign'", TableRow.class);
    target.myTvReward = finder.findRequiredViewAsType(source, R.id.my_tv_reward, "field 'myTvReward'", TextView.class);
    target.myTrReward = finder.findRequiredViewAsType(source, R.id.my_tr_reward, "field 'myTrReward'", TableRow.class);
    target.myTvInfo = finder.findRequiredViewAsType(source, R.id.my_tv_info, "field 'myTvInfo'", TextView.class);
    target.myTrInfo = finder.findRequiredViewAsType(source, R.id.my_tr_info, "field 'myTrInfo'", TableRow.class);
    target.myTvSafe = finder.findRequiredViewAsType(source, R.id.my_tv_safe, "field 'myTvSafe'", TextView.class);
    target.myTrSafe = finder.findRequiredViewAsType(source, R.id.my_tr_safe, "field 'myTrSafe'", TableRow.class);
    target.myTvJoin = finder.findRequiredViewAsType(source, R.id.my_tv_join, "field 'myTvJoin'", TextView.class);
    target.myTrJoin = finder.findRequiredViewAsType(source, R.id.my_tr_join, "field 'myTrJoin'", TableRow.class);
    target.myTvContact = finder.findRequiredViewAsType(source, R.id.my_tv_contact, "field 'myTvContact'", TextView.class);
    target.myTrContact = finder.findRequiredViewAsType(source, R.id.my_tr_contact, "field 'myTrContact'", TableRow.class);
    target.myTvUid = finder.findRequiredViewAsType(source, R.id.my_tv_uid, "field 'myTvUid'", TextView.class);
    target.myLlTop = finder.findRequiredViewAsType(source, R.id.my_ll_top, "field 'myLlTop'", LinearLayout.class);
    target.myLlAccount = finder.findRequiredViewAsType(source, R.id.my_ll_account, "field 'myLlAccount'", LinearLayout.class);
    target.myTvCourse = finder.findRequiredViewAsType(source, R.id.my_tv_course, "field 'myTvCourse'", TextView.class);
    target.myTrCourse = finder.findRequiredViewAsType(source, R.id.my_tr_course, "field 'myTrCourse'", TableRow.class);
  }

  /**
   * Drops the references to the bound views so the fragment stops holding them; binding again
   * needs a new instance.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myTvSetting = null;
    target.myIvHead = null;
    target.myTvLogin = null;
    target.myLlLogin = null;
    target.myTvRealname = null;
    target.myTvRealnameIcon = null;
    target.myTvPhone = null;
    target.myTvWallet = null;
    target.myTvCollection = null;
    target.myTvScore = null;
    target.myTvSign = null;
    target.myTrSign = null;
    target.myTvReward = null;
    target.myTrReward = null;
    target.myTvInfo = null;
    target.myTrInfo = null;
    target.myTvSafe = null;
    target.myTrSafe = null;
    target.myTvJoin = null;
    target.myTrJoin = null;
    target.myTvContact = null;
    target.myTrContact = null;
    target.myTvUid = null;
    target.myLlTop = null;
    target.myLlAccount = null;
    target.myTvCourse = null;
    target.myTrCourse = null;

    // Clearing target last marks this binding as used up for the check above.
    this.target = null;
  }
}
