/*
 * Returns the request's operation; the result type allows null.
 */
package io.alrelin.cluster

object AclRequestOperationProperty : (io.alrelin.connectors.ACLRequestUi) -> String? {
	override fun invoke(request: io.alrelin.connectors.ACLRequestUi): String? = request.operation
}
