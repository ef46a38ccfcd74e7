/*
 * Makes a label copyable, then replaces its inline style with the bold-padding rules.
 */
package io.alrelin.brokers

import io.alrelin.enableCopy
import javafx.scene.control.Label
import tornadofx.style

object BrokerViewHostnameLabelStyle : (Label) -> Unit by ({ it.enableCopy(); it.style(false) { BrokerViewBoldPaddingStyle(this) } })
