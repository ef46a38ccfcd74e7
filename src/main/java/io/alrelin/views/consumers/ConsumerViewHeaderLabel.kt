/*
 * Styles a label as a card header and passes the viewed consumer group's id to enableCopy on it.
 */
package io.alrelin.views.consumers

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

internal class ConsumerViewHeaderLabel(private val view: ConsumerView): (Label) -> Unit {
    override fun invoke(label: Label) {
        label.apply {
            addClass(AlrelinStyles.cardHeader)
            enableCopy(view.consumerGroup.groupId)
        }
    }
}
