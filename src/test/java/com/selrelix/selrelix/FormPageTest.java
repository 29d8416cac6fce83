/*
 * Robolectric tests of the form tab's two child pages, saved and history, both backed by the app
 * database. Rows are written straight into the database with store, and the activity is built with
 * window focus. The tests drive the lists with synthesized touch events rather than
 * performItemClick, so long press, selection mode and scrolling all run through the list's own
 * touch handling. Pages load on a worker thread, so every check on list contents waits through
 * settleUntil.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selrelix.selrelix.MainActivityFragment.MAFFormChildPage;
import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.SqlliteGroup.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** The form page's saved and history lists, paging, multi-select and delete. */
@RunWith(RobolectricTestRunner.class)
public class FormPageTest {

    /**
     * The activity under test; each test sets it, and recreation replaces it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBluetoothHelper();
        // A finger on the screen puts the window in touch mode, as on a phone.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A returning user: the consent dialog was agreed to before.
        LocalStorageHelper.saveVal(RuntimeEnvironment.getApplication(), "agreement_consent", true);
    }

    /** Stores labels "L0", "L1", ... through the app's DatabaseHelper, as the editor's save and print do. */
    static void store(int count, boolean printed) {
        // Each call writes count rows in insertion order, L0 first. The tests expect the list to
        // show the newest first, so the last one written is on top.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (int i = 0; i < count; i++) {
            ListTagPojo tag = new ListTagPojo();
            tag.setTextSpace(DataConfig.wordSpacingList.get(0));
            tag.setTextGravity(DataConfig.textGravityList.get(1));
            tag.setExecuted(printed);
            tag.setTime(new Date());
            ArrayList<TagEditContentListItemPojo> items = new ArrayList<>();
            // Only the first text and the printed flag differ between rows, so rows are told apart
            // by their text alone.
            items.add(new TagEditContentListItemPojo("L" + i, "", DataConfig.textStyleList.get(1), DataConfig.textSizeList.get(2),
                    OrderSettingActivity.OrderType.noType, 0, 0, -2, 1, DataConfig.printOriList.get(0)));
            tag.setItemList(items);
            db.addTag(tag);
        }
        db.close();
    }

    /**
     * Counts rows in the database directly, independent of what the list shows, so deletes can be
     * checked in storage.
     */
    static int count(boolean printed) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        int n = db.getDataCount(printed);
        db.close();
        return n;
    }

    /** Runs the main looper until done holds (the page loads on a worker thread), at most 5 s. */
    private static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // The 5 s cap keeps a condition that never holds from hanging the test; the caller's
        // assert then reports the failure.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) TestSupport.settle(20);
    }

    private void openFormTab(int savedRows) throws Exception {
        // windowFocusChanged(true) gives the activity window focus, as a phone does when the
        // screen is shown.
        main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        main.findViewById(R.id.mainTabBtn_Form).performClick();
        // Waits for the saved list's first load to reach the expected row count.
        settleUntil(() -> rows(list(0)) == savedRows);
    }

    /** The saved (0) or history (1) child page's view. */
    private View page(int index) {
        ArrayList<View> pages = new ArrayList<>();
        // Fragments of other types are skipped, so the index counts only child pages, in the
        // fragment manager's order.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MAFFormChildPage) pages.add(f.getView());
        }
        return pages.get(index);
    }

    private ListView list(int page) {
        return page(page).findViewById(R.id.formChildListView);
    }

    /** Rows the list holds, its footer left out. */
    private static int rows(ListView list) {
        // The adapter counts the footer, so it is subtracted: with 15 labels and one footer the
        // adapter reports 16 and this returns 15.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String texts(View view) {
        // A TextView contributes its text plus a space, so contains and the ordered regex can find
        // whole labels; other views recurse into their children.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static View row(ListView list, int position) {
        // setSelection scrolls the position into view, and idling lets layout run. getChildAt then
        // needs the index relative to the first visible row, since the list holds views only for
        // visible rows.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String footer(int page) {
        TextView foot = page(page).findViewById(R.id.loadText);
        // The footer text counts only while its parent is visible; a hidden footer reads as an
        // empty string.
        return ((View) foot.getParent()).getVisibility() == View.VISIBLE ? foot.getText().toString() : "";
    }

    /** A finger drags the list up to its end and lets go without a fling; the list then holds rows rows. */
    private static void scrollToEnd(ListView list, int rows) throws Exception {
        dragToEnd(list);
        settleUntil(() -> rows(list) == rows);
    }

    private static void dragToEnd(ListView list) {
        long t = SystemClock.uptimeMillis();
        float x = 50, y = 300;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 0;
        // Moves the finger 40 px up every 10 ms until the last adapter position, footer included,
        // is visible, for at most 400 steps.
        while (list.getLastVisiblePosition() < list.getAdapter().getCount() - 1 && steps < 400) {
            steps++;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10, MotionEvent.ACTION_MOVE, x, y - steps * 40, 0));
        }
        // A final move at the same spot one second later brings the velocity to zero, so lifting
        // the finger starts no fling and the list stops at its end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 1000, MotionEvent.ACTION_MOVE, x, y - steps * 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 1010, MotionEvent.ACTION_UP, x, y - steps * 40, 0));
    }

    /** A finger touches the row, holds it for holdMillis and lifts. */
    private static void touch(ListView list, int position, long holdMillis) {
        View row = row(list, position);
        // The touch lands 20 px inside the row's top-left corner, in list coordinates.
        float x = row.getLeft() + 20, y = row.getTop() + 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding on the simulated clock lets the list's timed tap and long-press callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 200 ms after lifting let the posted click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void tap(ListView list, int position) {
        // 50 ms is well under the platform's long-press timeout, so the list sees a tap.
        touch(list, position, 50);
    }

    private static void longPress(ListView list, int position) {
        // 1000 ms is past the long-press timeout, so the list reports a long press.
        touch(list, position, 1000);
    }

    @Test
    public void savedAndHistoryTabsListLabelsOpenOneAndDeleteBySelectAll() throws Exception {
        // Two unprinted labels and one printed label; the saved page must show only the two
        // unprinted ones.
        store(2, false);
        store(1, true);
        openFormTab(2);

        ListView saved = list(0);
        // Newest first, so L1 sits above L0, and unprinted rows hide the printed flag.
        assertTrue(texts(row(saved, 0)).contains("L1"));
        assertTrue(texts(row(saved, 1)).contains("L0"));
        assertEquals(View.GONE, row(saved, 0).findViewById(R.id.executeFlag).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.shadowView).getVisibility());

        // Tapping L0 opens the editor for an existing label; the test reads the label back from
        // the static SendListTagPojo.
        tap(saved, 1);
        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(TagEditActivity.class.getName(), toEditor.getComponent().getClassName());
        assertFalse(toEditor.getBooleanExtra(TagEditActivity.IntentKey_isNew, true));
        assertEquals("L0", TagEditActivity.SendListTagPojo.getItemList().get(0).getPrototypeString1());

        // The history page loads when first shown and lists the printed label with its flag
        // visible.
        main.findViewById(R.id.mff_historyBtn).performClick();
        ListView history = list(1);
        settleUntil(() -> rows(history) == 1);
        assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.executeFlag).getVisibility());

        // Back on saved, a long press enters selection mode and shows the bar. Select all and
        // remove empty the list at once, while the bar hides only after settling.
        main.findViewById(R.id.mff_saveBtn).performClick();
        settleUntil(() -> rows(saved) == 2);
        longPress(saved, 0);
        View bar = page(0).findViewById(R.id.selectsGroup);
        assertEquals(View.VISIBLE, bar.getVisibility());
        page(0).findViewById(R.id.selectsGroup_selectAllBtn).performClick();
        page(0).findViewById(R.id.selectsGroup_removeBtn).performClick();
        assertEquals(0, rows(saved));
        settleUntil(() -> bar.getVisibility() == View.GONE);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.shadowView).getVisibility());
        // Only the unprinted labels are gone; the printed one stays in history.
        assertEquals(0, count(false));
        assertEquals(1, count(true));

        // The more menu is a dialog with two entries, and choosing the second is expected to close
        // it.
        main.findViewById(R.id.formMoreBtn).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 0);
        assertFalse(menu.isShowing());
    }

    @Test
    public void aRecreatedFormPageStillListsSavedAndHistory() throws Exception {
        store(2, false);
        store(1, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        main = controller.get();
        main.findViewById(R.id.mainTabBtn_Form).performClick();
        main = controller.recreate().get(); // e.g. the phone is turned while the list loads
        // The recreated activity has new fragments, so list(0) is looked up again on every check
        // instead of holding the old view.
        settleUntil(() -> rows(list(0)) == 2);
        assertEquals(2, rows(list(0)));
        main.findViewById(R.id.mff_historyBtn).performClick();
        settleUntil(() -> rows(list(1)) == 1);
        assertEquals(1, rows(list(1)));
    }

    @Test
    public void emptyListShowsTheEmptyText() throws Exception {
        // With no labels, the load ends with zero rows and the empty overlay shows.
        openFormTab(0);
        settleUntil(() -> page(0).findViewById(R.id.shadowView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.shadowView).getVisibility());
    }

    @Test
    public void fifteenLabelsFillOnePageAndTheEndSaysNoMore() throws Exception {
        // Fifteen labels exactly fill the first page. The footer stays hidden until the end is
        // reached, then says there is no more data.
        store(15, false);
        openFormTab(15);
        assertEquals("", footer(0));
        scrollToEnd(list(0), 15);
        assertEquals(main.getString(R.string.homeP_formP_notMoreData), footer(0));
        // The footer row is no label: a tap or long press on it does nothing.
        tap(list(0), 15);
        longPress(list(0), 15);
        // No editor was started and selection mode did not open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, page(0).findViewById(R.id.selectsGroup).getVisibility());
    }

    @Test
    public void sixteenLabelsLoadTheLastOneWhenScrolledToTheEnd() throws Exception {
        // Sixteen labels: the first page holds L15 to L1, and reaching the end loads the last one,
        // L0, at position 15.
        store(16, false);
        openFormTab(15);
        scrollToEnd(list(0), 16);
        assertTrue(texts(row(list(0), 15)).contains("L0"));
        assertEquals(main.getString(R.string.homeP_formP_notMoreData), footer(0));
    }

    @Test
    public void thirtyLabelsTakeTwoPagesThenNoMore() throws Exception {
        // Thirty labels: the first scroll loads the second page up to 30 rows with the footer
        // still hidden. Only the next scroll, which finds nothing more, shows the no-more text.
        store(30, false);
        openFormTab(15);
        scrollToEnd(list(0), 30);
        assertEquals("", footer(0));
        scrollToEnd(list(0), 30);
        assertEquals(main.getString(R.string.homeP_formP_notMoreData), footer(0));
    }

    @Test
    public void deletingAllLoadedWhileTheListFlingsLoadsTheRest() throws Exception {
        // The first page holds L29 to L15. All of them are selected, and remove is pressed while a
        // quick flick is still moving the list. The test expects the next page to load, leaving
        // L14 to L0 with L14 on top.
        store(30, false);
        openFormTab(15);
        ListView saved = list(0);
        longPress(saved, 0);
        page(0).findViewById(R.id.selectsGroup_selectAllBtn).performClick();
        TestSupport.settle(0);
        long t = SystemClock.uptimeMillis(); // a quick flick up, then delete while the list still moves
        saved.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        saved.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 200, 0));
        saved.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 120, 0));
        saved.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 120, 0));
        page(0).findViewById(R.id.selectsGroup_removeBtn).performClick();
        settleUntil(() -> rows(saved) == 15);
        assertTrue(texts(row(saved, 0)).contains("L14"));
    }

    @Test
    public void aTouchWhileTheListReloadsKeepsTheList() throws Exception {
        // Three labels are listed, a fourth is stored behind the list, and pause and resume start
        // a reload. A tap lands during that reload and must not stop the list from reaching four
        // rows.
        store(3, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        main = controller.get();
        main.findViewById(R.id.mainTabBtn_Form).performClick();
        ListView list = list(0);
        settleUntil(() -> rows(list) == 3);
        store(1, false); // saved in the editor, which then closes
        controller.pause().resume();
        Thread.sleep(600); // the reload has read the rows, its result not yet handed over
        long t = SystemClock.uptimeMillis(); // a quick tap on the first row
        // Point (20, 20) in list coordinates falls inside the first row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 20, 20, 0));
        settleUntil(() -> rows(list) == 4);
        assertEquals(4, rows(list));
    }

    @Test
    public void deleteRemovesTheChosenLabelsByIdAndKeepsTheOthers() throws Exception {
        // Five labels show as L4, L3, L2, L1, L0 at positions 0 to 4.
        store(5, false);
        openFormTab(5);
        ListView saved = list(0);
        // Trace: the long press at 3 selects L1 and opens selection mode, and the tap at 1 adds
        // L3. The two taps at 2 select and then unselect L2, so L3 and L1 are the ones removed.
        longPress(saved, 3);
        tap(saved, 1);
        tap(saved, 2);
        tap(saved, 2);
        page(0).findViewById(R.id.selectsGroup_removeBtn).performClick();
        // The list drops the rows at once; the database is checked only after settling, since its
        // count reaches 3 later.
        assertEquals(3, rows(saved));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++) shown.append(texts(row(saved, i)));
        assertTrue(shown.toString(), shown.toString().matches("L4 .*L2 .*L0 .*"));
        settleUntil(() -> count(false) == 3);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ArrayList<ListTagPojo> left = db.getDataLimit(false, -1, 15);
        db.close();
        assertEquals(3, left.size());
        // Ids follow insertion, L0 as 1 up to L4 as 5, so the rows left are 5, 3 and 1, newest
        // first.
        assertEquals(5, left.get(0).getTagId());
        assertEquals(3, left.get(1).getTagId());
        assertEquals(1, left.get(2).getTagId());
        // Removing does not leave selection mode; the close button does, after which a tap opens
        // the editor again.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.selectsGroup).getVisibility());

        page(0).findViewById(R.id.selectsGroup_closeBtn).performClick();
        assertEquals(View.GONE, page(0).findViewById(R.id.selectsGroup).getVisibility());
        tap(saved, 0);
        assertEquals(TagEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
