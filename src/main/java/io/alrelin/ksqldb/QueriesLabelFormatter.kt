/*
 * Builds the Queries tab title, so 3 gives "Queries (3)" and null gives plain "Queries".
 */
package io.alrelin.ksqldb

object QueriesLabelFormatter : Function1<Number?, String?> {
  override fun invoke(it: Number?): String? {
    return "Queries${it?.let { " ($it)" }.orEmpty()}"
  }
}
