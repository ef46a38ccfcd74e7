/*
 * Fills the topic view's root VBox. A title, a spacer, a details grid and a compacted-state text
 * flow are added synchronously. When a schema registry is configured and the cluster id matches, a
 * coroutine looks up the key and value subjects, then switches to the JavaFX thread to append one
 * schema row for each non-empty list.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.Schemaregistry
import io.alrelin.common.scala.features.SchemaregistrySubjectsDetails
import io.alrelin.feature.linkDrivenByFeature
import io.alrelin.javafx
import io.alrelin.views.OpenSubjectView
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.FontWeight
import javafx.scene.text.TextFlow
import kotlinx.coroutines.launch
import tornadofx.box
import tornadofx.gridpane
import tornadofx.label
import tornadofx.plusAssign
import tornadofx.px
import tornadofx.spacer
import tornadofx.style
import tornadofx.textflow
import tornadofx.vgrow

internal class TopicRootVBoxInit(private val view: TopicView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            alignment = Pos.CENTER_LEFT

            label("TOPIC ${view.topic.name}", null, TopicTitleAction(view))
            spacer().style(op = TopicVboxSpacerStyle)
            gridpane(TopicViewGridBuilder(view))
            textflow(TopicViewCompactedFlow(view))

            if (view.kafkaAdminController.kafkaAdmin.isSchemaRegistryConfigured() && view.srController.clusterIdMatches) {
                view.launch {
                    // The lookup runs inside the launched coroutine, so invoke returns without
                    // waiting for it.
                    val (keyTopics, valueTopics) = view.srController.topicKeyValueAvro(view.topic.name)

                    // Schema rows are added on the JavaFX thread once the subjects are known
                    javafx {
                        // A key row appears only when there is at least one key subject and the
                        // Schemaregistry feature is active at the time the rows are built.
                        if (keyTopics.isNotEmpty() && view.featureController.isFeatureActive(Schemaregistry.getInstance())) {
                            vbox.textflow {
                                label("Schema (key): ").style {
                                    padding = box(5.px, 0.px)
                                    fontWeight = FontWeight.BOLD
                                }
                                when {
                                    // A single subject becomes a feature-driven link that opens
                                    // it; more than one shows only a count, so three subjects give
                                    // "3 subjects".
                                    keyTopics.size == 1 -> this += linkDrivenByFeature(keyTopics.first(), SchemaregistrySubjectsDetails.getInstance(), view.featureController, OpenSubjectAction(view, keyTopics))
                                    else -> label("${keyTopics.size} subjects")
                                }
                            }
                        }

                        // Same rule as the key row, applied to value subjects; this row is
                        // appended after the key row.
                        if (valueTopics.isNotEmpty() && view.featureController.isFeatureActive(Schemaregistry.getInstance())) {
                            vbox.textflow {
                                label("Schema (value): ").style {
                                    padding = box(5.px, 0.px)
                                    fontWeight = FontWeight.BOLD
                                }
                                when {
                                    valueTopics.size == 1 -> this += linkDrivenByFeature(valueTopics.first(), SchemaregistrySubjectsDetails.getInstance(), view.featureController, OpenSubjectAction(view, valueTopics))
                                    else -> label("${valueTopics.size} subjects")
                                }
                            }
                        }
                    }
                }
            }
        }
        // Applies to the TextFlow children present once launch returns, including the
        // compacted-state flow.
        vbox.children.filterIsInstance<TextFlow>().forEach {
            it.vgrow = Priority.NEVER
        }
    }

}
