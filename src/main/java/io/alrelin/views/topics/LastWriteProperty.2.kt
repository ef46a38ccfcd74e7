package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import javafx.beans.value.ObservableValue

private object LastWriteProperty {
    operator fun get(topic: TopicDescription): ObservableValue<*> {
        // Exposes the last-write property as an observable of any type, so the column can bind to
        // it.
        return topic.lastWriteProperty
    }
}
