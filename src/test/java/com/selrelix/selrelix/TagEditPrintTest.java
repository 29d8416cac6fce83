/*
 * Checks the label editor's save and print paths from button clicks down to the bytes a connected
 * PrinterStandIn receives. Rows are saved through DatabaseHelper and turned into a byte code by
 * the activity's private TagEditActivity_TagListBuilder. That code is sent through the Bluetooth
 * helper's OrderUtils. Tests reach the builder by reflection, add the two length bytes the way
 * sending does, and compare the result with the printer's received bytes, the packet sizes seen by
 * the GATT callback, the toasts and the stored rows. setUp clears the static SendListTagPojo so a
 * label handed over by one test never opens in another, and sets a sending interval of 1 so sends
 * finish quickly.
 */
package com.selrelix.selrelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelix.selrelix.PrintSettingGroup.OrderSettingActivity.OrderType;
import com.selrelix.selrelix.pojo.DataConfig;
import com.selrelix.selrelix.pojo.ListTagPojo;
import com.selrelix.selrelix.pojo.TagEditContentListItemPojo;
import com.selrelix.selrelix.printer.PrinterStandIn;
import com.selrelix.selrelix.tools.AppUIDataTools.TagEditActivity_TagListBuilder;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.OrderUtils;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Saving and printing in the label editor, and the print code and checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TagEditPrintTest {

    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // A new helper for each test over the application's database.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        TestSupport.resetBluetoothHelper();
        // storedLabel hands labels over through this static field, so it is cleared before every
        // test.
        TagEditActivity.SendListTagPojo = null;
        // One test raises the interval to 200 to match the app's default pacing.
        LocalStorageHelper.saveVal(RuntimeEnvironment.getApplication(), "sendingInterval", 1);
    }

    @Test
    public void saveStoresLabelAsSaved() throws Exception {
        TagEditActivity editor = newLabel();
        editor.findViewById(R.id.saveTagBtn).performClick();
        assertEquals("没有内容，保存失败", ShadowToast.getTextOfLatestToast());
        // A refused save writes no saved row.
        assertEquals(0, db.getDataCount(false));

        addItem(editor, "A1");
        addItem(editor, "B2");
        editor.findViewById(R.id.saveTagBtn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A save adds no history row, only a saved row whose isExecuted is false.
        assertEquals(0, db.getDataCount(true));
        ListTagPojo saved = db.getDataLimit(false, 0, 15).get(0);
        assertFalse(saved.isExecuted());
        assertEquals("A1", saved.getItemList().get(0).getPrototypeString1());
        assertEquals("B2", saved.getItemList().get(1).getPrototypeString1());

        // the label as the editor holds it, spans filled, serializes with its texts
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing the editor's live label through Java serialization and reading it back shows
        // that the list, its items and their size and style objects serialize with their texts
        // intact.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(builder(editor).getContentListPojo());
        }
        ListTagPojo copy = (ListTagPojo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        TagEditContentListItemPojo item = copy.getItemList().get(0);
        assertEquals("A1", item.getPrototypeString1());
        assertEquals("3", item.getTextSize().getContent().toString());
        assertEquals(saved.getItemList().get(0).getTextStyle().getBottomStr().toString(), item.getTextStyle().getBottomStr().toString());
    }

    @Test
    public void printSendsWholeCodeAndStoresHistory() throws Exception {
        // the app's default pacing: the printer's answer arrives while the query's interval runs
        LocalStorageHelper.saveVal(RuntimeEnvironment.getApplication(), "sendingInterval", 200);
        PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");
        // The packet recorder is installed after connecting, because it wraps the GATT callback
        // that the connection set up.
        TestSupport.connect(printer);
        List<Integer> packets = recordPackets();
        TagEditActivity editor = newLabel();
        String fifty = String.join("", Collections.nCopies(50, "A"));
        for (String c : new String[]{"A", "B", "C", "D"}) {
            // Four rows of 50 letters each make the code longer than two 200-byte packets.
            addItem(editor, fifty.replace("A", c));
        }
        editor.findViewById(R.id.saveTagBtn).performClick();

        editor.findViewById(R.id.doPrintBtn).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.inputEdit)).setText("2");
        // Cleared here so shownToastCount below counts only toasts raised after the copy count is
        // confirmed.
        ShadowToast.reset();
        count.findViewById(R.id.onSelectBtn).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        waitUntilClosed(sending);

        // the dialog closes only once the whole code has gone out
        byte[] code = withLength(builder(editor).createBTCode());
        assertEquals(2, code[4]);
        // The printer first receives 0x01 and '#', which is the 2-byte first packet, and then the
        // whole code.
        assertArrayEquals(concat(new byte[]{0x01, '#'}, code), printer.received());
        // The code goes out in 200-byte packets: a code of 520 bytes would be recorded as 2, 200,
        // 200, 120, so this expects a length from 401 to 600.
        assertEquals(Arrays.asList(2, 200, 200, code.length - 400), packets);
        // Lets the interval after the last packet pass before the toasts are counted.
        TestSupport.settle(200);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("开始打印", ShadowToast.getTextOfLatestToast());
        // the earlier save stays a saved row, the print adds one history row
        assertEquals(1, db.getDataCount(false));
        ListTagPojo printed = db.getDataLimit(true, 0, 15).get(0);
        assertTrue(printed.isExecuted());
        assertEquals(fifty, printed.getItemList().get(0).getPrototypeString1());
        assertEquals(4, printed.getItemList().size());
    }

    @Test
    public void printCodeOfKnownLabel() throws Exception {
        LocalStorageHelper.saveDeviceType(1);
        ListTagPojo tag = new ListTagPojo();
        ArrayList<TagEditContentListItemPojo> items = new ArrayList<>();
        // Two items with fixed texts, styles, sizes, orders and orientations; the expected hex
        // below is the builder's whole output before the length bytes are set, so any change to
        // the encoding shows up as a mismatch.
        items.add(new TagEditContentListItemPojo("A中\ue001①", "b", DataConfig.textStyleList.get(2), DataConfig.textSizeList.get(2),
                OrderType.numTypeZeroType, 1, 12, 30, 3, DataConfig.printOriList.get(1)));
        items.add(new TagEditContentListItemPojo("Z①", "", DataConfig.textStyleList.get(1), DataConfig.textSizeList.get(0),
                OrderType.AType, 'A', 'C', -2, 1, DataConfig.printOriList.get(0)));
        tag.setItemList(items);
        TagEditActivity editor = storedLabel(tag);

        assertEquals("02 41 00 00 01 4C 08 00 00 01 81 14 1E"
                // item 1: sup/sub, order, number, zero-padded, A, a; second line; sup/sub, sup, sub
                + " 00 01 00 01 00 00 01 00 00 00"
                // auto length, 0, Chinese/symbol count, style F, bush type TUB, 0, length "30", bushing "3", 0 0
                + " 00 00 02 46 54 55 42 00 33 30 00 00 33 00 00"
                // repeat "0003", 0, repeat 3, 30 mm = 360 points, 0 0 0, content length 8
                + " 30 30 30 33 00 00 03 01 68 00 00 00 08"
                // vertical "13", text size 3, zoom 0, repeat "0003", 0, order "001", 0, "012", 0
                + " 31 33 03 00 30 30 30 33 00 30 30 31 00 30 31 32 00"
                // A, 中 in GBK, symbol E001, zero-padded order mark, line break, b
                + " 41 D6 D0 A1 A2 14 1A 62"
                // item 2: A..C order, one line, auto length "Au", style N, repeat 1
                + " 00 01 00 00 01 00 00 00 00 00 01 00 00 4E 54 55 42 00 41 75 00 00 33 00 00"
                + " 30 30 30 31 00 00 01 00 00 00 00 00 02 30 34 01 00 30 30 30 31 00"
                + " 41 00 00 00 43 00 00 00 5A 16 45",
                hex(builder(editor).createBTCode()));
    }

    @Test
    public void printRefusesWithoutContentLegalLengthOrConnection() throws Exception {
        // A stored label length of 30 sets the limit the 9-character row just fits.
        LocalStorageHelper.saveVal(RuntimeEnvironment.getApplication(), "length", 30);
        TagEditActivity editor = newLabel();
        editor.findViewById(R.id.doPrintBtn).performClick();
        // Content is checked first: with no rows the print button only toasts.
        assertEquals("请先输入内容再打印", ShadowToast.getTextOfLatestToast());

        addItem(editor, "ABCDEFGHI"); // 9 characters: the most that fit 30 mm at text size 3
        editor.findViewById(R.id.doPrintBtn).performClick();
        // The row fits, so the check that stops printing is the missing connection.
        assertEquals("请先连接打印机", ShadowToast.getTextOfLatestToast());

        // the print settings shorten the label to 20 mm, where at most 6 characters fit
        editor.findViewById(R.id.printSettingBtn).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The settings result carries key_length 20; now row 1 is too long, the toast lists it by
        // its 1-based number, and nothing is written to history.
        shadowOf(editor).receiveResult(request, 5, new Intent().putExtra("key_length", 20));
        editor.findViewById(R.id.doPrintBtn).performClick();
        assertEquals("有 1 个段落内容超长，顺序为：1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getDataCount(true));
    }

    @Test
    public void printRefusesCodeOver10000Bytes() throws Exception {
        String line = String.join("", Collections.nCopies(50, "中"));
        ListTagPojo tag = new ListTagPojo();
        ArrayList<TagEditContentListItemPojo> items = new ArrayList<>();
        // Fifty items of two 50-character lines push the code over 10000 bytes.
        for (int i = 0; i < 50; i++) {
            items.add(new TagEditContentListItemPojo(line, line, DataConfig.textStyleList.get(1), DataConfig.textSizeList.get(2),
                    OrderType.noType, 0, 0, -2, 1, DataConfig.printOriList.get(0)));
        }
        tag.setItemList(items);
        TagEditActivity editor = storedLabel(tag);
        assertTrue(builder(editor).createBTCode().size() > 10000);
        editor.findViewById(R.id.doPrintBtn).performClick(); // checked before the connection
        // The size check toasts even though no printer is connected.
        assertEquals("内容过多，请减少内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyCountOver20Toasts() throws Exception {
        PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");
        TestSupport.connect(printer);
        TagEditActivity editor = newLabel();
        addItem(editor, "A1");
        editor.findViewById(R.id.doPrintBtn).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        assertEquals("打印份数", ((TextView) count.findViewById(R.id.inputEdit)).getHint().toString());
        ((EditText) count.findViewById(R.id.inputEdit)).setText("21");
        // 21 is refused with a toast while the count dialog stays open and nothing reaches the
        // printer.
        count.findViewById(R.id.onSelectBtn).performClick();
        // Waits 50 ms so the toast raised after the click has been shown before it is read.
        TestSupport.settle(50);
        assertEquals("打印份数最多为20", ShadowToast.getTextOfLatestToast());
        assertTrue(count.isShowing());
        assertEquals(0, printer.received().length);
    }

    @Test
    public void sendWithoutWriteServiceToastsError() throws Exception {
        PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");
        TestSupport.connect(printer);
        // the printer's write service goes away: a new discovery finds none
        BluetoothGatt gatt = gatt();
        // Removing the printer's service and discovering again leaves the helper without it, so
        // the print ends in the send-failed toast and the printer gets no bytes.
        shadowOf(gatt).removeDiscoverableService(gatt.getService(PrinterStandIn.SERVICE));
        gatt.discoverServices();
        TagEditActivity editor = newLabel();
        addItem(editor, "A1");
        editor.findViewById(R.id.doPrintBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        waitUntilClosed(sending);
        assertEquals("发送失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, printer.received().length);
    }

    @Test
    public void linkDroppedBeforeTheFirstPrintToastsError() throws Exception {
        PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");
        TestSupport.connect(printer);
        TagEditActivity editor = newLabel();
        addItem(editor, "A1");
        editor.findViewById(R.id.doPrintBtn).performClick();
        // The link drops while the copy-count dialog is open; settle(0) lets the disconnect be
        // handled before the count is confirmed.
        printer.dropLink(); // while the copy count is asked
        TestSupport.settle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
        waitUntilClosed(ShadowDialog.getLatestDialog());
        assertEquals("发送失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, printer.received().length);
    }

    @Test
    public void anOrderSentWhileAnotherIsSendingFollowsItWhole() throws Exception {
        PrinterStandIn printer = new PrinterStandIn("AA:BB:CC:DD:EE:01", "SEL-320");
        TestSupport.connect(printer);
        OrderUtils orders = BlueTooth4p0_Helper.getShare(RuntimeEnvironment.getApplication()).getPoOrderUtils();
        orders.changeTime(50);
        byte[] first = new byte[450];
        byte[] second = new byte[300];
        Arrays.fill(first, (byte) 'A');
        Arrays.fill(second, (byte) 'B');
        List<String> finished = Collections.synchronizedList(new ArrayList<String>());
        orders.sendOrder(first, noteFinish(finished, "first"));
        // Waits until the first order's bytes start arriving, capped at 250 rounds so a stalled
        // send cannot loop forever.
        for (int i = 0; i < 250 && printer.received().length == 0; i++) {
            TestSupport.settle(0);
        }
        orders.sendOrder(second, noteFinish(finished, "second")); // as the code follows the status query
        for (int i = 0; i < 250 && finished.size() < 2; i++) {
            TestSupport.settle(0);
        }
        // The second order's bytes follow the first order's bytes whole rather than mixing with
        // them, and the finish callbacks run in the same order.
        assertArrayEquals(concat(first, second), printer.received());
        assertEquals(Arrays.asList("first", "second"), finished);
    }

    @Test
    public void device280OverridesBushTypeZoomAndCutBeforePrinting() throws Exception {
        // a label stored while a 320 was in use (stickers, 50 %, half cut), printed on a 280
        ListTagPojo tag = new ListTagPojo();
        // Bush type, zoom and cut mode are set from the DataConfig lists before the label opens.
        tag.setBushType(DataConfig.bushingType.get(0));
        tag.setZoom(DataConfig.zoomList.get(1));
        tag.setCutMode(DataConfig.cutModeList.get(0));
        ArrayList<TagEditContentListItemPojo> items = new ArrayList<>();
        items.add(new TagEditContentListItemPojo("A1", "", DataConfig.textStyleList.get(1), DataConfig.textSizeList.get(2),
                OrderType.noType, 0, 0, -2, 1, DataConfig.printOriList.get(0)));
        tag.setItemList(items);
        TagEditActivity editor = storedLabel(tag);
        TagEditActivity_TagListBuilder builder = builder(editor);
        byte[] code = withLength(builder.createBTCode());
        // Reads three fields of the code as the label was stored: byte 5 as a character, bytes 27
        // to 29 as text and byte 54.
        assertEquals("C LAB 1", (char) code[5] + " " + new String(code, 27, 3) + " " + code[54]);

        editor.findViewById(R.id.doPrintBtn).performClick();
        // The print click stops at the connect toast, yet the same builder then produces different
        // values in those three fields, as the next assertion shows.
        assertEquals("请先连接打印机", ShadowToast.getTextOfLatestToast());
        code = withLength(builder.createBTCode());
        assertEquals("L TUB 0", (char) code[5] + " " + new String(code, 27, 3) + " " + code[54]);
    }

    // ---- helpers ----

    private static TagEditActivity newLabel() {
        TagEditActivity editor = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        // Confirms the set-up dialog that a new label opens with, so rows can be added.
        ShadowDialog.getLatestDialog().findViewById(R.id.onSelectBtn).performClick();
        return editor;
    }

    private static TagEditActivity storedLabel(ListTagPojo tag) {
        // Handed over through the static field and read when the activity starts with
        // IntentKey_isNew false.
        TagEditActivity.SendListTagPojo = tag;
        return Robolectric.buildActivity(TagEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagEditActivity.class)
                .putExtra(TagEditActivity.IntentKey_isNew, false)).setup().get();
    }

    static void addItem(TagEditActivity editor, String text) {
        editor.findViewById(R.id.listPlusBtn).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputEdit)).setText(text);
        // Confirms at once; a refused text leaves the dialog open and no row is added.
        input.findViewById(R.id.onSelectBtn).performClick();
    }

    static void waitUntilClosed(Dialog dialog) throws InterruptedException {
        // Gives up after 250 rounds, so a dialog that never closes makes the later assertions fail
        // instead of hanging the test.
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            TestSupport.settle(0);
        }
    }

    static TagEditActivity_TagListBuilder builder(TagEditActivity editor) throws Exception {
        // Reads the private field by name, so renaming tagListBuilder breaks every test that uses
        // this helper.
        Field f = TagEditActivity.class.getDeclaredField("tagListBuilder");
        f.setAccessible(true);
        return (TagEditActivity_TagListBuilder) f.get(editor);
    }

    /** The code as sendBTCode sends it: bytes 2-3 carry the length. */
    static byte[] withLength(List<Byte> list) {
        byte[] code = new byte[list.size()];
        for (int i = 0; i < code.length; i++) code[i] = list.get(i);
        // The length goes in big-endian: a 650-byte code gets 2 in byte 2 and 138 in byte 3, since
        // 2 times 256 plus 138 is 650.
        code[2] = (byte) (code.length / 256);
        code[3] = (byte) (code.length % 256);
        return code;
    }

    private static OrderUtils.OrderEvent noteFinish(final List<String> finished, final String name) {
        // Only the finish callback records anything, by name, so the test can check the order in
        // which sends complete.
        return new OrderUtils.OrderEvent() {
            @Override
            public void onSendStart() {
            }

            @Override
            public void onSendFinish() {
                finished.add(name);
            }

            @Override
            public void onSendError() {
            }
        };
    }

    static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static String hex(List<Byte> bytes) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF prints negative bytes as two hex digits, so -42 becomes D6 instead of
        // a sign-extended value.
        for (Byte b : bytes) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    /** The app's GATT link to the printer, through the bound service. */
    private static BluetoothGatt gatt() throws Exception {
        // Follows the helper's btService field to that service's bluetoothGatt field by
        // reflection.
        Object service = field(BlueTooth4p0_Helper.getShare(RuntimeEnvironment.getApplication()), "btService");
        return (BluetoothGatt) field(service, "bluetoothGatt");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Notes the size of every packet written to the printer, then hands it on. */
    private static List<Integer> recordPackets() throws Exception {
        final List<Integer> sizes = Collections.synchronizedList(new ArrayList<Integer>());
        BluetoothGatt gatt = gatt();
        final BluetoothGattCallback link = shadowOf(gatt).getGattCallback();
        // The replacement records each written packet's size before handing the write on to the
        // original callback, so sending goes on as before.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                sizes.add(c.getValue().length);
                link.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                link.onCharacteristicRead(g, c, status);
            }
        });
        return sizes;
    }
}
