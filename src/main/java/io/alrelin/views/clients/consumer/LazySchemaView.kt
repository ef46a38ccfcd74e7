/*
 * Fills a given VBox with the schema section of a consumed-record details popup: an id label above
 * a web view that grows to fill space. The web view reloads its HTML whenever the schema text
 * changes and follows the popup's font scale.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.app.AlrelinUI
import io.alrelin.bindWebViewCss
import io.alrelin.views.popups.JsonViewer
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.stringBinding
import tornadofx.webview

// Schema id label above a web view that renders the schema JSON with the current theme's stylesheet
internal class LazySchemaView(
    private val id: SimpleIntegerProperty,
    private val popup: ConsumedRecordDetailsPopup,
    private val schema: SimpleStringProperty) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            // The id is qualified because inside with(vbox) a plain id would resolve to the VBox's
            // own id property.
            label(this@LazySchemaView.id.stringBinding(op = SchemaIdLabel))
            vgrow = Priority.ALWAYS
            paddingAll = 10.0
            webview {
                fontScaleProperty().bind(popup.fontScaleP)
                vgrow = Priority.ALWAYS
                // Content loads only on a change, and a null schema leaves the template's JSON
                // slot empty.
                schema.onChange { engine.loadContent(JsonViewer.HTML_TEMPLATE.replace("{JSON}", it ?: "")) }
                engine.bindWebViewCss(AlrelinUI.theme.stringBinding { it?.externalStylesheets?.jsonViewer }, popup)
            }
        }
    }
}
