package io.alrelin.views.topics

import javafx.scene.control.ProgressIndicator

/**
 * Caps a progress indicator's maximum height at 20 so it stays compact.
 */
internal object ProgressMaxHeight : (ProgressIndicator) -> Unit {
    override fun invoke(it: ProgressIndicator) {
        it.maxHeight = 20.0
    }
}
