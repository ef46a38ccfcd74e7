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
            and(s(AlrelinStyles.jsonKey), AlrelinStyles119TextJsonKey(theme))
            and(s(AlrelinStyles.jsonString), AlrelinStyles119TextJsonString(theme))
            and(s(AlrelinStyles.jsonNumber), AlrelinStyles119TextJsonNumber(theme))
            // Null and boolean values share one rule through a selector list.
            and(s(AlrelinStyles.jsonNull, AlrelinStyles.jsonBoolean), AlrelinStyles119TextJsonNull(theme))
            and(AlrelinStyles.propertyEquals, AlrelinStyles119TextPropertyEquals(theme))
            and(AlrelinStyles.propertyValue, AlrelinStyles119TextPropertyValue(theme))
            and(AlrelinStyles.propertyKey, AlrelinStyles119TextPropertyKey(theme))
        }
    }
}
