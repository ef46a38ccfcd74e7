/*
 * Builds a fragment whose window lays out CSV import controls for the topic of the produce
 * template passed in as a parameter, and it refuses to open when that template has no topic. It
 * holds the observable state the sections share: the selected file, its name, the delimiter, the
 * header flag and the first line. loadGuessedConf fills these from a guessed CSV configuration.
 * The root stacks four sections, and each section is a function object that receives this fragment
 * and is applied to its box.
 */
package io.alrelin.views.clients

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.common.scala.io.CsvParser
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.plugins.PluginsResourcesKotlinLive
import io.alrelin.styles.AlrelinStyles
import java.io.File
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.Field
import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.hbox
import tornadofx.label
import tornadofx.separator
import tornadofx.paddingAll
import tornadofx.vbox

class ImportCsvToTopic : TrackableFragment(Cluster.Topics.Produce.Import, "Import CSV to Topic"),
    CoroutineScope {

    /**
     * Coroutines launched in this scope run on the JavaFX application thread by default, so they
     * can touch the properties and nodes below directly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + CoroutineName("ImportCsvToTopic")

    val template: ProduceTemplate by param()
    internal val kafkaAdminController: KafkaAdminController by inject(scope)
    internal val pluginsResourcesKotlin: PluginsResourcesKotlinLive by inject(scope)

    init {
        analyticsProperties = mapOf("format" to "csv")
        // Throwing here stops construction when the template has no topic, so later code can treat
        // the topic as non-null.
        title = when (val top = template.topic) {
            null -> throw IllegalStateException("You must select a topic before producing data from a CSV")
            else -> "Import CSV to Topic $top"
        }
    }

    /**
     * Kotlin runs initializers in textual order, so these properties are created after the init
     * block but before root is built below; root must stay below them.
     */
    internal val selectedFile = SimpleObjectProperty<File?>()
    internal val selectedFileName = SimpleStringProperty()
    internal val fileIsSelected = selectedFile.booleanBinding { it != null }
    internal val delimiterString = SimpleStringProperty(",")
    internal val hasHeader = SimpleBooleanProperty(false)
    internal val firstLine = SimpleStringProperty()
    internal val headers = listOf("key", "value")

    override val root = vbox(10) {
        prefWidth = 750.0
        prefHeight = 515.0 //height of the window
        paddingAll = 10.0
        addClass(AlrelinStyles.whiteBackground)

        vbox {
            rootSectionOne()
        }
        separator()
        vbox(10) {
            rootSectionTwo()
        }
        vbox {
            rootSectionThree()
        }
        hbox(10, Pos.BOTTOM_RIGHT) {
            rootSectionFour()
        }
    }

    // Read-only summary of the produce template
    private fun VBox.rootSectionOne() {
        ImportCsvToTopicScrollBox(this@ImportCsvToTopic)(this)
    }

    private fun VBox.rootSectionTwo() {
        ImportCsvToTopicLayout(this@ImportCsvToTopic)(this)
    }

    private fun VBox.rootSectionThree() {
        CsvOptionsBox(this@ImportCsvToTopic)(this)
    }

    private fun HBox.rootSectionFour() {
        ButtonRow(this@ImportCsvToTopic)(this)
    }

    internal fun loadGuessedConf(conf: CsvParser.GuessedCsvConfig) {
        // The guessed delimiter is stored as a string, so a tab character becomes a one-character
        // string.
        delimiterString.value = conf.delimiter().toString()
        hasHeader.value = conf.hasHeader()
        firstLine.value = conf.firstLine()
    }

    /**
     * Returns a form field with a styled caption label and a second styled label that holds the
     * value, with no editable control.
     */
    internal fun disabledFieldWithProp(text: String, value: String): Node =
        Field(text).apply {
            label.addClass(AlrelinStyles.lightGraphiteTextFill)
            label(value).addClass(AlrelinStyles.lightGraphiteTextFill)
        }

    /**
     * Any value other than the three known codes is shown as given, so "all" stays "all".
     */
    internal fun humanReadableAcks(acks: String): String = when (acks) {
        "0" -> "none"
        "1" -> "leader"
        "-1" -> "all"
        else -> acks
    }

    /**
     * Returns either the string "all" for -1 or the number itself, so callers format it with
     * toString; 3 shows as "3".
     */
    internal fun humanReadablePartitions(partitions: Int): Any = when (partitions) {
        -1 -> "all"
        else -> partitions
    }
}
