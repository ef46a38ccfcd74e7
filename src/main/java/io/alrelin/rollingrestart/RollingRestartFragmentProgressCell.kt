/*
 * Gives a table cell a new progress indicator 20 pixels high as its graphic, shown or hidden
 * according to the visible flag.
 */
package io.alrelin.rollingrestart

import javafx.scene.control.ProgressIndicator
import javafx.scene.control.TableCell

internal object RollingRestartFragmentProgressCell {
    operator fun invoke(cellFormat: TableCell<RestartingNode, Boolean>, visible: Boolean) {
        with(cellFormat) {
            graphic = ProgressIndicator().apply {
                prefHeight = 20.0
                isVisible = visible
            }
        }
    }
}
