/*
 * Singleton callback over a Component whose invoke returns without acting.
 */
package io.alrelin.views

import tornadofx.Component

object MainView2SwitchScreen : (Component) -> Unit {
  override fun invoke(child: Component) {

  }
}
