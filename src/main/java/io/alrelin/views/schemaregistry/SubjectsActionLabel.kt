package io.alrelin.views.schemaregistry

/**
 * Builds the actions label from a count; a null count gives "ACTIONS (0)".
 */
object SubjectsActionLabel : Function1<Number?, String> {
  override fun invoke(count: Number?): String {
    return "ACTIONS (${count ?: 0})"
  }
}
