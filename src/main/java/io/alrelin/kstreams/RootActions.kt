/*
 * Builds the application action buttons inside a VBox. The add button is gated on the two
 * topology-creation features, and the reset menu button is gated on the reset feature. The reset
 * menu is first filled with the default menu and then handed to a listener that runs on each
 * change of the view's filtered streams.
 */
package io.alrelin.kstreams

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.common.scala.features.KstreamsCreateByurl
import io.alrelin.common.scala.features.KstreamsCreateManual
import io.alrelin.common.scala.features.KstreamsReset
import io.alrelin.feature.featureAware
import io.alrelin.menuItemWithDescription
import javafx.geometry.Pos
import javafx.scene.control.MenuButton
import javafx.scene.layout.VBox
import tornadofx.menubutton
import tornadofx.onChange
import tornadofx.useMaxWidth

internal class RootActions(
    // To receive UI callbacks, and fetch some info from models
    private val view: KafkaStreamsView
) : (VBox) -> Unit {

    override fun invoke(actions: VBox) {
        // --- Add button
        actions.featureAware(
            enableWhen = view.featureController.featureActive(KstreamsCreateByurl.getInstance()).or(view.featureController.featureActive(
                KstreamsCreateManual.getInstance())),
            visibleWhen = view.featureController.featureVisible(KstreamsCreateByurl.getInstance()).or(view.featureController.featureVisible(
                KstreamsCreateManual.getInstance())),
            hboxOp = HBoxHgrow,
            op = ImportTopologyContent(view)
        )
        

        // --- Kafka Streams Reset button
        actions.featureAware(
            feature = KstreamsReset.getInstance(),
            featureController = view.featureController
        ) {
            menubutton("APPLICATION RESET...") {
                useMaxWidth = true
                alignment = Pos.CENTER

                /** Set default menu */
                setDefaultMenu(this, view)

                /** Follow changes of the filtered streams */
                view.filteredStreams.onChange(CustomStreamsChangeListener(this, view))
            }
        }
    }
}

/** Default menu */
internal fun setDefaultMenu(menuButton: MenuButton, view: KafkaStreamsView) {
    // Clearing first means repeated calls, such as a later return to the defaults, leave exactly
    // one Manual entry instead of piling up duplicates.
    menuButton.items.clear()
    menuButton.items += menuItemWithDescription(
        "Manual", FontAwesomeIcon.GEARS, null,
        "Similar to kafka-streams-application-reset: define input and intermediate topics manually to reset your application, Alrelin handles the rest.",
        { view.openKafkaStreamsResetDialog(it) }
    )
}
