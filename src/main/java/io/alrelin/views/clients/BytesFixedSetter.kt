/*
 * Writes raw bytes into the bytes settings' fixed field as a standard Base64 string.
 */
package io.alrelin.views.clients

import java.util.Base64

class BytesFixedSetter(private val ps: ProduceDataSettings): (ByteArray) -> Unit {
    override fun invoke(value: ByteArray) {
        (ps as ProduceDataSettings.BytesDataSettings).fixed = Base64.getEncoder().encodeToString(value)
    }
}
