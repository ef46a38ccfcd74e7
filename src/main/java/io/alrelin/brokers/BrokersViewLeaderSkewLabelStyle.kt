/*
 * Styles a leader skew label from its value. A skew beyond 0.1 either way gets the warning style
 * and a tooltip with advice, and anything else gets the normal style.
 */
package io.alrelin.brokers

import io.alrelin.app.AlrelinUI
import javafx.scene.control.Label
import tornadofx.stringBinding
import tornadofx.tooltip
import kotlin.math.abs

fun BrokersViewLeaderSkewLabelStyle(skew: Double): (Label) -> Unit = { label ->
    if (abs(skew) > 0.1) {
        // The style is bound rather than set, so it is recomputed whenever AlrelinUI.theme
        // changes.
        label.styleProperty().bind(AlrelinUI.theme.stringBinding { BrokersViewLeaderSkewWarningStyle(it) })
        label.tooltip("The partition leaders are not well spread between all your brokers. Consider running a preferred replica leader election or a partition reassignment.")
    } else {
        label.styleProperty().bind(AlrelinUI.theme.stringBinding { BrokersViewLeaderSkewNormalStyle(it) })
    }
}
