/*
 * Returns the request's permission; the result type allows null.
 */
package io.alrelin.cluster

object AclRequestPermissionProperty : (io.alrelin.connectors.ACLRequestUi) -> String? {
	override fun invoke(request: io.alrelin.connectors.ACLRequestUi): String? = request.permission
}
