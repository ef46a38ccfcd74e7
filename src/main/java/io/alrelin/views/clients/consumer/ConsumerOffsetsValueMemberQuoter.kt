/*
 * Wraps a string in double quotes, so abc becomes "abc".
 */
package io.alrelin.views.clients.consumer

internal object ConsumerOffsetsValueMemberQuoter : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return "\"" + it + "\"" as CharSequence
    }
}
