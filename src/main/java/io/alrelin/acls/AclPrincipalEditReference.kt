/*
 * Holds a property reference to AclFX's principal as a reusable value.
 */
package io.alrelin.acls

internal val aclPrincipalEditReference = AclFX::principal
