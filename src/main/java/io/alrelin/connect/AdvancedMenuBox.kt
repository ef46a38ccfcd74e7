/*
 * Fills a given HBox with a bottom-right aligned ADVANCED menu button that grows vertically. The
 * button holds one item, which opens the reset source offsets dialog in a detached window. The
 * button renders only while the connectors view reports more than zero instances and at least one
 * menu item is visible. The item's availability is driven by a feature checked through the view's
 * feature controller.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.KafkaconnectConnectorsResetoffsets
import io.alrelin.empty
import io.alrelin.feature.drivenByFeature
import io.alrelin.renderWhen
import io.alrelin.views.MainView
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.and
import tornadofx.find
import tornadofx.item
import tornadofx.menubutton
import tornadofx.vgrow

class AdvancedMenuBox(private val connectorsView: ConnectorsView): (HBox) -> Unit {

    override fun invoke(box: HBox): Unit = with(box) {
        vgrow = Priority.ALWAYS
        alignment = Pos.BOTTOM_RIGHT
        menubutton("ADVANCED") {

            // Only shown when there are instances and at least one visible item.
            renderWhen(connectorsView.instancesCount.greaterThan(0) and items.filtered { it.isVisible }.empty().not())

            item("Reset Source Offsets…", graphic = FontAwesomeIconView(FontAwesomeIcon.CLOSE)) {
                drivenByFeature(KafkaconnectConnectorsResetoffsets.instance,
                    featureController = connectorsView.featureController)
                action {
                    // The dialog is found in the connectors view's scope, with a null connector
                    // reference and the connectors list given as the origin.
                    val dialog = find<KafkaConnectResetSourceOffsetsDialog>(scope = connectorsView.scope, params = mapOf(
                        ConnectorsViewFxRef.property to null,
                        ConnectorsViewOriginRef.property to Cluster.Connect.Connectors))
                    MainView.openDetached(dialog)
                }
            }

        }
        // The explicit Unit makes the with block return Unit, matching the declared function type.
        Unit
    }
}
