package io.alrelin.connect

import javafx.scene.control.Hyperlink

/**
 * Computes the review link style; it is bold only while the wizard is on the REVIEW step.
 */
class NavigationStepLinkStyle(
    private val hyperlink: Hyperlink) : (WizardStep?) -> String? {
    override fun invoke(it: WizardStep?): String? {
        hyperlink.isVisited = false // reset the visited state whenever the style is recomputed
        return if (it == WizardStep.REVIEW) "-fx-font-weight: bold" else "" }
}
