package io.alrelin.views.components

import io.alrelin.styles.AlrelinStyles
import javafx.event.EventTarget
import javafx.scene.layout.BorderPane
import tornadofx.addClass
import tornadofx.opcr

/**
 * A plain card: a border pane with the card style, filled by op.
 */
fun EventTarget.card(op: BorderPane.() -> Unit = {}): BorderPane =
    opcr(this, BorderPane().apply { addClass(AlrelinStyles.card) }, op)
