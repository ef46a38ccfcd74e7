/*
 * Gives nested text the theme's darkest colour by default and switches the fill per marker class
 * for JSON and property text.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class StyledTextAreaTextStyle (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.text.darkest
            // Each and rule is a compound on the same text node, so it outranks the default fill;
            // text without a marker class stays darkest.
            and(s(AlrelinStyles.jsonKey), op = StyledTextAreaJsonKeyStyle(theme))
            and(s(AlrelinStyles.jsonString), op = StyledTextAreaJsonStringStyle(theme))
            and(s(AlrelinStyles.jsonNumber), op = StyledTextAreaJsonNumberStyle(theme))
            // Either jsonNull or jsonBoolean selects this colour.
            and(s(AlrelinStyles.jsonNull, AlrelinStyles.jsonBoolean), op = StyledTextAreaJsonNullStyle(theme))
            and(AlrelinStyles.propertyEquals, op = StyledTextAreaPropertyEqualsStyle(theme))
            and(AlrelinStyles.propertyValue, op = StyledTextAreaPropertyValueStyle(theme))
            and(AlrelinStyles.propertyKey, op = StyledTextAreaPropertyKeyStyle(theme))
        }
    }
}
