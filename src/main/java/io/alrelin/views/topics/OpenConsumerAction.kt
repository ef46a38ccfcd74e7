package io.alrelin.views.topics

import io.alrelin.views.OpenConsumer

class OpenConsumerAction(val view: TopicsView) : () -> Unit {
    override fun invoke() {
        // Sends only the names of the selected topics, plus the current window.
        view.fire(OpenConsumer(view.selection.map { it.name }, view.currentWindow))
    }
}
