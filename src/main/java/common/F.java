/*
 * Static helpers for the whole game. Times are 14-digit yyyyMMddHHmmss longs, formatted and parsed
 * back through one pattern. The string parsers return a default instead of throwing, and toasts
 * are posted to the UI thread.
 */
package common;

import android.util.Log;
import android.widget.Toast;

import engine.GameActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers: times as yyyyMMddHHmmss longs, lenient parsing, formatting and toasts.
 */
public class F {

	private static final Random random = new Random();

	public static long getYYYYMMDDHHSS() {
		// Locale.US keeps the formatted digits ASCII, so parseLong accepts them.
		return Long.parseLong(format().format(new Date()));
	}

	/**
	 * Seconds from one yyyyMMddHHmmss time to another.
	 */
	public static long getSecondsDiff(long from, long to) {
		try {
			// Both ends are parsed back into dates, so minute and hour rollovers count correctly.
			// Two times that differ by one in the minutes field give 60, and a from later than to
			// gives a negative result. On a parse failure the gap counts as 0.
			return (format().parse("" + to).getTime() - format().parse("" + from).getTime()) / 1000;
		} catch (ParseException e) {
			debug(e);
			return 0;
		}
	}

	/**
	 * A fresh formatter on every call, because SimpleDateFormat keeps mutable state and the game
	 * and UI threads both call here.
	 */
	private static SimpleDateFormat format() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	}

	public static int toInt(String value, int defaultValue) {
		try {
			// A null value throws on trim() and, like any text that does not parse, yields the
			// default.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long toLong(String value, long defaultValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static double toDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static void debug(Exception e) {
		Log.w("F", e);
	}

	/**
	 * A random number from min to max, both included.
	 */
	public static int getRandom(int min, int max) {
		// Needs max >= min. For min 1 and max 6, nextInt(6) gives 0..5, so the result is 1..6.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * Groups thousands; every caller passes false for the flag.
	 */
	public static String numberFormat(long value, boolean flag) {
		// Example: 1234567 becomes "1,234,567".
		return String.format(Locale.US, "%,d", value);
	}

	/**
	 * Needs GameActivity.instance to be set, because both the posting and the toast use it.
	 */
	public static void showToast(final String text) {
		GameActivity.executeOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(GameActivity.instance, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
