package io.alrelin.views.topics

import io.alrelin.models.CreateTopic
import javafx.scene.control.Button

internal class CreateTopicAction(private val view: CreateTopicView, private val button: Button) : () -> Unit {

    override fun invoke() {
        // The item may be null before the model is bound; nothing is created then.
        val topic: CreateTopic = view.newTopic.item ?: return
        with(view) { button.doCreateTopic(topic) }
    }
}
