/*
 * Colors label text white from Themes.light, whatever theme the caller uses.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object LabelLightBlock : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        textFill = Themes.light.text.white
    }
}
