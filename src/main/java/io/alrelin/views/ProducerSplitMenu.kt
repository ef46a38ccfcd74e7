/*
 * Adds a PRODUCER split menu button to a given HBox, in the same way as the consumer menu but
 * without templates. The main button, or Shift+Alt+P which fires it, posts an OpenProducer event
 * only while canCreateMoreProducers is true. Otherwise the icon and tooltip switch to a warning.
 * The dropdown holds one item per open producer popup, titled after that popup, and choosing an
 * item focuses it.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.Bindings
import javafx.scene.control.MenuItem
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.bind
import tornadofx.splitmenubutton
import tornadofx.tooltip

internal class ProducerSplitMenu(private val mainView: MainView) : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.splitmenubutton("PRODUCER", FontAwesomeIconView(FontAwesomeIcon.PLUS_CIRCLE)) {
            addClass(AlrelinStyles.splitMenuButton)
            val cut = KeyCombination.valueOf("Shift+Alt+P")
            skin = AutoHideSplitMenuButtonSkin(this)
            // This binding replaces the graphic passed to splitmenubutton above, so the icon
            // follows the producer limit flag.
            graphicProperty().bind(
                    Bindings.`when`(mainView.clusterViewModel.producers.canCreateMoreProducers)
                            .then(FontAwesomeIconView(FontAwesomeIcon.PLUS_CIRCLE))
                            .otherwise(FontAwesomeIconView(FontAwesomeIcon.WARNING))
            )
            tooltip {
                textProperty().bind(
                        Bindings.`when`(mainView.clusterViewModel.producers.canCreateMoreProducers)
                                .then("Create a new producer [${cut.displayText}]")
                                .otherwise(mainView.clusterViewModel.producers.producersLimitMessage.value))
            }
            mainView.shortcut(cut) {
                fire()
            }

            action {
                if (mainView.clusterViewModel.producers.canCreateMoreProducers.value) {
                    mainView.fire(OpenProducer(owner = mainView.currentWindow))
                }
            }
            // Unlike the consumer menu, which is rebuilt by hand, these items are bound to
            // producersPopups. TornadoFX therefore adds and removes menu items as popups open and
            // close.
            items.bind(mainView.clusterViewModel.producers.producersPopups) {
                MenuItem().apply {
                    textProperty().bind(it.titleProperty())
                    action { it.requestFocus() }
                }
            }
        }
    }
}
