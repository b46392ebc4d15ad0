/*
 * Locale helpers: one parses a BCP 47 tag, the other decides whether two locales count as the same
 * by checking language first and then script or country.
 */
package buildcompat;

import localehelper.LocaleNames;

import java.util.Locale;

public abstract class LocaleUtils {
    /**
     * Android's accented and right-to-left pseudo-locales; they match another locale only when the
     * two are exactly equal.
     */
    public static final Locale[] pseudoLocales = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale parseLocale(String str) {
        return Locale.forLanguageTag(str);
    }

    public static boolean isEquivalentLocale(Locale locale, Locale locale2) {
        if (locale.equals(locale2)) {
            return true;
        }
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
        }
        for (Locale pseudoLocale : pseudoLocales) {
            if (pseudoLocale.equals(locale)) {
                return false;
            }
        }
        for (Locale pseudoLocale : pseudoLocales) {
            if (pseudoLocale.equals(locale2)) {
                return false;
            }
        }
        // The script comes from the first locale after likely-subtag expansion. When that gives no
        // script, a first locale without a country matches any country of the second: ("xx","")
        // against ("xx","YY") is true, but ("xx","YY") against ("xx","") is false.
        String script = LocaleNames.getScript(LocaleNames.addLikelySubtags(LocaleNames.forLocale(locale)));
        if (script.isEmpty()) {
            String country = locale.getCountry();
            return country.isEmpty() || country.equals(locale2.getCountry());
        }
        return script.equals(LocaleNames.getScript(LocaleNames.addLikelySubtags(LocaleNames.forLocale(locale2))));
    }
}
