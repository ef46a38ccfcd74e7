/*
 * Sets a fifteen-pixel minimum height on an inline CSS builder.
 */
package io.alrelin.brokers

import tornadofx.InlineCss
import tornadofx.px

object BrokerViewMinHeightStyle : (InlineCss) -> Unit by ({ it.minHeight = 15.px })
