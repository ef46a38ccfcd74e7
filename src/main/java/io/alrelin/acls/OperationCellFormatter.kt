/*
 * Formats a list cell by setting its text to stringifyAclOperation's string for the operation.
 */
package io.alrelin.acls

import javafx.scene.control.ListCell
import org.apache.kafka.common.acl.AclOperation

object OperationCellFormatter: (ListCell<AclOperation>, AclOperation) -> Unit {
    override fun invoke(cell: ListCell<AclOperation>, operation: AclOperation) {
        cell.text = stringifyAclOperation(operation)
    }
}
