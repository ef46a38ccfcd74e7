/*
 * Fills the brokers actions box with a right-aligned Rolling Restart button, wrapped in
 * featureAware for BrokersRollingrestart using the view's feature controller; clicking the button
 * opens a modal fragment.
 */
package io.alrelin.brokers

import io.alrelin.common.scala.features.BrokersRollingrestart
import io.alrelin.feature.featureAware
import io.alrelin.rollingrestart.RollingRestartFragment
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.*

internal class BrokersActionsBuilder(private val view: BrokersView) : (VBox) -> Unit {

    override fun invoke(actions: VBox) {
        with(actions) {
            alignment = Pos.TOP_RIGHT

            featureAware(BrokersRollingrestart.instance, featureController = view.featureController) {
                button("Rolling Restart...") {
                    addClass(AlrelinStyles.mediumButton)
                    action {
                        // The fragment's onClose property receives a callback that reloads the
                        // brokers view after the restart dialog closes.
                        val params = mapOf(
                            RollingRestartFragment::onClose to { view.load() }
                        )
                        val component = find(RollingRestartFragment::class, view.scope, params)
                        component.openModal()
                    }
                }
            }
        }
    }
}
