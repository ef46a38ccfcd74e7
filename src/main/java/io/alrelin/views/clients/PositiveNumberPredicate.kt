/*
 * True for non-null numbers whose toLong exceeds 0, so 0.5 fails.
 */
package io.alrelin.views.clients

internal object PositiveNumberPredicate : (Number?) -> Boolean {
  override fun invoke(number: Number?) = number != null && number.toLong() > 0L
}
