/*
 * Walks the print settings flow under Robolectric. A stored label is opened in TagEditActivity,
 * its settings screen is started from the editor's intent, rows are changed through their pick
 * dialogs, and the result goes back to the editor through receiveResult so the editor can save it.
 * Each pick is checked three ways: the value text on its row, the value kept in shared preferences
 * through LocalStorageHelper, and the fields of the label saved afterwards. The developer screen
 * and the NumberEditActivity and SeekBarActivity screens it opens are driven the same way, with a
 * PrinterStandIn connected where the screen needs one. The static started field links each child
 * screen's result to the intent that launched it, so start must run before each receiveResult.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.selrelix.selrelix.PrintSettingGroup.NumberEditActivity;
import com.selrelix.selrelix.PrintSettingGroup.PrintSettingActivity;
import com.selrelix.selrelix.PrintSettingGroup.PrintSettingDeveloperActivity;
import com.selrelix.selrelix.PrintSettingGroup.SeekBarActivity;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;
import com.selrelix.selrelix.pojo.TagEditGridItem;
import com.selrelix.selrelix.printer.PrinterStandIn;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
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

/** Print settings from the editor, developer settings and their input screens. */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingsTest {

    /**
     * Shared preferences, read back by key to see what each pick stored; fetched again in setUp
     * for every test.
     */
    private SharedPreferences storage;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBluetoothHelper();
        storage = LocalStorageHelper.getStorage(RuntimeEnvironment.getApplication());
    }

    /** The editor opened on the newest stored label, the way a form page row opens it. */
    private static TagEditActivity editStoredLabel() throws Exception {
        // Takes the first label getDataLimit returns and hands it to the editor through the static
        // SendListTagPojo, which must be set before the activity is built.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        TagEditActivity.SendListTagPojo = db.getDataLimit(false, -1, 15).get(0);
        db.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagEditActivity.class);
        // isNew is false, as when an existing label is opened from the list.
        intent.putExtra(TagEditActivity.IntentKey_isNew, false);
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class, intent).setup().get();
        TestSupport.settle(0);
        return editor;
    }

    /** The intent the last screen was started with, for handing its result back. */
    static Intent started;

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Consumes the next started intent, records it in started, checks that it targets the
        // expected class, and builds that activity from the same intent so every extra passes
        // through.
        Intent next = shadowOf(from).getNextStartedActivity();
        started = next;
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static PrintSettingActivity openSettings(TagEditActivity editor) {
        // The settings screen opens from the editor's print setting button, with whatever extras
        // the editor put on the intent.
        editor.findViewById(R.id.printSettingBtn).performClick();
        return start(editor, PrintSettingActivity.class);
    }

    private static String value(Activity screen, int rowId) {
        // Each settings row shows its current value in its second child.
        return ((TextView) ((ViewGroup) screen.findViewById(rowId)).getChildAt(1)).getText().toString();
    }

    /** Taps a settings row and, in the list it opens, the entry at position. */
    private static void pick(Activity screen, int rowId, int position) {
        screen.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdapterView<?> list = dialog.findViewById(R.id.bushingSelectList);
        // Some rows open a grid instead of a list; the position serves both as the adapter index
        // for the row view and as the click position.
        if (list == null) list = dialog.findViewById(R.id.gridView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        View confirm = dialog.findViewById(R.id.onSelectBtn);
        // Only some dialogs have a confirm button, and either way the dialog must be closed after
        // the pick.
        if (confirm != null) confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    private static TagEditGridItem deviceTile(View view) {
        // Searches the view tree depth-first for the grid item whose title is the
        // normal_use_device string, returning the first match or null when none is found.
        if (view instanceof TagEditGridItem && ((TagEditGridItem) view).getTitleTV().getText().toString()
                .equals(view.getContext().getString(R.string.normal_use_device))) return (TagEditGridItem) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TagEditGridItem found = deviceTile(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsFromTheEditorPickStoreAndComeBackToTheEditor() throws Exception {
        // Device type 1 shows in the settings as the 320/300B device.
        LocalStorageHelper.saveDeviceType(1);
        FormPageTest.store(1, false);
        TagEditActivity editor = editStoredLabel();
        PrintSettingActivity settings = openSettings(editor);

        // This label's starting values are tube type, bushing 3.0, text size 3 and split-line cut.
        assertEquals("320/300B" + settings.getString(R.string.normal_device), value(settings, R.id.printSet_currentDeviceBtn));
        assertEquals(settings.getString(R.string.editPage_settings_tube), value(settings, R.id.printSet_bushTypeBtn));
        assertEquals("3.0", value(settings, R.id.printSet_bushingBtn));
        assertEquals("3", value(settings, R.id.printSet_textSizeBtn));
        assertEquals(settings.getString(R.string.editPage_cutType_splitLine), value(settings, R.id.printSet_cutBtn));

        // Switching to stickers also resets the bushing row to the first sticker width, 6mm.
        pick(settings, R.id.printSet_bushTypeBtn, 0);
        assertEquals(settings.getString(R.string.editPage_settings_stickers), value(settings, R.id.printSet_bushTypeBtn));
        assertEquals("6mm", value(settings, R.id.printSet_bushingBtn));
        // Picks are made by list position, and that position is what each row stores.
        pick(settings, R.id.printSet_bushingBtn, 2);
        pick(settings, R.id.printSet_concentrationBtn, 3);
        pick(settings, R.id.printSet_textGravityBtn, 0);
        pick(settings, R.id.printSet_wordSpacingBtn, 5);
        pick(settings, R.id.printSet_textStyleBtn, 2);
        pick(settings, R.id.printSet_printOriBtn, 1);
        pick(settings, R.id.printSet_textSizeBtn, 1);
        pick(settings, R.id.printSet_zoomBtn, 1);
        pick(settings, R.id.printSet_cutBtn, 2);
        // With the switch turned off, the typed 40 is accepted and stored under length.
        settings.findViewById(R.id.printSet_lengthBtn).performClick();
        Dialog lengthDialog = ShadowDialog.getLatestDialog();
        ((Switch) lengthDialog.findViewById(R.id.lengthSelectSwitch)).setChecked(false);
        ((EditText) lengthDialog.findViewById(R.id.lengthEditV)).setText("40");
        lengthDialog.findViewById(R.id.onSelectBtn).performClick();

        // Shown and stored values differ by row: concentration index 3 shows 4 and text size index
        // 1 shows 2, while word spacing 5 shows 5 and zoom index 1 shows 50%.
        assertEquals("12mm", value(settings, R.id.printSet_bushingBtn));
        assertEquals("4", value(settings, R.id.printSet_concentrationBtn));
        assertEquals("5", value(settings, R.id.printSet_wordSpacingBtn));
        assertEquals("2", value(settings, R.id.printSet_textSizeBtn));
        assertEquals("50%", value(settings, R.id.printSet_zoomBtn));
        assertEquals(settings.getString(R.string.editPage_cutType_none), value(settings, R.id.printSet_cutBtn));
        // Type, bushing, zoom and cut have their own LocalStorageHelper getters, while the other
        // settings are read straight from preferences under their keys.
        assertEquals(0, LocalStorageHelper.get_bushType());
        assertEquals(2, LocalStorageHelper.get_bush());
        assertEquals(3, storage.getInt("concentration", -1));
        assertEquals(0, storage.getInt("textGravity", -1));
        assertEquals(5, storage.getInt("workSpace", -1));
        assertEquals(40, storage.getInt("length", -1));
        assertEquals(2, storage.getInt("textStyle", -1));
        assertEquals(1, storage.getInt("printOrientation", -1));
        assertEquals(1, storage.getInt("textSize", -1));
        assertEquals(1, LocalStorageHelper.get_zoom());
        assertEquals(2, LocalStorageHelper.get_cut());

        // Back finishes with code 5 and an intent carrying the picks, such as concentration index
        // 3.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(5, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(3, result.getIntExtra(PrintSettingActivity.IntentKey_concentrationIndex, -1));
        // The result is handed to the editor against the intent that started the settings screen,
        // as the framework would.
        shadowOf(editor).receiveResult(started, 5, result);

        // Saving writes every pick into the stored label: bush type, bushing, spacing, gravity,
        // zoom and cut on the label, and text size, length, style and orientation on its first
        // item.
        editor.findViewById(R.id.saveTagBtn).performClick();
        DatabaseHelper db = new DatabaseHelper(editor);
        ListTagPojo saved = db.getDataLimit(false, -1, 15).get(0);
        db.close();
        assertEquals(2, saved.getTagId());
        assertEquals(0, saved.getBushType().getId());
        assertEquals("12mm", saved.getBushing().getContent().toString());
        assertEquals(5, saved.getTextSpace().getId());
        assertEquals(0, saved.getTextGravity().getBtnId());
        assertEquals(1, saved.getZoom().getId());
        assertEquals(2, saved.getCutMode().getId());
        TagEditContentListItemPojo item = saved.getItemList().get(0);
        assertEquals("L0", item.getPrototypeString1());
        assertEquals(1, item.getTextSize().getId());
        assertEquals(40, item.getLength());
        assertEquals(2, item.getTextStyle().getBtnId());
        assertEquals(1, item.getPrintOrientation().getBtnId());
    }

    @Test
    public void aDeviceChangeResetsTypeCutAndZoomAndThe280LocksThem() throws Exception {
        // The test starts on device type 1 with sticker type 0 saved, so the reset to tube after a
        // device change can be seen.
        LocalStorageHelper.saveDeviceType(1);
        LocalStorageHelper.save_bushType(0);
        FormPageTest.store(1, false);
        TagEditActivity editor = editStoredLabel();
        // The editor's device tile shows 320 for device type 1, and tapping it opens the settings
        // screen directly.
        TagEditGridItem tile = deviceTile(editor.getWindow().getDecorView());
        assertEquals("320", tile.getCenterTV().getText().toString());
        tile.performClick();
        PrintSettingActivity settings = start(editor, PrintSettingActivity.class);
        // Zoom and bushing are moved off their defaults first so that their reset can be seen.
        pick(settings, R.id.printSet_zoomBtn, 1);
        pick(settings, R.id.printSet_bushingBtn, 1);

        // Entry 0 selects the 280: it sets the 280 flag and resets type to tube, bushing to 3.0,
        // cut to split line and zoom to 100%, stored as 1, 0, 1 and 0.
        pick(settings, R.id.printSet_currentDeviceBtn, 0);
        assertTrue(LocalStorageHelper.getIs280());
        assertEquals(settings.getString(R.string.editPage_settings_tube), value(settings, R.id.printSet_bushTypeBtn));
        assertEquals("3.0", value(settings, R.id.printSet_bushingBtn));
        assertEquals(settings.getString(R.string.editPage_cutType_splitLine), value(settings, R.id.printSet_cutBtn));
        assertEquals("100%", value(settings, R.id.printSet_zoomBtn));
        assertEquals(1, LocalStorageHelper.get_bushType());
        assertEquals(0, LocalStorageHelper.get_bush());
        assertEquals(1, LocalStorageHelper.get_cut());
        assertEquals(0, LocalStorageHelper.get_zoom());

        // On the 280, the type, zoom and cut rows open no dialog, so the count of shown dialogs
        // stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        settings.findViewById(R.id.printSet_bushTypeBtn).performClick();
        settings.findViewById(R.id.printSet_zoomBtn).performClick();
        settings.findViewById(R.id.printSet_cutBtn).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Moving to entry 1 sets the cut to half cut, stored as 0, while the type stays tube.
        pick(settings, R.id.printSet_currentDeviceBtn, 1);
        assertEquals(settings.getString(R.string.editPage_cutType_halfCut), value(settings, R.id.printSet_cutBtn));
        assertEquals(0, LocalStorageHelper.get_cut());
        assertEquals(settings.getString(R.string.editPage_settings_tube), value(settings, R.id.printSet_bushTypeBtn));

        // The test switches back to the 280 before leaving, and the result handed back makes the
        // editor's tile show 280.
        pick(settings, R.id.printSet_currentDeviceBtn, 0);
        settings.onBackPressed();
        shadowOf(editor).receiveResult(started, 5, shadowOf(settings).getResultIntent());
        assertEquals("280", tile.getCenterTV().getText().toString());
    }

    @Test
    public void aTextSizeAboveThreeOnATwoLineLabelToastsAndKeepsTheSize() throws Exception {
        FormPageTest.store(1, false);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ListTagPojo label = db.getDataLimit(false, -1, 15).get(0);
        // A second prototype string gives the stored label a second line.
        label.getItemList().get(0).setPrototypeString2("B");
        // The changed label is written back through addTag before the editor opens it.
        db.addTag(label);
        db.close();
        PrintSettingActivity settings = openSettings(editStoredLabel());

        // Position 3 is size 4, above the two-line maximum of 3: a toast appears, the row keeps 3
        // and nothing is stored, so textSize still reads -1.
        pick(settings, R.id.printSet_textSizeBtn, 3);
        assertEquals(settings.getString(R.string.toast_double_max_3), ShadowToast.getTextOfLatestToast());
        assertEquals("3", value(settings, R.id.printSet_textSizeBtn));
        assertEquals(-1, storage.getInt("textSize", -1));
        // Position 2, size 3, is accepted and stored.
        pick(settings, R.id.printSet_textSizeBtn, 2);
        assertEquals(2, storage.getInt("textSize", -1));
    }

    @Test
    public void developerSettingsStoreTheIntervalCentreAndLengthTheWayThePrintCodeReadsThem() throws Exception {
        LocalStorageHelper.saveDeviceType(1);
        PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");
        TestSupport.connect(printer);
        FormPageTest.store(1, false);
        PrintSettingActivity settings = openSettings(editStoredLabel());
        settings.findViewById(R.id.developerBtn).performClick();
        PrintSettingDeveloperActivity developer = start(settings, PrintSettingDeveloperActivity.class);
        // With a 320 connected, the interval shows 200, the up-down row is hidden, and the
        // left-right centre row is visible and shows 385.
        assertEquals("200", value(developer, R.id.printSet_timeBtn));
        assertEquals(View.GONE, developer.findViewById(R.id.calibrationUDBtn).getVisibility());
        assertEquals(View.VISIBLE, developer.findViewById(R.id.calibrationLRBtn).getVisibility());
        assertEquals("385", value(developer, R.id.calibrationLRBtn));

        developer.findViewById(R.id.printSet_timeBtn).performClick();
        // The interval row opens NumberEditActivity titled in milliseconds, and confirming returns
        // code 6.
        NumberEditActivity number = start(developer, NumberEditActivity.class);
        assertEquals(developer.getString(R.string.editPage_millisecond), ((TextView) number.findViewById(R.id.titleTV)).getText().toString());
        ((EditText) number.findViewById(R.id.editText)).setText("30");
        number.findViewById(R.id.successBtn).performClick();
        assertEquals(6, shadowOf(number).getResultCode());
        // Handing the result back shows 30 on the row, stores it under sendingInterval and sets it
        // on the Bluetooth helper's order utils.
        shadowOf(developer).receiveResult(started, 6, shadowOf(number).getResultIntent());
        assertEquals("30", value(developer, R.id.printSet_timeBtn));
        assertEquals(30, storage.getInt("sendingInterval", -1));
        assertEquals(30, BlueTooth4p0_Helper.getShare(developer).getPoOrderUtils().getTime());

        developer.findViewById(R.id.calibrationLRBtn).performClick();
        // The centre adjustment runs from 320 to 400, with 385 preselected.
        SeekBarActivity seek = start(developer, SeekBarActivity.class);
        assertEquals(developer.getString(R.string.editPage_settings_Center_adjustment), ((TextView) seek.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("320", ((TextView) seek.findViewById(R.id.minTV)).getText().toString());
        assertEquals("400", ((TextView) seek.findViewById(R.id.maxTV)).getText().toString());
        assertEquals("385", ((TextView) seek.findViewById(R.id.selectedTV)).getText().toString());
        ((SeekBar) seek.findViewById(R.id.seekBar)).setProgress(3);
        // The progress of 3 set above gives 335, which fits a step of 5 (320 + 3 × 5), and 335 is
        // stored as the 320's left-right setting.
        seek.findViewById(R.id.successBtn).performClick();
        assertEquals(7, shadowOf(seek).getResultCode());
        shadowOf(developer).receiveResult(started, 7, shadowOf(seek).getResultIntent());
        assertEquals("335", value(developer, R.id.calibrationLRBtn));
        assertEquals(335, LocalStorageHelper.get_printLeftRightSetting_320());

        developer.findViewById(R.id.calibrationLengthBtn).performClick();
        seek = start(developer, SeekBarActivity.class);
        // The length calibration starts at -20 with a step of 1, so progress 15 gives -20 + 15 =
        // -5, stored as the float bushSetting.
        assertEquals("-20", ((TextView) seek.findViewById(R.id.minTV)).getText().toString());
        ((SeekBar) seek.findViewById(R.id.seekBar)).setProgress(15);
        seek.findViewById(R.id.successBtn).performClick();
        shadowOf(developer).receiveResult(started, 7, shadowOf(seek).getResultIntent());
        assertEquals("-5", value(developer, R.id.calibrationLengthBtn));
        assertEquals(-5f, storage.getFloat("bushSetting", 0), 0);
    }

    @Test
    public void withoutAPrinterTheIntervalToastsUntilOneConnectsAndThe280HidesTheCentreRow() throws Exception {
        // Built directly with no printer connected, the screen hides the centre row.
        PrintSettingDeveloperActivity developer = Robolectric.buildActivity(PrintSettingDeveloperActivity.class).setup().get();
        assertEquals(View.GONE, developer.findViewById(R.id.calibrationLRBtn).getVisibility());
        // Tapping the interval starts no activity and shows a toast asking to connect first.
        developer.findViewById(R.id.printSet_timeBtn).performClick();
        assertNull(shadowOf(developer).getNextStartedActivity());
        assertEquals(developer.getString(R.string.editPage_connect_before_setting), ShadowToast.getTextOfLatestToast());

        TestSupport.connect(new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-280"));
        developer.findViewById(R.id.printSet_timeBtn).performClick();
        NumberEditActivity number = start(developer, NumberEditActivity.class);
        ((EditText) number.findViewById(R.id.editText)).setText("30");
        number.findViewById(R.id.successBtn).performClick();
        shadowOf(developer).receiveResult(started, 6, shadowOf(number).getResultIntent());
        assertEquals("30", value(developer, R.id.printSet_timeBtn));
        assertEquals(30, BlueTooth4p0_Helper.getShare(developer).getPoOrderUtils().getTime());
    }

    @Test
    public void backFromTheNumberAndSeekScreensKeepsTheValues() throws Exception {
        // An interval of 30 is stored beforehand so that the unchanged value can be recognised
        // after back.
        LocalStorageHelper.saveVal(RuntimeEnvironment.getApplication(), "sendingInterval", 30);
        TestSupport.connect(new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320"));
        PrintSettingDeveloperActivity developer = Robolectric.buildActivity(PrintSettingDeveloperActivity.class).setup().get();

        developer.findViewById(R.id.printSet_timeBtn).performClick();
        NumberEditActivity number = start(developer, NumberEditActivity.class);
        // Back on the number screen still returns code 6 with an intent, and 30 stays on the row,
        // in preferences and on the helper.
        number.onBackPressed();
        assertEquals(6, shadowOf(number).getResultCode());
        shadowOf(developer).receiveResult(started, 6, shadowOf(number).getResultIntent());
        assertEquals("30", value(developer, R.id.printSet_timeBtn));
        assertEquals(30, storage.getInt("sendingInterval", -1));
        assertEquals(30, BlueTooth4p0_Helper.getShare(developer).getPoOrderUtils().getTime());

        developer.findViewById(R.id.calibrationLengthBtn).performClick();
        SeekBarActivity seek = start(developer, SeekBarActivity.class);
        // Back on the seek screen returns code 7 with no intent, unlike the number screen.
        seek.onBackPressed();
        assertEquals(7, shadowOf(seek).getResultCode());
        assertNull(shadowOf(seek).getResultIntent());
    }

    @Test
    public void theSeekBarMapsEachStepToMinPlusStepTimesInterval() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekBarActivity.class);
        intent.putExtra("minVal", 200f);
        intent.putExtra("maxVal", 600f);
        intent.putExtra("valInterval", 10f);
        intent.putExtra("defaultVal", 410f);
        SeekBarActivity seek = Robolectric.buildActivity(SeekBarActivity.class, intent).setup().get();
        SeekBar bar = seek.findViewById(R.id.seekBar);
        TextView shown = seek.findViewById(R.id.selectedTV);
        // The bar has (600 − 200) / 10 = 40 steps, and the default of 410 sits at step (410 − 200)
        // / 10 = 21.
        assertEquals(40, bar.getMax());
        assertEquals(21, bar.getProgress());
        assertEquals("410", shown.getText().toString());
        // Step 40 shows 200 + 40 × 10 = 600, and step 0 shows the minimum.
        bar.setProgress(40);
        assertEquals("600", shown.getText().toString());
        bar.setProgress(0);
        assertEquals("200", shown.getText().toString());
        seek.findViewById(R.id.successBtn).performClick();
        // Confirming returns the shown value as the float selectedVal.
        assertEquals(200f, shadowOf(seek).getResultIntent().getFloatExtra("selectedVal", -1), 0);

        intent.putExtra("minVal", -20f);
        intent.putExtra("maxVal", 20f);
        intent.putExtra("valInterval", 1f);
        intent.putExtra("defaultVal", -5f);
        seek = Robolectric.buildActivity(SeekBarActivity.class, intent).setup().get();
        bar = seek.findViewById(R.id.seekBar);
        // Here -5 sits at step (-5 − (-20)) / 1 = 15, and step 40 gives -20 + 40 = 20.
        assertEquals(15, bar.getProgress());
        bar.setProgress(40);
        assertEquals("20", ((TextView) seek.findViewById(R.id.selectedTV)).getText().toString());

        // A step that does not divide the range: 0..10 by 3 reaches 9, and a default of 9 stays 9.
        intent.putExtra("minVal", 0f);
        intent.putExtra("maxVal", 10f);
        intent.putExtra("valInterval", 3f);
        intent.putExtra("defaultVal", 9f);
        seek = Robolectric.buildActivity(SeekBarActivity.class, intent).setup().get();
        // The default lands on step 3 because 0 + 3 × 3 = 9.
        assertEquals(3, ((SeekBar) seek.findViewById(R.id.seekBar)).getProgress());
        seek.findViewById(R.id.successBtn).performClick();
        assertEquals(9f, shadowOf(seek).getResultIntent().getFloatExtra("selectedVal", -1), 0);
    }
}
