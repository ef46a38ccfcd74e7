/*
 * Sets up a topic's config-entry table with hidden headers, a replaced selection model and two
 * columns that grow to share the width. The Property column is finished by ReadonlyColumnBuilder.
 * Each Value cell is rebuilt inside the TopicView scope as a row holding a pencil icon, an
 * override badge and the formatted value. The pencil sits behind a TopicsConfigUpdate feature
 * check and follows a per-cell hover flag. Clicking it opens ConfigureDynamicConfig as a modal,
 * with the topic, the row's entry, a ReloadAction callback and the current sensitive-override
 * flag.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.NonNullWrapper
import io.alrelin.brokers.ConfigureDynamicConfig
import io.alrelin.common.scala.features.TopicsConfigUpdate
import io.alrelin.feature.featureAwareV
import io.alrelin.models.ConfigEntry
import io.alrelin.onClick
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.beans.property.SimpleBooleanProperty
import javafx.geometry.Pos
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.column
import tornadofx.find
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.label
import tornadofx.onHover
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.rowItem
import tornadofx.smartResize
import tornadofx.style
import tornadofx.vgrow

/**
 * The TopicView supplies the scope, topic, feature controller and override state that the Value
 * column reads.
 */
internal class TableConfigurator(private val topicView: TopicView): (TableView<ConfigEntry>) -> Unit {

    override fun invoke(tableview: TableView<ConfigEntry>) {
        tableview.apply {
            addClass(AlrelinStyles.noHeaders)
            selectionModel = TableNotSelectableModel(this)
            // smartResize installs TornadoFX's resize policy, which the remainingWidth calls on
            // both columns depend on.
            smartResize()
            vgrow = Priority.ALWAYS
            hgrow = Priority.ALWAYS;

            readonlyColumn("Property", ConfigEntry::name).apply {
                // ReadonlyColumnBuilder applies the view-specific setup before the width rule is
                // set.
                ReadonlyColumnBuilder(topicView).invoke(this)
                remainingWidth()
            }

            // ConfigEntryValueProperty supplies each entry's value wrapped in a NonNullWrapper, so
            // the column's cell type is not the raw String.
            column<ConfigEntry, NonNullWrapper<String>>("Value", ConfigEntryValueProperty).apply {
                addClass(AlrelinStyles.centerAlignedColumn)
                // The view's own cellFormat binds the cells to the view's scope
                with(topicView) {
                    // The argument is ignored because the whole graphic is rebuilt from the row's
                    // entry each time the cell is formatted.
                    cellFormat { _ ->
                        graphic = hbox(spacing = 5, alignment = Pos.CENTER_LEFT) {
                            // rowItem is used rather than cellFormat's argument, which
                            // is the wrapped value and not the entry.
                            val configEntry = rowItem

                            // Each graphic gets its own flag, so hovering one row affects only
                            // that row's pencil.
                            val hovering = SimpleBooleanProperty(false)
                            onHover(HoverStateSetter(hovering))
                            // The check is scoped to this topic and feature controller, and the
                            // CENTER alignment below applies to the node that featureAwareV
                            // returns.
                            featureAwareV(
                                TopicsConfigUpdate.getInstance(),
                                topicName = topicView.topic.name, featureController = topicView.featureController
                            ) {
                                label("", FontAwesomeIconView(FontAwesomeIcon.PENCIL)) {
                                    renderWhen(hovering)
                                    style(op = HandCursorStyle)
                                    onClick {
                                        // The map is built at click time, so rowItem and the
                                        // sensitive-override flag are read when the user clicks,
                                        // not when the cell was formatted.
                                        val params = mapOf(
                                            ConfigureDynamicConfigTopicProperty to topicView.topic,
                                            ConfigureDynamicConfigEntryProperty to rowItem,
                                            ConfigureDynamicConfigCallbackProperty to ReloadAction(topicView),
                                            ConfigureDynamicConfigOverridesProperty to topicView.hasDynamicSensitiveOverrides.value
                                        )
                                        // find resolves the component in the view's scope with
                                        // these parameters.
                                        val component: ConfigureDynamicConfig =
                                            find(topicView.scope, params)
                                        component.openModal()
                                    }
                                }
                            }.apply {
                                alignment = Pos.CENTER
                            }
                            // The hbox lays out its children in order, so the badge and the value
                            // appear to the right of the pencil.
                            addConfigOverrideBadge(configEntry)
                            addFormattedConfigValue(configEntry)
                        }
                    }
                }
                remainingWidth()
            }
        }
    }
}
