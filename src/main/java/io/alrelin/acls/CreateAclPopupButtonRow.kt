/*
 * Builds the popup's bottom row: a quick-feedback icon, a spacer that pushes everything after it
 * to the right, then the close and two create buttons, each configured by its own class that
 * receives the popup.
 */
package io.alrelin.acls

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.quickFeedbackIcon
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.button
import tornadofx.paddingAll
import tornadofx.spacer

internal class CreateAclPopupButtonRow(private val owner: CreateAclPopup) : (HBox) -> Unit {
    override fun invoke(row: HBox) {
        row.paddingAll = 10

        // The feedback icon is tagged with the same tracking location the popup itself uses.
        row.quickFeedbackIcon(Cluster.Security.Acl.Create, owner)
        row.spacer()
        row.button("CLOSE", op = CancelButtonConfig(owner))
        // Both create buttons get the popup through their config objects, so they act on its
        // shared form state.
        row.button("CREATE and EDIT", FontAwesomeIconView(FontAwesomeIcon.PENCIL), CreateButtonConfig(owner))
        row.button("CREATE and CLOSE", FontAwesomeIconView(FontAwesomeIcon.SAVE), CreateAclPopupCreateAndCloseButton(owner))
    }
}
