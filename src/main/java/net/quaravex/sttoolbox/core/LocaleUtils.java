package net.quaravex.sttoolbox.core;

import java.util.Currency;
import java.util.Locale;

public class LocaleUtils {
    public static String currencyCodeWithDefault(Locale locale, String defaultCurrencyCode) {
        // Currency.getInstance throws IllegalArgumentException when the locale has no supported
        // country, and returns null for a country without a currency: both give the default.
        Currency currency;
        try {
            currency = Currency.getInstance(locale);
        } catch (IllegalArgumentException e) {
            currency = null;
        }
        String currencyCode = (currency != null) ? currency.getCurrencyCode() : null;
        return (currencyCode != null) ? currencyCode : defaultCurrencyCode;
    }
}
