/*
 * Turns user-typed times into the canonical HH:mm:ss string that MacroHandler compares against the
 * clock. It accepts 24-hour input, or 12-hour input with an AM/PM suffix in English or in the
 * default locale's own markers. Invalid input yields null rather than an exception. It also
 * supplies an input hint that matches whether the locale formats times with AM/PM.
 */
package com.talrovik;

import java.text.DateFormatSymbols;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeParser {
	private static final DateTimeFormatter CANONICAL_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");
	private static final Locale LOCALE = Locale.getDefault();
	private static final DateFormatSymbols DATE_FORMAT_SYMBOLS = DateFormatSymbols.getInstance(LOCALE);
	/**
	 * Locale markers are upper-cased once here so they match suffixes upper-cased with the same
	 * locale.
	 */
	private static final String AM_TOKEN = DATE_FORMAT_SYMBOLS.getAmPmStrings()[Calendar.AM].toUpperCase(LOCALE);
	private static final String PM_TOKEN = DATE_FORMAT_SYMBOLS.getAmPmStrings()[Calendar.PM].toUpperCase(LOCALE);
	/**
	 * Groups are the hour of one or two digits, two-digit minutes, optional seconds and an
	 * optional letter-or-dot suffix, so "7:05 p.m." gives 7, 05, null and "p.m.".
	 */
	private static final Pattern TIME_PATTERN = Pattern.compile(
		"^(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?:\\s*([\\p{L}.]+))?$",
		Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
	);

	private TimeParser() {
	}

	public static String normalize(String input) {
		if (input == null) {
			return null;
		}

		String trimmed = input.trim();
		if (trimmed.isEmpty()) {
			return null;
		}

		Matcher matcher = TIME_PATTERN.matcher(trimmed);
		if (!matcher.matches()) {
			return null;
		}

		int hour = Integer.parseInt(matcher.group(1));
		int minute = Integer.parseInt(matcher.group(2));
		int second = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
		String suffix = matcher.group(4);

		// The regex admits up to 99, so ranges are checked here; the hour limit depends on whether
		// a suffix follows.
		if (minute > 59 || second > 59) {
			return null;
		}

		if (suffix == null || suffix.isBlank()) {
			if (hour > 23) {
				return null;
			}

			return LocalTime.of(hour, minute, second).format(CANONICAL_FORMATTER);
		}

		return normalizeTwelveHour(hour, minute, second, suffix);
	}

	public static String getTimePlaceholder() {
		return isTwelveHourLocale() ? "2:16:44 PM" : "14:16:44";
	}

	private static String normalizeTwelveHour(int hour, int minute, int second, String suffix) {
		// Dots are removed on both sides, so "p.m." and "PM" compare equal.
		String normalizedSuffix = suffix.replace(".", "").toUpperCase(LOCALE);
		boolean isAm = normalizedSuffix.equals("AM") || normalizedSuffix.equals(AM_TOKEN.replace(".", ""));
		boolean isPm = normalizedSuffix.equals("PM") || normalizedSuffix.equals(PM_TOKEN.replace(".", ""));
		if (!isAm && !isPm) {
			return null;
		}

		if (hour < 1 || hour > 12) {
			return null;
		}

		// Converts to 24-hour time: 12 AM becomes 0 and 12 PM stays 12, while other PM hours add
		// 12, so 7:05 PM becomes 19:05:00.
		if (hour == 12) {
			hour = isAm ? 0 : 12;
		} else if (isPm) {
			hour += 12;
		}

		return LocalTime.of(hour, minute, second).format(CANONICAL_FORMATTER);
	}

	/**
	 * Formats 13:00 in the locale's short style and looks for any AM/PM marker in the result, so
	 * "1:00 PM" counts as twelve-hour and "13:00" does not.
	 */
	private static boolean isTwelveHourLocale() {
		String sample = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
			.withLocale(LOCALE)
			.format(LocalTime.of(13, 0));
		String upper = sample.toUpperCase(LOCALE);
		return upper.contains("AM") || upper.contains("PM") || upper.contains(AM_TOKEN) || upper.contains(PM_TOKEN);
	}
}
