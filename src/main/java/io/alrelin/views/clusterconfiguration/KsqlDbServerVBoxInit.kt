/*
 * Builds the ksqlDB server column: a growing list of configModels whose selection is kept in
 * ksqlDbServerSelected, then a full-width ADD button. Each row shows the server name plus an
 * action box from ConfigActionsBuilder, which gets the row's hover state, the cluster, the item,
 * the list view and configModels. ADD appends a default config to the cluster's ksqlDB configs,
 * selects the last model and records a tracking event.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.track
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.geometry.Pos
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.bindSelected
import tornadofx.cellFormat
import tornadofx.hbox
import tornadofx.label
import tornadofx.listview
import tornadofx.stackpane
import tornadofx.useMaxWidth
import tornadofx.vgrow

internal class KsqlDbServerVBoxInit(
        private val configModels: SimpleListProperty<KsqlDbServerConfigModel>,
        private val ksqlDbServerSelected: SimpleObjectProperty<KsqlDbServerConfigModel>,
        private val cluster: ClusterConfigurationModel,
) : Function1<VBox, Unit> {
    override fun invoke(vbox: VBox) {

        vbox.vgrow = Priority.ALWAYS

        // Declared before the list exists so that row builders and the ADD handler can capture it;
        // they read it only when they run, after the apply block assigns it.
        lateinit var lv: ListView<KsqlDbServerConfigModel>

        vbox.listview(configModels) {
            vgrow = Priority.ALWAYS
            prefWidth = 200.0
            addClass(AlrelinStyles.hoverListView, AlrelinStyles.withSelection)
            bindSelected(ksqlDbServerSelected)
            cellFormat { item ->
                graphic = stackpane {
                    alignment = Pos.CENTER_LEFT
                    val hoverProp = hoverProperty()
                    label(item.name)
                    hbox(5, op = ConfigActionsBuilder(hoverProp, cluster, item, lv, configModels))
                }
            }
        }.apply {
            // Starts with the first server selected, which through the binding also sets
            // ksqlDbServerSelected; an empty list gives null.
            selectionModel.select(configModels.firstOrNull())
            lv = this
        }

        vbox.children.add(kComponents.kbuttonMain(
                KUnion.Raw("ADD"),
                KUnion.fa(FontAwesomeIcon.PLUS),
        ) {
            cluster.ksqlDbsModel.configs.value.add(KsqlDbServerConfigJson(KsqlDbServerConfig.default()))
            lv.selectionModel.select(configModels.lastOrNull())
            it.track(ksqlDbServerTrackObject.added())
        }.apply { useMaxWidth = true })
    }
}
