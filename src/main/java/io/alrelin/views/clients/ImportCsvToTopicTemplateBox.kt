/*
 * Adds a collapsed titled pane to a given box, holding a read-only form that summarizes the
 * produce template of an ImportCsvToTopic fragment. The class is itself a function from VBox to
 * Unit, so it is built with the fragment and then applied to the box, the same pattern the
 * fragment uses for its sections. Every row comes from the fragment's disabledFieldWithProp, and
 * values pass through its humanReadableAcks and humanReadablePartitions helpers, so the display
 * rules live in the fragment. It reads the template on each invocation and relies on the fragment
 * having rejected a template without a topic.
 */
package io.alrelin.views.clients

import javafx.scene.layout.VBox
import tornadofx.fieldset
import tornadofx.titledpane
import tornadofx.form
import tornadofx.plusAssign

internal class ImportCsvToTopicTemplateBox(
    private val importCsvToTopic: ImportCsvToTopic
) : (VBox) -> Unit {
    /**
     * run makes the box the receiver, so the builder calls below add their nodes to it.
     */
    override fun invoke(box: VBox): Unit = box.run {
        // Starts collapsed, so the summary stays out of the way unless the user opens it.
        // A titled pane of its own: the squeeze box's skin needs JavaFX 8 internals
        titledpane("Template : ${importCsvToTopic.template.name}") {
            isExpanded = false
            form {
                fieldset {
                    // The !! does not throw for a fragment that finished construction, because its
                    // init rejects a null topic.
                    this += importCsvToTopic.disabledFieldWithProp("Topic", importCsvToTopic.template.topic!!)
                }
                fieldset("Data") {
                    this += importCsvToTopic.disabledFieldWithProp(
                        "Key datatype",
                        importCsvToTopic.template.keyOptions.producerSettings.serializer
                    )
                    this += importCsvToTopic.disabledFieldWithProp(
                        "Value datatype",
                        importCsvToTopic.template.valueOptions.producerSettings.serializer
                    )
                }
                fieldset("Flow") {
                    // This when is used as an expression without an else, so adding a value to
                    // ProduceMode stops this from compiling until that value gets a label.
                    val mode = when (importCsvToTopic.template.mode) {
                        ProduceMode.MANUAL -> "manual (no interval)"
                        ProduceMode.AUTO -> "automatic"
                    }

                    this += importCsvToTopic.disabledFieldWithProp(
                        "Send N records at the same time",
                        importCsvToTopic.template.bulk.toString()
                    )
                    this += importCsvToTopic.disabledFieldWithProp(
                        "Mode",
                        mode
                    )

                    // Interval, jitter, timeout and message-count rows appear only in automatic
                    // mode; manual mode shows just the bulk size and the mode.
                    if (importCsvToTopic.template.mode == ProduceMode.AUTO) {
                        this += importCsvToTopic.disabledFieldWithProp(
                            "Interval (ms)",
                            importCsvToTopic.template.interval.toString()
                        )
                        this += importCsvToTopic.disabledFieldWithProp(
                            "Jitter (ms)",
                            importCsvToTopic.template.jitter.toString()
                        )
                        this += importCsvToTopic.disabledFieldWithProp(
                            "Max elapsed time (ms)",
                            importCsvToTopic.template.timeout.toString()
                        )
                        this += importCsvToTopic.disabledFieldWithProp(
                            "Max produced messages",
                            importCsvToTopic.template.maxMessageCount.toString()
                        )
                    }
                }
                fieldset("Headers") {
                    // Adds one row per header entry, with the key as its caption; with no headers
                    // the fieldset shows only its title.
                    importCsvToTopic.template.headers.forEach {
                        this += importCsvToTopic.disabledFieldWithProp(it.key, it.value)
                    }
                }
                fieldset("Options") {
                    val partition = importCsvToTopic.template.partition
                    // A partition of -1 is shown as "all", while 2 shows as "2".
                    this += importCsvToTopic.disabledFieldWithProp(
                        "Force partition",
                        importCsvToTopic.humanReadablePartitions(partition).toString()
                    )
                    this += importCsvToTopic.disabledFieldWithProp(
                        "Compression",
                        importCsvToTopic.template.compression
                    )
                    val idempotence = if (importCsvToTopic.template.idempotence) "enabled" else "disabled"
                    this += importCsvToTopic.disabledFieldWithProp(
                        "Idempotence",
                        idempotence
                    )
                    // An acks value of "-1" appears as "all" and "0" as "none".
                    this += importCsvToTopic.disabledFieldWithProp(
                        "Acks",
                        importCsvToTopic.humanReadableAcks(importCsvToTopic.template.acks)
                    )
                }
            }
        }
    }
}
