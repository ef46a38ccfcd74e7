package io.alrelin.auth.sub

import io.alrelin.common.locale.Locales

/**
 * The kind of subscription a user holds, as the sign-in service names it in the id token (and the
 * notifications name it in their target list). [label] is that name, and the form the licence
 * service is asked with.
 */
enum class SubscriptionType(val label: String) {
    FREE("free"),
    TRIALING("trialing"),

    /** A name this version does not know. */
    UNKNOWN("unknown");

    companion object {
        /** The type named [value] (case-insensitive, surrounding blanks ignored), else [UNKNOWN]. */
        fun fromUnsafe(value: String?): SubscriptionType {
            // The labels are all lower case, so lowercasing the trimmed value makes the match
            // case-insensitive; a null gives UNKNOWN.
            val name = value?.trim()?.lowercase(Locales.forDisplay) ?: return UNKNOWN
            // A blank or unlisted name also gives UNKNOWN rather than an exception.
            return values().firstOrNull { it.label == name } ?: UNKNOWN
        }
    }
}
