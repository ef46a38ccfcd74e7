/*
 * Fixes a pane's height at 20 pixels by setting both its minimum and maximum.
 */
package io.alrelin.views

import javafx.scene.layout.Pane

internal object SpacerHeight : (Pane) -> Unit by { with(it) {
    minHeight = 20.0
    maxHeight = 20.0
} }
