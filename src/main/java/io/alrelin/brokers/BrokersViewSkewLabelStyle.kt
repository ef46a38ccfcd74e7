/*
 * Styles a partition skew label from its value. A skew beyond 0.1 either way gets the warning
 * style and a tooltip with advice, and anything else gets the normal style.
 */
package io.alrelin.brokers

import io.alrelin.app.AlrelinUI
import javafx.scene.control.Label
import tornadofx.stringBinding
import tornadofx.tooltip
import kotlin.math.abs

fun BrokersViewSkewLabelStyle(skew: Double): (Label) -> Unit = { label ->
    if (abs(skew) > 0.1) {
        // The style is bound, so it follows changes to AlrelinUI.theme.
        label.styleProperty().bind(AlrelinUI.theme.stringBinding { BrokersViewSkewWarningStyle(it) })
        label.tooltip("The partitions are not well spread between all your brokers. Consider running a partition reassignment.")
    } else {
        label.styleProperty().bind(AlrelinUI.theme.stringBinding { BrokersViewSkewNormalStyle(it) })
    }
}
