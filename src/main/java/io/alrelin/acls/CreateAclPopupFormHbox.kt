/*
 * Fills a centered HBox with a form whose combobox edits the popup's selectedWizardAclType,
 * offering every WizardAclType value under a readable label, followed by a separator.
 */
package io.alrelin.acls

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.combobox
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.separator

class CreateAclPopupFormHbox(val owner: CreateAclPopup): (HBox) -> Unit  {
    override fun invoke(hbox: HBox) {

        hbox.alignment = Pos.CENTER
        hbox.form {
            fieldset() {
                field("I want to create Kafka ACLs for") {
                    // The first argument is the bound selection property; the second gives the
                    // choices in enum declaration order.
                    combobox(
                        owner.selectedWizardAclType,
                        WizardAclType.values().toList()
                    ) {
                        prefWidth = 999.9
                        // cellFormat is a member extension of UIComponent, so it needs the popup in scope
                        with(owner) {
                            cellFormat {
                                // This when has no else branch, so adding a WizardAclType constant
                                // needs a new label here or compilation fails.
                                text = when (it) {
                                    WizardAclType.CONSUMER -> "Consumer(s)"
                                    WizardAclType.PRODUCER -> "Producer(s)"
                                    WizardAclType.STREAMS -> "Kafka Streams application(s)"
                                    WizardAclType.CUSTOM -> "a custom need (advanced)"
                                }
                            }
                        }
                    }
                }
            }
            separator()
        }
    }
}
