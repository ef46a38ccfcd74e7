/*
 * Adds a CONSUMER split menu button to a given HBox. The main button fires an OpenConsumer event
 * to open a new consumer window, and the Shift+Alt+C shortcut fires the same button. Its icon and
 * tooltip follow the consumers' canCreateMoreConsumers flag and switch to a warning when no more
 * consumers can be created. refreshConsumerItems rebuilds the dropdown from the open consumer
 * popups and the selected cluster's templates. It runs once at creation, again each time the menu
 * is about to show, and whenever the popup list changes.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.onChangeSelfCleaning
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.Bindings
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.SplitMenuButton
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen
import tornadofx.splitmenubutton
import tornadofx.tooltip

internal class ConsumerSplitMenu(private val mainView: MainView) : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {

        featureAware.splitmenubutton("CONSUMER") {
            addClass(AlrelinStyles.splitMenuButton)
            // Parsed once so that the shortcut registration and the tooltip text use the same key
            // combination.
            val cut = KeyCombination.valueOf("Shift+Alt+C")
            skin = AutoHideSplitMenuButtonSkin(this)
            graphicProperty().bind(
                    Bindings.`when`(mainView.clusterViewModel.consumers.canCreateMoreConsumers)
                            .then(FontAwesomeIconView(FontAwesomeIcon.PLUS_CIRCLE))
                            .otherwise(FontAwesomeIconView(FontAwesomeIcon.WARNING))
            )
            tooltip {
                textProperty().bind(
                        Bindings.`when`(mainView.clusterViewModel.consumers.canCreateMoreConsumers)
                                .then("Create a new consumer [${cut.displayText}]")
                                .otherwise(mainView.clusterViewModel.consumers.consumersLimitMessage.value))
            }
            // The shortcut fires the button, so a key press goes through the same limit check as a
            // click.
            mainView.shortcut(cut) {
                fire()
            }

            action {
                // The button itself is never disabled, because only its icon and tooltip react to
                // the flag. This check is what stops a click from opening a consumer once the
                // limit is reached.
                if (mainView.clusterViewModel.consumers.canCreateMoreConsumers.value) {
                    mainView.fire(OpenConsumer(owner = mainView.currentWindow))
                }
            }
            refreshConsumerItems(this)
            // Rebuilding here picks up the templates of whichever cluster is selected at the
            // moment the menu opens.
            setOnShowing {
                refreshConsumerItems(this)
            }
            mainView.clusterViewModel.consumers.consumersPopups.onChangeSelfCleaning(mainView) {
                refreshConsumerItems(this)
            }
        }

    }

    // Open consumer windows first, then the selected cluster's saved templates.
    private fun refreshConsumerItems(splitMenuButton: SplitMenuButton) {
        // Cleared first so that repeated refreshes do not duplicate entries.
        splitMenuButton.items.clear()
        splitMenuButton.items.addAll(mainView.clusterViewModel.consumers.consumersPopups.map {
            MenuItem().apply {
                textProperty().bind(it.titleProperty())
                graphic = FontAwesomeIconView(FontAwesomeIcon.EXTERNAL_LINK)
                action { it.requestFocus() }
            }
        })

        // If there is no selected cluster, no template list or an empty one, neither the separator
        // nor any template items are added.
        mainView.kafkaAdminController.selectedCluster?.consumerTemplates?.sorted()?.takeIf { it.isNotEmpty() }?.let {
            splitMenuButton.items.add(SeparatorMenuItem())
            splitMenuButton.items.addAll(it.map { template ->
                MenuItem().apply {
                    textProperty().bind(template.nonEmptyNameProperty)
                    graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)
                    // Template items are greyed out while the consumer limit is reached, whereas
                    // the main button only checks the limit on click.
                    enableWhen(mainView.clusterViewModel.consumers.canCreateMoreConsumers)
                    action {
                        // Closes the dropdown before the new consumer window is requested.
                        splitMenuButton.hide()
                        mainView.fire(OpenConsumer(owner = mainView.currentWindow, template = template))
                    }
                }
            })
        }
    }
}
