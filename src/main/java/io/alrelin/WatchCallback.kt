package io.alrelin

/**
 * Ignores the value it receives and just runs the wrapped action each time.
 */
internal class WatchCallback(private val op: () -> Unit): (Any?) -> Unit {
  override fun invoke(it: Any?) { op() }
}
