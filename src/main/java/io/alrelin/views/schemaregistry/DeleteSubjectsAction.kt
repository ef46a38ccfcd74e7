/*
 * Deletes the selected subjects. If any are already soft-deleted it only warns; otherwise it asks
 * for confirmation, runs the deletion with progress shown on the button, and then either alerts
 * with the error or reloads the view.
 */
package io.alrelin.views.schemaregistry

import arrow.core.Either
import io.alrelin.launchWithProgress
import io.alrelin.plural
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.safeWarning
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton

class DeleteSubjectsAction(private val view: SchemaRegistryView, private val button: MenuButton) : Function0<Unit> {
  override fun invoke() {
    val size = view.selection.sizeProperty.value
    // One soft-deleted subject blocks the whole batch: with 5 selected and 1 deleted, the warning
    // appears and nothing is removed.
    val softDeletedCount = view.selection.count { it.isDeleted }

    if (softDeletedCount > 0) {
      safeWarning(
        "Can't delete already deleted subjects",
        "You have selected some subjects ($softDeletedCount) that are already soft-deleted. Use a permanent delete instead."
      ) {}
    } else {
      view.safeConfirm("Delete $size subject${size.plural}", "Confirm deleting $size subject${size.plural}?") {
        view.launchWithProgress(button) {
            // The selection is read here, after confirmation, so the names sent are those selected
            // when the task runs.
            val res = view.srController.deleteSubjects(view.selection.map { it.name })
            when (res) {
              is Either.Left -> {
                view.safeAlert(
                  "Error deleting subjects: ${res.value.message}",
                  res.value
                )
              }
              is Either.Right -> view.load(true)
            }
        }
      }
    }
  }
}
