/*
 * Property reference to AclFX's permissionType, usable as a column value accessor.
 */
package io.alrelin.acls

internal val PermissionTypeRef = AclFX::permissionType
