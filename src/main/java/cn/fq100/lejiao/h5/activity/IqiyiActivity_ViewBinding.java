/*
 * Assigns IqiyiActivity's four @BindView fields from the source view tree, each by id and checked
 * against its declared type, and nulls them again on unbind.
 */
package cn.fq100.lejiao.h5.activity;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.view.TopActionBar;

public class IqiyiActivity_ViewBinding<T extends IqiyiActivity> implements Unbinder {
  protected T target;

  public IqiyiActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the description string names the
    // field in the error raised otherwise.
    target.iqiyiLlTop = finder.findRequiredViewAsType(source, R.id.iqiyi_ll_top, "field 'iqiyiLlTop'", TopActionBar.class);
    target.iqiyiWv = finder.findRequiredViewAsType(source, R.id.iqiyi_wv, "field 'iqiyiWv'", WebView.class);
    target.iqiyiAlbumTvLook = finder.findRequiredViewAsType(source, R.id.iqiyi_album_tv_look, "field 'iqiyiAlbumTvLook'", TextView.class);
    target.iqiyiAlbumGvSets = finder.findRequiredViewAsType(source, R.id.iqiyi_album_gv_sets, "field 'iqiyiAlbumGvSets'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iqiyiLlTop = null;
    target.iqiyiWv = null;
    target.iqiyiAlbumTvLook = null;
    target.iqiyiAlbumGvSets = null;

    // Dropping target is what marks this binding as cleared.
    this.target = null;
  }
}
