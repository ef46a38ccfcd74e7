package io.alrelin.ksqldb

import io.alrelin.kjavafx.kBindings
import io.alrelin.kjavafx.kExtensions
import javafx.scene.control.ContentDisplay
import javafx.scene.layout.Pane
import tornadofx.label

internal class KsqlDbQueryDetailsStateRow(private val details: KsqlDbQueryDetails) : (Pane) -> Unit {

    /**
     * Wrapped in details so fx and loading resolve against the owning view.
     */
    override fun invoke(it: Pane) {
        with(details) {
            with(kExtensions) { it.label("State: ").bold() }
            // Shows a progress indicator next to the state while the query is being explained
            it.label(fx.stateProperty) {
                // Places the progress graphic to the right of the state text.
                contentDisplay = ContentDisplay.RIGHT
                graphicProperty().bind(kBindings.progressBinding(loading))
            }
        }
    }

}
