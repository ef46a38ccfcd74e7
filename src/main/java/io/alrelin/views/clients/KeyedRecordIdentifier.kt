/*
 * Identifies a record by topic and raw key bytes, with equality and hashing based on the key's
 * content so instances can serve as map or set keys.
 */
package io.alrelin.views.clients

data class KeyedRecordIdentifier(val topic: String, val key: ByteArray) {

    // Compares the key by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KeyedRecordIdentifier

        if (topic != other.topic) return false
        if (!key.contentEquals(other.key)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topic.hashCode()
        // contentHashCode keeps the hash consistent with contentEquals in equals.
        result = 31 * result + key.contentHashCode()
        return result
    }
}
