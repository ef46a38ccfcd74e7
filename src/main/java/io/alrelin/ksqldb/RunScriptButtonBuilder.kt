/*
 * Configures the single-server run-script button: shown only while instancesCount is above zero,
 * medium-styled, with a tooltip, and opening the script dialog when clicked.
 */
package io.alrelin.ksqldb

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.tooltip

class RunScriptButtonBuilder(private val view: KsqlDbView) : Function1<Button, Unit> {
  override fun invoke(button: Button) {

    with(button) {
      renderWhen(view.instancesCount.greaterThan(0))
      addClass(AlrelinStyles.mediumButton)
      tooltip("Send custom KSQL statements to your ksqlDB server")
      action(KsqlDbRunScriptAction(view))
    }
  }
}
