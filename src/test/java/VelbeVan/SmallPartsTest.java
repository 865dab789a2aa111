/*
 * Unit checks for small helpers: message translation and formatting, parsing of setting lines, row
 * and cell notification, a result set over a fixed table, value lists, byte blocks and headers,
 * little-endian writing, an iterator cursor, and a list keyed case-insensitively.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import org.junit.jupiter.api.Test;

class SmallPartsTest {
    /**
     * Renders bytes as lowercase hex with no separators.
     */
    private static String hex(byte[] bytes) { return HexFormat.of().formatHex(bytes); }

    @Test
    void localizedMessages() {
        String key = "Connection test successful.";
        // For MessageFormatter.LOCALE the key has its own translation. For an unknown locale the
        // key is returned unchanged.
        assertEquals("Test connection successful.", LocalizedMessages.INSTANCE.translate(MessageFormatter.LOCALE, key));
        assertEquals(key, LocalizedMessages.INSTANCE.translate("xx", key));
        assertEquals("The DSN 'x' does not exist.", LocalizedMessages.format("The DSN '{0}' does not exist.", "x"));
        assertEquals("User bob connected from host:21.", LocalizedMessages.format("User {0} connected from {1}:{2}.", "bob", "host", 21));
        // A placeholder inside an argument's text is inserted as it is, not filled in again.
        assertEquals("The step {1} failed: load. Error: E5.", LocalizedMessages.format("The {0} failed: {1}. Error: {2}.", "step {1}", "load", "E5"));
        AirtableException error = LocalizedMessages.createError("E1", "The query failed: '{0}'.", "x");
        // The template is translated before formatting, and the code E1 is kept on the exception.
        assertEquals("E1: The query fails, the reason is 'x'.", error.getCode() + ": " + error.getMessage());
    }

    @Test
    void settingLine() {
        // Only the first '=' splits name from value.
        SettingLine line = new SettingLine("A=b=c");
        assertEquals("A b=c", line.getName() + " " + line.getValue());
        // The bracketed index is removed from the name and read, trimmed, as the int 2, and the
        // surrounding quotes are stripped from the value.
        line = new SettingLine("Key[ 2 ]x=\"v\"");
        assertEquals("Keyx 2 v", line.getName() + " " + line.getInt() + " " + line.getValue());
        assertTrue(new SettingLine("Bare").isBare());
        // With the second argument true, backslash escapes inside the quoted value are decoded.
        assertEquals("a\r\n\t\"b\\", new SettingLine("N=\"a\\r\\n\\t\\\"b\\\"", true).getValue());
        assertTrue(new SettingLine("B=Yes").getBoolean() && !new SettingLine("B=0").getBoolean());
        // 0x1F is read as hex 31 and true counts as 1, so 31 + 1 - 7 = 25.
        assertEquals(31 + 1 - 7, new SettingLine("I=0x1F").getInteger() + new SettingLine("I=true").getInteger() + new SettingLine("I=-7").getInteger());
        assertEquals(0x1FFFFFFFFL, new SettingLine("L=0x1FFFFFFFF").getLong());
        // Values that are not boolean or numeric, including an empty value, fail with code 202.
        assertEquals(202, assertThrows(CryptoException.class, () -> new SettingLine("B=2").getBoolean()).getCode());
        assertEquals(202, assertThrows(CryptoException.class, () -> new SettingLine("I=x").getInteger()).getCode());
        assertEquals(202, assertThrows(CryptoException.class, () -> new SettingLine("L=").getLong()).getCode());
        // Names are matched regardless of case, against the name with its index removed.
        assertTrue(line.matches("KEYX"));
    }

    @Test
    void resultCollector() {
        List<String> heard = new ArrayList<String>();
        // The proxy records each call as the method name followed by its second argument.
        DataListener parent = (DataListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DataListener.class}, (proxy, method, args) -> heard.add(method.getName() + args[1]));
        ResultCollector collector = new ResultCollector(parent, null);
        collector.addRow();
        collector.addRow();
        collector.onCell(1, "c", "v", 1, null, null, null);
        // Each addRow reports onRowsChanged with the new row's index, 0 then 1, and onCell reports
        // the column name.
        assertEquals("[onRowsChanged0, onRowsChanged1, onCellc]", heard.toString());
        assertTrue(collector.getRows().get(1) instanceof RowChange);
        assertSame(collector.addFooter(), collector.getFooters().get(0));
        // When the parent is not a DataListener, adding rows and cells runs without any
        // notification and throws nothing.
        ResultCollector alone = new ResultCollector(new Object(), null);
        alone.addRow();
        alone.onCell(0, "c", "v", 1, null, null, null);
    }

    @Test
    void delegatingResultSet() throws Exception {
        List<String> stages = new ArrayList<String>();
        ColumnDescriptor[] columns = {new ColumnDescriptor("A"), new ColumnDescriptor("B")};
        ResultTable table = new ResultTable(columns, new Object[][] {{"a1", "b1"}, {"a2", "b2"}});
        DelegatingResultSet results = new DelegatingResultSet(new FunctionContext(), table, (context, stage, step) -> stages.add(stage + "," + step));
        assertSame(columns, results.getColumns());
        // Reading a value before the first next throws. By then the listener has recorded stage 3,
        // step 1.
        assertThrows(AirtableException.class, () -> results.getValueByIndex(0));
        assertEquals("[3,1]", stages.toString());
        assertTrue(results.next());
        assertTrue(results.started);
        // Lookup by name ignores case, so "b" finds column B.
        assertEquals("b1a1", results.getValueByName("b", 0) + "" + results.getValueByIndex(0));
        assertTrue(results.next() && results.getValueByName("A", 0).equals("a2"));
        // Moving past the last row returns false and records stage 3, step 1 a second time.
        assertFalse(results.next());
        assertEquals("[3,1, 3,1]", stages.toString());
        // A null table gives no columns, and a lookup by name gives null.
        DelegatingResultSet none = new DelegatingResultSet(new FunctionContext(), null, null);
        assertEquals(0, none.getColumns().length);
        assertNull(none.getValueByName("A", 0));
    }

    @Test
    void valueLists() {
        TypedValue value = new TypedValue(DataType.STRING, "x");
        byte[] bytes = {1};
        ValueList values = new ValueList();
        BooleanValueList flags = new BooleanValueList();
        ByteArrayList blocks = new ByteArrayList();
        values.values.add(value);
        flags.values.add(true);
        blocks.values.add(bytes);
        // Each list returns the very object stored at that index.
        assertSame(value, values.getValue(0));
        assertTrue(flags.getBoolean(0));
        assertSame(bytes, blocks.getBytes(0));
    }

    @Test
    void byteArrayBlock() throws Exception {
        // Serializing and reading back keeps both the type and the data bytes.
        byte[] bytes = new ByteArrayBlock(7, new byte[] {1, 2, 3}).serialize();
        ByteArrayBlock block = new ByteArrayBlock(new DataReader(bytes));
        assertEquals(7, block.type);
        assertArrayEquals(new byte[] {1, 2, 3}, block.data);
        // A null payload serializes to eight bytes: the type followed by zeros.
        assertEquals("0900000000000000", hex(new ByteArrayBlock(9, null).serialize()));
        byte[] cut = Arrays.copyOf(bytes, 10);
        // Reading from a copy cut to ten bytes fails with DataReader.TRUNCATED.
        assertEquals(DataReader.TRUNCATED, assertThrows(CryptoException.class, () -> new ByteArrayBlock(new DataReader(cut))).getCode());
    }

    @Test
    void headerRecord() throws Exception {
        HeaderRecord header = new HeaderRecord();
        DataReader input = new DataReader(new byte[] {5, 0, 0, 0, (byte) 0x81, 9});
        // The header read consumes five bytes, keeps the fifth as its flag, and leaves the next
        // byte, 9, for the caller.
        assertEquals(0, header.read(input));
        assertEquals((byte) 0x81, header.getFlag());
        assertEquals(9, input.read());
    }

    @Test
    void littleEndianWriter() throws Exception {
        DataWriter writer = new DataWriter();
        writer.writeInt(0x01020304);
        writer.writeMedium(0x123456);
        writer.writeShort(0xABCD);
        writer.writeByte(0x1FF);
        // Each value is written low byte first. The medium uses three bytes, and writeByte keeps
        // only the low byte of 0x1FF, which is ff.
        assertEquals("04030201563412cdabff", hex(writer.toByteArray()));
        writer.writeLong(0x0102030405060708L);
        writer.writeFloat(1.0f);
        writer.writeDouble(2.0);
        // In ISO-8859-1, é is the single byte e9, so two bytes are written. The float 1.0 and the
        // double 2.0 appear as their IEEE 754 bits, low byte first.
        assertEquals(2, writer.writeString("hé", StandardCharsets.ISO_8859_1));
        assertEquals("0807060504030201" + "0000803f" + "0000000000000040" + "68e9", hex(writer.toByteArray()));
    }

    @Test
    void cursorAndKeyedList() {
        IteratorCursor cursor = new IteratorCursor(Arrays.asList("a", "b").iterator());
        // Before the first next there is no current item. After the end, the last item stays
        // current.
        assertNull(cursor.getCurrent());
        assertTrue(cursor.next() && cursor.next());
        assertFalse(cursor.next());
        assertEquals("b", cursor.getCurrent());
        UniqueKeyedList<String> list = new UniqueKeyedList<String>();
        list.addIfAbsent("Id", "first");
        // Keys are compared regardless of case, so "ID" counts as a duplicate of "Id" and its item
        // is not added.
        list.addIfAbsent("ID", "second");
        list.addIfAbsent("Name", "third");
        assertEquals(Arrays.asList("first", "third"), list.getItems());
    }
}
