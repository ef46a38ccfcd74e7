/*
 * Sets up the overall label with an explanatory tooltip and a graphic bound to the topic's overall
 * property.
 */
package io.alrelin.views.topics

import javafx.scene.control.Label

import tornadofx.objectBinding
import tornadofx.tooltip

internal class OverallLabelSetup(val topicView: TopicView) : (Label) -> Unit {
    override fun invoke(overallLabel: Label) {
        overallLabel.tooltip("This is the total number of records ever sent to this topic.")
        // Through OverallIndicator the graphic is a spinner while the overall value is null and is
        // cleared once the value is set.
        overallLabel.graphicProperty().bind(topicView.topic.overallProperty.objectBinding { OverallIndicator(it) })
    }
}
