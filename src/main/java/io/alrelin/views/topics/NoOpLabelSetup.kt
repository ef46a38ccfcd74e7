package io.alrelin.views.topics

import javafx.scene.control.Label

/**
 * No-op setup for a label.
 */
object NoOpLabelSetup : (Label) -> Unit {
    /**
     * Used as the default label configuration when a caller has nothing to apply.
     */
    override fun invoke(label: Label) {}
}
