/*
 * Text initializer whose visibility is bound to the view's log-dir retrieval error flag, styled
 * with the graphite fill class.
 */
package io.alrelin.brokers

import io.alrelin.styles.AlrelinStyles
import javafx.scene.text.Text
import tornadofx.addClass
import tornadofx.visibleWhen

class LogDirsErrorText(private val brokerView: BrokerView) : (Text) -> Unit {
    override operator fun invoke(text: Text):Unit = text.run {
        visibleWhen(brokerView.errorRetrievingLogDirs)
        addClass(AlrelinStyles.fillGraphite)
    }
}
