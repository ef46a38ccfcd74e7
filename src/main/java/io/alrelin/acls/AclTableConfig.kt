/*
 * Configures the ACL table that AclVBoxConfig hands in. It turns off row selection, lets the table
 * grow vertically and adds six columns in display order. Each column gets a value factory that
 * reads one AclFX property from its row. The column is then added to the table and passed to a
 * setup object that shares the same SecurityView and sets its styling and cell rendering. The
 * Principal and Resource columns share the spare width, and the unlabeled action column stays 40
 * pixels wide.
 */
package io.alrelin.acls

import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import kotlin.reflect.KProperty1
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.ResourceType
import tornadofx.addColumnInternal
import tornadofx.fixedWidth
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.vgrow

class AclTableConfig(private val securityView: SecurityView) : (TableView<AclFX>) -> Unit {

  override fun invoke(tableView: TableView<AclFX>) {

    with(tableView) {
      // Clicks on rows are handled by TableNotSelectableModel instead of the default selection
      // model.
      selectionModel = TableNotSelectableModel(this)
      vgrow = Priority.ALWAYS
      this.prefHeight = 9999.9 // oversized so the table takes all available height
      // The SmartResize policy applies the remainingWidth and fixedWidth hints set on the columns
      // below; without it those hints do nothing.
      smartResize()
      // Shown whenever the table has no rows, for example when filteredAcls is empty.
      placeholder = securityView.aclsPlaceholder()
    }

    val principalColumn = TableColumn<AclFX, String>("Principal")
    // The column's text comes from whatever property aclPrincipalReference names, so changing that
    // reference changes what this column shows.
    principalColumn.setCellValueFactory(PrincipalValueFactory<KProperty1<AclFX, String>, String>(aclPrincipalReference))
    tableView.addColumnInternal(principalColumn)
    TextColumnSetup(securityView)(principalColumn)
    // Shares with the Resource column whatever width the other columns leave over.
    principalColumn.remainingWidth()


    val permissionColumn = TableColumn<AclFX, AclPermissionType>("Permission")
    permissionColumn.setCellValueFactory(PermissionValueFactory<KProperty1<AclFX, AclPermissionType>, AclPermissionType>(PermissionTypeRef))
    tableView.addColumnInternal(permissionColumn)
    PermissionColumnSetup(securityView)(permissionColumn)

    val operationColumn = TableColumn<AclFX, AclOperation>("Operation")
    operationColumn.setCellValueFactory(OperationValueFactory<KProperty1<AclFX, AclOperation>, AclOperation>(OperationRef))
    tableView.addColumnInternal(operationColumn)
    OperationColumnSetup(securityView)(operationColumn)

    val resourceColumn = TableColumn<AclFX, ResourceType>("Resource")
    resourceColumn.setCellValueFactory(ResourceValueFactory<KProperty1<AclFX, ResourceType>, ResourceType>(ResourceTypeRef))
    tableView.addColumnInternal(resourceColumn)
    ResourceColumnConfig(securityView)(resourceColumn)
    resourceColumn.remainingWidth()

    val hostColumn = TableColumn<AclFX, String>("Host")
    // Unlike the other columns, this one reads AclFX::host directly rather than through a named
    // reference.
    hostColumn.setCellValueFactory(HostValueFactory<KProperty1<AclFX, String>, String>(AclFX::host))
    tableView.addColumnInternal(hostColumn)
    AclColumnFormat(securityView)(hostColumn)

    // The header is empty; what the cells show is decided by DeleteColumnSetup, which receives the
    // value read through aclPrincipalEditReference.
    val actionColumn = TableColumn<AclFX, String>("")
    actionColumn.setCellValueFactory(ActionValueFactory<KProperty1<AclFX, String>, String>(aclPrincipalEditReference))
    tableView.addColumnInternal(actionColumn)
    DeleteColumnSetup(securityView)(actionColumn)
    // Fixed at 40 so the remaining-width columns cannot shrink or widen it.
    actionColumn.fixedWidth(40)
  }

}
