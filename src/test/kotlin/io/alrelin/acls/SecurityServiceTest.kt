/*
 * Checks the CSV export and import of ACL bindings in SecurityService. A round trip through a temp
 * file must give back equal bindings, and the import is run on hand-written files: one with no
 * pattern type column, one with no principal column and one with a misspelled operation. Both
 * calls return Either values, read here through isRight, isLeft and orNull.
 */
package io.alrelin.acls

import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.apache.kafka.common.acl.AccessControlEntry
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourcePattern
import org.apache.kafka.common.resource.ResourceType

class SecurityServiceTest {

    /**
     * The two bindings differ in resource type, pattern type (prefixed and literal), host
     * (wildcard and a fixed address), operation and permission, so a round trip that drops or
     * mixes up any column fails the comparison.
     */
    private val acls = listOf(
        AclBinding(
            ResourcePattern(ResourceType.TOPIC, "orders-", PatternType.PREFIXED),
            AccessControlEntry("User:alice", "*", AclOperation.READ, AclPermissionType.ALLOW)
        ),
        AclBinding(
            ResourcePattern(ResourceType.GROUP, "billing", PatternType.LITERAL),
            AccessControlEntry("User:bob", "10.0.0.1", AclOperation.DESCRIBE, AclPermissionType.DENY)
        ),
    )

    @Test
    fun `exported ACLs import back unchanged`() {
        val file = Files.createTempFile("acls", ".csv")
        assertTrue(SecurityService.exportCsv(file, acls).isRight())

        // List equality needs the row order and every field of each binding kept; orNull gives
        // null on a Left, which also fails here.
        assertEquals(acls, SecurityService.importCsv(file).orNull())
    }

    @Test
    fun `a file without the pattern type column imports literal patterns, one without a principal or with a misspelled operation fails`() {
        val file = Files.createTempFile("acls", ".csv")
        Files.writeString(file, "KafkaPrincipal,ResourceType,ResourceName,Operation,PermissionType,Host\nUser:carol,TOPIC,payments,WRITE,ALLOW,*\n")
        // This header has no PatternType column; the !! throws if the import returned a Left
        // instead of bindings.
        val imported = SecurityService.importCsv(file).orNull()!!
        assertEquals(PatternType.LITERAL, imported.single().pattern().patternType())

        // The same row again, with the principal column missing from both the header and the row.
        Files.writeString(file, "ResourceType,ResourceName,Operation,PermissionType,Host\nTOPIC,payments,WRITE,ALLOW,*\n")
        assertTrue(SecurityService.importCsv(file).isLeft())

        // A misspelled operation is refused, not imported as UNKNOWN.
        Files.writeString(file, "KafkaPrincipal,ResourceType,ResourceName,Operation,PermissionType,Host\nUser:carol,TOPIC,payments,WRTIE,ALLOW,*\n")
        assertTrue(SecurityService.importCsv(file).isLeft())
    }
}
