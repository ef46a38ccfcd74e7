/*
 * Configures the Consumers table column by setting its width limits and a header label with a
 * tooltip, then drawing each cell from the wrapped ConsumerGroupActivity. Each cell is a centred
 * vbox that holds one of three things: a progress indicator when the wrapped value is null, a grey
 * dash when the activity is empty, or otherwise the active count, with an optional inactive count
 * beside it.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.NonNullWrapper
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.models.ConsumerGroupActivity
import io.alrelin.models.TopicDescription
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TableColumn
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.label
import tornadofx.minWidth
import tornadofx.prefWidth
import tornadofx.progressindicator
import tornadofx.tooltip
import tornadofx.vbox

/**
 * The class is a function applied to a column, so all of its setup runs in invoke, and the view is
 * used only as the receiver for cellFormat.
 */
internal class ConsumersColumn(private val view: TopicsView) : (TableColumn<TopicDescription, NonNullWrapper<ConsumerGroupActivity>>) -> Unit {
    override fun invoke(column: TableColumn<TopicDescription, NonNullWrapper<ConsumerGroupActivity>>) {
        column.minWidth(50)
        column.prefWidth(100)
        column.graphic = column.label("Consumers") {
            tooltip("The count of Kafka Consumer Group subscribed to this topic")
        }
        with(view) {
            column.cellFormat {
                graphic = vbox {
                    alignment = Pos.CENTER
                    when {
                        // The null check has to come first, because the empty check below reads
                        // the wrapped value; the spinner is capped at 20 px high.
                        it.value == null -> progressindicator { maxHeight = 20.0 }
                        it.value.isEmpty -> label("-") { addClass(AlrelinStyles.mediumGreyTextFill) }
                        else -> {
                            hbox(4) {
                                hgrow = Priority.ALWAYS
                                alignment = Pos.CENTER
                                label(it.value.active.toString()) {
                                    fontSize(20)
                                }
                                // For example, 3 active and 2 inactive show a large 3 and, to its
                                // right, a 2 with a moon icon and the tooltip "2 consumers are
                                // inactive"; with 0 inactive, only the 3 appears.
                                if(it.value.inactive > 0) {
                                    hbox {
                                        alignment = Pos.CENTER_RIGHT
                                        tooltip("${it.value.inactive} consumers are inactive")
                                        label(it.value.inactive.toString(), FontAwesomeIconView(FontAwesomeIcon.MOON_ALT)) {
                                            addClass(AlrelinStyles.darkGreyTextFill, AlrelinStyles.lightGlyphIcon)
                                            fontSize(12)
                                            contentDisplay = ContentDisplay.RIGHT
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
