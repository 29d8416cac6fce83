/*
 * Tests the dialog that adds an item to TagEditActivity. setUp builds the editor with device type
 * 1 and confirms the set-up dialog with its defaults, so the editor starts with no items.
 * openDialog shows the new-item dialog and keeps it. The line helper taps a text row, which starts
 * ContentInputActivity for a result. It then builds that page from the started intent, types,
 * completes and hands the result back, so each line passes through the real input page. item reads
 * the editor's root view, where added items appear in order.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrelix.selrelix.PrintSettingGroup.ContentInputActivity;
import com.selrelix.selrelix.pojo.TagEditContentsItem;
import com.selrelix.selrelix.pojo.TagEditGridPojo.girdItemId;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TagEditActivity.showTagNewItemDialog() and TagNewItemDialog. */
@RunWith(RobolectricTestRunner.class)
public class TagNewItemDialogTest {

    private TagEditActivity editor;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBluetoothHelper();
        LocalStorageHelper.saveDeviceType(1);
        editor = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        // Confirming the set-up dialog means the next latest dialog is the new-item one.
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
    }

    private void openDialog() {
        editor.showTagNewItemDialog();
        // Idling runs queued main-looper tasks, so a dialog shown from a posted task is the latest
        // one too.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
    }

    /** Taps a line row, types the text on ContentInputActivity and hands its result back. */
    private void line(int rowId, int requestCode, String text) {
        dialog.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ContentInputActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code tells the lines apart: 0 for the first line, 1 for the second.
        assertEquals(requestCode, started.requestCode);
        ContentInputActivity page = Robolectric.buildActivity(ContentInputActivity.class, started.intent).setup().get();
        ((EditText) page.findViewById(R.id.editText)).setText(text);
        page.findViewById(R.id.completeBtn).performClick();
        assertTrue(page.isFinishing());
        // Robolectric doesn't pass results between activities on its own, so the page's result
        // code and intent are handed to the editor here.
        shadowOf(editor).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private TagEditContentsItem item(int index) {
        return (TagEditContentsItem) ((ViewGroup) editor.findViewById(R.id.rootView)).getChildAt(index);
    }

    @Test
    public void linesFromContentInputAndTheDialogValuesMakeTheItem() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored textStyle 2 and printOrientation 1 become the dialog's starting values, edging
        // and vertical.
        LocalStorageHelper.saveVal(app, "textStyle", 2);
        LocalStorageHelper.saveVal(app, "printOrientation", 1);
        openDialog();
        assertEquals(editor.getString(R.string.editPage_settings_edging), TagEditSetupTest.row(dialog, R.id.textStyleBtn));
        assertEquals(editor.getString(R.string.editPage_settings_Vertical), TagEditSetupTest.row(dialog, R.id.printOriBtn));

        // The escaped character typed between H and 2 is not shown: the row and the item read H2O.
        line(R.id.contentTV1, 0, "H\u21932O");
        line(R.id.contentTV2, 1, "L2");
        assertEquals("H2O", TagEditSetupTest.row(dialog, R.id.contentTV1));
        assertEquals("L2", TagEditSetupTest.row(dialog, R.id.contentTV2));
        dialog.findViewById(R.id.lengthBtn).performClick();
        TagEditSetupTest.length("40");
        assertEquals("40mm", TagEditSetupTest.row(dialog, R.id.lengthBtn));
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.repeatBtn)).getChildAt(1)).setText("3");
        // Completing closes the dialog and places the new item first on the root view.
        dialog.findViewById(R.id.completeBtn).performClick();
        assertFalse(dialog.isShowing());

        TagEditContentsItem added = item(0);
        assertEquals("H2O", added.getContentTV().getText().toString());
        assertEquals("L2", added.getContentTV2().getText().toString());
        // With a second line the item gets tag_edit_item_bg, and vertical orientation shows the
        // marker.
        assertEquals(R.drawable.tag_edit_item_bg, shadowOf(added.getTextGroup().getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, added.getPrintOriBG().getVisibility());
        assertEquals(AppUtils.MM2Px(editor, 40), added.getTextGroup().getLayoutParams().width);
        assertEquals(View.GONE, added.getOrderTipsView().getVisibility());
    }

    @Test
    public void supSubAndAlignmentRowsOpenWithTheirCurrentValues() {
        openDialog();
        assertEquals("\u65e0", TagEditSetupTest.row(dialog, R.id.supSubBtn));
        assertEquals(editor.getString(R.string.editPage_settings_Center), TagEditSetupTest.row(dialog, R.id.textGravityBtn));
        // The alignment dialog opened first stays open underneath; the sup/sub grid opened next is
        // the latest and is the one picked in.
        dialog.findViewById(R.id.textGravityBtn).performClick();
        dialog.findViewById(R.id.supSubBtn).performClick();
        TagEditSetupTest.pick(R.id.gridView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
        // Grid index 0, once confirmed, changes the row from its starting text.
        assertEquals("\u4e0a\u6807", TagEditSetupTest.row(dialog, R.id.supSubBtn));
    }

    @Test
    public void emptyLineNeedsAnOrderAndTheOrderNumberIsPlacedInTheItem() {
        openDialog();
        // With no line and no order, completing only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.completeBtn).performClick();
        assertEquals(editor.getString(R.string.toast_input_content_please), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.orderBtn).performClick();
        Dialog orders = ShadowDialog.getLatestDialog();
        // The numeric order takes its range from the left and right fields, here 2 to 4.
        orders.findViewById(R.id.numOrderBtn).performClick();
        ((EditText) orders.findViewById(R.id.leftInputV)).setText("2");
        ((EditText) orders.findViewById(R.id.rightInputV)).setText("4");
        orders.findViewById(R.id.onSelectBtn).performClick();
        // This order type shows the range unpadded, unlike the "001 -- 012" of the zero-padded
        // type.
        assertEquals("2 -- 4", TagEditSetupTest.row(dialog, R.id.orderBtn));
        dialog.findViewById(R.id.completeBtn).performClick();

        assertEquals("2 -- 4", item(0).getOrderTipsView().getText().toString());
        // preview: one segment per order number, each showing its number
        TagEditContentTest.find(editor.findViewById(R.id.funcPager), girdItemId.editMode).performClick();
        assertEquals("2", item(0).getContentTV().getText().toString());
        assertEquals("4", item(2).getContentTV().getText().toString());
    }
}
