package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * A style held as an object or class and applied to the selection block it is given. What invoke
 * returns is not used, so a body may end in a nested rule.
 */
fun interface CssBlock {
    /**
     * The return type is Any?, so a lambda ending in a value-returning call still fits.
     */
    operator fun invoke(parent: CssSelectionBlock): Any?
}

/**
 * Applies [block] to this selection, as if its rules were written here.
 */
fun CssSelectionBlock.add(block: CssBlock) {
    // Passes this selection as the parent, so the block's rules nest under it.
    block(this)
}

/**
 * A style block written with the selection as receiver, as a plain function of the selection, so a
 * class can implement it by delegation.
 */
fun cssBlock(op: CssSelectionBlock.() -> Unit): (CssSelectionBlock) -> Unit = op
