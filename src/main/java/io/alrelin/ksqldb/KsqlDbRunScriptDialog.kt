/*
 * Shows a dialog where the user edits a ksqlDB script, runs it through the service chunk by chunk,
 * and browses the server's function list in a help tab. The script text lives in one string
 * property. The text area edits it, and the Run button reads it, is enabled by it, and passes it
 * to the service. The function list is fetched once, when the fragment is built, in a coroutine on
 * the JavaFX dispatcher, and it is filtered live by the search term. After a run, returned results
 * appear in an information popup and errors in an alert. The success callback fires when nothing
 * failed, or when some chunks still returned results.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.fixedSpacer
import io.alrelin.ksqldb.model.KsqlDbFunction
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kInputs
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.searchfield
import io.alrelin.smartContains
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.geometry.Pos
import javafx.scene.control.TabPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.SortedFilteredList
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.plusAssign
import tornadofx.runLater
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.spacer
import tornadofx.tab
import tornadofx.tabpane
import tornadofx.vbox

/**
 * Delegating to a scope on Dispatchers.JavaFx makes coroutines launched here resume on the JavaFX
 * application thread, so the observable list below is updated from the UI thread.
 */
class KsqlDbRunScriptDialog(
    val svc: KsqlDbService,
    val callbackOnSuccess: (Unit) -> Unit): TrackableFragment(Cluster.Ksqldb.Script, "ksqlDB Run Script"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    /**
     * Starts with the default template, which is not empty, so the Run button is enabled as soon
     * as the dialog opens.
     */
    internal val ksqlScript = SimpleStringProperty(DEFAULT_SCRIPT)
    internal val functionsSearchTerm = SimpleStringProperty()
    private val functionsProperty = SimpleListProperty(FXCollections.observableArrayList<KsqlDbFunction>())
    internal val functions = SortedFilteredList(functionsProperty).also {
        // An empty term matches every function; otherwise a function is kept when its name or its
        // description matches the term.
        it.filterWhen(functionsSearchTerm) {q, config ->
            q.isEmpty() || config.name smartContains q || config.description smartContains q
        }
        launch {
            // Only a Right result fills the list; a Left is ignored, leaving the help tab empty
            // with no message.
            when (val res = svc.showFunctions()) {
                is Either.Right -> functionsProperty.setAll(res.value)
            }
        }
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 1000.0
        prefHeight = 600.0
        center = tabpane {
            tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
            tab("KSQL Script") {
                vbox(5.0) {
                    this += kComponents.ksteps(
                        "Paste KSQL commands, separated by ';'",
                        "Add an *empty line* between statements to create different chunks to send separately. It may be necessary when you have statements depending on previous statements"
                    )
                    // Focus is requested in runLater so it happens after the area has been added
                    // to the scene.
                    val area = kInputs.ktextarea(ksqlScript).also { runLater { it.requestFocus() } }
                    this += area
                }
            }
            tab("Help: Functions") {
                vgrow = Priority.ALWAYS
                vbox {
                    vgrow = Priority.ALWAYS
                    hbox(10, alignment = Pos.CENTER) {
                        spacer()
                        searchfield(functionsSearchTerm, "Search a function...", functions)
                    }
                    fixedSpacer(10.0)
                    with(KsqlDbUI) { functionsList(functions) }
                }
            }
        }
        // The op lambda returns false when the run failed and true otherwise, after the popups and
        // callback have run.
        bottom = with(kComponents) { this@KsqlDbRunScriptDialog.kbuttonbar(
            Cluster.Ksqldb.Script,
            this@KsqlDbRunScriptDialog,
            KUnion.Raw("Run"),
            KUnion.fa(FontAwesomeIcon.PLAY),
            ksqlScript.isNotEmpty(),
            null,
            op = {
                val result = svc.runScriptByChunk(ksqlScript.value)
                Alrelin.tracker.action(Cluster.Ksqldb.Script.ran())
                if (result.failed) {
                    // Some chunks may have succeeded before the failure
                    if (result.results.isNotEmpty()) {
                        // Results from chunks that succeeded are shown, and the callback fires,
                        // before the error alert, so the caller still learns that part of the
                        // script was applied.
                        safeInformation(result.results.joinToString("\n"))
                        callbackOnSuccess(Unit)
                    }
                    safeAlert(result.errors.joinToString("\n"))
                    false
                } else {
                    safeInformation(result.results.joinToString("\n"))
                    callbackOnSuccess(Unit)
                    true
                }
            }
        ) }
    }

    companion object {
        /**
         * Holds only blank lines and SQL comment lines, so running it unchanged sends no real
         * statements.
         */
        private const val DEFAULT_SCRIPT = """




-- Below are examples (commented out):

-- Create a non-materialized stream or table:
--   CREATE STREAM mystream (id STRING, ...) with (kafka_topic = 'topic', value_format = 'json');
--   CREATE STREAM mytable (id STRING, ...) with (kafka_topic = 'topic', value_format = 'json');

-- Create streams (CSAS):
--   CREATE STREAM mystream AS SELECT s.column FROM anotherstream s EMIT CHANGES;
--   CREATE STREAM mystream AS SELECT s.column, u.name FROM anotherstream s LEFT JOIN users u ON s.userid = u.userid EMIT CHANGES;

-- Create materialized tables (CTAS with GROUP BY):
--   CREATE TABLE mytable AS SELECT id, COUNT(*) FROM mystream GROUP BY id EMIT CHANGES;
--   CREATE TABLE mytable AS SELECT WINDOWSTART as event_ts, COUNT(*) FROM mystream WINDOW TUMBLING (SIZE 1 MINUTE) GROUP BY 1 EMIT CHANGES;
"""
    }
}
