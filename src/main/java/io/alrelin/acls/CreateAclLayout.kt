/*
 * Builds the ACL creation popup's body inside a given VBox: a header row, a principal and host
 * fieldset, and a section whose fields are rebuilt whenever the popup's selected wizard type
 * changes. Each fieldset or field is set up by a function object that receives the popup, so all
 * inputs read and write the popup's shared properties.
 */
package io.alrelin.acls

import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import org.apache.kafka.common.resource.ResourceType
import tornadofx.dynamicContent
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hbox
import tornadofx.textfield
import tornadofx.togglegroup
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.visibleWhen

class CreateAclLayout(private val popup: CreateAclPopup) : (VBox) -> Unit {

    override fun invoke(vbox: VBox) {

        // fill the remaining vertical space
        vbox.vgrow = Priority.ALWAYS

        vbox.hbox(op = CreateAclPopupFormHbox(popup))

        vbox.form {
            fieldset(op = PrincipalHostFieldset(popup))

            vbox {

                // only show when selected wizard item is present
                visibleWhen(popup.selectedWizardAclType.isNotNull())

                // dynamicContent rebuilds this block's children on each change of the selected
                // type, so switching type drops the previous type's fields.
                dynamicContent(popup.selectedWizardAclType, { t ->
                    when (t) {

                        WizardAclType.CONSUMER -> fieldset(op = ConsumerFieldset(popup))

                        WizardAclType.PRODUCER -> fieldset(op = ProducerFieldset(popup))

                        // Streams reuses the topic fields rather than having a fieldset of its
                        // own.
                        WizardAclType.STREAMS -> fieldset(op = TopicFields(popup))

                        WizardAclType.CUSTOM -> vbox {
                            fieldset {
                                field("Operation", op = PermissionField(this@fieldset, popup))

                                field("Resource Type", op = ResourceTypeField(popup))

                                // hidden for the cluster resource type
                                field("...Matching Pattern") {
                                    labelContainer.prefWidth = 160.0
                                    alignment = Pos.CENTER_LEFT
                                    visibleWhen(popup.resourceType.isNotEqualTo(ResourceType.CLUSTER))
                                    // The toggle group picks the pattern type, and the text field
                                    // is bound to popup.resourceName.
                                    togglegroup(op = PatternTypeGroup(this, popup))
                                    textfield(popup.resourceName, op = PatternNameInput())
                                }

                            }
                        }

                        // With no type selected nothing is built, and the container is hidden
                        // anyway by the visibleWhen above.
                        null -> {}
                    }
                })
            }

        }

    }

}
