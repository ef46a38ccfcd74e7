/*
 * Property reference to AclFX's resourceType, usable as a column value accessor.
 */
package io.alrelin.acls

internal val ResourceTypeRef = AclFX::resourceType
