/*
 * Immutable value holder for one theme's border colours, compared by value.
 */
package io.alrelin.styles

import javafx.scene.paint.Color

data class BorderPalette(
    val emphasize: Color,
    val lightest: Color,
    val light: Color,
    val medium: Color,
    val dark: Color,
    val darkest: Color,
    val warning: Color
)
