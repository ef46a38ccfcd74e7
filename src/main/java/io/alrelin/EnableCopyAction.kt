/*
 * Copies the given text to the clipboard through a JavaFX-thread helper, or the label's text, read
 * at the moment this runs, when no text was given.
 */
package io.alrelin

import io.alrelin.utils.SystemUtils

import javafx.scene.control.Labeled

internal class EnableCopyAction(private val text: String?, private val labeled: Labeled) :
    () -> Unit {
  override fun invoke() {
    SystemUtils.copyToClipboardOnJavaFXThread(text ?: labeled.text)
  }
}
