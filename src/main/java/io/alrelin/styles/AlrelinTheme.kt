/*
 * Resolves theme names to enum values.
 */
package io.alrelin.styles

enum class AlrelinTheme {
    DARK,
    LIGHT;
    companion object {
        fun parse(type: String?): AlrelinTheme {
            for(theme in values()) {
                // Case-sensitive match; null or unknown names fall back to LIGHT.
                if (theme.name == type) return theme
            }
            return LIGHT
        }
    }
}
