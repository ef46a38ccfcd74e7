/*
 * Matches an ACL when the query is empty or found, ignoring case, in its principal, host or
 * pattern name.
 */
package io.alrelin.acls

internal object AclQueryFilter : (String, AclFX) -> Boolean {
  override fun invoke(query: String, t: AclFX): Boolean {
    return query.isEmpty() || t.principal.contains(query, true) || t.host.contains(query, true) || t.patternName.contains(query, true)
  }
}
