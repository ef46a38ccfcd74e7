/*
 * Runs the dialog's callbackParent and returns true unless it throws.
 */
package io.alrelin.views.schemaregistry

internal suspend fun CreateSubjectDialog.invokeCallbackParent(): Boolean {
    callbackParent()
    return true
}
