/*
 * FXEvent picking a settings section, GENERAL by default, with an optional owner window.
 */
package io.alrelin.views

import javafx.stage.Window
import tornadofx.FXEvent

class OpenSettings(val menu: SettingsMenu = SettingsMenu.GENERAL, val owner: Window? = null) : FXEvent()
