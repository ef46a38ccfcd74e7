/*
 * A (Label) -> Unit that leaves any label it is given unchanged.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.Label

private class LabelDefaultOp() : (Label) -> Unit {
    override fun invoke(label: Label) {
        // Does Nothing
    }
}
