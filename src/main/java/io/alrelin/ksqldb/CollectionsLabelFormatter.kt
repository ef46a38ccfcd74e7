/*
 * Builds the Collections tab title, so 5 gives "Collections (5)" and null gives plain
 * "Collections".
 */
package io.alrelin.ksqldb

object CollectionsLabelFormatter : Function1<Number?, String?> {
  override fun invoke(it: Number?): String? {
    return "Collections${it?.let { " ($it)" }.orEmpty()}"
  }
}
