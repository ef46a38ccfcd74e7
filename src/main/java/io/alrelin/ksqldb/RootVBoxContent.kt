/*
 * Fills a given VBox with a read-only summary of one ksqlDB query: a bold title, a spacer, then a
 * two-column grid of label/value rows. Values come from details.fx. Sources and window type are
 * bound properties and stay live. Sinks and topic links are read once, when the content is built.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.feature.linkToTopic
import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kExtensions.bold
import javafx.geometry.Pos
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.VBox
import tornadofx.gridpane
import tornadofx.label
import tornadofx.row
import tornadofx.stringBinding
import tornadofx.vbox

/**
 * Being a (VBox) -> Unit, an instance can be passed anywhere a lambda that configures a VBox is
 * accepted.
 */
internal class RootVBoxContent(
    private val details: KsqlDbQueryDetails
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.run {
            alignment = Pos.CENTER_LEFT
            label(details.fx.id) {
                bold()
            }
            fixedSpacer(15.0)
            gridpane {
                vgap = 5.0
                hgap = 10.0
                // The 200-pixel minimum on the first column keeps every value in the second column
                // starting at the same x position.
                columnConstraints.addAll(
                    ColumnConstraints().apply { minWidth = 200.0 },
                    ColumnConstraints()
                )
                row {
                    label("Query ID: ").bold()
                    label(details.fx.id)
                }
                row {
                    label("Input(s): ").bold()
                    // A stringBinding keeps this label in step with sourcesProperty, so the text
                    // changes whenever the source list changes. A null list yields null text.
                    label(details.fx.sourcesProperty.stringBinding { it?.joinToString(", ") })
                }
                row {
                    label("Output(s): ").bold()
                    // Joined once at build time, so later changes to sinks do not reach this
                    // label.
                    label(details.fx.sinks.joinToString(", "))
                }
                row {
                    label("Topic Sinks: ").bold()
                    vbox(5) {
                        children.addAll(
                            details.fx.sinkKafkaTopics.map { linkToTopic(details.featureController, it) }
                        )
                    }
                }
                row {
                    label(
                        text = "Window Type: ",
                        graphic = FontAwesomeIconView(FontAwesomeIcon.CLOCK_ALT)
                    ).bold()
                    // Shows "-" when no window type is set
                    label(details.fx.windowTypeProperty.stringBinding { it?.takeIf { it.isNotEmpty() } ?: "-" })
                }
            }
        }
    }
}
