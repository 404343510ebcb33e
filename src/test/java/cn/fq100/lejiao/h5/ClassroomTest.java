/*
 * Drives the classroom tab of MainActivity against seeded albums and follows it into the album and
 * player screens. classroom() opens the tab. The category rows and the album grid are then read
 * through their views and the grid's own adapter, and clicks are checked against the grid contents
 * and the intents the tab starts. Each started intent is taken from the shadow activity and handed
 * to start(...), so every screen test opens the classroom first and walks the chain from there.
 * Paging is driven by synthetic touch events, with the main looper advanced so that delayed loads
 * finish before the assertions run.
 */
package cn.fq100.lejiao.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


import cn.fq100.lejiao.h5.activity.IqiyiActivity;
import cn.fq100.lejiao.h5.activity.IqiyiAlbumActivity;
import cn.fq100.lejiao.h5.activity.MainActivity;
import cn.fq100.lejiao.h5.activity.YoukuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The classroom tab, the Youku album/show player and the iqiyi album and player pages (seeded albums). */
public class ClassroomTest extends ServerTestBase {

    /**
     * Starts MainActivity and clicks the classroom tab label, so the grid holds page 1 of the
     * unfiltered albums; every test begins here.
     */
    private static MainActivity classroom() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.main_tv_classroom));
        return main;
    }

    private static GridView grid(Activity main) {
        return (GridView) main.findViewById(R.id.classroom_gv_album);
    }

    /** The labels of category row r. */
    private static ViewGroup row(Activity main, int r) {
        // Each child of the category container is one row whose first child holds the labels: r=0
        // is the top level, and r=1 is the sub-category row added once a top-level label is
        // picked.
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.classroom_ll_category);
        return (ViewGroup) ((ViewGroup) rows.getChildAt(r)).getChildAt(0);
    }

    private static String labels(ViewGroup row) {
        // Appends each label's text and a space, then trims the trailing space, so three labels
        // compare as one string such as "小学 初中 高中".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            s.append(((TextView) row.getChildAt(i)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    private static int color(int res) {
        // Resolves a color resource to its int value so it can be compared with a view's current
        // text color or a ColorDrawable's color.
        return context().getResources().getColor(res);
    }

    /** The grid's row for album position p, as the grid's adapter builds it. */
    private static View album(Activity main, int p) {
        // Asks the adapter for a new row with no convertView, so the row reflects the data at
        // position p even when the grid has not laid that position out.
        return grid(main).getAdapter().getView(p, null, grid(main));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the picture arrived (the image loader works on its own threads). */
    private static boolean loaded(ImageView image) throws InterruptedException {
        // Polls at most 60 times at 50 ms, about three seconds, draining the main looper each
        // round so that a picture handed over from the loader's thread can be set on the view.
        for (int i = 0; i < 60 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return image.getDrawable() != null;
    }

    private static Intent open(Activity main, View row) {
        // Clicks the album cell's container, then reads the intent the tab started; the result is
        // null if the click started nothing.
        click(row.findViewById(R.id.video_album_ll));
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Scrolls the grid to its last album and drags it; true when that started loading a page (its footer shown). */
    private static boolean drag(GridView view, int fromY, int toY) {
        // Selecting the last position puts the grid at its end, which is where an upward drag
        // counts as a request for the next page.
        view.setSelection(view.getCount() - 1);
        idle();
        ViewGroup parent = (ViewGroup) view.getParent();
        // The loading footer is added to the grid's parent, so this child count is the baseline:
        // an upward drag that starts a load raises it by one, while a downward drag, or a drag
        // after the data has ended, leaves it unchanged.
        int children = parent.getChildCount();
        long t = SystemClock.uptimeMillis();
        // Down, move and up at x=50 share one time base; fromY 200 to toY 100 is an upward drag,
        // and 100 to 200 is a downward one.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
        boolean loading = parent.getChildCount() > children;
        // Runs main-looper tasks scheduled up to a second ahead, so the delayed page load
        // completes before the next drag compares child counts.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        return loading;
    }

    @Test
    public void classroomShowsCategoriesAndAlbumsAndFiltersByRows() throws Exception {
        MainActivity main = classroom();
        assertEquals("小学 初中 高中", labels(row(main, 0)));
        // Page 1 of the unfiltered albums holds ten entries.
        assertEquals(10, grid(main).getCount());
        View first = album(main, 0);
        assertEquals("小学数学思维训练", text(first, R.id.albumName));
        assertEquals("6集", text(first, R.id.tips));
        assertTrue(loaded((ImageView) first.findViewById(R.id.picUrl)));
        // The adapter formats play counts: large seeded counts come back with the 万 or 亿 unit, and
        // a small one such as 7420 stays as plain digits.
        assertEquals("128.5万", text(first, R.id.playcnt));
        assertEquals("8.7", text(first, R.id.score));
        assertEquals(View.VISIBLE, first.findViewById(R.id.score).getVisibility());
        assertEquals("7420", text(album(main, 3), R.id.playcnt));
        assertEquals("1.2亿", text(album(main, 8), R.id.playcnt));
        // Position 4 is an album that opens YoukuActivity; for that kind the score views are
        // hidden rather than left empty.
        View youku = album(main, 4);
        assertEquals("231.0万", text(youku, R.id.playcnt));
        assertEquals(View.GONE, youku.findViewById(R.id.score).getVisibility());
        assertEquals(View.GONE, youku.findViewById(R.id.video_album_tv_score).getVisibility());

        // 初中 marks the label, loads its albums from page 1 and adds its sub-categories
        TextView junior = (TextView) row(main, 0).getChildAt(1);
        // Picking a top-level label turns it green and the others grey, reloads the grid from page
        // 1 for that level and fills the second row.
        click(junior);
        assertEquals(color(R.color.colorGreen), junior.getCurrentTextColor());
        assertEquals(color(R.color.colorGrey), ((TextView) row(main, 0).getChildAt(0)).getCurrentTextColor());
        assertEquals("语文 数学 英语 物理", labels(row(main, 1)));
        assertEquals(4, grid(main).getCount());
        assertEquals("初中物理实验精讲", text(album(main, 0), R.id.albumName));

        // The second sub-category narrows the grid to one album.
        click(row(main, 1).getChildAt(1));
        assertEquals(1, grid(main).getCount());
        assertEquals("初中数学几何入门", text(album(main, 0), R.id.albumName));

        // a label in the upper row drops the rows below it
        click(row(main, 0).getChildAt(2));
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.classroom_ll_category);
        // Only two rows remain: the top row and the new sub-category row, which replaces the old
        // one.
        assertEquals(2, rows.getChildCount());
        assertEquals("数学 物理 化学", labels(row(main, 1)));
        assertEquals(3, grid(main).getCount());
    }

    @Test
    public void draggingUpAtTheEndLoadsPagesUntilAShortOne() {
        // pages of ten, so the 13 albums take two pages
        MainActivity main = classroom();
        GridView grid = grid(main);
        assertEquals(10, grid.getCount());
        // A downward drag at the end must leave the footer count unchanged.
        assertFalse("a drag down loads nothing", drag(grid, 100, 200));
        // The upward drag loads page 2, which has three albums, so 10 + 3 = 13.
        assertTrue(drag(grid, 200, 100));
        assertEquals(13, grid.getCount());
        assertEquals("小学英语绘本阅读", text(album(main, 12), R.id.albumName));
        // Page 2 was shorter than ten, so a further upward drag starts no load.
        assertFalse("the short page ended it", drag(grid, 200, 100));

        // after paging, a category restarts the grid from its page 1
        click(row(main, 0).getChildAt(1));
        // The grid holds only page 1 of the chosen category; the paged albums are not kept.
        assertEquals(4, grid.getCount());
        assertEquals("初中物理实验精讲", text(album(main, 0), R.id.albumName));
    }

    @Test
    public void youkuAlbumPlaysEpisodesInTurn() {
        MainActivity main = classroom();
        Intent intent = open(main, album(main, 4));
        assertEquals(YoukuActivity.class.getName(), intent.getComponent().getClassName());
        YoukuActivity youku = start(YoukuActivity.class, intent);
        ViewGroup sets = (ViewGroup) youku.findViewById(R.id.youku_ll_sets);
        TextView player = (TextView) youku.findViewById(R.id.full_holder);
        // The episode list is a layout of rows, one per episode: row child 1 is the title, and
        // child 2 holds the play count as its own child 1.
        assertEquals(5, sets.getChildCount());
        ViewGroup row0 = (ViewGroup) sets.getChildAt(0);
        assertEquals("Lesson 1 字母A-E", ((TextView) row0.getChildAt(1)).getText().toString());
        assertEquals("41.2万", ((TextView) ((ViewGroup) row0.getChildAt(2)).getChildAt(1)).getText().toString());
        assertEquals("Playing XNDEwMDAx", player.getText().toString());
        assertMarked(sets, 0);

        // Clicking row 2 switches the episode and moves the mark from row 0 to row 2.
        click(sets.getChildAt(2));
        assertEquals("Playing XNDEwMDAz", player.getText().toString());
        assertMarked(sets, 2);

        // the player reports the end of the episode: the next one plays
        ((com.youku.player.base.YoukuPlayer) ReflectionHelpers.getField(youku, "youkuPlayer")).complete();
        idle();
        assertEquals("Playing XNDEwMDA0", player.getText().toString());
        assertMarked(sets, 3);

        // a show (节目) lists its episodes too
        YoukuActivity show = start(YoukuActivity.class, open(main, album(main, 5)));
        // Position 5 is a show; it also opens YoukuActivity, with a list of four episodes.
        assertEquals(4, ((ViewGroup) show.findViewById(R.id.youku_ll_sets)).getChildCount());
        assertEquals("Playing XNDEwMTAx", ((TextView) show.findViewById(R.id.full_holder)).getText().toString());
    }

    private static void assertMarked(ViewGroup sets, int marked) {
        // The marked row must be gray; any other row is checked only when it carries a background,
        // and then it must be white.
        for (int i = 0; i < sets.getChildCount(); i++) {
            ColorDrawable c = (ColorDrawable) sets.getChildAt(i).getBackground();
            if (i == marked || c != null) {
                assertEquals("row " + i, color(i == marked ? R.color.colorGray : R.color.colorWhite), c.getColor());
            }
        }
    }

    /** The episode grid's cell p, as its adapter builds it. */
    private static View cell(GridView sets, int p) {
        // Builds a new cell through the adapter, used as the view argument of performItemClick.
        return sets.getAdapter().getView(p, null, sets);
    }

    @Test
    public void iqiyiAlbumShowsItsDetailsAndOpensThePlayer() throws Exception {
        MainActivity main = classroom();
        Intent intent = open(main, album(main, 0));
        assertEquals(IqiyiAlbumActivity.class.getName(), intent.getComponent().getClassName());
        // Position 0 opens IqiyiAlbumActivity, which shows that album's name, picture, year,
        // episode count, play count and score.
        IqiyiAlbumActivity page = start(IqiyiAlbumActivity.class, intent);
        assertEquals("小学数学思维训练", text(page, R.id.iqiyi_album_albumName));
        assertTrue(loaded((ImageView) page.findViewById(R.id.iqiyi_album_pic)));
        assertEquals("202309", text(page, R.id.iqiyi_album_tvYear));
        assertEquals("6", text(page, R.id.iqiyi_album_sets));
        assertEquals("128.5万", text(page, R.id.iqiyi_album_playcnt));
        assertEquals("8.7", text(page, R.id.iqiyi_album_score));
        TextView desc = (TextView) page.findViewById(R.id.iqiyi_album_tv_desc);
        assertTrue(desc.getText().toString().startsWith("简介：从数感"));
        // The description starts collapsed at two lines; each tap on the toggle flips maxLines
        // between 2 and Integer.MAX_VALUE and swaps the label between 展开 and 收起.
        assertEquals(2, desc.getMaxLines());
        click(page.findViewById(R.id.iqiyi_album_tv_more));
        assertEquals("收起", text(page, R.id.iqiyi_album_tv_more));
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        click(page.findViewById(R.id.iqiyi_album_tv_more));
        assertEquals("展开", text(page, R.id.iqiyi_album_tv_more));
        assertEquals(2, desc.getMaxLines());

        click(page.findViewById(R.id.iqiyi_album_tv_play));
        Intent play = Shadows.shadowOf(page).getNextStartedActivity();
        // The play button starts episode 1 of the album; episode numbers count from 1, so grid
        // position 2 below gives num 3.
        assertEquals("512001", play.getStringExtra("tvId"));
        assertEquals(1, play.getIntExtra("num", 0));
        GridView sets = (GridView) page.findViewById(R.id.iqiyi_album_gv_sets);
        assertEquals(6, sets.getCount());
        assertTrue(sets.performItemClick(cell(sets, 2), 2, 2));
        play = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("512003", play.getStringExtra("tvId"));
        assertEquals(3, play.getIntExtra("num", 0));

        // a short description is shown whole; none hides the block
        IqiyiAlbumActivity shortDesc = start(IqiyiAlbumActivity.class, open(main, album(main, 1)));
        // Album 1 has a description short enough that the toggle is hidden and the text is shown
        // in full; album 3 has none, so the whole block is gone.
        assertEquals(View.GONE, shortDesc.findViewById(R.id.iqiyi_album_tv_more).getVisibility());
        assertEquals(Integer.MAX_VALUE, ((TextView) shortDesc.findViewById(R.id.iqiyi_album_tv_desc)).getMaxLines());
        IqiyiAlbumActivity noDesc = start(IqiyiAlbumActivity.class, open(main, album(main, 3)));
        assertEquals(View.GONE, noDesc.findViewById(R.id.iqiyi_album_ll_desc).getVisibility());
    }

    @Test
    public void iqiyiPlayerLoadsTheEpisodeAndSwitchesInItsGrid() {
        MainActivity main = classroom();
        IqiyiAlbumActivity album = start(IqiyiAlbumActivity.class, open(main, album(main, 0)));
        click(album.findViewById(R.id.iqiyi_album_tv_play));
        IqiyiActivity player = start(IqiyiActivity.class, Shadows.shadowOf(album).getNextStartedActivity());
        WebView web = (WebView) player.findViewById(R.id.iqiyi_wv);
        // The web view loads the server's /video/ path followed by the episode's tvId, and the
        // label names the episode number.
        assertEquals(server.baseUrl() + "/video/512001", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("第1集", text(player, R.id.iqiyi_album_tv_look));
        GridView sets = (GridView) player.findViewById(R.id.iqiyi_album_gv_sets);
        // Choosing cell 3 in the player's own grid loads episode 4 without leaving the screen: the
        // web view reloads and the label follows.
        assertTrue(sets.performItemClick(cell(sets, 3), 3, 3));
        idle();
        assertEquals(server.baseUrl() + "/video/512004", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("第4集", text(player, R.id.iqiyi_album_tv_look));
    }
}
