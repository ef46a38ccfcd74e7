/*
 * Builds the action bar shown on one ksqlDB server configuration row, used as a function applied
 * to that row's HBox. The bar is visible only while hoverProp is true. It holds a remove button
 * and a duplicate button. Each button changes the cluster's shared configs list, then moves the
 * ListView selection and records a tracking event.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.track
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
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

internal class ConfigActionsBuilder(
    private val hoverProp: ReadOnlyBooleanProperty,
    private val cluster: ClusterConfigurationModel,
    private val config: KsqlDbServerConfigModel,
    private val lv: ListView<KsqlDbServerConfigModel>,
    private val configModels: SimpleListProperty<KsqlDbServerConfigModel>
) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        hbox.visibleWhen(hoverProp)
        hbox.alignment = Pos.CENTER_RIGHT
        hbox.button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
            addClass(AlrelinStyles.smallButton, AlrelinStyles.warningButton)
            style { minWidth = 24.px }
            // Remove is enabled only while more than one configuration exists, so this button
            // cannot empty the list.
            enableWhen(cluster.ksqlDbsModel.configs.value.sizeProperty.gt(1))
            tooltip("Remove this configuration")
            action {
                val currentId = config.uncommitted().id
                // The selected index is read before removal so that the same position can be
                // reselected afterwards.
                val index = lv.selectionModel.selectedIndex
                cluster.ksqlDbsModel.configs.value.removeIf { it.id == currentId }
                // If the old index is now past the end, the last row is selected. For example,
                // with three configs, removing index 2 leaves size 2, and 1 < 2 selects the last
                // row. Removing index 0 instead reselects index 0, which is now the following row.
                if (cluster.ksqlDbsModel.configs.value.size - 1 < index)
                    lv.selectionModel.selectLast()
                else
                    lv.selectionModel.select(index)
                this.track(ksqlDbServerTrackObject.removed())
            }
        }

        hbox.button(graphic = FontAwesomeIconView(FontAwesomeIcon.COPY)) {
            addClass(AlrelinStyles.smallButton)
            style { minWidth = 24.px }
            tooltip("Duplicate this configuration")
            action {
                // The copy gets a fresh random id, so removing either row by id later does not
                // also delete its twin.
                cluster.ksqlDbsModel.configs.value.add(KsqlDbServerConfigJson(config.uncommitted().copy(id = KsqlDbServerConfig.randomId())))
                // lastOrNull gives null rather than throwing when configModels is empty.
                lv.selectionModel.select(configModels.lastOrNull())
                this.track(ksqlDbServerTrackObject.duplicated())
            }
        }
    }

}
