/*
 * Initializer for a StyleClassedTextArea that leaves the area unchanged.
 */
package io.alrelin

import org.fxmisc.richtext.StyleClassedTextArea

internal object PropertiesAreaNoopInit : (StyleClassedTextArea) -> Unit {
    override fun invoke(p1: StyleClassedTextArea) {
    }
}
