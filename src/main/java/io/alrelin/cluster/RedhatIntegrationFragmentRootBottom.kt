/*
 * Rebuilds the bottom button area each time the wizard's currentWizardStep changes, using
 * RedhatIntegrationFragmentBottomContent to pick the buttons.
 */
package io.alrelin.cluster

import javafx.scene.layout.HBox
import tornadofx.dynamicContent

class RedhatIntegrationFragmentRootBottom(private val fragment: RedhatIntegrationFragment) :
    (HBox) -> Unit {
  override fun invoke(box: HBox) {
    box.dynamicContent(fragment.currentWizardStep, RedhatIntegrationFragmentBottomContent(fragment))
  }
}
