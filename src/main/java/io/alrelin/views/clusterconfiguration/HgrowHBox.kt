/*
 * Lets a horizontal box always take spare horizontal width from its parent.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.hgrow

internal object HgrowHBox : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.hgrow = Priority.ALWAYS
    }
}
