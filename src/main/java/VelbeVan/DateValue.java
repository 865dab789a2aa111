package VelbeVan;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * A date and time in UTC. Months count from 1, days of the week from 0 (Sunday).
 */
public class DateValue {
    private LocalDateTime value;

    /** The current date and time. */
    public DateValue() {
        this(LocalDateTime.now(ZoneOffset.UTC));
    }

    /** The day at 00:00. */
    public DateValue(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public DateValue(int year, int month, int day, int hour, int minute, int second) {
        this(LocalDateTime.of(year, month, day, hour, minute, second));
    }

    DateValue(LocalDateTime value) {
        this.value = value;
    }

    public static DateValue now() {
        return new DateValue();
    }

    public int getYear() {
        return value.getYear();
    }

    public int getMonth() {
        return value.getMonthValue();
    }

    public int getDay() {
        return value.getDayOfMonth();
    }

    /** 0 for Sunday to 6 for Saturday. */
    public int getDayOfWeek() {
        return value.getDayOfWeek().getValue() % 7;
    }

    public void addDays(int days) {
        value = value.plusDays(days);
    }

    /** The same instant as a SQL timestamp. */
    public Timestamp getValue() {
        return Timestamp.from(value.toInstant(ZoneOffset.UTC));
    }

    LocalDateTime toLocalDateTime() {
        return value;
    }
}
