/*
 * Cell formatter that shows an ACL operation as the text returned by stringifyAclOperation.
 */
package io.alrelin.acls

import javafx.scene.control.TableCell
import org.apache.kafka.common.acl.AclOperation

internal object OperationCellFormat : (TableCell<AclFX, AclOperation>, AclOperation) -> Unit {

    override fun invoke(cell: TableCell<AclFX, AclOperation>, operation: AclOperation) {
        cell.apply {
            // Only the text is set; the cell's graphic is left as it was.
            this.text = stringifyAclOperation(operation)
        }
    }

}
