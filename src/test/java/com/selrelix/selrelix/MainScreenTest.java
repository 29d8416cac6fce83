/*
 * Launches the welcome, main, license and release-note activities under Robolectric and checks
 * what the user sees and what is started or stored. It covers tab switching and highlighting, back
 * handling on the form page, the first-start consent prompt, the home tag button's device picker
 * and the settings page links. Started activities are read from the shadow's queue of started
 * intents, dialogs from ShadowDialog, and stored flags from the shared preferences behind
 * LocalStorageHelper. TestSupport.resetBluetoothHelper runs before every test.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selrelix.selrelix.DialogGroup.PermissionConfirmationDialog;
import com.selrelix.selrelix.PrintSettingGroup.UpdateInfoActivity;
import com.selrelix.selrelix.tools.LocalStorageHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Start, main tabs, first-start consent, agreement pages, home page, settings page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the same helper state and not from
        // whatever the previous test left.
        TestSupport.resetBluetoothHelper();
    }

    /**
     * Pops the next started intent from the activity's shadow and returns its class name, or null
     * when nothing was started; each call consumes one intent.
     */
    private static String startedClass(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void welcomeHandsOverToMainAndFinishes() {
        // The welcome screen starts MainActivity and finishes itself during setup, without any
        // input.
        Activity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabsSwitchPagesAndLightTheChosenTab() throws Exception {
        // Stores one label so the form page list has a row to long-press below.
        FormPageTest.store(1, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        LinearLayout home = main.findViewById(R.id.mainTabBtn_Home);
        LinearLayout form = main.findViewById(R.id.mainTabBtn_Form);
        // The chosen tab's label, child 2 of its layout, takes mainColor and the other labels take
        // normalTextGray.
        int light = ContextCompat.getColor(main, R.color.mainColor);
        int gray = ContextCompat.getColor(main, R.color.normalTextGray);

        form.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(light, ((TextView) form.getChildAt(2)).getCurrentTextColor());
        assertEquals(gray, ((TextView) home.getChildAt(2)).getCurrentTextColor());
        // Child 0 is the tab icon, which must hold a drawable after the switch.
        assertNotNull(((ImageView) form.getChildAt(0)).getDrawable());

        // The sale tab does not move the pager, which stays on page 1.
        main.findViewById(R.id.mainTabBtn_Sale).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Back on the form page leaves multi-select first and keeps the screen open.
        TestSupport.settle(600);
        ListView list = main.findViewById(R.id.formChildListView);
        // A long press on row 0 starts multi-select; the listener is called directly with a row
        // view built by the adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        // The first back only leaves multi-select and the second back finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The config tab is page 2, and the highlight moves there and off the form tab.
        main.findViewById(R.id.mainTabBtn_Config).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(light, ((TextView) ((LinearLayout) main.findViewById(R.id.mainTabBtn_Config)).getChildAt(2)).getCurrentTextColor());
        assertEquals(gray, ((TextView) form.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void afterRecreationBackOnTheFormPageStillLeavesMultiSelect() throws Exception {
        FormPageTest.store(1, false);
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.mainTabBtn_Form).performClick();
        TestSupport.settle(600);
        // recreate hands back a new MainActivity instance, so every view below is looked up again
        // on it.
        MainActivity main = controller.recreate().get(); // e.g. the phone is turned
        TestSupport.settle(600);
        // The pager comes back on the form page, and in the new instance the list and the back
        // handling still enter and leave multi-select.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
        ListView list = main.findViewById(R.id.formChildListView);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    private static PermissionConfirmationDialog consentDialog() {
        // Returns the latest dialog only if it is a showing PermissionConfirmationDialog, and null
        // otherwise, so null means no consent prompt is up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof PermissionConfirmationDialog && dialog.isShowing() ? (PermissionConfirmationDialog) dialog : null;
    }

    @Test
    public void consentAgreeIsStoredAndNotAskedAgain() {
        // With no consent stored, setting up MainActivity shows the consent prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        PermissionConfirmationDialog dialog = consentDialog();
        assertNotNull(dialog);

        TextView text = dialog.findViewById(R.id.contentTV);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        Spanned spanned = (Spanned) text.getText();
        // The test does not rely on the order of the links array: the link that starts earlier in
        // the text is taken as the service link.
        boolean serviceFirst = spanned.getSpanStart(links[0]) < spanned.getSpanStart(links[1]);
        links[serviceFirst ? 0 : 1].onClick(text);
        // The links start their page from the application context, so the intents are read from
        // the application's shadow and not from an activity's.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        links[serviceFirst ? 1 : 0].onClick(text);
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), service.getComponent().getClassName());
        // Flag 0 opens the service terms and flag 1 the privacy policy; the default of -1 would
        // show up if the extra were missing.
        assertEquals(0, service.getIntExtra("flag", -1));
        assertEquals(1, privacy.getIntExtra("flag", -1));

        // Agreeing closes the dialog and stores agreement_consent as true.
        dialog.findViewById(R.id.dialogSubmit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(LocalStorageHelper.getStorage(RuntimeEnvironment.getApplication()).getBoolean("agreement_consent", false));

        // Clears the recorded dialogs so the check below sees only what the second MainActivity
        // shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(consentDialog());
    }

    @Test
    public void consentDisagreeClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Disagreeing finishes the main activity and leaves agreement_consent unset, so the prompt
        // shows again on the next start.
        consentDialog().findViewById(R.id.dialogCancle).performClick();
        assertTrue(main.isFinishing());
        assertFalse(LocalStorageHelper.getStorage(main).getBoolean("agreement_consent", false));
    }

    private static LicenseActivity license(Intent intent) {
        return Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
    }

    @Test
    public void licensePageShowsTheFlagsTitleAndLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class);
        // Each launch uses a copy of the base intent, so one launch's extras do not leak into the
        // next.
        LicenseActivity agreement = license(new Intent(intent).putExtra("flag", 0));
        assertEquals(agreement.getString(R.string.homeP_settingP_userAgreement),
                ((TextView) agreement.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(agreement.getString(R.string.service_clause_url),
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        // No flag gives the privacy policy; flag 2 shows the given URL under a blank title.
        LicenseActivity privacy = license(intent);
        assertEquals(privacy.getString(R.string.homeP_settingP_privacyPolicy),
                ((TextView) privacy.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(privacy.getString(R.string.private_clause_url),
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        // Flag 2 loads other_url as given and leaves the title empty.
        LicenseActivity other = license(new Intent(intent).putExtra("flag", 2).putExtra("other_url", "file:///android_asset/x.html"));
        assertEquals("", ((TextView) other.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("file:///android_asset/x.html", shadowOf((WebView) other.findViewById(R.id.webView)).getLastLoadedUrl());

        // The back button in the title bar finishes the page.
        other.findViewById(R.id.toBackBtn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void homeTagButtonAsksTheDeviceTypeOnlyUntilOneIsPicked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tagButton = main.findViewById(R.id.tagPageBtn);

        // The first tap opens a picker for the device type, and dismissing it starts no activity.
        tagButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.dismiss();
        assertNull(startedClass(main));

        tagButton.performClick();
        picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView choices = picker.findViewById(R.id.bushingSelectList);
        assertEquals(2, choices.getAdapter().getCount());
        // Choosing entry 1 starts the tag editor, saves 1 as deviceType and sets firstUse to
        // false.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals(TagEditActivity.class.getName(), startedClass(main));
        assertEquals(1, LocalStorageHelper.getStorage(main).getInt("deviceType", -1));
        assertFalse(LocalStorageHelper.getStorage(main).getBoolean("firstUse", true));

        // With a device type saved, a later tap goes straight to the editor; the reset beforehand
        // lets a null latest dialog prove that no picker was shown.
        ShadowDialog.reset();
        tagButton.performClick();
        assertEquals(TagEditActivity.class.getName(), startedClass(main));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsPageShowsVersionAndOpensNotesAndClauses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mainTabBtn_Config).performClick();
        LinearLayout version = main.findViewById(R.id.btn_version);
        // The version row's second child shows the versionName of the installed package.
        assertEquals(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
                ((TextView) version.getChildAt(1)).getText().toString());

        // Privacy opens the license page with flag 1, and the license button opens it with flag 0.
        main.findViewById(R.id.privacyBtn).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("flag", -1));
        main.findViewById(R.id.licenseBtn).performClick();
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("flag", -1));

        main.findViewById(R.id.btn_version_memo).performClick();
        Intent notes = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateInfoActivity.class.getName(), notes.getComponent().getClassName());
        // The notes screen is built from the same intent that the settings page sent.
        ActivityController<UpdateInfoActivity> info = Robolectric.buildActivity(UpdateInfoActivity.class, notes).setup();
        ListView list = info.get().findViewById(R.id.updateList);
        // The shipped release notes asset, named by updateFileName, is parsed here to give the
        // expected row count and the first version.
        JSONArray shipped = new JSONArray(TestSupport.asset(info.get().getString(R.string.updateFileName)));
        assertEquals(shipped.length(), list.getAdapter().getCount());
        TextView versionText = list.getAdapter().getView(0, null, list).findViewById(R.id.versionTV);
        // Row 0 shows the version label followed by the first entry's version_id.
        assertEquals(info.get().getString(R.string.homeP_updateLog_version) + shipped.getJSONObject(0).getString("version_id"),
                versionText.getText().toString());
    }

    @Test
    public void releaseNotesSkipAnEntryMissingAKey() throws Exception {
        UpdateInfoActivity info = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        ListView list = info.findViewById(R.id.updateList);
        int shipped = list.getAdapter().getCount();
        // setData is private, so it is called by reflection with two new entries.
        Method setData = UpdateInfoActivity.class.getDeclaredMethod("setData", JSONArray.class);
        setData.setAccessible(true);
        // The first entry has no memo, so only the second is added: the count grows by one, not
        // two, and the shipped rows stay in the list.
        setData.invoke(info, new JSONArray("[{\"version_id\":\"9\",\"update_time\":\"t\"},"
                + "{\"version_id\":\"10\",\"update_time\":\"t\",\"memo\":\"m\"}]"));
        assertEquals(shipped + 1, list.getAdapter().getCount());
    }
}
