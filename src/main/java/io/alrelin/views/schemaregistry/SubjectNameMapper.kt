/*
 * Maps each subject to its name and can be passed wherever a plain function is expected.
 */
package io.alrelin.views.schemaregistry

object SubjectNameMapper: (SubjectFX) -> String {
    override fun invoke(it: SubjectFX) = it.name
}
