/*
 * Binds YoukuActivity's annotated views by creating a YoukuActivity_ViewBinding for the target,
 * which performs the lookups and serves as the returned Unbinder.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class YoukuActivity_ViewBinder implements ViewBinder<cn.fq100.lejiao.h5.activity.YoukuActivity> {
	@Override
	public Unbinder bind(Finder finder, cn.fq100.lejiao.h5.activity.YoukuActivity target, Object source) {
		return new YoukuActivity_ViewBinding<>(target, finder, source);
	}
}
