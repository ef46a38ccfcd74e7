/*
 * Returns the subject's name as is, so no tagging state is read or changed.
 */
package io.alrelin.views.schemaregistry

object ClearTaggedEntitiesSubjectNameMapper : (SubjectFX) -> String {
    override fun invoke(subject: SubjectFX): String {
        return subject.name
    }
}
