/*
 * Sets up a button that loads a reassignment plan from a JSON file into the fragment's proposal.
 * The dialog offers a JSON filter and an all-files filter. The first chosen file goes to
 * importPlan, which reads the text and has the admin client parse and validate it against the
 * fragment's topic. It then overwrites the target replicas of each matching partition. Parse and
 * validation errors are shown as an alert instead of being thrown.
 */
package io.alrelin.reassignment

import io.alrelin.safeAlert
import java.io.File
import java.nio.file.Files
import javafx.scene.control.Button
import javafx.stage.FileChooser
import tornadofx.action
import tornadofx.asObservable
import tornadofx.chooseFile
import tornadofx.tooltip

class ImportReassignmentButtonSetup(private val fragment: TopicReassignmentFragment) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with (button) {
            tooltip("Import a reassignment json file (kafka-reassign-partitions's format)")
            action {
                val files = chooseFile(
                    "Pick a reassignment.json file to use for the reassignment",
                    arrayOf(
                        FileChooser.ExtensionFilter("JSON Reassignment", "*.json"),
                        FileChooser.ExtensionFilter("All Files", "*.*")
                    )
                )

                files.firstOrNull()?.let { importPlan(it) }
            }
        }
    }

    /** Reads the plan of the chosen file into the proposal's target replicas. */
    internal fun importPlan(file: File) {
        val json = Files.newBufferedReader(file.toPath()).use { it.readText() }
        try {
            val parsedAssignment = fragment.kafkaAdminController.kafkaAdmin.parseAndValidateAssignment(fragment.topic.name, json)

            // We need to map this to the list of PartitionAssignment
            // And no partition can be left out so we reinitialize first
            fragment.proposal.forEach {
                it.replicasTo.clear()
            }
            // Only the partition number is kept from each parsed pair, because parsing was already
            // done against the fragment's topic.
            val destination = parsedAssignment.map {
                it.first.partition to it.second
            }
            destination.forEach { (partitionNum, replicas) ->
                fragment.proposal.find {
                    it.partition == partitionNum
                }?.let {
                    it.replicasTo =replicas.toMutableList().asObservable()
                }
            }
        } catch (e: Exception) {
            fragment.safeAlert("Error parsing the reassignment", e)
        }
    }
}
