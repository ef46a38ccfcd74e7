/*
 * Builds inline JavaFX style strings, each one declaration with the -fx- prefix and a trailing
 * semicolon, so results can be joined into a single setStyle value.
 */
package io.alrelin.kjavafx

import javafx.scene.paint.Color
import javafx.scene.text.FontWeight
import tornadofx.css

object kCSS {
    private fun prop(key: String, value: String) = "$key: $value;"
    private fun fxProp(key: String, value: String) = prop("-fx-$key", value)

    fun kTextBackgroundColor(c: Color) = fxProp("text-background-color", c.css)
    fun kBackgroundColor(c: Color) = fxProp("background-color", c.css)
    fun kProgressColor(c: Color) = fxProp("progress-color", c.css)

    fun kTextFill(c: Color) = fxProp("text-fill", c.css)

    val kTextBold = fxProp("font-weight", FontWeight.BOLD.name)

    /**
     * For example, kFontSize(14) gives "-fx-font-size: 14;" with no unit.
     */
    fun kFontSize(size: Int) = fxProp("font-size", size.toString())
    fun kFontWeight(weight: FontWeight) = fxProp("font-weight", weight.name)

    fun kGlyphSize(size: Int) = fxProp("glyph-size", size.toString())
}
