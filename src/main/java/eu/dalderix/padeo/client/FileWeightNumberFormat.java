/*
 * Formats a byte count as a rounded number plus a localized unit name from Padeo's constants. It
 * divides by 1024 per step, going up from bytes through kilobytes, megabytes, gigabytes and
 * terabytes. One shared instance is created on first request.
 */
package eu.dalderix.padeo.client;

import com.google.gwt.i18n.client.CurrencyList;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.i18n.client.constants.NumberConstants;

public class FileWeightNumberFormat extends NumberFormat {
	private static final NumberConstants DEFAULT_NUMBER_CONSTANTS = LocaleInfo
			.getCurrentLocale().getNumberConstants();

	private static NumberFormat cachedFileWeightNumberFormat;

	public static NumberFormat getFileWeightNumberFormat() {
		if (cachedFileWeightNumberFormat == null) {
			cachedFileWeightNumberFormat = new FileWeightNumberFormat();
		}
		return cachedFileWeightNumberFormat;
	}

	/**
	 * Uses the current locale's decimal pattern with the default currency.
	 */
	public FileWeightNumberFormat() {
		super(DEFAULT_NUMBER_CONSTANTS.decimalPattern(), CurrencyList.get()
				.getDefault(), false);
	}

	@Override
	public String format(double number) {
		double value = number;
		int multiple = 1;
		// Example: 2000000 is divided twice, to about 1.91, with multiple 3, then rounds to 2 and
		// prints with the megabyte label. A value of exactly 1024 is not divided and stays in
		// bytes.
		while (value > 1024) {
			multiple++;
			value = value / 1024;
		}
		int rnd = (int) value;
		// Only a fraction above one half rounds up, so 1.5 becomes 1.
		if (value - rnd > 0.5) {
			value = rnd + 1;
		} else {
			value = rnd;
		}

		StringBuilder sb = new StringBuilder(super.format(value)).append(' ');
		switch (multiple) {
		case 1:
			sb.append(Padeo.getConstants().noexpByte());
			break;
		case 2:
			sb.append(Padeo.getConstants().kilobyte());
			break;
		case 3:
			sb.append(Padeo.getConstants().megabyte());
			break;
		case 4:
			sb.append(Padeo.getConstants().gigabyte());
			break;
		case 5:
			sb.append(Padeo.getConstants().terabyte());
			break;
		}
		return sb.toString();
	}
}
