/*
 * Fills the welcome header row with labels bound to the view's subscription message, fallback text
 * and offline flag.
 */
package io.alrelin.views.welcome

import io.alrelin.kjavafx.kExtensions.light
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.Links
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.renderWhen
import io.alrelin.utils.SystemUtils

import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox

import tornadofx.plusAssign

class HelloSection(private val view: WelcomeScreenView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            this += kComponents.klabel(KUnion.Obs(view.subscriptionMessage)).light()

            val separatorLabel = kComponents.klabel(KUnion.Raw(" — "))

            // The separator shows whenever something follows it, meaning the fallback text is
            // non-empty or the user is logged in offline.
            separatorLabel.renderWhen(view.fallback.isNotEmpty().or(view.isLoggedInOffline)
            )
            this += separatorLabel.light()

            // This warning label renders only while the fallback text is non-empty.
            val fallbackLabel = kComponents.klabel(KUnion.Obs(view.fallback))
            fallbackLabel.renderWhen(view.fallback.isNotEmpty())
            fallbackLabel.cursor = Cursor.HAND
            fallbackLabel.graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
            // The handler reads fallbackUrl on each click, so a URL changed after the row is built
            // still applies, and the click is tracked as Links.Alrelin.Website.
            fallbackLabel.onMouseClicked = EventHandler<MouseEvent> {
                SystemUtils.openURI(
                    uri = view.fallbackUrl.value,
                    analytics = Links.Alrelin.Website
                )
            }
            this += fallbackLabel.light()

            val offlineLabel = kComponents.klabel(KUnion.Raw("Offline"))
            // For example, empty fallback while offline shows the separator and then Offline, and
            // non-empty fallback while offline shows the separator, the fallback and Offline
            // together.
            offlineLabel.renderWhen(view.isLoggedInOffline)
            this += offlineLabel.light()
        }
    }
}
