/*
 * Immutable holder for one theme's background colours; as a data class it gets value equality and
 * copy().
 */
package io.alrelin.styles

import javafx.scene.paint.Color

data class BackgroundPalette(
    val emphasize: Color,
    val emphasizeHover: Color,
    val white: Color,
    val lightest: Color,
    val lighter: Color,
    val light: Color,
    val medium: Color,
    val dark: Color,
    val black: Color,
    val warning: Color,
    val warningHover: Color
)
