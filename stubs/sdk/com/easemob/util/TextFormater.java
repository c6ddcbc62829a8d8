// Stand-in for the Easemob IM SDK's com.easemob.util.TextFormater: sizes as text.
package com.easemob.util;

import java.util.Locale;

public class TextFormater {

	/** A byte count as text, such as "512B", "1.50K", "2.00M" or "1.25G". */
	public static String getDataSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "K", "M", "G" };
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[unit]);
	}
}
