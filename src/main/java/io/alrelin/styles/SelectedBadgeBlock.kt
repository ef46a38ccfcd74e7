/*
 * Targets badge elements under the current selector and colors their text through BadgeTextBlock.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.badge
import tornadofx.CssSelectionBlock

class SelectedBadgeBlock(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock): Unit = with(block) {
        badge(BadgeTextBlock(theme))
    }
}
