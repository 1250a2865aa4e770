package com.bj.utls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
	/** yyyy-MM-dd sorts as text in date order, like the data's ExpiredTimeStr. */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}
}
