/*
 * Static helpers that read a Configuration's LocaleList and replace it with the platform list
 * unwrapped from a LocaleListHolder.
 */
package buildcompat;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationCompat {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }

    public static void setLocales(Configuration configuration, LocaleListHolder localeListHolder) {
        configuration.setLocales(localeListHolder.impl.localeList);
    }
}
