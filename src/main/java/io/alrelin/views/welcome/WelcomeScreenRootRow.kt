/*
 * Fills a given HBox with the welcome screen's main row. It first adds a loading layer tied to the
 * feature controller's permission-loading state, then a border pane. The pane's center comes from
 * WelcomeScreenCenter, and its bottom stacks two link buttons above a row that holds the upgrade
 * hyperlink and the view's options menu.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Welcome
import io.alrelin.loadingLayer
import io.alrelin.styles.AlrelinStyles
import io.alrelin.upgrade.autoUpdateHyperlinkForUpgrade
import io.alrelin.utils.SystemUtils
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.bottom
import tornadofx.borderpane
import tornadofx.box
import tornadofx.button
import tornadofx.center
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.insets
import tornadofx.paddingAll
import tornadofx.paddingHorizontal
import tornadofx.paddingVertical
import tornadofx.plusAssign
import tornadofx.px
import tornadofx.spacer
import tornadofx.style
import tornadofx.tooltip
import tornadofx.vbox
import tornadofx.vgrow

class WelcomeScreenRootRow(private val view: WelcomeScreenView) : (HBox) -> Unit {
    override fun invoke(root: HBox) {
        // The layer is added to root before the border pane. Its loading state follows
        // featureController.permissionsLoading, and WelcomeScreenLoadingLayer supplies its
        // content.
        root.loadingLayer(
            isLoading = view.featureController.permissionsLoading,
            wrap = false,
            node = WelcomeScreenLoadingLayer(view)
        )
        root.borderpane {
            addClass(AlrelinStyles.welcomeMessageContainer)
            // Growing in both directions lets the pane fill the row, while minWidth keeps it at
            // least 400 pixels wide as space shrinks.
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            minWidth = 400.0

            center(op = WelcomeScreenCenter(view))
            bottom {
                vbox(spacing = 0.0, alignment = Pos.CENTER) {
                    hbox(spacing = 10.0, alignment = Pos.CENTER) {
                        paddingAll = 10

                        addClass(AlrelinStyles.lightBorder)
                        // TopBorderStyle is layered over the lightBorder class; the lower row sets
                        // its top-only border inline instead.
                        style(op = TopBorderStyle)
                        button("Learn with Kafkademy") {
                            prefWidth = 180.0
                            padding = insets(10, 7)
                            tooltip("Learn Apache Kafka like never before! Visit Alrelin Kafkademy.")
                            action(OpenKafkademyAction)
                        }
                        button("Try Alrelin on the Web") {
                            prefWidth = 180.0
                            padding = insets(10, 7)
                            tooltip("Get started with Alrelin on the web for a nicer user-experience!")
                            // Opens the get-started platform and passes the Welcome tracking
                            // object along with the call.
                            action { SystemUtils.openGetStartedPlatform(Welcome) }
                        }
                    }


                    hbox(spacing = 3) {
                        alignment = Pos.CENTER_LEFT
                        paddingHorizontal = 40.0
                        paddingVertical = 20.0

                        addClass(AlrelinStyles.lightBorder)
                        style {
                            // Box widths run top, right, bottom, left, so only a 1px line on top
                            // separates this row from the buttons above.
                            borderWidth += box(1.px, 0.px, 0.px, 0.px)
                        }

                        this += autoUpdateHyperlinkForUpgrade()
                        // The spacer takes the free width, which keeps the upgrade link at the
                        // left edge and the options menu at the right.
                        spacer()
                        this += view.optionsMenu()
                    }
                }
            }
        }
    }

}
