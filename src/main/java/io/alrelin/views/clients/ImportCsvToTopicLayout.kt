/*
 * Builds the CSV import panel for a topic: labels explaining the accepted layouts, a button that
 * picks a file, and a text showing the chosen file name. When the user picks a file, a coroutine
 * on `topic` guesses a CSV config from `topic.headers` and the file. It then switches to the
 * JavaFX thread and either shows an alert with the error, or tracks the load, applies the config
 * and records the file. The name text is bound to `topic.selectedFileName` and is shown only while
 * `topic.fileIsSelected` holds.
 */
package io.alrelin.views.clients

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.io.japi.CsvParserJapi
import io.alrelin.interop.JApiToKotlin
import io.alrelin.javafx
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.FileChooser
import kotlinx.coroutines.launch
import scala.jdk.CollectionConverters
import tornadofx.*

internal class ImportCsvToTopicLayout(private val topic: ImportCsvToTopic) : (VBox) -> Unit {
    override fun invoke(parent: VBox) {
        parent.alignment = Pos.CENTER_LEFT

        parent.spacer()

        parent.vbox(spacing = 10) {
            style { fontSize = 13.px }

            label("Import a CSV file containing the data to produce to the topic.")
            label("Allowed formats are : ")
            label(" - two columns without header (first is Record key, second is Record value)")
            label(" - a single column without header (for importing record values with null keys)")
            label(" - columns with at least a 'key' and 'value' named headers. Extra columns will be ignored.")
            label(
                "All the configuration from the linked template will apply. Make sure you selected the correct data types.",
                FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
            )
        }

        parent.spacer()

        parent.hbox(spacing = 10) {
            button("Choose a .csv file", FontAwesomeIconView(FontAwesomeIcon.DOWNLOAD)) {
                tooltip("Import records to Topic from a CSV")
                action {
                    // `firstOrNull` gives null when the dialog is cancelled, so nothing runs. The
                    // filter also lists "*", so files without a .csv extension can be picked too.
                    val file = chooseFile("Choose a .csv file to import", arrayOf(FileChooser.ExtensionFilter("csv", "*.csv", "*"))).firstOrNull()
                    file?.let {
                        topic.launch {

                            // `with(JApiToKotlin)` brings `toCoroutineEither` into scope, and the
                            // headers are turned into a Scala list because the parser takes Scala
                            // collections.
                            val conf = with(JApiToKotlin) {
                                CsvParserJapi.tryGuessingCsvConfig(
                                    CollectionConverters.IterableHasAsScala(topic.headers).asScala().toList(),
                                    file
                                ).toCoroutineEither()
                            }

                            // The guess runs in `topic`'s coroutine scope, so the alert and
                            // property updates are moved back onto the JavaFX thread.
                            javafx {
                                if (conf is Either.Left) {
                                    topic.safeAlert("Failed to parse CSV", conf.value)
                                } else if (conf is Either.Right) {
                                    this@button.track(Cluster.Topics.Produce.File.loaded())
                                    // The config is loaded before the file fields change, so a
                                    // failed parse (Left) leaves any earlier selection untouched.
                                    topic.loadGuessedConf(conf.value)

                                    topic.selectedFile.value = file
                                    topic.selectedFileName.value = file.name
                                }
                            }
                        }
                    }
                }
            }

            hbox {
                // `Priority.ALWAYS` lets this box take the width left over after the button.
                hgrow = Priority.ALWAYS
                alignment = Pos.BASELINE_LEFT

                text(topic.selectedFileName) {
                    visibleWhen(topic.fileIsSelected)
                    addClass(AlrelinStyles.fillGraphite)
                }
            }

        }
    }
}
