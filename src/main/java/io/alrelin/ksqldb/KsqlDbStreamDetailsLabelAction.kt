package io.alrelin.ksqldb

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

/**
 * Header label of a stream or table: copyable, and marked as a warning when its details could not
 * be loaded from the server.
 */
class KsqlDbStreamDetailsLabelAction(private val details: KsqlDbStreamDetails) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.addClass(AlrelinStyles.cardHeader)
        label.enableCopy(details.fx.name)
        if (details.fx.loadingError) {
            label.addClass(AlrelinStyles.warning)
            // This suffix is only shown, since enableCopy above was handed the bare name.
            label.text += "  -  Error loading data from server"
        }
    }
}
