/*
 * Sets a 30px preferred height on spinners and touches nothing else.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

@Suppress("ClassName")
internal object SpinnerStyle : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        p1.prefHeight = 30.px
    }
}
