/*
 * Lowers the view's count of subjects still loading by one.
 */
package io.alrelin.views.schemaregistry

internal suspend fun SchemaRegistryView.decrementLoadingSubjectCount() {
    loadingSubjectCount.value -= 1
}
