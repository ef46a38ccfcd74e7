/*
 * Calls stripNonInteger on the interval spinner's editor so that only integer text remains when
 * the user types.
 */
package io.alrelin.views.clients

import javafx.scene.control.Spinner

import tornadofx.stripNonInteger

internal object IntervalSpinnerIntegerStripper : (Spinner<Number>) -> Unit {
  override fun invoke(spinner: Spinner<Number>) { spinner.editor.stripNonInteger() }
}
