/*
 * Event with an optional topic and an owner window that callers must always pass.
 */
package io.alrelin.views

import javafx.stage.Window

class OpenProducer(val topic: String? = null, val owner: Window?) : MainActionEvents()
