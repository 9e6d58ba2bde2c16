/*
 * Reads the locale from a context's resource configuration, and gives null for a null context.
 */
package com.android.content.utils.blankj_util;

import android.content.Context;

import java.util.Locale;

public final class LanguageUtils {
    private LanguageUtils() {
    }

    /** The first locale of the context's configuration. */
    public static Locale getLanguage(Context context) {
        if (context == null) return null;
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
