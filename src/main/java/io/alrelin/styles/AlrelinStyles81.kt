package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies field styling to fields nested in a fieldset.
 */
internal class AlrelinStyles81(private val theme: Theme) : CssSelectionBlock.() -> Unit {
    override fun invoke(fieldset: CssSelectionBlock) {
        with(fieldset) { Stylesheet.field.invoke(AlrelinStyles811(theme)) }
    }
}
