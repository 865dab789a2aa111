package VelbeVan;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers shared by the whole library. Every method accepts null where a caller may pass
 * it.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String defaultIfEmpty(String value, String fallback) {
        return isNullOrEmpty(value) ? fallback : value;
    }

    /** Null equals null only. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Settings names are matched without regard to case. */
    public static boolean matchesPattern(String name, String pattern) {
        return equalsIgnoreCase(name, pattern);
    }

    public static boolean containsIgnoreCase(String[] values, String value, boolean ignoreCase) {
        for (String item : values) {
            if (ignoreCase ? equalsIgnoreCase(item, value) : equal(item, value)) {
                return true;
            }
        }
        return false;
    }

    /** True when word stands in text with no letter, digit or underscore on either side. */
    public static boolean containsWord(String text, String word, boolean ignoreCase) {
        if (text == null || isNullOrEmpty(word)) {
            return false;
        }
        return Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(word) + "(?![A-Za-z0-9_])",
            ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(text).find();
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text != null && prefix != null && text.length() >= prefix.length()
            && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return text != null && suffix != null && text.length() >= suffix.length()
            && text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** Trims and turns null into "". */
    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }

    /** Splits on the literal separator and keeps empty parts. */
    public static String[] split(String value, String separator) {
        return value.split(Pattern.quote(separator), -1);
    }

    public static String[] split(String value, char separator) {
        return split(value, String.valueOf(separator));
    }

    public static String[] toArray(Collection<String> values) {
        return values.toArray(new String[0]);
    }

    /** Returns a sorted copy. */
    public static String[] sort(String[] values) {
        String[] copy = values.clone();
        Arrays.sort(copy);
        return copy;
    }

    /**
     * Returns name, or name_1, name_2 ... when names already holds it, and adds the result to
     * names.
     */
    public static String makeUnique(List<String> names, String name, boolean ignoreCase) {
        String result = name;
        for (int n = 1; contains(names, result, ignoreCase); n++) {
            result = name + "_" + n;
        }
        names.add(result);
        return result;
    }

    private static boolean contains(List<String> names, String name, boolean ignoreCase) {
        return containsIgnoreCase(names.toArray(new String[0]), name, ignoreCase);
    }

    /** Replaces every character that is not a letter, digit or underscore with an underscore. */
    public static String toColumnName(String name) {
        return name == null ? null : name.replaceAll("[^A-Za-z0-9_]", "_");
    }

    public static String toStringValue(Object value) {
        return value == null ? null : value.toString();
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    /** Accepts true/yes/1 and false/no/0 in any case; anything else gives the default. */
    public static boolean toBoolean(String value, boolean fallback) {
        String v = normalize(value).toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("0")) {
            return false;
        }
        return fallback;
    }

    /** Text that is not a whole number gives the default. */
    public static int parseInt(String value, int fallback) throws AirtableException {
        try {
            return Integer.parseInt(normalize(value));
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    public static double parseDouble(String value, double fallback) {
        try {
            return Double.parseDouble(normalize(value));
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    public static BigDecimal toBigDecimal(String value, BigDecimal fallback) {
        try {
            return new BigDecimal(normalize(value));
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    public static long parseHex(String value) {
        return Long.parseLong(value, 16);
    }

    public static long parseHexLong(String value) {
        return Long.parseUnsignedLong(value, 16);
    }

    /** Whole numbers lose their fraction: 2.0 gives "2", 2.5 gives "2.5". */
    public static String formatNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return formatDecimal(BigDecimal.valueOf(value));
    }

    public static String formatDecimal(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** The exception's message, or its class name when it has none. */
    public static String getErrorMessage(Throwable ex) {
        return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
    }

    /** Encodes for a URL, a space as %20. */
    public static String urlEncode(String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** UTF-8 text of the bytes; null gives "". */
    public static String decode(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static String combinePath(String directory, String file) {
        return new File(directory, file).getPath();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }
}
