/*
 * Label setup hook that leaves the label unchanged, for callers requiring a function.
 */
package io.alrelin.views.consumers

import javafx.scene.control.Label

object LabelDefaultConfig : (Label) -> Unit {

    override operator fun invoke(label: Label) {
        // do nothing
    }
}
