/*
 * Drives the content input screen, the order setting screen and a console check under Robolectric.
 * Each activity is launched with its intent extras, and the test reads back the result code and
 * result intent the activity leaves when it finishes. The content screen takes text with ↑ and ↓
 * markers, shows a styled preview without them and returns marked text with code 3. The order
 * screen returns an order type plus start and end strings with code 4. Both screens return code 3
 * and no intent on back, and every test builds fresh activities.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.selrelix.selrelix.PrintSettingGroup.ContentInputActivity;
import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity;
import com.selrelix.selrelix.tools.TestClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The content input screen, the order setting screen and the byte check. */
@RunWith(RobolectricTestRunner.class)
public class InputScreensTest {

    /**
     * Builds a started content input screen with the given text and length, always at text size
     * index 2; the length sets the character limit, and the negative length used below only
     * matters for building the screen.
     */
    private static ContentInputActivity contentInput(String text, int length) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentInputActivity.class);
        intent.putExtra(ContentInputActivity.IntentKey_stringVal, text);
        intent.putExtra(ContentInputActivity.IntentKey_textSizeIndex, 2);
        intent.putExtra(ContentInputActivity.IntentKey_length, length);
        return Robolectric.buildActivity(ContentInputActivity.class, intent).setup().get();
    }

    /**
     * Opens the order setting screen with no extras, so no order type is chosen until a type
     * button is tapped.
     */
    private static OrderSettingActivity orderSetting() {
        return Robolectric.buildActivity(OrderSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSettingActivity.class)).setup().get();
    }

    /**
     * Appends rather than replaces, so the fields' input filters see the typed text and can drop
     * characters, which the letter checks rely on.
     */
    private static void type(OrderSettingActivity screen, String start, String end) {
        ((EditText) screen.findViewById(R.id.leftInputV)).getText().append(start);
        ((EditText) screen.findViewById(R.id.rightInputV)).getText().append(end);
    }

    @Test
    public void contentInputPreviewsSupSubMarksAndReturnsTheRawText() {
        // The ↓ before 2 makes that character smaller but not superscript in the preview, and the
        // marker itself is not shown.
        ContentInputActivity screen = contentInput("H↓2O", 30);
        TextView preview = screen.findViewById(R.id.previewTV);
        assertEquals("H2O", preview.getText().toString());
        Spanned shown = (Spanned) preview.getText();
        assertEquals(1, shown.getSpans(1, 2, RelativeSizeSpan.class).length);
        assertEquals(0, shown.getSpans(1, 2, SuperscriptSpan.class).length);

        // Tapping the sup button makes the next typed character superscript, so the appended 3 at
        // index 3 gets a SuperscriptSpan.
        screen.findViewById(R.id.supBtn).performClick();
        ((EditText) screen.findViewById(R.id.editText)).getText().append("3");
        shown = (Spanned) preview.getText();
        assertEquals("H2O3", shown.toString());
        assertEquals(1, shown.getSpans(3, 4, SuperscriptSpan.class).length);

        // On complete the markers come back in the string: ↓ before 2 from the input, ↑ before 3
        // from the sup button.
        screen.findViewById(R.id.completeBtn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, shadowOf(screen).getResultCode());
        assertEquals("H↓2O↑3", shadowOf(screen).getResultIntent().getStringExtra(ContentInputActivity.IntentKey_stringVal));
    }

    @Test
    public void contentInputRefusesTooLongTextAndBackReturnsNoText() {
        // Length 30 at size index 2 leaves ((30-4)*12)/32 = 9 characters.
        ContentInputActivity screen = contentInput("ABCDEFGH↑I", 30);
        TextView title = screen.findViewById(R.id.titleTV);
        assertEquals(screen.getString(R.string.editPage_input_content_title, 0), title.getText().toString());
        ((EditText) screen.findViewById(R.id.editText)).setText("AB");
        // After the text is replaced with AB, 9 − 2 leaves 7.
        assertEquals(screen.getString(R.string.editPage_input_content_title, 7), title.getText().toString());
        screen.findViewById(R.id.completeBtn).performClick();
        assertTrue(screen.isFinishing());

        // Ten plain letters are one more than the nine allowed, so complete is refused and the
        // screen stays open.
        screen = contentInput("ABCDEFGHIJ", 30);
        screen.findViewById(R.id.completeBtn).performClick();
        assertFalse(screen.isFinishing());
        // Back finishes with code 3 and no result intent, even though the text was never accepted.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(3, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void theContentFilterDropsWhatThePrinterCannotPrint() {
        // Length -2 only serves to build the screen; this test looks at the edit field's filter
        // alone.
        ContentInputActivity screen = contentInput("", -2);
        Editable text = ((EditText) screen.findViewById(R.id.editText)).getText();
        // Of this mix, €, é and ✓ are dropped, while the ASCII letters, the space, the CJK
        // character, the private-use character, the arrow marker, the digit, the hyphen and the
        // circled digit are kept.
        text.append("a€b é中\uE001✓↑1-①");
        assertEquals("ab 中\uE001↑1-①", text.toString());
    }

    @Test
    public void orderSettingReturnsAZeroPaddedNumberRange() {
        OrderSettingActivity screen = orderSetting();
        // With the number type and its switch turned on, the result type becomes numTypeZeroType,
        // and 7 and 12 come back three digits wide as 007 and 012.
        screen.findViewById(R.id.numOrderBtn).performClick();
        ((Switch) screen.findViewById(R.id.numSwitch)).setChecked(true);
        type(screen, "7", "12");
        screen.findViewById(R.id.completeBtn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(4, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(OrderSettingActivity.OrderType.numTypeZeroType, result.getSerializableExtra(OrderSettingActivity.IntentKey_orderType));
        assertEquals("007", result.getStringExtra(OrderSettingActivity.IntentKey_minVal));
        assertEquals("012", result.getStringExtra(OrderSettingActivity.IntentKey_maxVal));
    }

    @Test
    public void orderSettingChecksStartAndRangeLikeTheOrderDialog() {
        OrderSettingActivity screen = orderSetting();
        screen.findViewById(R.id.numOrderBtn).performClick();
        // Completing a number order with both fields empty only shows the input-number toast.
        screen.findViewById(R.id.completeBtn).performClick();
        assertEquals(screen.getString(R.string.toast_input_number), ShadowToast.getTextOfLatestToast());
        // A start of 12 above an end of 9 is refused with the bigger-left toast, and the screen
        // stays open.
        type(screen, "12", "9");
        screen.findViewById(R.id.completeBtn).performClick();
        assertEquals(screen.getString(R.string.toast_input_bigger_left), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Changing the order type clears the start field.
        screen.findViewById(R.id.aOrderBtn).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.leftInputV)).getText().toString());
        // Of dA7c the start field keeps only d, and with an end of b, before d, the complete tap
        // is refused.
        type(screen, "dA7c", "b");
        assertEquals("d", ((EditText) screen.findViewById(R.id.leftInputV)).getText().toString());
        screen.findViewById(R.id.completeBtn).performClick();
        assertFalse(screen.isFinishing());

        // Under the capital-letter type, a start of C with an empty end is accepted, and C comes
        // back as the max value.
        screen.findViewById(R.id.AOrderBtn).performClick();
        type(screen, "C", "");
        screen.findViewById(R.id.completeBtn).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(OrderSettingActivity.OrderType.AType, result.getSerializableExtra(OrderSettingActivity.IntentKey_orderType));
        assertEquals("C", result.getStringExtra(OrderSettingActivity.IntentKey_maxVal));
    }

    @Test
    public void orderSettingWithNoOrderReturnsEmptyValuesAndBackReturnsThree() {
        OrderSettingActivity screen = orderSetting();
        // With no type chosen, complete still finishes with code 4, type noType and empty strings.
        screen.findViewById(R.id.completeBtn).performClick();
        assertEquals(4, shadowOf(screen).getResultCode());
        assertEquals(OrderSettingActivity.OrderType.noType, shadowOf(screen).getResultIntent().getSerializableExtra(OrderSettingActivity.IntentKey_orderType));
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra(OrderSettingActivity.IntentKey_minVal));

        screen = orderSetting();
        screen.onBackPressed();
        assertEquals(3, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void byteCheckPrints44() {
        // TestClass.main writes to System.out, so the stream is swapped for a buffer and restored
        // in finally even if main throws, which keeps later output going to the console.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            TestClass.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Only the end of the printed text is checked, so anything printed before it is ignored.
        assertTrue(printed.toString().trim().endsWith("44"));
    }
}
