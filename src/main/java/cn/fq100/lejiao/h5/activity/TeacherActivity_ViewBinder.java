/*
 * Butter Knife binder that hands a TeacherActivity to a new TeacherActivity_ViewBinding, which
 * does the actual view lookups.
 */
package cn.fq100.lejiao.h5.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherActivity_ViewBinder implements ViewBinder<TeacherActivity> {
    @Override
    public Unbinder bind(Finder finder, TeacherActivity target, Object source) {
        return new TeacherActivity_ViewBinding<>(target, finder, source);
    }
}
