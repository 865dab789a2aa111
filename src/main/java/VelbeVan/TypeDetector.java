package VelbeVan;

import java.time.LocalDate;
import java.time.OffsetDateTime;

/** Tells the type of sample values: bool, int, double, date, timestamp or string. */
public class TypeDetector
{
    public static TypeDetector create() {
        return new TypeDetector();
    }

    /** The type of one value; null for a null value, which tells nothing. */
    public String detect(String value) {
        if (value == null) {
            return null;
        }
        if (value.equals("true") || value.equals("false")) {
            return "bool";
        }
        if (value.matches("-?[0-9]+(\\.[0-9]+)?([eE][-+]?[0-9]+)?")) {
            try {
                Integer.parseInt(value);
                return "int";
            } catch (NumberFormatException ex) {
                return "double";
            }
        }
        try {
            LocalDate.parse(value);
            return "date";
        } catch (RuntimeException ex) {
        }
        try {
            OffsetDateTime.parse(value);
            return "timestamp";
        } catch (RuntimeException ex) {
        }
        return "string";
    }

    /** The type that holds values of both types (null being no type yet). */
    public String merge(String type, String other) {
        if (type == null || other == null || type.equals(other)) {
            return type == null ? other : type;
        }
        if ((type + other).matches("intdouble|doubleint")) {
            return "double";
        }
        if ((type + other).matches("datetimestamp|timestampdate")) {
            return "timestamp";
        }
        return "string";
    }
}
