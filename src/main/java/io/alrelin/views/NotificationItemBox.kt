/*
 * Fills a VBox with one notification: its age, a bold title, the wrapped content text, and
 * optionally a call-to-action link. The call-to-action type decides whether a link row is added at
 * all.
 */
package io.alrelin.views

import io.alrelin.ago
import io.alrelin.analytics.tracking.Links
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kExtensions
import io.alrelin.notification.NotificationCTA
import io.alrelin.notification.NotificationItemJson
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.label
import tornadofx.useMaxWidth

class NotificationItemBox(private val item: NotificationItemJson) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.useMaxWidth = true
        vbox.prefWidth = 400.0
        // A notification with no creation time is labelled "now" rather than with an age.
        vbox.label(item.createdAt?.ago() ?: "now") {
            NotifLabelAlignment(this)
        }
        vbox.label(item.title) {
            NotifLabelBold(this)
        }
        vbox.label(item.content) {
            with(kExtensions) { fontSize(13) }
            isWrapText = true
        }
        // The raw call-to-action is matched by type: a link adds a right-aligned hyperlink row,
        // and the no-op case adds nothing.
        when (val cta = item.cta.raw()) {
            is NotificationCTA.LinkCTA ->
                vbox.hbox {
                    // The row grows to fill the width, so the right alignment puts the link at the
                    // far right edge.
                    hgrow = Priority.ALWAYS
                    alignment = Pos.CENTER_RIGHT
                    hyperlinkUrl(
                        label = cta.cta,
                        url = cta.href,
                        analytics = Links.NotificationsCta
                    )
                }
            NotificationCTA.NoopCTA -> {}
        }
    }
}
