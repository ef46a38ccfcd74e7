/*
 * Turns a value into its toString text, and passes null through as null.
 */
package io.alrelin.views.clusterconfiguration

private class LabelDefaultText() : (Any?) -> String? {
    override fun invoke(it: Any?): String? {
        return it?.toString()
    }
}
