/*
 * Wires the refresh split button: styling, tooltip, text bound to refreshTick, and refresh on
 * click or Shortcut+R. Its menu holds Just Now and Stop items plus interval choices; whether
 * refreshTick is null decides which of Just Now and Stop is visible.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.SplitMenuButton
import javafx.scene.input.KeyCombination
import javafx.util.Duration
import tornadofx.action
import tornadofx.addClass
import tornadofx.item
import tornadofx.seconds
import tornadofx.stringBinding
import tornadofx.tooltip

class SplitMenuButtonConfig(val mainView: MainView): (SplitMenuButton) -> Unit by { with(it) {
    addClass(AlrelinStyles.emphasizeButton, AlrelinStyles.splitMenuButton)
    // JavaFX maps Shortcut to Ctrl or Meta by platform, and displayText is reused in the labels.
    val cut = KeyCombination.valueOf("Shortcut+R")
    tooltip("Refresh current view [${cut.displayText}]")
    graphic = FontAwesomeIconView(FontAwesomeIcon.REFRESH)
    // A null tick makes TickHumanLabel return null, so the button shows no text.
    textProperty().bind(mainView.refreshTick.stringBinding(op = TickHumanLabel))
    action(ClickRefreshAction(this, mainView))
    mainView.shortcut(cut, ShortcutRefreshAction(this, mainView))
    this.item("Just Now [${cut.displayText}]", op = JustNowMenuItemConfig(mainView, this))
    this.item("Stop Auto-Refresh", op = StopMenuItemConfig(mainView, this))
    mainView.refreshChoice(this, 10.seconds, "10s")
    mainView.refreshChoice(this, 30.seconds, "30s")
    mainView.refreshChoice(this, Duration.minutes(1.0), "1min")
} }
