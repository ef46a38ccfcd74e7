/*
 * Button callback that fires ClusterLoadingCanceled through the view and ignores the clicked
 * button.
 */
package io.alrelin.views.welcome

import javafx.scene.control.Button

class CancelClusterLoadingButton(private val view: WelcomeScreenView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        view.fire(ClusterLoadingCanceled)
    }
}
