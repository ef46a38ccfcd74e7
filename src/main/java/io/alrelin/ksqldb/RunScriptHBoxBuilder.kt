/*
 * Adds the run-script control to a box and picks the kind of control from the number of servers.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.menubutton

class RunScriptHBoxBuilder(private val view: KsqlDbView) : Function1<HBox, Unit> {
  override fun invoke(hBox: HBox) {

    with(hBox) {
      // This is read once per build; because InstancesContentBuilder reruns when instancesCount
      // changes, the choice is made again then. With several servers a menu button set up by
      // ScriptMenuSetup is used; otherwise a play-icon button configured by
      // RunScriptButtonBuilder.
      if (view.ksqlDbServersController.hasMultipleInstances) {
        menubutton("RUN KSQL SCRIPT", op = ScriptMenuSetup(view))

      } else {
        button(
          "RUN KSQL SCRIPT",
          graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE),
          op = RunScriptButtonBuilder(view)
        )
      }
    }
  }
}
