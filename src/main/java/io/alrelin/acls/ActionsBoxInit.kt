/*
 * Fills the SecurityView's actions box with a CREATE button, wrapped in a featureAware check for
 * AclsCreate that uses the view's feature controller. The button can be triggered by click or by
 * keyboard shortcut, and it opens a modal CreateAclPopup. The popup's callback reloads the view's
 * ACL list, so new ACLs appear without a manual refresh.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.common.scala.features.AclsCreate
import io.alrelin.feature.featureAware
import io.alrelin.styles.AlrelinStyles
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.find
import tornadofx.tooltip

internal class ActionsBoxInit(val view: SecurityView) : (VBox) -> Unit {
  override fun invoke(actions: VBox) {
    actions.featureAware(AclsCreate.getInstance(), featureController = view.featureController) {
      button("CREATE") {
        addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)

        // In JavaFX, "Shortcut" means Ctrl on Windows and Linux and Cmd on macOS; displayText
        // gives the platform form shown in the tooltip.
        val cut = KeyCombination.valueOf("Shift+Shortcut+C")
        tooltip("Create a new ACL [${cut.displayText}]")
        // shortcut is called inside with(view) so that view's shortcut is used, bound to this
        // button through the labelled receiver.
        with(view) { this@button.shortcut(cut) }
        graphic = FontAwesomeIconView(FontAwesomeIcon.PLUS)
        action {
          // Reload the ACL list once the popup reports a creation
          view.find<CreateAclPopup>(
            mapOf(CreateAclPopup::callback to { view.load(true) })
          ).openModal()
        }
      }
    }
  }
}
