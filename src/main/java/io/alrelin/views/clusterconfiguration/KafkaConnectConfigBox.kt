/*
 * Returns a builder that fills a VBox with a growing list of configModels and a full-width ADD
 * button. Selecting a row writes that config into kafkaConnectSelected. Each cell shows the
 * config's name next to KafkaConnectRowActions. The list view is kept in lv so that the cell
 * builder and the ADD handler can reach it. ADD appends a default config to the cluster model,
 * selects the last row and records the event.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.track
import io.alrelin.connect.json.KafkaConnectConfigJson
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.geometry.Pos
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.*

internal fun kafkaConnectConfigBox(configModels: SimpleListProperty<KafkaConnectConfigModel>, kafkaConnectSelected: SimpleObjectProperty<KafkaConnectConfigModel>, clusterView: ClusterConfigurationView, cluster: ClusterConfigurationModel): (VBox) -> Unit = { vbox ->
    vbox.vgrow = Priority.ALWAYS
    lateinit var lv: ListView<KafkaConnectConfigModel>
    val listView = vbox.listview(configModels) {
        vgrow = Priority.ALWAYS
        prefWidth = 200.0
        addClass(AlrelinStyles.hoverListView, AlrelinStyles.withSelection)
        bindSelected(kafkaConnectSelected)
        // Cells are formatted only when they render, which happens after lv is assigned further
        // down; reading lv before that assignment would throw.
        cellFormat(scope = clusterView.scope) { item ->
            graphic = stackpane {
                alignment = Pos.CENTER_LEFT
                val hoverProp = hoverProperty()
                label(item.name)
                // The hover property of the stack pane is passed to the row actions so they can
                // respond while the pointer is over this row.
                hbox(5, op = KafkaConnectRowActions(hoverProp, cluster, item, lv, configModels))
            }
        }
    }
    listView.selectionModel.select(configModels.firstOrNull())
    lv = listView
    vbox.children.add(kComponents.kbuttonMain(
        KUnion.Raw("ADD"),
        KUnion.fa(FontAwesomeIcon.PLUS)
    ) {
        cluster.kafkaConnectsModel.configs.value.add(KafkaConnectConfigJson(KafkaConnectConfig.default()))
        // The config is added to the cluster model, but the selection is read from configModels,
        // so this picks the new row only if configModels already holds it; an empty list selects
        // null.
        lv.selectionModel.select(configModels.lastOrNull())
        it.track(connectTrackObject.added())
    }.apply {
        useMaxWidth = true
    })
}
