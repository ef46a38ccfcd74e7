/*
 * Setup for the Basic Auth radio button; it makes no changes to the button.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.RadioButton

internal object KsqlDbBasicAuthRadio : (RadioButton) -> Unit {
    override fun invoke(it: RadioButton) {
    }
}
