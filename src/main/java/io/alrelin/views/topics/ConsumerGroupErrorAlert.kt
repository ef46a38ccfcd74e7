package io.alrelin.views.topics

import io.alrelin.safeAlert
import tornadofx.UIComponent

/**
 * Error handler for consumer group creation, showing the failure in an alert on the topic view or
 * the topics view that opened the creation.
 */
internal class ConsumerGroupErrorAlert(private val view: UIComponent) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        view.safeAlert("Error creating the consumer group", error)
    }
}
