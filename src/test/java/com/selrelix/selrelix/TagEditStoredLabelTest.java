/*
 * Stores a two-item label in the database, then opens TagEditActivity on it the way a form-page
 * row does, through the static SendListTagPojo. The rebuilt items on the root view are checked for
 * text, order range, width in millimetres, orientation marker and background. The test then
 * returns from print settings, saves, and prints to a printer object connected before the editor
 * opens. The print check compares the exact bytes received with the builder's own code.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity.OrderType;
import com.selrelix.selrelix.PrintSettingGroup.PrintSettingActivity;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;
import com.selrelix.selrelix.pojo.TagEditContentsItem;
import com.selrelix.selrelix.printer.PrinterStandIn;
import com.selrelix.selrelix.tools.AppUIDataTools.TagEditActivity_TagListBuilder;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.SqlliteGroup.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A stored label opened from the form page is rebuilt in the editor, saved and printed. */
@RunWith(RobolectricTestRunner.class)
public class TagEditStoredLabelTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBluetoothHelper();
        // The static field outlives a single test in the same JVM, so it is cleared before each
        // one.
        TagEditActivity.SendListTagPojo = null;
        LocalStorageHelper.saveVal(RuntimeEnvironment.getApplication(), "sendingInterval", 1);
    }

    @Test
    public void editorRebuildsStoredLabelAndCanSaveAndPrintIt() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ListTagPojo tag = new ListTagPojo();
        ArrayList<TagEditContentListItemPojo> items = new ArrayList<>();
        // The first item's order runs from 1 to 12, it is 30mm wide and repeats 3 times, as the
        // checks below read back; its second line is "x".
        items.add(new TagEditContentListItemPojo("K①", "x", DataConfig.textStyleList.get(2), DataConfig.textSizeList.get(1),
                OrderType.numTypeZeroType, 1, 12, 30, 3, DataConfig.printOriList.get(1)));
        // The second item has no order, an empty second line, 40mm width and repeat count 1.
        items.add(new TagEditContentListItemPojo("L2", "", DataConfig.textStyleList.get(0), DataConfig.textSizeList.get(1),
                OrderType.noType, 0, 0, 40, 1, DataConfig.printOriList.get(0)));
        tag.setItemList(items);
        db.addTag(tag);
        PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");
        // The printer is connected before the editor opens, so the print at the end reaches it.
        TestSupport.connect(printer);

        // what a row of the form page hands on
        TagEditActivity.SendListTagPojo = db.getDataLimit(false, 0, 15).get(0);
        // With IntentKey_isNew false the editor builds its items from SendListTagPojo; the three
        // root children below bear this out.
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagEditActivity.class)
                .putExtra(TagEditActivity.IntentKey_isNew, false)).setup().get();

        ViewGroup root = editor.findViewById(R.id.rootView);
        assertEquals(3, root.getChildCount()); // both items, then "+"
        TagEditContentsItem first = (TagEditContentsItem) root.getChildAt(0);
        TagEditContentsItem second = (TagEditContentsItem) root.getChildAt(1);
        assertEquals("K①", first.getContentTV().getText().toString());
        assertEquals("x", first.getContentTV2().getText().toString());
        assertEquals(View.VISIBLE, first.getContentTV2().getVisibility());
        // numTypeZeroType pads both ends of the 1 to 12 range to three digits.
        assertEquals("001 -- 012", first.getOrderTipsView().getText().toString());
        // Widths are compared in pixels through MM2Px, so the check holds on any display density.
        assertEquals(AppUtils.MM2Px(editor, 30), first.getTextGroup().getLayoutParams().width);
        assertEquals(View.VISIBLE, first.getPrintOriBG().getVisibility());
        // The first item gets tag_edit_item_bg, while the plain second item gets icon_bottom_line.
        assertEquals(R.drawable.tag_edit_item_bg, shadowOf(first.getTextGroup().getBackground()).getCreatedFromResId());
        assertEquals("L2", second.getContentTV().getText().toString());
        assertEquals(View.GONE, second.getContentTV2().getVisibility());
        assertEquals(View.GONE, second.getOrderTipsView().getVisibility());
        assertEquals(AppUtils.MM2Px(editor, 40), second.getTextGroup().getLayoutParams().width);
        assertEquals(View.GONE, second.getPrintOriBG().getVisibility());
        assertEquals(R.drawable.icon_bottom_line, shadowOf(second.getTextGroup().getBackground()).getCreatedFromResId());
        TagEditActivity_TagListBuilder builder = TagEditPrintTest.builder(editor);
        assertEquals(3, builder.getListData().get(0).getRepeatCount());
        // Leaving print settings with back returns a result, request code 5, that must keep the
        // first item's text size id at 1.
        PrintSettingActivity settings = PrintSettingsTest.openSettings(editor); // back keeps the items' size
        settings.onBackPressed();
        shadowOf(editor).receiveResult(PrintSettingsTest.started, 5, shadowOf(settings).getResultIntent());
        assertEquals(1, builder.getListData().get(0).getTextSize().getId());

        editor.findViewById(R.id.saveTagBtn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<ListTagPojo> saved = db.getDataLimit(false, 0, 15);
        // Saving adds a row next to the label stored above, so the list now holds 2.
        assertEquals(2, saved.size());
        assertEquals("K①", saved.get(0).getItemList().get(0).getPrototypeString1());
        assertEquals(12, saved.get(0).getItemList().get(0).getEndOrder());
        assertEquals("L2", saved.get(0).getItemList().get(1).getPrototypeString1());

        editor.findViewById(R.id.doPrintBtn).performClick();
        // Leaving the copy count empty prints one copy, checked as byte 4 of the code below.
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick(); // empty count: 1 copy
        Dialog sending = ShadowDialog.getLatestDialog();
        // The toast and bytes are checked only after the sending dialog closes.
        TagEditPrintTest.waitUntilClosed(sending);
        assertEquals("开始打印", ShadowToast.getTextOfLatestToast());
        byte[] code = TagEditPrintTest.withLength(builder.createBTCode());
        assertEquals(1, code[4]);
        // The printer receives 0x01 and '#', then the builder's code with its length added.
        assertArrayEquals(TagEditPrintTest.concat(new byte[]{0x01, '#'}, code), printer.received());
        // After printing, the query with true as its first argument returns the printed label.
        assertEquals("K①", db.getDataLimit(true, 0, 15).get(0).getItemList().get(0).getPrototypeString1());
    }
}
