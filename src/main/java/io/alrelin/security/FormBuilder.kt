/*
 * Builds the dialog form from two fieldsets. The first binds an offline-login checkbox to the
 * dialog's network settings model, then adds a wrapped grey explanation and a documentation link.
 * The second is filled by DebugFieldsetBuilder. In this form, only the offline flag touches the
 * dialog's model.
 */
package io.alrelin.security

import io.alrelin.fixedSpacer
import tornadofx.Form
import tornadofx.checkbox
import tornadofx.field
import tornadofx.fieldset
import tornadofx.hyperlink
import tornadofx.label

internal class FormBuilder(private val dialog: SecuritySetupDialog) : (Form) -> Unit {
    override fun invoke(root: Form) {
        root.fieldset {
            field("Enable offline login") {
                checkbox(property = dialog.networkSettingsModel.offlineEnabled)
            }
            fixedSpacer(15.0)
            label("Check if you work in a closed environment (not connected to the Internet), and if your company has offline licenses available.", op = WrapLabelStyler)
            hyperlink("Documentation", op = DocumentationLinkBuilder)
        }
        root.fieldset(op = DebugFieldsetBuilder)
    }
}
