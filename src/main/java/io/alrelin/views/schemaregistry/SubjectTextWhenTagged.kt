/*
 * Returns the tags' short name for true, and the subject name for false or null.
 */
package io.alrelin.views.schemaregistry

internal class SubjectTextWhenTagged(private val item: SubjectFX) : (Boolean?) -> String? {
  override fun invoke(it: Boolean?) = if (it == true) {
    item.tags.shortName
  } else {
    item.name
  }
}
