/*
 * Builds a fixed-size about dialog showing the themed logo, an upgrade link, the running OS and
 * Java runtime, and footer links to vendor pages. Analytics are recorded under the About
 * application, tagged with the caller-supplied origin.
 */
package io.alrelin.views

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.Application
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.origin
import io.alrelin.app.AlrelinUI
import io.alrelin.fixedSpacer
import io.alrelin.hyperlinkUrl
import io.alrelin.menuSeparator
import io.alrelin.quickFeedbackIcon
import io.alrelin.upgrade.autoUpdateHyperlinkForUpgrade
import javafx.geometry.Pos
import tornadofx.*

class AboutFragment : TrackableFragment(Application.About, "About") {

    // Supplied as a fragment parameter when the fragment is created; init reads it, so it must be
    // present before the view is built.
    val origin: AnalyticsObject by param()

    init {
        // Runs before root is built, because Kotlin runs initializers in declaration order.
        analyticsProperties = origin(origin)
    }

    override val root = borderpane {
        prefWidth = 500.0
        prefHeight = 300.0
        paddingAll = 20

        center {
            vbox {
                alignment = Pos.CENTER

                // The logo follows the current theme and falls back to the bundled blue logo when
                // the theme or its logo entry is null.
                imageview(AlrelinUI.theme.stringBinding { it?.logos?.alrelin ?: "/alrelin-blue.png" }) {
                    fitHeight = 30.0
                    isPreserveRatio = true
                }

                fixedSpacer(20.0)

                this += autoUpdateHyperlinkForUpgrade()

                fixedSpacer(10.0)

                // Shows "name (arch) vendor version"; a missing system property appears as the
                // text null.
                label(System.getProperty("os.name") + " (" + System.getProperty("os.arch") + ") " + System.getProperty("java.vendor") + " " + System.getProperty(
                    "java.version"
                ))

                fixedSpacer(20.0)

                hyperlink("https://www.vendor.example/") {
                    style {
                        fontSize = 16.px
                    }
                }
            }
        }

        bottom {
            hbox(spacing = 5, alignment = Pos.CENTER_RIGHT) {
                // Each footer link pairs its text, a URL and an analytics link id; both legal
                // pages share the Website id.
                hyperlinkUrl("Changelog", "https://www.vendor.example/changelog/desktop", Links.Alrelin.Changelog)
                menuSeparator()
                hyperlinkUrl("ToS", "https://www.vendor.example/terms-of-service", Links.Alrelin.Website)
                menuSeparator()
                hyperlinkUrl("Privacy Policy", "https://www.vendor.example/privacy-policy", Links.Alrelin.Website)

                // The spacer grows, pushing the feedback icon and Close button to the right edge.
                spacer()

                quickFeedbackIcon(Application.About, this@AboutFragment)

                button("Close") {
                    action {
                        // The label is needed so close() targets the fragment, not the button
                        // builder.
                        this@AboutFragment.close()
                    }
                }
            }
        }
    }
}
