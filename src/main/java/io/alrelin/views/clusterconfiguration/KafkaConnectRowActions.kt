/*
 * Builds the action buttons for one Kafka Connect configuration row and is applied to that row's
 * HBox, which is shown only while hoverProp is true. The trash button removes entries by the row
 * model's id and then restores the list selection. The copy button appends a copy with a fresh id
 * and selects it, and each action reports an event through track.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.track
import io.alrelin.connect.json.KafkaConnectConfigJson
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.geometry.Pos
import javafx.scene.control.ListView
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.gt
import tornadofx.px
import tornadofx.sizeProperty
import tornadofx.style
import tornadofx.tooltip
import tornadofx.visibleWhen

internal class KafkaConnectRowActions(
    private val hoverProp: ReadOnlyBooleanProperty,
    private val cluster: ClusterConfigurationModel,
    private val configModel: KafkaConnectConfigModel,
    private val lv: ListView<KafkaConnectConfigModel>,
    private val configModels: SimpleListProperty<KafkaConnectConfigModel>,
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.visibleWhen(hoverProp)
        hbox.alignment = Pos.CENTER_RIGHT

        hbox.button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
            addClass(AlrelinStyles.smallButton, AlrelinStyles.warningButton)
            style {
                minWidth = 24.px
            }
            // at least one configuration has to remain
            enableWhen(cluster.kafkaConnectsModel.configs.value.sizeProperty gt 1)
            tooltip("Remove this configuration")
            action {
                val currentId = configModel.uncommitted().id
                // Read before the removal, so the index refers to the list as it was.
                val index = lv.selectionModel.selectedIndex
                // Matches on id rather than object identity, so every entry that shares this id is
                // removed.
                cluster.kafkaConnectsModel.configs.value.removeIf { it.id == currentId }
                // keep the selection at the same position, or on the last entry when the removed one was at the end
                when {
                    // Example: with three entries, removing the last (index 2) leaves size 2, and
                    // 1 < 2, so the new last entry (index 1) is selected. Removing index 0 instead
                    // gives 1 < 0, which is false, so index 0, the former second entry, is
                    // selected.
                    cluster.kafkaConnectsModel.configs.value.size - 1 < index -> lv.selectionModel.selectLast()
                    else -> lv.selectionModel.select(index)
                }
                track(connectTrackObject.removed())
            }
        }

        hbox.button(graphic = FontAwesomeIconView(FontAwesomeIcon.COPY)) {
            addClass(AlrelinStyles.smallButton)
            style {
                minWidth = 24.px
            }
            tooltip("Duplicate this configuration")
            action {
                // The copy gets a new random id, so removing either entry by id leaves the other
                // in place.
                cluster.kafkaConnectsModel.configs.value.add(KafkaConnectConfigJson(configModel.uncommitted().copy(id = KafkaConnectConfig.randomId())))
                // Selects whatever is last in configModels; if that list is empty, lastOrNull
                // passes null.
                lv.selectionModel.select(configModels.lastOrNull())
                track(connectTrackObject.duplicated())
            }
        }
    }
}
