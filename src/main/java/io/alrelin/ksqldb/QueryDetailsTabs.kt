/*
 * Builds the tabs that show one ksqlDB query's details in a given TabPane: its fields as a tree,
 * its KSQL text, its topology and its execution plan. The class is a function object, so invoking
 * it with a TabPane adds all four tabs at once. Every tab reads from properties on
 * queryDetails.fx. The KSQL tab renders an HTML template bundled as a resource, and the Topology
 * tab can open the topology in a browser through a URL from the cluster's Kafka Streams settings.
 */
package io.alrelin.ksqldb

import io.alrelin.bindWebViewCss
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kInputs
import io.alrelin.styles.AlrelinStyles
import io.alrelin.app.AlrelinUI
import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils
import io.alrelin.views.OpenSettings
import io.alrelin.views.SettingsMenu
import java.net.URI
import java.util.Base64
import javafx.scene.control.TabPane
import javafx.scene.control.TreeItem
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlin.text.Charsets
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.column
import tornadofx.hgrow
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.populate
import tornadofx.sizeProperty
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.textflow
import tornadofx.treetableview
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.webview

class QueryDetailsTabs(private val queryDetails: KsqlDbQueryDetails) : (TabPane) -> Unit {
    /**
     * Replaces "&" first so the entities added by the later replaces are not escaped again, e.g.
     * "<" becomes "&lt;" rather than "&amp;lt;".
     */
    private fun escapeHtml(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;")

    override fun invoke(tabPane: TabPane) {
        with(tabPane) {
            // Users cannot close these tabs.
            tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
            tab("Fields") {
                // The title tracks the size of the fields list, so three fields show as "Fields
                // (3)".
                textProperty().bind(queryDetails.fx.fields.sizeProperty.stringBinding { "Fields ($it)" })
                treetableview<FieldFX> {
                    hgrow = Priority.ALWAYS
                    addClass(AlrelinStyles.noHeaders)
                    column("Name", FieldFX::name) {
                        isSortable = false
                    }
                    column("Type", FieldFX::type) {
                        isSortable = false
                    }
                    root = TreeItem(FieldFX("Root", "", queryDetails.fx.fields, FieldLevelDepth.ROOT))
                    root.isExpanded = true
                    root.children.forEach { it.isExpanded = true }
                    // Builds child items recursively from each field's subfields.
                    populate { it.value.subfields }
                    isShowRoot = false
                }
            }
            tab("KSQL") {
                vbox {
                    vgrow = Priority.ALWAYS
                    paddingAll = 10.0
                    val template = KsqlDbQueryDetails::class.java.getResource("/prism/prism-sql.html").readText(Charsets.UTF_8)
                    webview {
                        vgrow = Priority.ALWAYS
                        // The escaped query fills the {{SQL}} placeholder, so quotes or angle
                        // brackets in the SQL show as text instead of being read as markup.
                        engine.loadContent(template.replace("{{SQL}}", escapeHtml(queryDetails.fx.queryString)))
                        // Keeps the page stylesheet in step with the current theme's prism SQL
                        // stylesheet, which is null if no theme is set.
                        engine.bindWebViewCss(AlrelinUI.theme.stringBinding { it?.externalStylesheets?.prismSql }, queryDetails)
                    }
                }
            }
            tab("Topology") {
                content = VBox(5.0).apply {
                    hyperlink("Click here to open the visualization of the topology in your browser") {
                        action {
                            with(queryDetails) {
                                // The viewer URL receives the topology Base64-encoded in place of {topology}
                                val topo = Base64.getEncoder().encodeToString(fx.topology.toByteArray(Charsets.UTF_8))
                                // The Base64 text replaces "{topology}" in the viewer URL from the
                                // cluster config, and hideUrl is set to true for this call.
                                SystemUtils.openURI(URI(cluster.kafkaStreamsConfig.topologyViewerUrl.replace("{topology}", topo)), analytics = Links.Ksqldb.Topology, hideUrl = true)
                            }
                        }
                    }
                    this += kComponents.separatorV()
                    textflow {
                        label("You can configure the URL to open by default: ")
                        button("Settings") {
                            // Opens the settings at the Kafka Streams section, where that viewer
                            // URL is configured.
                            action { queryDetails.fire(OpenSettings(SettingsMenu.KAFKA_STREAMS)) }
                        }
                    }
                    this += kInputs.ktextareaReadonly(queryDetails.fx.topologyProperty)
                }
            }
            tab("Execution Plan") {
                content = kInputs.ktextareaReadonly(queryDetails.fx.executionPlanProperty)
            }
        }
    }
}
