package io.alrelin.acls

import io.alrelin.acls.viewer.AclViewer
import io.alrelin.app.AlrelinUI
import io.alrelin.bindWebViewCss
import javafx.concurrent.Worker
import javafx.scene.control.Tab
import javafx.scene.control.TextArea
import javafx.scene.layout.Priority
import javafx.scene.web.WebView
import tornadofx.hgrow
import tornadofx.onChange
import tornadofx.stringBinding
import tornadofx.textarea
import tornadofx.vgrow
import tornadofx.webview

/**
 * Builds the tab body as a WebView that draws the ACL graph from the view's filtered list. Without
 * the graph page among the resources, the tab shows the graph as Graphviz DOT text instead.
 */
internal class WebViewTabInit(private val view: SecurityView) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        if (SecurityView.GRAPHVIZ_HTML_URL == null) {
            tab.textarea {
                isEditable = false
                vgrow = Priority.ALWAYS
                hgrow = Priority.ALWAYS
                renderDot(this)
                view.filteredAcls.filteredItems.onChange { renderDot(this) }
            }
            return
        }
        tab.webview {
            vgrow = Priority.ALWAYS
            hgrow = Priority.ALWAYS

            engine.load(SecurityView.GRAPHVIZ_HTML_URL.toString())
            // The script can only be called once the page has loaded, so rendering waits for
            // SUCCEEDED; earlier calls would hit a page without setTheData.
            engine.loadWorker.stateProperty().onChange {
                if (it == Worker.State.SUCCEEDED) {
                    renderGraph(this)

                    // load data when filtered list is updated
                    view.filteredAcls.filteredItems.onChange {
                        // Each update redraws the whole graph from the current filtered list.
                        renderGraph(this)
                    }
                }
            }
            engine.bindWebViewCss(AlrelinUI.theme.stringBinding { it?.externalStylesheets?.graphViz }, view)
        }
    }

    // render graph on screen
    private fun renderGraph(webview: WebView) {
        val x = AclViewer.aclsToGraph(view.filteredAcls.map { it.originalBinding })
        try {
            // Both graph parts are spliced into the script as literals; any script error is logged
            // and the tab stays as it was.
            webview.engine.executeScript("setTheData(${x.first},${x.second});")
        } catch (e: Exception) {
            view.logger.warn("Error rendering the security graph: ${e.message}")
        }
    }

    // the same graph as DOT text
    private fun renderDot(textArea: TextArea) {
        textArea.text = AclViewer.aclsToDot(view.filteredAcls.map { it.originalBinding })
    }
}
