/*
 * Applies TornadoFX's stripNonInteger to a spinner's editor so that typed text stays integer-only.
 */
package io.alrelin.views.clients

import javafx.scene.control.Spinner

import tornadofx.stripNonInteger

internal object BulkSpinnerIntegerStripper : (Spinner<Number>) -> Unit {
  override fun invoke(spinner: Spinner<Number>) { spinner.editor.stripNonInteger() }
}
