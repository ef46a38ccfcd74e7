/*
 * Tests a nullable number for equality with Int zero; null gives false.
 */
package io.alrelin

internal object EmptyNumberPredicate : (Number?) -> Boolean {
  override fun invoke(it: Number?): Boolean = it == 0
}
