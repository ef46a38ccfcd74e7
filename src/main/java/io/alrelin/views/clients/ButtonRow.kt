/*
 * Builds the bottom button row of the CSV import dialog, with a close button and an import button
 * that is enabled only while the owner has a file selected. Import runs inside a progress block.
 * It builds producer properties and stream options from the owner's template and derives the
 * delimiter and headers from the owner's fields. It then awaits a CSV-stream producer, drains its
 * stream to count elements, and either alerts on failure or reports the count and closes the
 * owner.
 */
package io.alrelin.views.clients

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import io.alrelin.common.scala.io.CsvParser
import io.alrelin.interop.JApiToKotlin
import io.alrelin.launchWithProgress
import io.alrelin.producer.kafka.japi.KafkaProducerJapi
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import kotlinx.coroutines.flow.count
import kotlinx.coroutines.reactive.asFlow
import scala.jdk.CollectionConverters
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.spacer
import tornadofx.vgrow

/**
 * Used as a builder lambda: invoking it fills the given HBox, and every value it uses is read from
 * owner only when IMPORT is clicked.
 */
class ButtonRow(private val owner: ImportCsvToTopic) : ((HBox) -> Unit) {
    override fun invoke(hbox: HBox) {
        hbox.vgrow = Priority.ALWAYS
        hbox.spacer()
        hbox.button("CLOSE") {
            action { owner.close() }
        }
        hbox.button("IMPORT") {
            addClass(AlrelinStyles.emphasizeButton)
            this.prefWidth = 100.0
            enableWhen(owner.fileIsSelected)
            action {
                owner.launchWithProgress(this) {
                    val props =
                        owner.kafkaAdminController.kafkaAdmin.buildRawKafkaProducerJapiProps(owner.template)
                    // An empty delimiter field falls back to a comma; ";" yields ';'.
                    val delimiter = owner.delimiterString.value.toCharArray().getOrNull(0) ?: ','
                    val firstLineSplit = owner.firstLine.value.split(delimiter)

                    // If the first line does not split, the file is treated as a single column
                    // named "value"; "a,b" split on ',' gives two parts and keeps owner.headers.
                    val computedHeaders = if (firstLineSplit.size == 1) listOf("value") else owner.headers
                    val options = owner.kafkaAdminController.kafkaAdmin.buildStreamProduceOptions(owner.template, true)
                    // With no file selected, the block returns before the producer is made, so no
                    // feedback is shown.
                    val future = KafkaProducerJapi.makeWithCsvStream(
                        owner.pluginsResourcesKotlin.asScala(),
                        owner.selectedFile.value ?: return@launchWithProgress,
                        CsvParser.CsvConfig(
                            CollectionConverters.IterableHasAsScala(computedHeaders).asScala().toList(),
                            owner.hasHeader.value,
                            delimiter
                        ),
                        props,
                        options
                    )

                    // A Left here means the producer could not be set up, before any record is
                    // read.
                    when (val producerE = JApiToKotlin.toCoroutineEither(future)) {
                        is Either.Left -> {
                            val message = producerE.value.message ?: ""
                            owner.safeAlert("An error occurred while setting up the producer. $message ", producerE.value)
                        }

                        is Either.Right -> {
                            // count() collects the whole reactive stream, so the number reported
                            // is the number of emitted elements; nonFatalOrThrow rethrows fatal
                            // throwables, and only non-fatal ones reach the alert.
                            val streamRes = try {
                                val flow = producerE.value.stream().asFlow()
                                flow.count().right()
                            } catch (e: Throwable) {
                                e.nonFatalOrThrow().left()
                            }

                            when (streamRes) {
                                is Either.Left -> owner.safeAlert(
                                    "An error occurred while processing the file. Please make sure the correct datatypes are selected in the template.",
                                    streamRes.value
                                )

                                is Either.Right -> {
                                    // A null topic prints "?"; the dialog closes only on this
                                    // success path and stays open after either alert.
                                    owner.safeInformation("${streamRes.value} records successfully imported into the topic ${owner.template.topic ?: "?"}")
                                    owner.close()
                                }
                            }

                        }
                    }
                }
            }
        }
    }
}
