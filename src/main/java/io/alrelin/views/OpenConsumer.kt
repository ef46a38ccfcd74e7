/*
 * Event carrying optional topics and an optional template; owner has no default, so callers must
 * pass it.
 */
package io.alrelin.views

import io.alrelin.views.clients.consumer.ConsumerTemplate
import javafx.stage.Window

class OpenConsumer(
    val topics: List<String>? = null,
    val owner: Window?,
    val template: ConsumerTemplate? = null
) : MainActionEvents()
