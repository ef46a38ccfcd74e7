/*
 * Builds the welcome screen's centre as two stacked columns, each gated by renderWhen on opposite
 * values of view.isLoggedIn. The logged-in column draws the hello and getting-started sections
 * through extension functions declared on WelcomeScreenView. The logged-out column shows the full
 * logo above a bottom border, then a heading and the login/signup buttons.
 */
package io.alrelin.views.welcome

import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kExtensions
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import tornadofx.*

class WelcomeScreenCenter(private val view: WelcomeScreenView) : (BorderPane) -> Unit {
    override fun invoke(center: BorderPane) {
        center.stackpane {
            vbox(0.0, Pos.TOP_CENTER) {
                renderWhen(view.isLoggedIn)
                // with(view) brings the view's member extension functions into scope, so each one
                // runs with this vbox as its receiver.
                with(view) { this@vbox.helloSection() }
                with(view) { this@vbox.getStartedVerifyAccount() }
                with(view) { this@vbox.getStartedJumpstart() }
            }
            vbox(5.0, Pos.TOP_CENTER) {
                renderWhen(!view.isLoggedIn)
                hbox(5.0, Pos.CENTER) {
                    with(view) { this@hbox.alrelinFullLogo() }
                    addClass(AlrelinStyles.lightBorder)
                    style {
                        // box takes top, right, bottom and left, so this gives only a one-pixel
                        // bottom border under the logo.
                        borderWidth += box(0.px, 0.px, 1.px, 0.px)
                    }
                    paddingVertical = 82.0
                }
                vbox(5.0, Pos.CENTER) {
                    paddingTop = 15.0
                    with(kExtensions) {
                        label("Let's get started")
                            .fontSize(22)
                            .bold()
                    }
                    fixedSpacer(20.0)
                    this += view.loginSignupButtons()
                }
            }
        }
    }
}
