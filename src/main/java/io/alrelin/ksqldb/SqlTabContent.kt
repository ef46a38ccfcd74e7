/*
 * Fills a tab with a vertical box holding a web view that shows the stream's creation query inside
 * an HTML template loaded from resources. The query text is placed into the template's placeholder
 * with angle brackets escaped. A listener reloads the page whenever the query property changes,
 * and the page's stylesheet is bound to the current app theme.
 */
package io.alrelin.ksqldb

import io.alrelin.app.AlrelinUI
import io.alrelin.bindWebViewCss
import javafx.scene.control.Tab
import javafx.scene.layout.Priority
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.stringBinding
import tornadofx.vbox
import tornadofx.webview

class SqlTabContent(
    private val details: KsqlDbStreamDetails
): (Tab) -> Unit {

    override fun invoke(tab: Tab) {
        with(tab) {
            vbox {
                vgrow = Priority.ALWAYS
                paddingAll = 10.0

                // Read once per invocation and never modified, so both the first load and every
                // reload replace the placeholder in the same untouched template.
                val template = KsqlDbStreamDetails::class.java.getResource("/prism/prism-sql.html").readText()

                val wv = webview {
                    vgrow = Priority.ALWAYS
                    // Only < and > are escaped, so "a<b" becomes "a&lt;b"; a null query shows an
                    // empty page body.
                    engine.loadContent(
                        template.replace(
                            "{{SQL}}",
                            details.fx.creationQuery?.replace("<", "&lt;")?.replace(">", "&gt;") ?: ""
                        )
                    )
                }

                // Each change reloads the whole page rather than patching it, and a null new value
                // renders as empty.
                details.fx.creationQueryProperty.onChange { text ->
                    wv.engine.loadContent(
                        template.replace(
                            "{{SQL}}",
                            (text ?: "").replace("<", "&lt;").replace(">", "&gt;")
                        )
                    )
                }

                wv.engine.bindWebViewCss(
                    AlrelinUI.theme.stringBinding {
                        it?.externalStylesheets?.prismSql
                    },
                    details
                )
            }
        }
    }
}
