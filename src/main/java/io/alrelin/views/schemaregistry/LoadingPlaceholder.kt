/*
 * Builds the placeholder-text function: a true argument wins, then the subject-details flag,
 * otherwise the empty-results message.
 */
package io.alrelin.views.schemaregistry

internal fun SchemaRegistryView.loadingPlaceholder(): (Boolean?) -> String =
  { isLoading ->
    when {
      isLoading == true -> "Loading subjects..."
      loadingSubjectDetails.value == true -> "Crunching ${loadingSubjectCount.value} subjects to look for the entities..."
      else -> "No entities found"
    }
  }
