/*
 * Sets up the actions menu button for the selected consumer groups. Its text follows the selection
 * count, and it shows only when something is selected and at least one item is visible. Its one
 * item, which is feature-gated, deletes the selected groups after confirmation.
 */
package io.alrelin.views.consumers

import arrow.core.Either
import io.alrelin.common.scala.features.ConsumergroupsMembersRemove
import io.alrelin.empty
import io.alrelin.feature.drivenByFeature
import io.alrelin.getPlural
import io.alrelin.launchWithProgress
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton
import tornadofx.action
import tornadofx.and
import tornadofx.gt
import tornadofx.item
import tornadofx.stringBinding
import tornadofx.visibleWhen

class ConsumersMenuButtonConfig(private val view: ConsumersView) : (MenuButton) -> Unit {
  override fun invoke(menuButton: MenuButton) {
    menuButton.apply {
      textProperty().bind(view.selection.sizeProperty.stringBinding(op = ActionsTitleFormatter))
      // Because of the isVisible filter, the button also hides when the feature hides the remove
      // item, even while groups are selected.
      visibleWhen(view.selection.sizeProperty gt 0 and menuButton.items.filtered { it.isVisible }.empty().not())
      item(name = "Remove selected Consumer Groups...") {
        drivenByFeature(ConsumergroupsMembersRemove.getInstance(), featureController = view.featureController)
        action {
          // The count is read once, so the title and the prompt use the same number.
          val size = view.selection.sizeProperty.value
          view.safeConfirm(
            title = "Remove $size consumer group${getPlural(size)}",
            content = "Confirm removing $size consumer group${getPlural(size)}?",
          ) {
            // Group ids are taken from the selection only after confirmation, while progress is
            // shown on the menu button.
            view.launchWithProgress(menuButton) {
              val kafkaAdmin = view.kafkaAdminController.kafkaAdmin
              val selectedConsumerGroups = view.selection.map(ConsumerGroupDescription::groupId)
              // A Left value is shown in an error alert, and a Right triggers a reload with true.
              when (val result = kafkaAdmin.deleteConsumerGroups(selectedConsumerGroups)) {
                is Either.Left -> view.safeAlert("Error removing consumer groups", result.value)
                is Either.Right -> view.load(true)
              }
            }
          }
        }
      }
    }
  }
}
