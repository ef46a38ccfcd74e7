/*
 * Holds AclFX's principal property reference for code expecting a KProperty.
 */
package io.alrelin.acls

internal val aclPrincipalReference = AclFX::principal
