/*
 * Builds locale-aware NumberFormat instances for plain, percent and currency output. Each overload
 * without a Locale delegates to Locale.getDefault. Plain and percent output shows at least one
 * fraction digit and at most maxFractionDigits.
 */
package net.quaravex.sttoolbox.core;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class NumberFormatUtils {
    public static String doubleFormat(double d, int maxFractionDigits) {
        return doubleFormat(d, maxFractionDigits, Locale.getDefault());
    }

    public static String doubleFormat(double d, int maxFractionDigits, Locale locale) {
        final NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        // In a US locale with maxFractionDigits 2, 3.14159 gives 3.14 and 2 gives 2.0. A maximum
        // below 1 also lowers this minimum, so 0 prints 3.
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(maxFractionDigits);
        return numberFormat.format(d);
    }

    public static NumberFormat percentFormatterWithMaxFractionDigits(int maxFractionDigits) {
        return percentFormatterWithMaxFractionDigits(maxFractionDigits, Locale.getDefault());
    }

    public static NumberFormat percentFormatterWithMaxFractionDigits(int maxFractionDigits, Locale locale) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance(locale);
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(maxFractionDigits);
        return numberFormat;
    }

    public static String percentFormat(double d, int maxFractionDigits) {
        return percentFormat(d, maxFractionDigits, Locale.getDefault());
    }

    public static String percentFormat(double d, int maxFractionDigits, Locale locale) {
        NumberFormat numberFormat = percentFormatterWithMaxFractionDigits(maxFractionDigits, locale);
        // The value is a ratio: 0.1234 with maxFractionDigits 1 prints 12.3% in a US locale.
        return numberFormat.format(d);
    }

    public static NumberFormat currencyFormatWithLocale(Locale locale) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
        // Currency.getInstance throws IllegalArgumentException for a locale with no supported
        // country, such as a language-only locale.
        numberFormat.setCurrency(Currency.getInstance(locale));
        return numberFormat;
    }

    public static NumberFormat currencyFormat() {
        return currencyFormatWithLocale(Locale.getDefault());
    }

    public static String currencyFormat(long l, Locale locale) {
        // The long is formatted as whole currency units: 1200 with Locale.US gives $1,200.00.
        return currencyFormatWithLocale(locale).format(l);
    }

    public static String currencyFormat(long l) {
        return currencyFormat(l, Locale.getDefault());
    }

}
