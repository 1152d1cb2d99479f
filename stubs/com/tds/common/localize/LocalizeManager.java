// Stand-in for the outside common SDK's language setting (com.tds.common.localize.LocalizeManager).
package com.tds.common.localize;

import java.util.Locale;

public final class LocalizeManager {

    private LocalizeManager() {
    }

    /** The device language as a BCP 47 tag, e.g. "zh-CN". */
    public static String getPreferredLanguageString() {
        return Locale.getDefault().toLanguageTag();
    }
}
