/*
 * Adds a password input to a given form field, bound to the view model's password property.
 */
package io.alrelin.cluster

import javafx.scene.layout.Priority
import tornadofx.Field
import tornadofx.px
import tornadofx.passwordfield
import tornadofx.style
import tornadofx.vgrow

internal class GithubPasswordField(private val view: GithubIntegrationView) : Function1<Field, Unit> {
    override fun invoke(field: Field) {
        field.passwordfield(view.model.password) {
            // Priority.ALWAYS lets the input take any spare vertical space its parent offers.
            vgrow = Priority.ALWAYS
            promptText = "(optional) Configuration encryption key"
            style { fontSize = 16.px }
        }
        return
    }
}
