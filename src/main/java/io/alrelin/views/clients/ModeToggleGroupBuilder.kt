/*
 * Fills the mode toggle group with a manual radio button, then an automatic one added via
 * featureAwareV with ProducersModeAutomatic and the popup's feature controller. Finally it binds
 * the group's selected ProduceMode two-way to the template's mode.
 */
package io.alrelin.views.clients

import io.alrelin.common.scala.features.ProducersModeAutomatic
import io.alrelin.feature.featureAwareV
import io.alrelin.toggleradiobutton

import javafx.scene.control.ToggleGroup

import tornadofx.Field
import tornadofx.selectedValueProperty

internal class ModeToggleGroupBuilder(val field: Field, val popup: ProducePopup) : (ToggleGroup) -> Unit {
  override fun invoke(tg: ToggleGroup) {
    field.toggleradiobutton("manual", value = ProduceMode.MANUAL)
    field.featureAwareV(ProducersModeAutomatic.getInstance(), popup.featureController,
        op = AutomaticModeFeatureBuilder(tg))
    tg.selectedValueProperty<ProduceMode>().bindBidirectional(popup.selectedTemplate.mode)
  }
}
