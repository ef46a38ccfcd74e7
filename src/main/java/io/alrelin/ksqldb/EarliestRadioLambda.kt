/*
 * Option block for the Earliest radio button; it applies no extra settings.
 */
package io.alrelin.ksqldb

import javafx.scene.control.RadioButton

internal object EarliestRadioLambda: (RadioButton) -> Unit {
    override fun invoke(radioButton: RadioButton) {}
}
