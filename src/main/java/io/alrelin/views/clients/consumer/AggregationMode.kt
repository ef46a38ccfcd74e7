/*
 * Aggregation choices: none, or grouping by TopKeys.
 */
package io.alrelin.views.clients.consumer

enum class AggregationMode {
  None, TopKeys,
}
