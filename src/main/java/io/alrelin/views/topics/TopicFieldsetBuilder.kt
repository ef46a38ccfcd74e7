/*
 * Fills a fieldset with the create-topic form, binding each control to a property of the view's
 * newTopic. The form has a name field, a partitions spinner, a replication factor spinner with a
 * live total-partitions label, and two cleanup-policy switches. The switches watch each other so
 * that both can never end up off.
 */
package io.alrelin.views.topics

import javafx.scene.layout.HBox
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kExtensions
import tornadofx.Fieldset
import tornadofx.controlsfx.toggleswitch
import tornadofx.field
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.spacer
import tornadofx.spinner
import tornadofx.stringBinding

internal class TopicFieldsetBuilder(private val view: CreateTopicView) : (Fieldset) -> Unit {
    override fun invoke(_fieldset: Fieldset) {

        // Removes the fieldset's own padding so the fields sit flush with the surrounding layout.
        _fieldset.paddingAll = 0

        _fieldset.field("Name") {
            TopicNameFieldBuilder(view).invoke(this)
        }

        _fieldset.spacer()

        _fieldset.field("Partitions") {
            // Runs from 1 to 1000, starts at 1, steps by 1, is editable and is bound to
            // newTopic.partitions.
            spinner(1, 1000, 1, 1, true, view.newTopic.partitions) {
                SpinnerMaxWidthSetup.invoke(this)
            }
        }

        _fieldset.field("Replication Factor") {
            // The spinner goes into this field, the extension's receiver, not into the view.
            with(view) { this@field.replicationFactorSpinner() }

            label {
                // Recomputes whenever the replication factor or the partition count changes; for
                // example, factor 3 with 4 partitions shows 12 new partitions.
                textProperty().bind(view.newTopic.replicationFactor
                        .stringBinding(view.newTopic.partitions) {
                            "You will create ${it!!.toInt() * view.newTopic.partitions.value.toInt()} new partitions on your cluster"
                        })
                graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
            }
        }

        _fieldset.field("Cleanup Policy") {
            minHeight = 40.0
            // leftAlign comes from kExtensions, so it must be called inside with(kExtensions); the
            // cast throws if inputContainer is not an HBox.
            with(kExtensions) { (this@field.inputContainer as HBox).leftAlign() }

            // Turning one policy off switches the other on, so at least one stays enabled
            toggleswitch("Retention (time or size)", view.newTopic.retentionEnabled) {
                selectedProperty().onChange {
                    // Fires only when retention goes off while compaction is already off; if
                    // compaction is on, it is left as it is.
                    if (!it && !view.newTopic.compact.value) {
                        view.newTopic.compact.value = true
                    }
                }
            }
            toggleswitch("Compaction (key-based)", view.newTopic.compact) {
                selectedProperty().onChange {
                    if (!it && !view.newTopic.retentionEnabled.value) {
                        view.newTopic.retentionEnabled.value = true
                    }
                }
            }
        }
    }
}
