package io.alrelin.views.topics

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

/**
 * Title of the topic card: styled as a card header, with the topic name copyable.
 */
internal class TopicTitleAction(private val view: TopicView) : (Label) -> Unit {
    override fun invoke(label: Label) {
        // The text copied is the topic name given here, not read from the label.
        label.enableCopy(view.topic.name)
        label.addClass(AlrelinStyles.cardHeader)
    }
}
