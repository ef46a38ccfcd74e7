/*
 * Setup for lag loading spinners that caps their maximum height at 20.
 */
package io.alrelin.views.consumers

import javafx.scene.control.ProgressIndicator

object LoadingIndicatorSetup : (ProgressIndicator) -> Unit {

    override operator fun invoke(indicator: ProgressIndicator) {
        indicator.maxHeight = 20.0
    }
}
