/*
 * Gives text its base look: a transparent background, the theme's darkest text colour and zero
 * border width, plus three compound class selectors that change the text colour.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi
import tornadofx.px

internal class TextStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += Color.TRANSPARENT
        block.textFill = theme.text.darkest
        // Each and() joins the class onto this selector itself, so a node that matches both gets
        // the variant colour instead of the darkest one.
        block.and(AlrelinStyles.mediumGreyTextFill, op = MediumGreyTextFillStyle(theme))
        block.and(AlrelinStyles.graphiteTextFill, op = GraphiteTextFillStyle(theme))
        block.and(AlrelinStyles.redWarningTextFill, op = RedWarningTextFillStyle(theme))
        block.borderWidth = multi(box(0.px, 0.px, 0.px, 0.px))
    }
}
