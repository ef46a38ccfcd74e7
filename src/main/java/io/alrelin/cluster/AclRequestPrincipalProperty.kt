/*
 * Returns the request's principal; the result type allows null.
 */
package io.alrelin.cluster

object AclRequestPrincipalProperty : (io.alrelin.connectors.ACLRequestUi) -> String? {
	override fun invoke(request: io.alrelin.connectors.ACLRequestUi): String? = request.principal
}
