/*
 * Fills the top card of the query details view. The center gets its content from RootVBoxContent,
 * and the right side gets a column with a TERMINATE button, wrapped in featureAware for
 * KsqlQueriesRemove with the owner's feature controller. A click asks for confirmation naming the
 * owner's query id. Only after confirmation does terminateQueryAction run under
 * launchWithProgress.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.common.scala.features.KsqlQueriesRemove
import io.alrelin.feature.featureAware
import io.alrelin.launchWithProgress
import io.alrelin.safeConfirm
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.BorderPane
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.tooltip
import tornadofx.vbox

internal class KsqlDbQueryDetailsRootCard(private val owner: KsqlDbQueryDetails) : (BorderPane) -> Unit {

  override fun invoke(card: BorderPane) {
    card.center = card.vbox(op = RootVBoxContent(owner))
    card.right = card.vbox(spacing = 5) {
      alignment = Pos.TOP_RIGHT
      featureAware(KsqlQueriesRemove.instance, featureController = owner.featureController) {
        button("TERMINATE", FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT)) {
          addClass(AlrelinStyles.warningButton)
          // In JavaFX, Shortcut is Ctrl or Cmd depending on platform, and displayText renders the
          // combination for the tooltip below.
          val cut = KeyCombination.valueOf("Shift+Shortcut+T")
          tooltip("Terminate this query [${cut.displayText}]")
          // Binds the key combination to this button through the owning view
          with(owner) { shortcut(cut) }

          action {
            owner.safeConfirm("Terminate query", "Are you sure you want to terminate the following query: ${owner.fx.id}?") {
              owner.launchWithProgress(this) { terminateQueryAction(owner) }
            }
          }
        }
      }
    }
  }
}
