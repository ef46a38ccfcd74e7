/*
 * Makes the given box always take extra horizontal space in its parent's layout.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.hgrow

object HboxHgrowSetter : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.hgrow = Priority.ALWAYS
    }
}
