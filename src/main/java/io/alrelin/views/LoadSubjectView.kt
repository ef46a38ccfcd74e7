/*
 * Loads the subject, then opens its details screen with the subject name passed as a parameter.
 */
package io.alrelin.views

import io.alrelin.safeAlert
import io.alrelin.views.schemaregistry.SchemaRegistrySubjectDetails

internal suspend fun MainView.loadSubjectView(event: OpenSubjectView) {
    try {
        srController.loadSubject(event.subject)
        switchScreen<SchemaRegistrySubjectDetails>(
            event = event,
            params = mapOf(
                SchemaRegistrySubjectDetails::subjectName to event.subject
            )
        )
    } catch (e: Exception) {
        // Any exception from loading or switching screens is reported as a missing subject.
        safeAlert("The subject \"${event.subject}\" does not exist")
    }
}
