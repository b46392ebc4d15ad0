/*
 * Reads the device SDK level and, on API 30 or newer, queries extension versions for several
 * levels during initialization, while value stays 0. isAtLeastCodename compares build codenames.
 */
package buildcompat

import android.os.Build
import java.util.Locale

object BuildVersion {
    val value: Int = 0

    init {
        var level = Build.VERSION.SDK_INT
        val supplemental = ExtensionVersionReader.INSTANCE

        // Results are not kept; the calls only run on API 30 and above.
        if (level >= 30) {
            supplemental.getExtensionVersion(30)
        }
        if (level >= 30) {
            supplemental.getExtensionVersion(31)
        }
        if (level >= 30) {
            supplemental.getExtensionVersion(33)
        }
        if (level >= 30) {
            supplemental.getExtensionVersion(1_000_000)
        }
    }

    /**
     * Returns false on release builds, whose codename is "REL"; otherwise compares uppercased
     * names alphabetically, so device "UPSIDEDOWNCAKE" against "TIRAMISU" gives true.
     */
    fun isAtLeastCodename(codename: String): Boolean {
        val buildCodename = Build.VERSION.CODENAME
        return "REL" != buildCodename &&
            buildCodename.uppercase(Locale.ROOT)
                .compareTo(codename.uppercase(Locale.ROOT)) >= 0
    }
}
