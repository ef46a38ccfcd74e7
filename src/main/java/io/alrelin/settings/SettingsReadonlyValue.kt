/*
 * A named settings line that holds a KUnion value rather than a bound property.
 */
package io.alrelin.settings

import io.alrelin.kjavafx.KUnion

data class SettingsReadonlyValue(
    val name: String,
    val value: KUnion<String>,
) : SettingsLine {
}
