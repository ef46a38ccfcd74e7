package io.alrelin.security

import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.form
import tornadofx.vgrow

// Builds the growing container that holds the security setup form.
class OptionsFormContent(private val owner: SecuritySetupDialog) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {

        // Marks the box to take any spare vertical space in its parent, so the form stretches with
        // the dialog.
        vbox.vgrow = Priority.ALWAYS
        // The form's content comes from FormBuilder, which is handed the owning dialog.
        vbox.form(op = FormBuilder(owner))
    }
}
