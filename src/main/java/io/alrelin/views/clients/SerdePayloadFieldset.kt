/*
 * Fills the key or value fieldset with an editor chosen by the kind of the currently selected
 * producer settings. The fieldset is enabled only while the selected template's topic is not
 * blank. Inside it, a vbox is laid out according to whether producerSettings is non-null. Its
 * content is rebuilt through dynamicContentSelfCleaning whenever producerSettings changes, and
 * each branch wraps its section in a fresh vbox.
 */
package io.alrelin.views.clients

import io.alrelin.dynamicContentSelfCleaning
import javafx.scene.layout.Priority
import tornadofx.Fieldset
import tornadofx.booleanBinding
import tornadofx.enableWhen
import tornadofx.isNotBlank
import tornadofx.paddingBottom
import tornadofx.vbox
import tornadofx.vgrow

/** Fieldset body for the key or value payload, laid out according to the selected serde settings. */
internal class SerdePayloadFieldset(
    private val target: RecordFieldTarget,
    private val producePopup: ProducePopup,
    private val optionsModel: ProduceOptionsModel,
) : (Fieldset) -> Unit {
    override fun invoke(fieldset: Fieldset) {
        with(fieldset) {
            paddingBottom = 0
            // Only the VALUE fieldset can take extra height (SOMETIMES); the KEY fieldset is held
            // at NEVER, so it keeps its preferred height.
            vgrow = if (target == RecordFieldTarget.VALUE) Priority.SOMETIMES else Priority.NEVER
            enableWhen(this@SerdePayloadFieldset.producePopup.selectedTemplate.topic.isNotBlank())

            vbox {
                ProducePopup.fillLayoutIfTrue(
                    this,
                    this@SerdePayloadFieldset.producePopup,
                    optionsModel.producerSettings.booleanBinding { it != null },
                )

                dynamicContentSelfCleaning(
                    this@SerdePayloadFieldset.producePopup,
                    optionsModel.producerSettings,
                ) { settings ->
                    // Layout matching the kind of the selected serde settings.
                    when (settings) {
                        is ProduceDataSettings.AvroDataSettings -> vbox { AvroPayloadBox(optionsModel).invoke(this) }
                        is ProduceDataSettings.ProtobufDataSettings -> vbox { ProtobufPayloadBox(optionsModel).invoke(this) }
                        is ProduceDataSettings.BytesDataSettings -> vbox { BytesPayloadSection(optionsModel).invoke(this) }
                        is ProduceDataSettings.DoubleDataSettings -> vbox { DoublePayloadSection(optionsModel).invoke(this) }
                        is ProduceDataSettings.FloatDataSettings -> vbox { FloatDataSection(optionsModel).invoke(this) }
                        is ProduceDataSettings.JsonDataSettings -> vbox { ProduceJsonBox(optionsModel).invoke(this) }
                        is ProduceDataSettings.LongDataSettings -> vbox { LongDataSection(optionsModel, target).invoke(this) }
                        is ProduceDataSettings.StringDataSettings -> vbox { SerdePayloadPanel(optionsModel, this@SerdePayloadFieldset.producePopup).invoke(this) }
                        is ProduceDataSettings.VoidDataSettings -> vbox { }
                        // Null settings still get their own content through NoSettingsLayout,
                        // whereas VoidDataSettings gets an empty vbox, so a void payload shows no
                        // editor at all.
                        null -> vbox { NoSettingsLayout(this) }
                    }
                }
            }
        }
    }
}
