/*
 * Styles a compact warning button that deletes the certificate named by cell.
 */
package io.alrelin.security

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.*

class RemoveCertificateButton(val dialog: SecuritySetupDialog, private val cell: String) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.addClass(AlrelinStyles.mediumButton, AlrelinStyles.warningButton)
        button.style {
            minWidth = 26.px
            padding = box(2.px, 4.px)
        }

        button.tooltip("Remove this certificate")

        button.action {
            // Marks certificates dirty first; cm is optional, so the listed certificates are
            // updated even when cm is null.
            dialog.dirtyCertificates.value = true
            dialog.cm?.remove(cell)
            dialog.certificates.remove(cell)
        }

    }

}
