/*
 * Sets up a button that saves the fragment's current reassignment proposal to a JSON file. A click
 * opens a save dialog with a default file name. The chosen file goes to exportPlan, which pairs
 * each proposed partition with its target replicas, has the admin client format them as JSON and
 * writes the text. Success or failure is reported through the fragment.
 */
package io.alrelin.reassignment

import io.alrelin.models.TopicPartition
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import java.io.File
import java.nio.file.Files
import javafx.scene.control.Button
import javafx.stage.FileChooser
import tornadofx.FileChooserMode
import tornadofx.action
import tornadofx.chooseFile
import tornadofx.tooltip

class ExportReassignmentButtonSetup(private val fragment: TopicReassignmentFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with (button) {
            tooltip("Export the reassignment proposal to a json file (kafka-reassign-partitions's format)")
            action {
                val files = chooseFile(
                    "Save reassignment", arrayOf(FileChooser.ExtensionFilter("JSON Reassignment", "*.json")),
                    mode = FileChooserMode.Save
                ) {
                    initialFileName = "reassignment.json"
                }

                // If the dialog is cancelled and returns no file, nothing is written.
                files.firstOrNull()?.let { exportPlan(it) }
            }
        }
    }

    /** Writes the proposal's target replicas, as a plan, to the chosen file. */
    internal fun exportPlan(file: File) {
        // Every key uses the fragment's one topic name, so the plan covers only that topic.
        val reassignment = fragment.proposal.value.map {
            TopicPartition(fragment.topic.name, it.partition) to it.replicasTo
        }
        try {
            val json = fragment.kafkaAdminController.kafkaAdmin.formatAsReassignmentJson(reassignment)
            Files.newBufferedWriter(file.toPath()).use { it.write(json) }
            fragment.safeInformation("Reassignment exported to ${file.absolutePath}")
        } catch (e: Exception) {
            fragment.safeAlert("Error exporting the reassignment", e)
        }
    }
}
