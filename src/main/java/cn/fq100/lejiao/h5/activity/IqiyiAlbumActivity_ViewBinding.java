/*
 * Assigns IqiyiAlbumActivity's eleven @BindView fields from the source view tree and nulls all of
 * them on unbind. Each field is looked up by its resource id and must exist with the declared
 * type. target is the only state; it is set in the constructor and cleared at the end of unbind,
 * so one binding serves exactly one bind and one unbind.
 */
package cn.fq100.lejiao.h5.activity;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.fq100.lejiao.h5.R;

public class IqiyiAlbumActivity_ViewBinding<T extends IqiyiAlbumActivity> implements Unbinder {
  protected T target;

  public IqiyiAlbumActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; otherwise it raises an error
    // whose message names the field from the description string. The order of these assignments
    // does not matter, since each one is independent.
    target.iqiyiAlbumPic = finder.findRequiredViewAsType(source, R.id.iqiyi_album_pic, "field 'iqiyiAlbumPic'", ImageView.class);
    target.iqiyiAlbumAlbumName = finder.findRequiredViewAsType(source, R.id.iqiyi_album_albumName, "field 'iqiyiAlbumAlbumName'", TextView.class);
    target.iqiyiAlbumTvYear = finder.findRequiredViewAsType(source, R.id.iqiyi_album_tvYear, "field 'iqiyiAlbumTvYear'", TextView.class);
    target.iqiyiAlbumSets = finder.findRequiredViewAsType(source, R.id.iqiyi_album_sets, "field 'iqiyiAlbumSets'", TextView.class);
    target.iqiyiAlbumPlaycnt = finder.findRequiredViewAsType(source, R.id.iqiyi_album_playcnt, "field 'iqiyiAlbumPlaycnt'", TextView.class);
    target.iqiyiAlbumScore = finder.findRequiredViewAsType(source, R.id.iqiyi_album_score, "field 'iqiyiAlbumScore'", TextView.class);
    target.iqiyiAlbumTvDesc = finder.findRequiredViewAsType(source, R.id.iqiyi_album_tv_desc, "field 'iqiyiAlbumTvDesc'", TextView.class);
    target.iqiyiAlbumTvMore = finder.findRequiredViewAsType(source, R.id.iqiyi_album_tv_more, "field 'iqiyiAlbumTvMore'", TextView.class);
    target.iqiyiAlbumLlDesc = finder.findRequiredViewAsType(source, R.id.iqiyi_album_ll_desc, "field 'iqiyiAlbumLlDesc'", LinearLayout.class);
    target.iqiyiAlbumTvPlay = finder.findRequiredViewAsType(source, R.id.iqiyi_album_tv_play, "field 'iqiyiAlbumTvPlay'", TextView.class);
    target.iqiyiAlbumGvSets = finder.findRequiredViewAsType(source, R.id.iqiyi_album_gv_sets, "field 'iqiyiAlbumGvSets'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops this activity's references to its views, so none of them can be
    // used after unbind.
    target.iqiyiAlbumPic = null;
    target.iqiyiAlbumAlbumName = null;
    target.iqiyiAlbumTvYear = null;
    target.iqiyiAlbumSets = null;
    target.iqiyiAlbumPlaycnt = null;
    target.iqiyiAlbumScore = null;
    target.iqiyiAlbumTvDesc = null;
    target.iqiyiAlbumTvMore = null;
    target.iqiyiAlbumLlDesc = null;
    target.iqiyiAlbumTvPlay = null;
    target.iqiyiAlbumGvSets = null;

    // Dropping target marks the binding as cleared for the check above.
    this.target = null;
  }
}
