/*
 * Removes all padding from a badge, replacing the 3px by 6px padding that BadgeStyle sets.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

internal object BadgeNoPaddingStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(badgeNoPadding: CssSelectionBlock) {
        badgeNoPadding.padding = box(0.px)
    }
}
