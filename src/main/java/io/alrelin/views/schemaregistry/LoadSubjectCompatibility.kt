/*
 * Fetches a subject's compatibility from the controller, then stores it on the subject inside a
 * javafx block.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.javafx

internal suspend fun loadSubjectCompatibility(view: SchemaRegistryView, subjectName: String, it: SubjectFX) {
    view.srController.getCompatibility(subjectName).run {
        javafx {
            it.compatibility = this@run
        }
    }
}
