/*
 * Fills the Services tab with the view's ksqlDB services content; unlike the other tabs, its title
 * has no count binding.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import tornadofx.plusAssign

class ServicesTabBuilder(private val view: KsqlDbView) : Function1<Tab, Unit> {
  override fun invoke(tab: Tab) {

    with(tab) {
      tab += view.ksqlDbServices()
    }
  }
}
