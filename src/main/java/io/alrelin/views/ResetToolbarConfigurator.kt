/*
 * Fills the bottom toolbar of the consumer-group reset view as a right-aligned row. The row has a
 * topic search field, a spacer, a feedback icon and three buttons: CSV export, cancel, and the
 * reset action. The reset button is enabled only while offsets can be reset and neither bulk
 * computation is running. It runs the reset through launchWithProgress and branches on the Either
 * result: on an error it shows an alert, and on success it tracks the event, informs the user,
 * runs the view callback and closes the view.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.launchWithProgress
import io.alrelin.quickFeedbackIcon
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.stage.FileChooser
import arrow.core.Either
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.chooseFile
import tornadofx.enableWhen
import tornadofx.FileChooserMode
import tornadofx.paddingTop
import tornadofx.spacer

internal class ResetToolbarConfigurator(
    private val view: ConsumerGroupResetView,
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox): Unit = with(hbox) {
        alignment = Pos.CENTER_RIGHT
        paddingTop = 20.0
        // Filters view.committedOffsetsList by the text held in view.topicFilter.
        searchfield(view.topicFilter, "Search topic...", view.committedOffsetsList)
        // The spacer takes the free width, which pushes the icon and buttons to the right edge.
        spacer()

        quickFeedbackIcon(Cluster.Consumer.Offsets, view)

        button("TO CSV", FontAwesomeIconView(FontAwesomeIcon.PAPERCLIP)) {
            prefWidth = 100.0
            action {
                val filters = arrayOf(
                    FileChooser.ExtensionFilter("CSV File", "*.csv"),
                    FileChooser.ExtensionFilter("All Files", "*.*")
                )
                // In Save mode the chooser returns a list, and the list is empty when the user
                // cancels the dialog.
                val files = chooseFile(
                    title = "Pick a file to save the new offsets",
                    filters = filters,
                    mode = FileChooserMode.Save
                )
                if (files.isNotEmpty()) {
                    val file = files.first()
                    // createNewFile creates the file only if it does not exist, so an existing
                    // file is kept and handed to writeCsv.
                    file.createNewFile()
                    view.writeCsv(file)
                }
            }
        }

        button("CANCEL") {
            action {
                view.close()
            }
        }

        // The button text is bound to view.labelProperty, so it changes with the view.
        button(view.labelProperty, FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
            addClass(AlrelinStyles.emphasizeButton)
            enableWhen {
                // All three conditions must hold. For example, canResetOffsets true while
                // bulkShiftByDurationComputing is true leaves the button disabled.
                view.canResetOffsets.and(view.bulkSpecificDateTimeComputing.not())
                    .and(view.bulkShiftByDurationComputing.not())
            }
            action {
                // The button itself is passed to launchWithProgress along with the reset block.
                view.launchWithProgress(this) {
                    val kafkaAdmin = view.kafkaAdminController.kafkaAdmin
                    val groupId = view.consumerGroup.groupId
                    val list = view.committedOffsetsList

                    // Left carries the failure, whose message goes into the alert. Right means the
                    // reset succeeded.
                    when (val x = kafkaAdmin.resetOffsets(groupId, list)) {
                        is Either.Left -> {
                            view.safeAlert("Error resetting the offsets: ${x.value.message}")
                        }

                        is Either.Right -> {
                            // The qualified this@button makes the button the explicit receiver of
                            // the tracking call.
                            this@button.track(Cluster.Consumer.Offsets.reset())
                            view.safeInformation("Offsets were successfully reset")
                            // The callback runs before close, so the caller is notified while the
                            // view is still open.
                            view.callback()
                            view.close()
                        }
                    }
                }
            }
        }
    }
}
