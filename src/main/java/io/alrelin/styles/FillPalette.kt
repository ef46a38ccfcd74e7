/*
 * Bundles eleven JavaFX colors into one immutable value, with data-class equality, hashing and
 * copy for swapping individual fills.
 */
package io.alrelin.styles

import javafx.scene.paint.Color

data class FillPalette(
    val emphasize: Color,
    val white: Color,
    val medium: Color,
    val dark: Color,
    val darkest: Color,
    val warning: Color,
    val success: Color,
    val yellow: Color,
    val green: Color,
    val blue: Color,
    val defaultIconFill: Color,
)
