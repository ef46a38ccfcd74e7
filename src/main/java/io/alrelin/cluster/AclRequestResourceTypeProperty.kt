/*
 * Returns the request's resource type; the result type allows null.
 */
package io.alrelin.cluster

object AclRequestResourceTypeProperty : (io.alrelin.connectors.ACLRequestUi) -> String? {
	override fun invoke(request: io.alrelin.connectors.ACLRequestUi): String? = request.resourceType
}
