package io.alrelin.views.consumers

import tornadofx.Component

object EmptyRemoveTopicViewInit : (Component) -> Unit {
  // Nothing to set up on the found view before it is opened.
  override fun invoke(component: Component) {
  }

}
