/*
 * Singleton callback over a Component whose invoke returns without acting.
 */
package io.alrelin.views

import tornadofx.Component

object MainView10Lambda2Alt : (Component) -> Unit {
  override fun invoke(child: Component) {

  }
}
