package io.alrelin.views.topics

import javafx.scene.layout.HBox
import tornadofx.button

/**
 * Builder applied to an HBox; it adds one button whose click runs TopicProduceButtonInit for this topic
 * view.
 */
class ImportDataButton(
    private val topicView: TopicView
) : (HBox) -> Unit by { box ->
    box.button("IMPORT DATA", op = TopicProduceButtonInit(topicView))
}
