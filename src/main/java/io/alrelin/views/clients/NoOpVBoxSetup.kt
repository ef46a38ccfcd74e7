package io.alrelin.views.clients

import javafx.scene.layout.VBox

/**
 * A no-op ([VBox]) -> [Unit], for when no additional form content is needed.
 */
internal object NoOpVBoxSetup : (VBox) -> Unit {

    /**
     * Left empty on purpose, so callers can pass this instead of a null setup.
     */
    override fun invoke(vbox: VBox) {}
}
