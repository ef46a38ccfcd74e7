/*
 * Property reference to AclFX's operation, usable as a column value accessor.
 */
package io.alrelin.acls

internal val OperationRef = AclFX::operation
