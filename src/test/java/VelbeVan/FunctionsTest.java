/*
 * Tests built-in functions by calling evaluate with one shared EvalContext; formatters and
 * aggregates are called directly. Cases check results for normal input, null input and bad
 * arguments, including the exact error messages. Date tests compare against the current UTC day
 * through dayStart. isNull and jsonSumOfDoc first set the context's target column or its
 * diagnostics scope, and later calls in the same test see that change.
 */
package VelbeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.ZoneOffset;
import org.junit.jupiter.api.Test;

class FunctionsTest {
    private final EvalContext context = new EvalContext();

    /**
     * Passes the shared context along, so any column or scope set earlier in a test applies to
     * later calls.
     */
    private Object call(BuiltinFunction function, Object... args) throws Exception {
        return function.evaluate(context, args);
    }

    /**
     * Gives the epoch milliseconds of UTC midnight the given number of days from today. For
     * example, dayStart(-7) is midnight seven days ago.
     */
    private static long dayStart(int days) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(days).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    @Test
    void position() throws Exception {
        // Positions are 1-based. The result is 0 when nothing is found and null when the first
        // argument is null.
        assertEquals(2, call(new PositionFunction(), "b", "abc"));
        assertEquals(0, call(new PositionFunction(), "z", "abc"));
        assertNull(call(new PositionFunction(), null, "abc"));
    }

    @Test
    void sysUtcDateTime() throws Exception {
        long now = System.currentTimeMillis();
        // Allows at most 5 seconds between the function's timestamp and the clock reading taken
        // before the call.
        assertTrue(Math.abs(((Timestamp) call(new SysUtcDateTimeFunction())).getTime() - now) < 5000);
        AirtableException ex = assertThrows(AirtableException.class, () -> call(new SysUtcDateTimeFunction(), "x"));
        // Any argument is refused, and the message names the function.
        assertTrue(ex.getMessage().contains("SYSUTCDATETIME"));
    }

    @Test
    void lastWeek() throws Exception {
        // LAST_WEEK gives UTC midnight seven days back, compared in milliseconds.
        assertEquals(dayStart(-7), ((DateValue) call(new LastWeekFunction())).getValue().getTime());
        assertThrows(AirtableException.class, () -> call(new LastWeekFunction(), "x"));
    }

    @Test
    void power() throws Exception {
        // 2 to the 10th comes back as the double 1024.0, and a null argument gives null.
        assertEquals(1024.0, call(new PowerFunction(), 2, 10));
        assertNull(call(new PowerFunction(), 2, null));
    }

    @Test
    void upper() throws Exception {
        assertEquals("ABC", call(new UpperFunction(), "abc"));
        assertNull(call(new UpperFunction(), (Object) null));
        // A DateValue passed to UPPER is turned into text as yyyy-MM-dd HH:mm:ss.
        assertEquals(LocalDate.now(ZoneOffset.UTC).minusDays(7) + " 00:00:00", call(new UpperFunction(), call(new LastWeekFunction())));
    }

    @Test
    void dayOfWeek() throws Exception {
        // Sunday counts as 1: 2026-12-13 is a Sunday, and 2026-12-16 is a Wednesday, so it gives
        // 4. The last case fits reading the time as UTC: 23:30 at -05:00 on Saturday the 19th is
        // 04:30 on Sunday the 20th, giving 1.
        assertEquals(1, call(new DayOfWeekFunction(), "2026-12-13"));
        assertEquals(4, call(new DayOfWeekFunction(), new DateValue(2026, 12, 16)));
        assertEquals(3, call(new DayOfWeekFunction(), "2024-01-02T03:04:05.000Z"));
        assertEquals(1, call(new DayOfWeekFunction(), "2026-12-19T23:30:00-05:00"));
    }

    @Test
    void right() throws Exception {
        // RIGHT gives the last n characters, or the whole text when n exceeds its length, and it
        // refuses a negative count.
        assertEquals("lo", call(new RightFunction(), "hello", 2));
        assertEquals("abc", call(new RightFunction(), "abc", 5));
        AirtableException ex = assertThrows(AirtableException.class, () -> call(new RightFunction(), "abc", -1));
        assertEquals("You must provide a positive number for the characters to count.", ex.getMessage());
    }

    @Test
    void indexOf() throws Exception {
        // Results are 0-based, with -1 when the text is absent. The third argument is the start
        // index, so starting at 2 skips the first bc and finds the second one at 4.
        assertEquals(1, call(new IndexOfFunction(), "abcabc", "bc"));
        assertEquals(4, call(new IndexOfFunction(), "abcabc", "bc", 2));
        assertEquals(-1, call(new IndexOfFunction(), "abc", "z"));
    }

    @Test
    void mod() throws Exception {
        // The sign follows the dividend, as with Java's % operator, so -7 mod 3 is -1. The result
        // keeps the operand type: 7.5 mod 2 is 1.5, and a long 7 gives the long 1. An int zero
        // divisor throws ArithmeticException.
        assertEquals(-1, call(new ModFunction(), -7, 3));
        assertEquals(1.5, call(new ModFunction(), 7.5, 2));
        assertEquals(1L, call(new ModFunction(), 7L, 3));
        assertThrows(ArithmeticException.class, () -> call(new ModFunction(), 7, 0));
    }

    @Test
    void split() throws Exception {
        // The second argument is a set of delimiter characters, so ",;" splits on either one.
        // Indexes are 1-based and -1 takes the last piece. Index 0, an index past the end, or an
        // empty delimiter set all give null.
        assertEquals("b", call(new SplitFunction(), "a,b,c", ",;", 2));
        assertEquals("c", call(new SplitFunction(), "a,b,c", ",", -1));
        assertNull(call(new SplitFunction(), "a,b,c", ",", 0));
        assertNull(call(new SplitFunction(), "a,b,c", ",", 4));
        assertNull(call(new SplitFunction(), "a,b,c", "", 1));
    }

    @Test
    void isNull() throws Exception {
        // Empty text counts as null, so the default x is returned.
        assertEquals("x", call(new IsNullFunction(), "", "x"));
        assertEquals("a", call(new IsNullFunction(), "a", "x"));
        // Once a target column is set, the result is converted to that column's type. A VARCHAR of
        // length 2 cuts abc to ab, and an INTEGER column turns the text 42 into the int 42.
        context.setTargetColumn(new ColumnMetadata(Types.VARCHAR, 2));
        assertEquals("ab", call(new IsNullFunction(), null, "abc"));
        context.setTargetColumn(new ColumnMetadata(Types.INTEGER, 0));
        assertEquals(42, call(new IsNullFunction(), "42", "x"));
    }

    @Test
    void jsonSumOfText() throws Exception {
        // A path may start with $. [x] takes every item, [0..1] an inclusive range, and [1..]
        // everything from index 1 on. That gives 1.5 + 2 + 4 = 7.5, 1.5 + 2 = 3.5 and 2 + 4 = 6.0.
        // A path that reaches no numbers gives null, and malformed JSON throws.
        String json = "{\"items\":[{\"price\":1.5},{\"price\":2},{\"price\":4}]}";
        JsonSumFunction sum = new JsonSumFunction();
        assertEquals(7.5, call(sum, json, "items[x].price"));
        assertEquals(1.5, call(sum, json, "$items[0].price"));
        assertEquals(3.5, call(sum, json, "items[0..1].price"));
        assertEquals(6.0, call(sum, json, "items[1..].price"));
        assertNull(call(sum, json, "items[x].name"));
        assertThrows(AirtableException.class, () -> call(sum, "{oops", "items[x].price"));
    }

    @Test
    void jsonSumOfDoc() throws Exception {
        JsonDoc doc = new JsonDoc("{\"a\":[{\"b\":[{\"c\":1},{\"c\":2}]},{\"b\":[{\"c\":4}]}]}");
        // Nested [x] levels sum every leaf, 1 + 2 + 4 = 7. With no path, the document's own number
        // is returned.
        assertEquals(7.0, call(new JsonSumFunction(), doc, "$.a[x].b[x].c"));
        assertEquals(2.5, call(new JsonSumFunction(), new JsonDoc("2.5")));
        // With a diagnostics scope set, a missing path gives null and logs an entry with code 3.
        Diagnostics diagnostics = new Diagnostics();
        context.setScope(new ExecutionScope(diagnostics));
        assertNull(call(new JsonSumFunction(), doc, "z[x].c"));
        assertEquals("3 Function: JSON_SUM: The JSON path /json/z/ was not found.", diagnostics.getEntries().get(0));
    }

    @Test
    void increment() throws Exception {
        IncrementFunction increment = new IncrementFunction();
        // The option is the step and defaults to 1. Text that is not a number counts from 0, so it
        // gives 1.
        assertEquals("131", increment.format("128", new String[] {"3"}));
        assertEquals("129", increment.format("128", null));
        assertEquals("1", increment.format("abc", null));
    }

    @Test
    void gs1CheckDigit() throws Exception {
        Gs1CheckDigitFunction gs1 = new Gs1CheckDigitFunction();
        // This matches the GS1 mod-10 rule. For 123, weights 3, 1, 3 from the right give 9 + 2 + 3
        // = 14, and 10 - 4 = 6. GS1-128 gives the same result as no option, empty input gives
        // empty output, and an unknown type name is an error.
        assertEquals("6", gs1.format("123", null));
        assertEquals("6", gs1.format("123", new String[] {"GS1-128"}));
        assertEquals("", gs1.format("", null));
        AirtableException ex = assertThrows(AirtableException.class, () -> gs1.format("123", new String[] {"X"}));
        assertEquals("Unknown checksum type: X.", ex.getMessage());
    }

    @Test
    void stringValue() throws Exception {
        // A null value becomes empty text.
        assertEquals("", new StringValueFunction().evaluate(null, null));
        assertEquals("abc", new StringValueFunction().evaluate("abc", null));
    }

    @Test
    void median() throws Exception {
        // Values are ordered by number. With an even count the middle two are averaged, (2 + 3) /
        // 2 = 2.5, and null input gives 0.
        assertEquals("2", new MedianFunction().aggregate(new String[] {"3", "1", "2"}, null));
        assertEquals("2.5", new MedianFunction().aggregate(new String[] {"1", "2", "3", "4"}, null));
        assertEquals("0", new MedianFunction().aggregate(null, null));
    }

    @Test
    void min() throws Exception {
        assertEquals("3", new MinFunction().aggregate(new String[] {"5", "3", "9"}, null));
        // A single non-numeric value makes the result 0, and so does an empty array.
        assertEquals("0", new MinFunction().aggregate(new String[] {"5", "x", "3"}, null));
        assertEquals("0", new MinFunction().aggregate(new String[0], null));
    }

    @Test
    void tomorrow() {
        // The TOMORROW range runs from midnight tomorrow to midnight the day after, with both ends
        // as DATETIME text.
        TomorrowRange range = new TomorrowRange(context);
        assertEquals("TOMORROW", range.getLabel());
        assertEquals(DataType.DATETIME, range.getStart().getDataType());
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(1) + " 00:00:00", range.getStart().getValue());
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(2) + " 00:00:00", range.getEnd().getValue());
    }
}
