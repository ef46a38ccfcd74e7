/*
 * Marks a label as a warning on every call: a tooltip stating the topic's minInSyncReplicas value,
 * plus red warning styling and bold text.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import javafx.scene.text.FontWeight
import tornadofx.addClass
import tornadofx.style
import tornadofx.tooltip

/* closure (Label) -> Unit */
class MinInSyncTooltip(private val view: TopicView) : (Label) -> Unit {

    override fun invoke(label: Label) {
        label.tooltip("All ISRs size should be at least ${view.topic.minInSyncReplicas} otherwise producers using acks=all will fail")
        label.style {
            // This adds the style class to the label itself rather than to the inline CSS, while
            // fontWeight below goes into the inline style.
            label.addClass(AlrelinStyles.redWarningTextFill)
            fontWeight = FontWeight.BOLD
        }
    }

}
