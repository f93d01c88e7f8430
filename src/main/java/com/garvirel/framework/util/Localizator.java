package com.garvirel.framework.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Texts of the current language from the bundle i18n/strings, and numbers written the way that
 * language groups their digits.
 */
public class Localizator {

    /**
     * A language code such as "en" or "ru"; the bundle follows it on the next lookup.
     */
    public static String language = "en";

    private static I18NBundle bundle;
    private static String bundleLanguage;

    public static String getLanguage() {
        return language;
    }

    public static String getString(String key) {
        return getBundle().get(key);
    }

    /**
     * The text of key with {0}, {1}... replaced by args.
     */
    public static String getFormattedString(String key, Object... args) {
        return getBundle().format(key, args);
    }

    /**
     * Digits in groups of three: 3,333,333 in English, 3'333'333 in Russian.
     */
    public static String toLocalizedNumber(int number) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
        symbols.setGroupingSeparator("ru".equals(language) ? '\'' : ',');
        return new DecimalFormat("#,##0", symbols).format(number);
    }

    private static I18NBundle getBundle() {
        if (bundle == null || !language.equals(bundleLanguage)) {
            bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), new Locale(language));
            bundleLanguage = language;
        }
        return bundle;
    }
}
