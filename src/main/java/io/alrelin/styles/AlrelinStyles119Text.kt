package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Colours text by syntax role; each and() matches text carrying that class too.
 */
class AlrelinStyles119Text (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            fill = theme.text.darkest
            // and() builds a compound selector on the same text node rather than a descendant.
            and(s(AlrelinStyles.jsonKey), op = AlrelinStyles119_1_1(theme))
            and(s(AlrelinStyles.jsonString), op = AlrelinStyles119_1_2(theme))
            and(s(AlrelinStyles.jsonNumber), op = AlrelinStyles119TextJsonNumber(theme))
            // Null and boolean values share one rule through a selector list.
            and(s(AlrelinStyles.jsonNull, AlrelinStyles.jsonBoolean), op = AlrelinStyles119TextJsonNull(theme))
            and(AlrelinStyles.propertyEquals, op = AlrelinStyles119TextPropertyEquals(theme))
            and(AlrelinStyles.propertyValue, op = AlrelinStyles119TextPropertyValue(theme))
            and(AlrelinStyles.propertyKey, op = AlrelinStyles119TextPropertyKey(theme))
        }
    }
}
