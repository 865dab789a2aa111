package VelbeVan;

import java.time.format.DateTimeFormatter;

/**
 * Writes a date as the queries take it: yyyy-MM-dd HH:mm:ss.
 */
public class DateFormatter {
    private static final DateTimeFormatter PATTERN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public String format(DateValue date) {
        return PATTERN.format(date.toLocalDateTime());
    }
}
