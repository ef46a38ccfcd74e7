/*
 * Adds the shared card-header style class to whatever label it is invoked on.
 */
package io.alrelin.brokers

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

object BrokerViewCardHeaderStyle : (Label) -> Unit by ({ it.addClass(AlrelinStyles.cardHeader) })
