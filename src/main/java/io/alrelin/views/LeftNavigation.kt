/*
 * Adds the left side of the main header to a BorderPane: a clickable product logo, then back and
 * forward buttons. Each history button records a navigation event with its direction and then
 * fires a history event through the main view. Each button is enabled only while the shared
 * history says that direction is possible. The logo image follows the current theme.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.Constants
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.Main
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.app.AlrelinUI
import io.alrelin.utils.SystemUtils
import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import tornadofx.action
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hyperlink
import tornadofx.imageview
import tornadofx.stringBinding
import tornadofx.tooltip

class LeftNavigation(private val view: MainView) : (BorderPane) -> Unit {
    override fun invoke(bp: BorderPane) {
        bp.hbox(5.0) {
            alignment = Pos.CENTER_LEFT

            hyperlink {
                // The width range keeps the logo slot from squeezing or stretching the history
                // buttons beside it.
                minWidth = 266.0
                maxWidth = 293.0
                graphic = imageview(AlrelinUI.theme.stringBinding {
                    // If there is no theme or the theme has no logos, the default blue logo path
                    // is used.
                    it?.logos?.alrelin ?: "/alrelin-blue.png"
                }) {
                    fitHeight = 30.0
                    isPreserveRatio = true
                }

                action {
                    SystemUtils.openURI(Constants.ALRELIN_WEBSITE_URI, Links.Alrelin.Website)
                }
            }

            button(graphic = FontAwesomeIconView(FontAwesomeIcon.ARROW_LEFT)) {
                tooltip("Click to go back")
                action {
                    // The event is tracked before the history event fires, so it is recorded even
                    // if navigation does something else afterward.
                    this@button.track(Main.navigated(), mapOf("direction" to "back"))
                    view.fire(HistoryGoBack)
                }
                // The button follows the history's observable flag, so it greys out on its own
                // when there is nothing to go back to.
                enableWhen(Alrelin.history.canGoBack)
            }

            button(graphic = FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT)) {
                tooltip("Click to go forward")
                action {
                    this@button.track(Main.navigated(), mapOf("direction" to "forward"))
                    view.fire(HistoryGoForward)
                }
                enableWhen(Alrelin.history.canGoForward)
            }
        }
    }
}
