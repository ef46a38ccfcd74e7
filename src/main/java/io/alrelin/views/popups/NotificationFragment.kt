/*
 * Shows a popup window that lists notifications from the injected NotificationController, with
 * CLEAR and CLOSE buttons below. Each list cell builds a stack of labels (age, title, content)
 * plus an optional call-to-action link, formatted from one notification item. Both buttons record
 * an analytics event through track before they act, so every clear or close also emits a
 * Notifications event.
 */
package io.alrelin.views.popups

import io.alrelin.ago
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.Notifications
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.notification.NotificationCTA
import io.alrelin.notification.NotificationController
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.NotSelectableModel
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import tornadofx.*

class NotificationFragment : TrackableFragment(Notifications, title = "Notifications") {

    // The list's contents come from this controller's displayedNotifications, and CLEAR calls its
    // clear(), so the list and the button share the controller's state.
    val notificationController: NotificationController by inject()

    override val root = borderpane {
        prefWidth = 700.0
        prefHeight = 600.0

        paddingAll = 0

        center = listview(notificationController.displayedNotifications) {
            placeholder = label("No notifications...")
            vgrow = Priority.ALWAYS

            addClass(AlrelinStyles.hoverListView)

            style(false) {
                borderWidth = multi(box(0.px, 0.px, 1.px, 0.px))
            }

            selectionModel = NotSelectableModel()

            cellFormat {
                graphic = vbox {
                    maxWidth = Double.NEGATIVE_INFINITY
                    // Binding the cell width to the list width minus 40 lets the wrapped labels
                    // reflow when the window resizes; at the default 700 width the cell is 660
                    // wide.
                    prefWidthProperty().bind(listView.widthProperty().subtract(40))

                    val createdAt = it.createdAt
                    // A notification with no createdAt shows "now" instead of a relative age.
                    val s = createdAt?.ago() ?: "now"

                    label(s) {
                        fontSize(12)

                        addClass(AlrelinStyles.darkGreyTextFill)
                    }

                    label(it.title) {
                        bold()

                        fontSize(14)

                        isWrapText = true
                    }

                    label(it.content) {
                        fontSize(13)

                        isWrapText = true
                    }

                    hbox {
                        // A LinkCTA adds a right-aligned hyperlink that is tracked as
                        // Links.NotificationsCta, while NoopCTA leaves this row empty.
                        when (val cta = it.cta.raw()) {
                            is NotificationCTA.LinkCTA -> {
                                hbox {
                                    hgrow = Priority.ALWAYS
                                    alignment = Pos.CENTER_RIGHT

                                    hyperlinkUrl(cta.cta, cta.href, Links.NotificationsCta)
                                }
                            }
                            NotificationCTA.NoopCTA -> Unit
                        }
                    }
                }
            }
        }

        bottom = buttonbar {
            paddingAll = 5

            button("CLEAR") {
                addClass(AlrelinStyles.emphasizeButton)

                action {
                    // The event is tracked before the controller is cleared, so it is recorded
                    // first.
                    track(Notifications.cleared())

                    notificationController.clear()
                }
            }

            button("CLOSE") {
                action {
                    track(Notifications.closed())

                    close()
                }
            }
        }
    }

}
