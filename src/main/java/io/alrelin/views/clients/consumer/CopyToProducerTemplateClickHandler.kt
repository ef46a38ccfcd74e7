/*
 * Turns a consumed record into a saved Producer template. Invoking the handler first converts the
 * record's key and value serde types to producer ones. If either conversion fails, the either
 * block stops before any window is built, and the error is shown in an alert. Otherwise it asks
 * for a template name. On Create, it adds the template to the selected cluster, saves the cluster
 * configuration and marks the copy button as done.
 */
package io.alrelin.views.clients.consumer

import arrow.core.computations.either

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kInputs
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.clients.DEFAULT_HEADERS
import io.alrelin.views.clients.KV
import io.alrelin.views.clients.ProduceDataOptions
import io.alrelin.views.clients.ProduceSerdeType
import io.alrelin.views.clients.ProduceTemplate

import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.Button
import javafx.scene.layout.VBox

import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.plusAssign
import tornadofx.spacer
import tornadofx.toObservable

class CopyToProducerTemplateClickHandler(private val popup: ConsumedRecordDetailsPopup) : (Button) -> Unit {
    override fun invoke(copyButton: Button) {
        either.eager<Exception, Unit> {
            // bind() stops the block at the first Left, so a key serde that cannot be converted
            // skips the value conversion and the window entirely.
            val keySer = ProduceSerdeType.fromConsumeSerdeType(popup.consumedRecord.key.serde).bind()
            val valueSer = ProduceSerdeType.fromConsumeSerdeType(popup.consumedRecord.value.serde).bind()
            // The default name joins topic, partition and offset: topic orders, partition 3 and
            // offset 42 give "orders-3-42".
            val defaultTemplateName = "${popup.consumedRecord.topic}-${popup.consumedRecord.partition}-${popup.consumedRecord.offset}"
            val templateName = SimpleStringProperty(defaultTemplateName)
            popup.builderWindow("Give a name to your template") {
                VBox().apply {
                    addClass(AlrelinStyles.card)
                    paddingAll = 10.0
                    prefWidth = 600.0
                    prefHeight = 200.0
                    label("Give a name to your Producer template that will be created:") {
                        paddingBottom = 5
                    }
                    this += kInputs.ktextfield(
                        templateName, TextFieldSettings(
                            "Your Producer Template name",
                            popup.selectedCluster.producerTemplates.map { it.name ?: "?" }.toObservable()
                        )
                    )
                    spacer()
                    this += with(kComponents) {
                        popup.kbuttonbar(
                            Cluster.Topics.Consume.Record,
                            this@builderWindow,
                            KUnion.text("Create"),
                            KUnion.fa(FontAwesomeIcon.PLAY),
                            templateName.isNotEmpty(),
                        ) {
                            // Key and value contents fall back to an empty string when the record
                            // has no string form. Headers are DEFAULT_HEADERS followed by the
                            // record's own headers, with null header values stored as empty
                            // strings.
                            this@CopyToProducerTemplateClickHandler.popup.selectedCluster.producerTemplates += ProduceTemplate(
                                name = templateName.value,
                                topic = popup.consumedRecord.topic,
                                keyOptions = ProduceDataOptions.fromSerdeType(
                                    serde = keySer,
                                    isKey = true,
                                    value = popup.consumedRecord.key.asString ?: ""
                                ),
                                valueOptions = ProduceDataOptions.fromSerdeType(
                                    serde = valueSer,
                                    isKey = false,
                                    value = popup.consumedRecord.value.asString ?: ""
                                ),
                                headers = (DEFAULT_HEADERS + this@CopyToProducerTemplateClickHandler.popup.consumedRecord.headers.map { KV(it.key, it.value ?: "") }).asObservable()
                            )
                            // The template is added first so that the cluster passed to
                            // createOrUpdate already contains it.
                            this@CopyToProducerTemplateClickHandler.popup.clusterConfigurationController.createOrUpdate(
                                this@CopyToProducerTemplateClickHandler.popup.selectedCluster
                            )
                            // Swapping the icon to a check and disabling the button stops the same
                            // record from being copied again through this button.
                            copyButton.graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK)
                            copyButton.isDisable = true
                            true
                        }
                    }
                }
            }
            // The block must end in Unit to match the Either<Exception, Unit> type.
            Unit
        }.mapLeft {
            popup.safeAlert("Could not create template from the deserializer", it)
        }
    }
}
