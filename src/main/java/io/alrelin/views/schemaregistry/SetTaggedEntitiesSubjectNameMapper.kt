/*
 * Returns the subject's name unchanged, without reading or changing any other subject state.
 */
package io.alrelin.views.schemaregistry

object SetTaggedEntitiesSubjectNameMapper : (SubjectFX) -> String {
    override fun invoke(subject: SubjectFX): String {
        return subject.name
    }
}
