package net.quaravex.sttoolbox.core;

import java.util.Currency;
import java.util.Locale;

public class LocaleUtils {
    public static String currencyCodeWithDefault(Locale locale, String defaultCurrencyCode) {
        // Currency.getInstance throws IllegalArgumentException when the locale has no supported
        // country.
        Currency currency = Currency.getInstance(locale);
        String currencyCode = currency.getCurrencyCode();
        return (currencyCode != null) ? currencyCode : defaultCurrencyCode;
    }
}
