package com.pelladex.common.utils;

import java.time.LocalDate;

/**
 * Conversions between Java dates and the system's numeric dates (YYMMDD, 0 for no date) and
 * two-digit years.
 */
public class DateHelper {

	private DateHelper() {
	}

	public static int toSystemDate(LocalDate date) {
		return (date.getYear() % 100) * 10000 + date.getMonthValue() * 100 + date.getDayOfMonth();
	}

	public static LocalDate fromSystemDateToLD(int date) {
		if (date == 0) {
			return null;
		}
		return LocalDate.of(fromSystemYear(date / 10000), date / 100 % 100, date % 100);
	}

	public static int fromSystemYear(int year) {
		return year < 100 ? 2000 + year : year;
	}
}
