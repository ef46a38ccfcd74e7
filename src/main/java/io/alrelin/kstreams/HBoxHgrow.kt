/*
 * Makes any HBox it is applied to always grow horizontally in its parent.
 */
package io.alrelin.kstreams

import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.hgrow

internal object HBoxHgrow: (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.hgrow = Priority.ALWAYS
    }
}
