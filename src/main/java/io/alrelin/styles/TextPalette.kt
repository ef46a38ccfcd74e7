package io.alrelin.styles

import javafx.scene.paint.Color

/**
 * Text colours grouped by role; the dark theme fills the same roles with inverted shades.
 */
data class TextPalette(
    val emphasize: Color,
    val link: Color,
    val info: Color,
    val white: Color,
    val lightest: Color,
    val light: Color,
    val medium: Color,
    val dark: Color,
    val darkest: Color,
    val black: Color,
    val warning: Color,
    val success: Color,
    val yellow: Color,
)
