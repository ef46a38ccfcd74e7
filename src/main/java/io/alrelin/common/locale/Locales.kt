package io.alrelin.common.locale

import java.util.Locale

/** The locales used to change the case of texts, so that the user's own locale cannot alter them. */
object Locales {
    /** For texts shown in the (English) interface, e.g. enum names lowercased for a label. */
    val forDisplay: Locale = Locale.ENGLISH

    /**
     * For values that were saved before the locale was fixed, and so were computed with the
     * default locale: they must keep being computed the same way to compare equal.
     */
    val forLegacyPersistedValues: Locale = Locale.getDefault()
}
