/*
 * Function object that applies the enableCopy extension to a label.
 */
package io.alrelin.views.consumers

import io.alrelin.enableCopy
import javafx.scene.control.Label

internal object HostnameCopy: (Label) -> Unit {
    override fun invoke(label: Label) {
        label.enableCopy()
    }
}
