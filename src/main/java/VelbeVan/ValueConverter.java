package VelbeVan;

import java.math.BigDecimal;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Reads function arguments as the type a function needs. A null value, or one that cannot be read
 * as that type, gives the default the caller passes.
 */
public class ValueConverter {

    public String toStringValue(Object value, String fallback) {
        return value == null ? fallback
            : value instanceof DateValue ? new DateFormatter().format((DateValue) value) : value.toString();
    }

    public double toDouble(Object value, double fallback) {
        Number number = toNumber(value);
        return number == null ? fallback : number.doubleValue();
    }

    public float toFloat(Object value, float fallback) {
        Number number = toNumber(value);
        return number == null ? fallback : number.floatValue();
    }

    public long toLong(Object value, long fallback) {
        Number number = toNumber(value);
        return number == null ? fallback : number.longValue();
    }

    public int toInt(Object value, int fallback) {
        Number number = toNumber(value);
        return number == null ? fallback : number.intValue();
    }

    public short toShort(Object value, short fallback) {
        Number number = toNumber(value);
        return number == null ? fallback : number.shortValue();
    }

    /**
     * Reads a DateValue, a java.util.Date, or text as yyyy-MM-dd, with a time (HH:mm[:ss]) after a
     * space or a T; a time with a zone (Z or an offset) is read as the UTC instant it names.
     */
    public DateValue toDate(Object value, DateValue fallback) {
        if (value instanceof DateValue) {
            return (DateValue) value;
        }
        if (value instanceof Date) {
            return new DateValue(LocalDateTime.ofInstant(Instant.ofEpochMilli(((Date) value).getTime()), ZoneOffset.UTC));
        }
        if (value != null) {
            String text = value.toString().trim();
            try {
                return new DateValue(text.length() == 10 ? LocalDate.parse(text).atStartOfDay()
                    : toUtc(DateTimeFormatter.ISO_DATE_TIME.parseBest(text.replace(' ', 'T'), OffsetDateTime::from, LocalDateTime::from)));
            } catch (DateTimeParseException ex) {
                // not a date: the default below
            }
        }
        return fallback;
    }

    /**
     * Converts a value to a column's type (a java.sql.Types code): text is cut to the length when
     * that is above 0; numbers and dates are read as such; other types keep the value. A null
     * value, or one that cannot be converted, gives the fallback.
     */
    public Object coerce(Object value, int dataType, int length, Object fallback) {
        if (value == null) {
            return fallback;
        }
        Number number = toNumber(value);
        switch (dataType) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR:
            case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
                String text = value.toString();
                return length > 0 && text.length() > length ? text.substring(0, length) : text;
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return number == null ? fallback : number.intValue();
            case Types.BIGINT:
                return number == null ? fallback : number.longValue();
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return number == null ? fallback : number.doubleValue();
            case Types.DECIMAL: case Types.NUMERIC:
                return number == null ? fallback : new BigDecimal(number.toString());
            case Types.DATE: case Types.TIMESTAMP:
                DateValue date = toDate(value, null);
                return date == null ? fallback : date;
            default:
                return value;
        }
    }

    private static LocalDateTime toUtc(TemporalAccessor parsed) {
        return parsed instanceof OffsetDateTime
            ? ((OffsetDateTime) parsed).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime() : (LocalDateTime) parsed;
    }

    private Number toNumber(Object value) {
        if (value == null || value instanceof Number) {
            return (Number) value;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
