/*
 * Wires a menu item so that choosing it copies the given text, or else the label's current text,
 * to the clipboard.
 */
package io.alrelin

import javafx.scene.control.Labeled
import javafx.scene.control.MenuItem

import tornadofx.action

internal class EnableCopyMenuItem(private val text: String?, private val labeled: Labeled) :
    (MenuItem) -> Unit {
  override fun invoke(item: MenuItem) {
    item.action(EnableCopyAction(text, labeled))
  }
}
