/*
 * Checks that MainActivity opens on the teaching tab and that each bottom tab button brings up its
 * own fragment, ending back on the first tab. shown scans the fragment manager for visible
 * fragments and fails if more than one is visible at a time.
 */
package cn.fq100.lejiao.h5;

import android.app.Fragment;

import org.junit.Test;

import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.fragment.ClassroomFragment;
import cn.fq100.lejiao.h5.fragment.MessageFragment;
import cn.fq100.lejiao.h5.fragment.MyFragment;
import cn.fq100.lejiao.h5.fragment.TeachFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends ServerTestBase {

    /**
     * Returns null when no fragment is visible, which makes the instanceof checks fail.
     */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment fails here because one was already recorded.
                assertEquals("one tab at a time", null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void launcherShowsTheFourTabsAndSwitchesThem() {
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main) instanceof TeachFragment);
        click(main.findViewById(R.id.main_tv_classroom));
        assertTrue(shown(main) instanceof ClassroomFragment);
        click(main.findViewById(R.id.main_tv_message));
        assertTrue(shown(main) instanceof MessageFragment);
        click(main.findViewById(R.id.main_tv_my));
        assertTrue(shown(main) instanceof MyFragment);
        click(main.findViewById(R.id.main_tv_teach));
        assertTrue(shown(main) instanceof TeachFragment);
    }
}
