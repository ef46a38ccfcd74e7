/*
 * Setup for the None radio button; it makes no changes to the button.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.RadioButton

internal object KsqlDbNoneAuthRadio : (RadioButton) -> Unit {
    override fun invoke(it: RadioButton) {
    }
}
