/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package io.alrelin.views

internal object ResetViewNoOpCallback : Function0<Unit> {
  override operator fun invoke() {
  }
}
