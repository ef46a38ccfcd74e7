/*
 * Turns a value into text with toString, and gives null for null.
 */
package io.alrelin.kstreams

private class RepartitionTopicsToText : (Any?) -> String? {
    override fun invoke(value: Any?): String? = value?.toString()
}
