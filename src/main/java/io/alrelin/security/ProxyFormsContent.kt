/*
 * Builds the proxy settings panel by appending two forms to the given VBox, binding each control
 * two-way to a property of the dialog's proxyModel. The auto-detect checkbox drives the rest: each
 * host, port, credential and exclusion control is enabled only while autoDetect is false.
 */
package io.alrelin.security

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import javafx.geometry.Orientation
import javafx.scene.layout.VBox
import tornadofx.*

class ProxyFormsContent(val dialog: SecuritySetupDialog) : (VBox) -> Unit {
    override fun invoke(content: VBox) {

        // First form holds a restart hint, a separator, then the manual proxy fieldset.
        content.form {

            this += kComponents.klabel(KUnion.Raw("Consider *restarting* Alrelin after changing proxy configuration."), icon = KUnion.fa(FontAwesomeIcon.INFO_CIRCLE))

            this += kComponents.separatorV()

            fieldset {
                field("Auto-detect") {
                    // Toggling this flips the enabled state of every control below through the
                    // negated autoDetect binding.
                    checkbox("Automatically detect proxy", dialog.proxyModel.autoDetect)
                }
                field("Proxy Server") {
                    textfield(dialog.proxyModel.host) {
                        enableWhen(dialog.proxyModel.autoDetect.not())
                    }
                    label(":")
                    // Port is bounded to 1..65535, the range of TCP ports; editable allows typing
                    // a value and enableScroll lets the mouse wheel step it by 1.
                    spinner(
                        min = 1,
                        max = 65535,
                        initialValue = 8080,
                        amountToStepBy = 1,
                        property = dialog.proxyModel.port,
                        editable = true,
                        enableScroll = true,
                        op = { enableWhen(dialog.proxyModel.autoDetect.not()) }
                    )
                }
                field("Username") {
                    textfield(dialog.proxyModel.user) {
                        promptText = "(optional)"
                        enableWhen(dialog.proxyModel.autoDetect.not())
                    }
                }
                field("Password") {
                    passwordfield(dialog.proxyModel.password) {
                        promptText = "(optional)"
                        enableWhen(dialog.proxyModel.autoDetect.not())
                    }
                }
            }
        }

        content.form {
            // A second form with labels placed above fields gives the long exclusion label the
            // full width over the three-row text area.
            fieldset(labelPosition = Orientation.VERTICAL) {
                field("Do not use proxy for these hosts (separated by commas)") {
                    textarea(dialog.proxyModel.nonProxyHosts) {
                        prefRowCount = 3
                        enableWhen(dialog.proxyModel.autoDetect.not())
                        promptText = "eg: *.foo.com|localhost"
                    }
                }
            }
        }

    }
}
