/*
 * Drives TagEditActivity's opening set-up dialog under Robolectric. Each test saves storage
 * values, builds the activity, takes the set-up dialog it shows at start and taps its rows to open
 * pickers. It then checks the rows' value labels, and the values that reach the print-settings
 * intent or local storage. The static helpers row, pick and length are reused by other test
 * classes. Every helper works on ShadowDialog.getLatestDialog(), so a picker must be opened by a
 * click before its helper is called. Values saved before the activity is built decide the dialog's
 * defaults and which rows can be changed.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.selrelix.selrelix.tools.LocalStorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new label's set-up through TagInitDialog and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class TagEditSetupTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBluetoothHelper();
    }

    /**
     * Reads a row's current value: the row must be a ViewGroup whose child at index 1 is a
     * TextView, else the casts throw ClassCastException.
     */
    static String row(Dialog dialog, int id) {
        return ((TextView) ((ViewGroup) dialog.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Taps a row of the latest dialog's list or grid (SingleSelectDialog, TagStyleGridBottomDialog). */
    static void pick(int listId, int position) {
        // The list is looked up only in the newest dialog, so a set-up row holding the same id is
        // never reached while a picker is open.
        AbsListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // The row's view is built from the adapter rather than taken from laid-out children, and
        // the click carries id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Types a length into the open LengthSelectDialog (null: automatic) and taps its button. */
    static void length(String mm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.lengthSelectSwitch)).setChecked(mm == null);
        if (mm != null) ((EditText) dialog.findViewById(R.id.lengthEditV)).setText(mm);
        // The dialog checks the value on this click: an out-of-range length leaves it open, as the
        // last test shows.
        dialog.findViewById(R.id.onSelectBtn).performClick();
    }

    @Test
    public void setUpPicksEveryValueAndCompleteHandsThemToTheLabel() {
        // Device type 1 is saved before the activity is built; without it the type and scale rows
        // stay locked, as the third test shows.
        LocalStorageHelper.saveDeviceType(1);
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        Dialog init = ShadowDialog.getLatestDialog();
        // Defaults with nothing else stored: tube type, 3.0 bushing, text size 3, automatic
        // length, horizontal, 100%.
        assertEquals(editor.getString(R.string.editPage_settings_tube), row(init, R.id.bushTypeGroup));
        assertEquals("3.0", row(init, R.id.bushingSelectBtn));
        assertEquals("3", row(init, R.id.textSizeBtn));
        assertEquals(editor.getString(R.string.editPage_adaption), row(init, R.id.lengthBtn));
        assertEquals(editor.getString(R.string.editPage_settings_Horizontal), row(init, R.id.printOriBtn));
        assertEquals("100%", row(init, R.id.scaleGroup));

        init.findViewById(R.id.bushTypeGroup).performClick();
        // Index 0 of the type list is stickers; switching type moves the bushing row from 3.0 to
        // the sticker size 6mm.
        pick(R.id.bushingSelectList, 0);
        assertEquals(editor.getString(R.string.editPage_settings_stickers), row(init, R.id.bushTypeGroup));
        assertEquals("6mm", row(init, R.id.bushingSelectBtn));
        // the bushing picker now offers the sticker sizes
        init.findViewById(R.id.bushingSelectBtn).performClick();
        pick(R.id.bushingSelectList, 2);
        assertEquals("12mm", row(init, R.id.bushingSelectBtn));
        init.findViewById(R.id.textSizeBtn).performClick();
        // Text size index 4 isn't shown on a row here; it is checked as textSizeIndex in the
        // intent below.
        pick(R.id.bushingSelectList, 4);
        init.findViewById(R.id.lengthBtn).performClick();
        length("30");
        assertEquals("30mm", row(init, R.id.lengthBtn));
        init.findViewById(R.id.printOriBtn).performClick();
        pick(R.id.gridView, 1);
        // the blank cell that fills the row shows nothing, also in a view that showed an item
        AbsListView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // Position 2 is drawn into the view just made for position 1, so the check proves a reused
        // item view is cleared.
        View blank = grid.getAdapter().getView(2, grid.getAdapter().getView(1, null, grid), grid);
        assertEquals(View.INVISIBLE, blank.findViewById(R.id.tickImgV).getVisibility());
        assertEquals("", ((TextView) blank.findViewById(R.id.tagEdit_bottomTV)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
        assertEquals(editor.getString(R.string.editPage_settings_Vertical), row(init, R.id.printOriBtn));
        init.findViewById(R.id.scaleGroup).performClick();
        pick(R.id.bushingSelectList, 1);
        assertEquals("50%", row(init, R.id.scaleGroup));

        // Confirming closes the set-up dialog but leaves the editor open.
        init.findViewById(R.id.onSelectBtn).performClick();
        assertTrue(!init.isShowing() && !editor.isFinishing());
        editor.findViewById(R.id.printSettingBtn).performClick();
        // The -1 defaults below make a missing extra fail the check rather than read as 0.
        Intent settings = shadowOf(editor).getNextStartedActivity();
        // Extras are the picked positions: stickers at 0, bushing 2, text size 4, orientation 1,
        // zoom 1 (shown as 50%); key_length carries the millimetres, 30, not an index.
        assertEquals(0, settings.getIntExtra("bushType", -1));
        assertEquals(2, settings.getIntExtra("bushIndex", -1));
        assertEquals(4, settings.getIntExtra("textSizeIndex", -1));
        assertEquals(30, settings.getIntExtra("key_length", -1));
        assertEquals(1, settings.getIntExtra("printOriIndex", -1));
        assertEquals(1, settings.getIntExtra("zoom", -1));
    }

    @Test
    public void stickerTypeKeepsAStoredFourthTubeBushingInsideItsList() {
        LocalStorageHelper.saveDeviceType(1);
        Robolectric.buildActivity(TagEditActivity.class).setup();
        Dialog init = ShadowDialog.getLatestDialog();
        init.findViewById(R.id.bushingSelectBtn).performClick();
        pick(R.id.bushingSelectList, 3);
        // Tube index 3 shows 6.0; after switching to stickers the row shows 12mm, an entry of the
        // sticker list.
        assertEquals("6.0", row(init, R.id.bushingSelectBtn));
        init.findViewById(R.id.bushTypeGroup).performClick();
        pick(R.id.bushingSelectList, 0);
        assertEquals("12mm", row(init, R.id.bushingSelectBtn));
    }

    @Test
    public void on280TypeAndScaleAreLockedAndCancelClosesTheEditor() throws Exception {
        // No device type is saved here, unlike the other tests, so type and scale are locked.
        LocalStorageHelper.save_bushType(0);
        LocalStorageHelper.save_zoom(1);
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        Dialog init = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.editPage_settings_tube), row(init, R.id.bushTypeGroup));
        // The scale row reads 100% although zoom index 1 is stored, which the first test shows as
        // 50%.
        assertEquals("100%", row(init, R.id.scaleGroup));
        init.findViewById(R.id.bushTypeGroup).performClick();
        init.findViewById(R.id.scaleGroup).performClick();
        // Clicking the locked rows opens no picker, so the set-up dialog is still the latest.
        assertSame(init, ShadowDialog.getLatestDialog());

        init.cancel();
        TestSupport.settle(0);
        // Cancelling the set-up dialog, not confirming it, finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void lengthOutside6To150ToastsAndAutoShowsAsAdaptive() {
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        Dialog init = ShadowDialog.getLatestDialog();
        init.findViewById(R.id.lengthBtn).performClick();
        Dialog lengthDialog = ShadowDialog.getLatestDialog();
        // 151 is just above the 150 limit and only shows the range toast.
        length("151");
        assertEquals(editor.getString(R.string.toast_input_range_value), ShadowToast.getTextOfLatestToast());
        length("5");
        // 5 is below 6, so the dialog stays open.
        assertTrue(lengthDialog.isShowing());
        length("150");
        // 150 is accepted, so the upper bound is inclusive.
        assertEquals("150mm", row(init, R.id.lengthBtn));
        init.findViewById(R.id.lengthBtn).performClick();
        length(null);
        assertEquals(editor.getString(R.string.editPage_adaption), row(init, R.id.lengthBtn));
        // Automatic length is stored as -2 under "length"; the 0 passed to getInt is returned only
        // if the key is missing.
        assertEquals(-2, LocalStorageHelper.getStorage(RuntimeEnvironment.getApplication()).getInt("length", 0));
    }
}
