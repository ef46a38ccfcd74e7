/*
 * Permanently deletes the selected schema registry subjects after the user confirms. The work runs
 * through launchWithProgress on the given button in two steps: subjects that are not yet
 * soft-deleted are soft-deleted first, then every selected subject is deleted permanently. An
 * error in either step shows an alert and ends the run, and success reloads the view.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either
import io.alrelin.launchWithProgress
import io.alrelin.plural
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton

internal class SubjectsDeleteAction(private val view: SchemaRegistryView, private val button: MenuButton) : () -> Unit {

    override fun invoke() {
        // This list is taken when the action is invoked, before the confirmation dialog, and is
        // not refreshed afterwards.
        val toSoftDeleteFirst = view.selection.filter { !it.isDeleted }
        val size = view.selection.sizeProperty.value
        view.safeConfirm("Delete $size subject${size.plural} permanently?", "Confirm deleting $size subject${size.plural} permanently?") {
            view.launchWithProgress(button) {
                // Subjects that are not yet soft-deleted get soft-deleted before the permanent delete
                if (toSoftDeleteFirst.isNotEmpty()) {
                    val res = view.srController.deleteSubjects(toSoftDeleteFirst.map { it.name })
                    if (res is Either.Left) {
                        view.safeAlert("Error soft-deleting subjects: ${res.value.message}", res.value)
                        // Stops here so that no permanent delete is attempted after a failed soft
                        // delete.
                        return@launchWithProgress
                    }
                }
                // The selection is read again at this point, not taken from the earlier snapshot.
                val res = view.srController.deleteSubjectsPermanently(view.selection.map { it.name })
                if (res is Either.Left) {
                    view.safeAlert("Error deleting subjects: ${res.value.message}", res.value)
                } else if (res is Either.Right) {
                    // Reloads with true so the table reflects the removed subjects.
                    view.load(true)
                }
            }

        }
    }

}
