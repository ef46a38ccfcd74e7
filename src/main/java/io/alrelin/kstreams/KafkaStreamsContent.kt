/*
 * Fills a given VBox with the Kafka Streams screen: a search header, a limit notice, a separator,
 * then a table of the view's filtered streams. The view is the shared hub for data and actions:
 * filteredStreams supplies the rows, featureController turns topic names into links, and
 * gotoDetails handles the gear button. Every call appends new children to the VBox, so running it
 * twice on the same box adds the controls twice.
 */
package io.alrelin.kstreams

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.watchItemProp
import io.alrelin.feature.linkToTopic
import io.alrelin.feature.upgradeToAvoidLimitMessage
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.TableColumn
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.Text
import tornadofx.action
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.minWidth
import tornadofx.prefWidth
import tornadofx.fixedWidth
import tornadofx.rowItem
import tornadofx.separator
import tornadofx.vgrow
import tornadofx.sizeProperty
import tornadofx.stringBinding
import tornadofx.tableview
import tornadofx.vboxConstraints

internal class KafkaStreamsContent(private val view: KafkaStreamsView) : (VBox) -> Unit {
    override fun invoke(content: VBox) {
        content.hbox {
            // The header builder is applied to the new hbox, so its controls land inside that row
            // rather than directly in content.
            HeaderSearch(view)(this)
        }

        content.upgradeToAvoidLimitMessage(view.limit, "kafka streams")

        content.separator { vboxConstraints { margin = Insets(0.0, 0.0, 0.0, 0.0) } }

        content.tableview(view.filteredStreams) {
            selectionModel = TableNotSelectableModel<KafkaStreamsFX>(this)
            // A huge preferred height together with vgrow ALWAYS lets the table claim all
            // remaining vertical space in the VBox.
            vgrow = Priority.ALWAYS
            prefHeight = 9999.9
            // EmptyMessage maps the live item count to the placeholder text, so the message
            // follows the filtered list as it grows or shrinks.
            placeholder = label(view.filteredStreams.items.sizeProperty.stringBinding(op = EmptyMessage))

            // The table is refreshed when the up state of any item changes,
            // not only when items are added or removed, so the status and ID cells stay current.
            view.filteredStreams.items.watchItemProp(KafkaStreamsFX::upProperty) { refresh() }

            columns.addAll(
                listOf(
                    TableColumn<KafkaStreamsFX, Boolean>("").apply {
                        fixedWidth(40)
                        addClass(AlrelinStyles.centerAlignedColumn)

                        // The status column is bound to upProperty itself, so its cell receives
                        // the current up value rather than a snapshot.
                        setCellValueFactory { it.value.upProperty }
                        cellFactory = kExtensions.ktabletemplate(StatusCell(view))
                    },

                    TableColumn<KafkaStreamsFX, String>("ID").apply {
                        addClass(AlrelinStyles.leftAlignedColumn)

                        prefWidth(150)
                        minWidth(100)
                        // The ID is wrapped in a fresh constant wrapper per request, so only a
                        // table refresh makes a changed value appear.
                        setCellValueFactory { ReadOnlyStringWrapper(it.value.applicationId) }
                        cellFactory = kExtensions.ktabletemplate(LinkColumn(view))
                    },

                    TableColumn<KafkaStreamsFX, Set<String>>("Inputs").apply {
                        addClass(AlrelinStyles.leftAlignedColumn)

                        prefWidth(400.0)
                        // Input topics come as a set, handed whole to TopicsCell, which renders
                        // the cell content.
                        setCellValueFactory { it.value.topicsInAsValue }
                        cellFactory = kExtensions.ktabletemplate(TopicsCell(view))
                    },

                    TableColumn<KafkaStreamsFX, Set<String>>("Outputs").apply {
                        addClass(AlrelinStyles.leftAlignedColumn)

                        prefWidth(400.0)
                        setCellValueFactory { it.value.topicsOutAsValue }
                        // Each output topic becomes a link stacked vertically; an empty set shows
                        // a single dash instead, e.g. an empty set gives "-" and two topics give
                        // two links.
                        cellFactory = kExtensions.ktabletemplate { set ->
                            graphic = VBox().apply {
                                alignment = Pos.CENTER_LEFT
                                children.addAll(
                                    set.map { view.featureController.linkToTopic(it) }
                                        .ifEmpty { listOf(Text("-")) }
                                )
                            }
                            addClass(AlrelinStyles.darkGreyTextFill)
                        }
                    },

                    TableColumn<KafkaStreamsFX, String>("").apply {
                        addClass(AlrelinStyles.leftAlignedColumn)

                        fixedWidth(40)
                        // The cell value is only the application ID; the button passes rowItem so
                        // gotoDetails receives the whole KafkaStreamsFX for that row.
                        setCellValueFactory { ReadOnlyObjectWrapper(it.value.applicationId) }
                        cellFactory = kExtensions.ktabletemplate {
                            graphic = Button("", FontAwesomeIconView(FontAwesomeIcon.GEAR)).apply {
                                action {
                                    view.gotoDetails(rowItem)
                                }
                            }
                        }
                    }
                )
            )
        }
    }
}
