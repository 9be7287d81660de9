package Other;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Current date and time as text, in the local time zone.
 */
public class Time {

    /**
     * Today, e.g. "2024/01/31".
     */
    public static String now_date() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    /**
     * The time of day to the second, e.g. "09:05:07".
     */
    public static String now_hour_second() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    /**
     * Date and time to the second without separators that a file name cannot hold, e.g.
     * "20240131_090507"; used as the quick-save file name.
     */
    public static String now_date_quicksave() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"));
    }

    /**
     * Date and time to the minute, e.g. "2024/01/31 09:05".
     */
    public static String now_date_hour() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
    }

    /**
     * The date days days from today, e.g. "2024/03/01"; the same text all day long.
     */
    public static String future_date(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }
}
