/*
 * Waits for the WebView's page to load, then redraws it through the view's updateView, and again
 * whenever the filtered stream/table list changes or any item's detailsLoaded flag changes.
 */
package io.alrelin.ksqldb

import io.alrelin.watchItemProp
import javafx.concurrent.Worker
import javafx.scene.web.WebView
import tornadofx.onChange

class FlowVizWorkerStateListener(private val view: KsqlDbView, private val webView: WebView) {
    operator fun invoke(it: Worker.State?) {
        // All other worker states are ignored, so updateView only ever runs against a loaded page.
        if (it == Worker.State.SUCCEEDED) {
            with(view) { webView.updateView() }
            view.filteredStreamOrTableQueries.filteredItems.onChange { with(view) { webView.updateView() } }
            view.filteredStreamOrTableQueries.filteredItems.watchItemProp(KsqlDbStreamOrTableFX::detailsLoaded) {
                with(view) { webView.updateView() }
            }
        }
    }
}
