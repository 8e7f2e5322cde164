/*
 * Static helpers for strings and month arithmetic. The overloads without a context depend on App
 * having stored its context. The month bounds are computed with Calendar in the device's default
 * time zone.
 */
package co.galdevex.donhiptim.utils;

import android.content.Context;

import co.galdevex.donhiptim.App;
import co.galdevex.donhiptim.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AndroidUtils {

    public static String toString(Context context, int id) {
        return context.getString(id);
    }

    /**
     * Resolves the string through the App context, so it works where no other context is at hand.
     */
    public static String toString(int id) {
        return toString(App.getContext(), id);
    }

    /**
     * The label of a month, 1 for January through 12 for December.
     */
    public static String getMonth(int month) {
        // The array is indexed from 0, so 1 reads the first label; 0 or 13 throws
        // ArrayIndexOutOfBoundsException.
        return App.getContext().getResources().getStringArray(R.array.months)[month - 1];
    }

    /**
     * Formats a decimal string of milliseconds with the given pattern, for example "dd/MM/yyyy".
     */
    public static String convertMilliSecondsToFormattedDate(String milliSeconds, String dateFormat, SimpleDateFormat formatter) {
        // Changes the pattern of the caller's formatter as a side effect; a string that is not a
        // decimal number makes parseLong throw NumberFormatException.
        formatter.applyPattern(dateFormat);
        return formatter.format(Long.parseLong(milliSeconds));
    }

    /**
     * The first millisecond of the month that holds the timestamp, in the default time zone.
     */
    public static long getFirstDayOfMonthLong(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // For a time on the 17th at 14:30:05.250, these five sets give the 1st at 00:00:00.000 of
        // the same month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the month that holds the timestamp, in the default time zone.
     */
    public static long getLastDayOfMothLong(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getFirstDayOfMonthLong(timestamp));
        // From the 1st of February, adding a month gives the 1st of March, and subtracting 1 ms
        // gives February's last millisecond; December rolls over into January of the next year.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getFirstDayOfThisMonthLong() {
        return getFirstDayOfMonthLong(System.currentTimeMillis());
    }
}
