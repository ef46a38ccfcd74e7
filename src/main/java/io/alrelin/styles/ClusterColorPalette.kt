/*
 * Immutable value holder for six named colours, one per hue.
 */
package io.alrelin.styles

import javafx.scene.paint.Color

data class ClusterColorPalette(
    val red: Color,
    val blue: Color,
    val green: Color,
    val yellow: Color,
    val pink: Color,
    val teal: Color
)
