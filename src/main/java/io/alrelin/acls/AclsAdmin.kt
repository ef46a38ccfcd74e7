package io.alrelin.acls

import arrow.core.Either
import io.alrelin.kafka.await
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.common.acl.AccessControlEntry
import org.apache.kafka.common.acl.AccessControlEntryFilter
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclBindingFilter
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourcePattern
import org.apache.kafka.common.resource.ResourcePatternFilter

/**
 * The ACL calls of the AdminClient: list (describeAcls), create (createAcls) and remove
 * (deleteAcls). Failures come back as Left.
 */

/** Every ACL of the cluster. */
suspend fun Admin.getAcls(): Either<Throwable, Collection<AclBinding>> = Either.catch {
    describeAcls(AclBindingFilter.ANY).values().await()
}

/** Creates the given bindings as they are, all in one request. */
suspend fun Admin.createRawAcls(acls: List<AclBinding>): Either<Throwable, Unit> = Either.catch {
    // all() fails if any single binding fails, and the Left then does not say which one.
    createAcls(acls).all().await()
    // Unit so that the Either carries no value.
    Unit
}

/**
 * Creates one binding per entry. An empty principal means all users, an empty host any host, and
 * an empty resource name every resource of the type (a literal wildcard).
 */
suspend fun Admin.createAcl(acls: List<CreateAclData>): Either<Throwable, Unit> =
    createRawAcls(acls.map { it.toAclBinding() })

/** Deletes the bindings that match these ACLs exactly. */
suspend fun Admin.removeAcls(acls: List<ExistingAclData>): Either<Throwable, Unit> = Either.catch {
    // One filter can match and delete several bindings.
    deleteAcls(acls.map { it.toAclBindingFilter() }).all().await()
    Unit
}

internal fun CreateAclData.toAclBinding(): AclBinding {
    val name = resourceName
    // A null name becomes the literal wildcard "*", which covers every resource of the type.
    // patternType is ignored in that case.
    val pattern = if (name == null) {
        ResourcePattern(resourceType, ResourcePattern.WILDCARD_RESOURCE, PatternType.LITERAL)
    } else {
        ResourcePattern(resourceType, name, patternType)
    }
    val fullPrincipal = when {
        // A null principal means every user. A principal with a ':' already has its type, e.g.
        // "Group:ops" is kept, while "app1" becomes "User:app1".
        principal == null -> "User:*"
        principal.contains(':') -> principal
        else -> "User:$principal"
    }
    // A null host becomes "*", meaning any host.
    return AclBinding(pattern, AccessControlEntry(fullPrincipal, host ?: "*", operation, permissionType))
}

/**
 * In Kafka filters a null field matches any value, so a null here widens what gets deleted.
 */
internal fun ExistingAclData.toAclBindingFilter(): AclBindingFilter = AclBindingFilter(
    ResourcePatternFilter(resourceType, resourceName, patternType),
    AccessControlEntryFilter(principal, host, operation, permissionType)
)
