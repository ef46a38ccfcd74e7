/*
 * Builds the certificates pane of the security setup dialog: a checkbox for accepting non-trusted
 * certificates automatically, a list of the dialog's certificates with a delete button on each
 * row, and an Import button. An instance is applied to a VBox as its builder function, and all
 * state it shows or changes lives in the dialog passed in.
 */
package io.alrelin.security

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment
import tornadofx.addClass
import tornadofx.button
import tornadofx.checkbox
import tornadofx.label
import tornadofx.listview
import tornadofx.plusAssign
import tornadofx.vgrow

internal class CertificatesVBoxBuilder(private val dialog: SecuritySetupDialog) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            // Lets the pane take any spare vertical height its parent offers, so the list can
            // grow.
            vgrow = Priority.ALWAYS

            // Bound to the allowNonTrusted property of the dialog's current certificate config.
            checkbox("Allow non-trusted certificates automatically", dialog.networkSettingsModel.certificateConfig.value.allowNonTrusted)
            listview(dialog.certificates) {
                // Shown only while the list is empty, with its own Import button so an empty list
                // still offers an import.
                placeholder = kComponents.kvbox(with(kExtensions) { Label("Add self-signed certificates, or signed by your company CA, within Acme trust store (.crt, .pem)").wrap() }.apply {
                    maxWidth = 400.0
                    textAlignment = TextAlignment.CENTER
                }, kComponents.kbuttonMain(KUnion.Raw("Import")) {
                    dialog.importCertificate()
                })

                addClass(AlrelinStyles.hoverListView, AlrelinStyles.withSelection)
                // One row per certificate: a delete button followed by its name
                cellFactory = kExtensions.ktemplate({ _, it ->
                    HBox(5.0).apply {
                        alignment = Pos.CENTER_LEFT
                        // RemoveCertificateButton configures each button with the dialog and this
                        // row's certificate name.
                        button(
                            graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH),
                            op = RemoveCertificateButton(dialog, it)
                        )
                        label(it)
                    }
                })
            }

            // A second Import button sits below the list and stays visible once certificates
            // exist; both buttons call the same dialog.importCertificate().
            this += kComponents.kbuttonMain(KUnion.Raw("Import")) {
                dialog.importCertificate()
            }
        }
    }
}
