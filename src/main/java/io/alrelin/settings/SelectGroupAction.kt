/*
 * Makes the given group the current one when triggered, for example by a link click.
 */
package io.alrelin.settings

import javafx.beans.property.Property

class SelectGroupAction(val currentGroup: Property<SettingsGroup>, val group: SettingsGroup) : () -> Unit {
    override fun invoke() {
        currentGroup.value = group
    }
}
