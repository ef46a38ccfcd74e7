/*
 * Builds the fourth setup step: a numbered heading, a table of ACL requests taken from the
 * fragment's alrelinAcls list, and a progress indicator tied to the fragment's creation flag and
 * loading message. The class is a function applied to a VBox, and it adds children in order, so
 * the progress widget always sits below the table. Each column turns an ACLRequestUi into a string
 * through a property helper, then applies shared styling from helpers that also receive the
 * fragment.
 */
package io.alrelin.cluster

import io.alrelin.connectors.ACLRequestUi
import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kComponents
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.minWidth
import tornadofx.prefWidth
import tornadofx.cellFormat
import tornadofx.column
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.tableview
import tornadofx.plusAssign
import tornadofx.vgrow

internal class RedhatAclsSection(private val fragment: RedhatIntegrationFragment) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.fixedSpacer(20.0)
        vbox.label("To fully enable alrelin features, you will need to setup the following ACLs", kComponents.circleWithDigit(4))
        vbox.fixedSpacer(20.0)
        vbox.tableview(fragment.alrelinAcls) {
            selectionModel = TableNotSelectableModel(this)
            vgrow = Priority.ALWAYS
            prefHeight = 360.0
            // smartResize sets the resize policy that the remainingWidth call on the Principal
            // column relies on to claim leftover space.
            smartResize()

            // Principal is the only column marked remainingWidth, so it absorbs whatever width the
            // other columns leave.
            column<ACLRequestUi, String>("Principal") { ReadOnlyStringWrapper(AclRequestPrincipalProperty(it.value)) }
                .apply(AclRequestTextColumn(fragment))
                .remainingWidth()

            column<ACLRequestUi, String>("Permission") { ReadOnlyStringWrapper(AclRequestPermissionProperty(it.value)) }
                .apply(AclRequestCenteredColumn(fragment))

            column<ACLRequestUi, String>("Operation") { ReadOnlyStringWrapper(AclRequestOperationProperty(it.value)) }
                .apply(AclRequestCapitalizedColumn(fragment))
            column<ACLRequestUi, String>("Resource") { ReadOnlyStringWrapper(AclRequestResourceTypeProperty(it.value)) }.apply {
                addClass(AlrelinStyles.leftAlignedColumn)
                prefWidth(150)
                minWidth(100)
                // The Resource cell shows a graphic instead of text: an hbox with 5 pixels of
                // spacing, filled by AclRequestOperationRow for that row's resource value and
                // cell.
                cellFormat { aclResource ->
                    graphic = hbox(spacing = 5, op = AclRequestOperationRow(aclResource, this@cellFormat))
                }
            }
        }
        // This is added after the table, so progress and status text appear beneath it while ACLs
        // are being created.
        vbox += fragment.progressWithMessage(fragment.aclsCreationInProgress, fragment.loadingMessage)
    }
}
