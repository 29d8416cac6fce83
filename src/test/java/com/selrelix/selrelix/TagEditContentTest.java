/*
 * Drives the label editor activity through Robolectric by clicking its buttons, typing into its
 * dialogs and dispatching raw touch events. It then asserts on the label rows under rootView, the
 * toasts and the bottom text of the function tiles. Every test calls open first, which stores the
 * device type, builds the activity and confirms its set-up dialog. The other helpers rely on that
 * and on the dialog they want being the latest one shown. Clicks that post work to the main looper
 * are followed by idle calls so their effects are in place before the assertions run.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.NumInputDialog;
import com.selrelix.selrelix.DialogGroup.TagEditDialogGroup.SendToastDialog;
import com.selrelix.selrelix.PrintSettingGroup.PrintSettingActivity;
import com.selrelix.selrelix.pojo.TagEditContentsItem;
import com.selrelix.selrelix.pojo.TagEditGridItem;
import com.selrelix.selrelix.pojo.TagEditGridPojo.girdItemId;
import com.selrelix.selrelix.tools.LocalStorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The editor's label items (InputDialog, select, edit, multi-select, delete) and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class TagEditContentTest {

    /**
     * Set by open and read by every helper, so a test that skips open fails with a null reference
     * on its first helper call.
     */
    private TagEditActivity editor;
    private ViewGroup root;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBluetoothHelper();
    }

    /** Opens the editor for a new tag and completes the set-up dialog. */
    private void open(boolean is280) {
        // Written before buildActivity so the choice is already stored when the activity starts:
        // true stores 0, false stores 1.
        LocalStorageHelper.saveDeviceType(is280 ? 0 : 1);
        editor = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        // Right after setup the activity's set-up dialog is the latest dialog; confirming it
        // leaves the editor ready for rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
        // idle(0) runs only the main-looper tasks already due, without moving the clock.
        idle(0);
        root = editor.findViewById(R.id.rootView);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due, so
        // posted and delayed UI work finishes before the next line of the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** "+", then the InputDialog that it opens (returned with the text typed, not yet completed). */
    private Dialog plus(String text) {
        editor.findViewById(R.id.listPlusBtn).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.inputEdit);
        edit.setText(text);
        // Puts the cursor at the end so later appends, the mark button and symbol clicks land
        // after the typed text, which the 280 test relies on.
        edit.setSelection(edit.length());
        return input;
    }

    private void add(String text) {
        // Confirms at once, so the text becomes a row unless the dialog refuses it with a toast.
        plus(text).findViewById(R.id.onSelectBtn).performClick();
    }

    private String text(int index) {
        // Rows are TagEditContentsItem children counted from the top; rootView also holds one more
        // child after them, so three rows give a child count of 4 and fifty rows give 51.
        return ((TagEditContentsItem) root.getChildAt(index)).getContentTV().getText().toString();
    }

    private static void touch(View v, int action) {
        // Down time and event time are both now, at position (1, 1) with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    private void tap(int index) {
        touch(root.getChildAt(index), MotionEvent.ACTION_DOWN);
        // Up follows down with no idle in between, so the view sees a tap and not a long press.
        touch(root.getChildAt(index), MotionEvent.ACTION_UP);
    }

    private void longPress(int index) {
        touch(root.getChildAt(index), MotionEvent.ACTION_DOWN);
        // 600 ms between down and up is longer than Android's default long-press timeout of 500
        // ms, so the row's long-press handling runs.
        idle(600);
        touch(root.getChildAt(index), MotionEvent.ACTION_UP);
    }

    private TagEditGridItem tile(girdItemId id) {
        // Searches from the tile pager, since the tiles sit somewhere below it.
        return find(editor.findViewById(R.id.funcPager), id);
    }

    /** The tile with this id among the views under v (the editor's tile pager). */
    static TagEditGridItem find(View v, girdItemId id) {
        // Depth-first: the view itself first, then each child in order, returning the first tile
        // whose id matches; null when none does, and a later performClick on it would throw.
        if (v instanceof TagEditGridItem && ((TagEditGridItem) v).getOnclickId() == id) return (TagEditGridItem) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TagEditGridItem found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Fills the open OrderInputDialog: mode button, zero padding, start and end, then complete. */
    private static void order(int modeId, boolean zero, String start, String end) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The mode button is clicked before the fields are filled; an empty end with a letter mode
        // gives a single value, as orderDialogChecksItsRangeAndLetterRanges shows.
        dialog.findViewById(modeId).performClick();
        ((Switch) dialog.findViewById(R.id.numSwitch)).setChecked(zero);
        ((EditText) dialog.findViewById(R.id.leftInputV)).setText(start);
        ((EditText) dialog.findViewById(R.id.rightInputV)).setText(end);
        // A refused range leaves the dialog open with a toast, so a second order call fills and
        // confirms the same dialog again.
        dialog.findViewById(R.id.onSelectBtn).performClick();
    }

    /** Lets the open order dialog show, closes it with back and waits for what follows. */
    private static void backFromOrderDialog() {
        // The first idle lets the dialog show, cancel stands for the back key, and the two later
        // idles run the cancel handling and then anything it schedules within 300 ms.
        idle(0);
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        idle(300);
    }

    private static void number(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputEdit)).setText(value);
        // An out-of-range value leaves the dialog open, so a second call retries in it, as the
        // repeat tile test does with 101 and then 2.
        dialog.findViewById(R.id.onSelectBtn).performClick();
    }

    private static String toast() {
        // The text of the most recent toast; after ShadowToast.reset only toasts shown later
        // count.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void itemsAreAddedSelectedReEditedMultiSelectedAndDeleted() {
        open(false);
        // The tips view already reacts to the typed text before the dialog is confirmed.
        Dialog input = plus("AB");
        assertEquals("48", ((TextView) input.findViewById(R.id.tipsView)).getText().toString());
        input.findViewById(R.id.onSelectBtn).performClick();
        add("CD");
        add("EF");
        // Three rows plus the extra trailing child.
        assertEquals(4, root.getChildCount());
        assertEquals("CD", text(1));

        // The first tap selects row 0 and the second tap on the selected row opens the InputDialog
        // filled with its text.
        tap(0);
        tap(0);
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.inputEdit);
        assertEquals("AB", edit.getText().toString());
        edit.setText("AX");
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
        assertEquals("AX", text(0));

        View bar = editor.findViewById(R.id.selectsGroup);
        // A long press on row 0 starts multi-select with it chosen and shows the selection bar;
        // tap(2) adds row 2, so removing deletes AX and EF and leaves CD first.
        longPress(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(2);
        editor.findViewById(R.id.selectsGroup_removeBtn).performClick();
        assertEquals(2, root.getChildCount());
        assertEquals("CD", text(0));
        // Closing ends multi-select and hides the bar again.
        editor.findViewById(R.id.selectsGroup_closeBtn).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void on280InputTakesMarksOrderAndSymbols() {
        open(true);
        Dialog input = plus("A");
        // The mark button inserts a mark at the cursor; the appended hyphen is refused at confirm
        // with a toast, the dialog stays open and the text is then typed again.
        input.findViewById(R.id.supBtn).performClick();
        EditText edit = input.findViewById(R.id.inputEdit);
        edit.append("-");
        input.findViewById(R.id.onSelectBtn).performClick();
        assertEquals(editor.getString(R.string.toast_only_letters_numbers), toast());
        edit.setText("A\u21912");
        edit.setSelection(edit.length());

        // Opening the order dialog hides the input dialog; 300 ms after the order is completed the
        // input shows again with the order character appended.
        input.findViewById(R.id.orderBtn).performClick();
        assertFalse(input.isShowing());
        order(R.id.numOrderBtn, false, "1", "3");
        idle(300);
        assertTrue(input.isShowing());
        assertEquals("A\u21912\u2460", edit.getText().toString());

        // The symbol button shows the symbol pager; idle(0) lets its grid fill before item 1 is
        // clicked, which appends its character at the cursor.
        input.findViewById(R.id.elecBtn).performClick();
        View pager = input.findViewById(R.id.vp_emoji);
        assertEquals(View.VISIBLE, pager.getVisibility());
        idle(0);
        AbsListView symbols = input.findViewById(R.id.egv_emoji);
        symbols.performItemClick(symbols.getAdapter().getView(1, null, symbols), 1, 0);
        assertEquals("A\u21912\u2460\ue001", edit.getText().toString());
        input.findViewById(R.id.onSelectBtn).performClick();

        TagEditContentsItem item = (TagEditContentsItem) root.getChildAt(0);
        // The row shows the text without the arrow mark the editor held, while the order and
        // symbol characters stay.
        assertEquals("A2\u2460\ue001", item.getContentTV().getText().toString());
        assertEquals("1 -- 3", item.getOrderTipsView().getText().toString());
        // The order range shows both on the row and on the order tile.
        assertEquals("1 -- 3", tile(girdItemId.order).getBottomTV().getText().toString());
        input = plus("B");
        input.findViewById(R.id.orderBtn).performClick();
        backFromOrderDialog(); // after a completed order
        assertTrue(input.isShowing());
        assertEquals("B", ((EditText) input.findViewById(R.id.inputEdit)).getText().toString());
        input.cancel();
        // The input dialog was cancelled just before, so backing out of an order dialog opened
        // from the tile leaves it hidden.
        tile(girdItemId.order).performClick();
        backFromOrderDialog(); // opened from the tile: no text input comes back
        assertFalse(input.isShowing());
    }

    @Test
    public void emptyOverLongAndFiftyFirstInputToast() {
        open(false);
        // Confirming empty text is refused with a toast and keeps the dialog open for the edits
        // below.
        Dialog input = plus("");
        input.findViewById(R.id.onSelectBtn).performClick();
        assertEquals(editor.getString(R.string.toast_input_content_please), toast());
        EditText edit = input.findViewById(R.id.inputEdit);
        // Typing 51 letters makes the dialog toast and trim the text; the test expects 49
        // characters to remain.
        edit.setText(new String(new char[51]).replace('\0', 'W'));
        assertEquals(editor.getString(R.string.toast_font_quantity_out_limit), toast());
        assertEquals(49, edit.length());
        // two-byte characters pasted over the limit are trimmed until they fit
        edit.setText(new String(new char[30]).replace('\0', '\u4e2d'));
        assertEquals(25, edit.length());
        // The dialog is dropped so the loop below starts from a fresh "+".
        input.cancel();

        // Fifty rows give 51 children; toasts are reset so the assertion sees only the one raised
        // by the next "+".
        for (int i = 0; i < 50; i++) add("N" + i);
        assertEquals(51, root.getChildCount());
        ShadowToast.reset();
        editor.findViewById(R.id.listPlusBtn).performClick();
        assertEquals(editor.getString(R.string.toast_max_segment_200), toast());
    }

    @Test
    public void numberAndSendDialogsReportCancelOnlyWithoutCompletion() {
        open(false);
        // A one-element array, so the anonymous listener and the lambda can both increment the
        // count.
        int[] cancels = {0};
        NumInputDialog num = new NumInputDialog(editor, new NumInputDialog.DialogEvent() {
            @Override
            public void onComplete(int dialogType, int value) {
            }

            @Override
            public void onCancel() {
                cancels[0]++;
            }
        });
        num.getDialog().show();
        idle(0);
        // Completing with a value must not count as a cancel; only the cancel after showing the
        // dialog again does, raising the count to 1.
        number("5");
        idle(0);
        assertEquals(0, cancels[0]);
        num.getDialog().show();
        idle(0);
        num.getDialog().cancel();
        idle(0);
        assertEquals(1, cancels[0]);

        // The send dialog's cancel button runs this lambda, taking the count from 1 to 2.
        SendToastDialog send = new SendToastDialog(editor, () -> cancels[0]++);
        send.getDialog().show();
        send.getDialog().findViewById(R.id.cancelBtn).performClick();
        assertEquals(2, cancels[0]);
    }

    @Test
    public void tilesSetOrderAndRepeatPreviewAndOpenSettings() {
        open(false);
        // With no rows yet the order tile refuses with the not-clickable toast.
        tile(girdItemId.order).performClick();
        assertEquals(editor.getString(R.string.toast_btn_not_clickable), toast());
        add("A");

        tile(girdItemId.order).performClick();
        // Zero padding turns 1..3 into 001..003 on the tile, and the row gains the order
        // character.
        order(R.id.numOrderBtn, true, "1", "3");
        assertEquals("001 -- 003", tile(girdItemId.order).getBottomTV().getText().toString());
        assertEquals("A\u2460", text(0));
        tile(girdItemId.repeat).performClick();
        // 101 is out of range and only raises a toast; 2 is then accepted in the same dialog.
        number("101");
        assertEquals(editor.getString(R.string.editPage_input_repeat_range), toast());
        number("2");
        assertEquals("2", tile(girdItemId.repeat).getBottomTV().getText().toString());

        // Preview expands the row: 3 order values times 2 repeats is 6 rows plus the trailing
        // child, 7, running from A001 at index 0 to A003 at index 5; "+" is hidden meanwhile.
        tile(girdItemId.editMode).performClick();
        assertEquals(7, root.getChildCount());
        assertEquals("A001", text(0));
        assertEquals("A003", text(5));
        assertEquals(View.GONE, editor.findViewById(R.id.listPlusBtn).getVisibility());
        // Toggling edit mode again restores the single row with its order character.
        tile(girdItemId.editMode).performClick();
        assertEquals(2, root.getChildCount());
        assertEquals("A\u2460", text(0));

        tile(girdItemId.repeat).performClick();
        assertEquals(editor.getString(R.string.toast_btn_not_clickable), toast());
        tile(girdItemId.currentDevice).performClick();
        // The current-device tile starts PrintSettingActivity for a result.
        assertEquals(PrintSettingActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void orderDialogChecksItsRangeAndLetterRanges() {
        open(false);
        add("A");
        tile(girdItemId.order).performClick();
        // Empty fields give the enter-a-number toast; start 5 and end 2 give the
        // larger-on-the-left toast, and each refusal keeps the same dialog open for the next order
        // call.
        order(R.id.numOrderBtn, false, "", "");
        assertEquals(editor.getString(R.string.toast_input_number), toast());
        order(R.id.numOrderBtn, false, "5", "2");
        assertEquals(editor.getString(R.string.toast_input_bigger_left), toast());
        // Lowercase letters are accepted as a range as typed.
        order(R.id.aOrderBtn, false, "x", "z");
        assertEquals("x -- z", tile(girdItemId.order).getBottomTV().getText().toString());
        add("B");
        tile(girdItemId.order).performClick();
        // An uppercase start with no end gives a single value, and row B gains the order
        // character.
        order(R.id.AOrderBtn, false, "C", "");
        assertEquals("C", tile(girdItemId.order).getBottomTV().getText().toString());
        assertEquals("B\u2460", text(1));
    }

    @Test
    public void previewLaysOutEveryRepeatAndOrderNumber() {
        open(false);
        add("P");
        tile(girdItemId.repeat).performClick();
        number("3");
        add("Q");
        tile(girdItemId.order).performClick();
        order(R.id.AOrderBtn, false, "A", "D");
        tile(girdItemId.repeat).performClick();
        number("2");
        add("R");

        tile(girdItemId.editMode).performClick();
        // P repeated 3 times gives 3 rows, Q with A..D repeated twice gives 8, R gives 1, and the
        // trailing child brings the total to 13, so Q runs from index 3 to 10.
        assertEquals(3 + 4 * 2 + 1 + 1, root.getChildCount());
        assertEquals("P", text(2));
        assertEquals("QA", text(3));
        assertEquals("QD", text(10));
        assertEquals("R", text(11));
        tile(girdItemId.editMode).performClick();
        // Leaving preview gives back the three rows plus the trailing child.
        assertEquals(4, root.getChildCount());
        assertEquals("Q\u2460", text(1));
    }
}
