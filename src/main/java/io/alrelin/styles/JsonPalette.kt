/*
 * Holds four JavaFX colors for JSON token kinds; booleans and null share one.
 */
package io.alrelin.styles

import javafx.scene.paint.Color

data class JsonPalette(
    val key: Color,
    val string: Color,
    val number: Color,
    val booleanAndNull: Color,
)
