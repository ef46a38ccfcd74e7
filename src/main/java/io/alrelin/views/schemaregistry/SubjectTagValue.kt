/*
 * Returns the value of the row's tag whose name matches the header value, wrapped raw; a null
 * record, missing tag or null value gives an empty string.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.kjavafx.KUnion

object SubjectTagValue : (Int, SubjectFX?, KUnion<String>) -> KUnion<String> {
    override fun invoke(index: Int, record: SubjectFX?, header: KUnion<String>): KUnion<String> {
        val tagValue = record?.let {
            val tag = it.tags.tags.find { it.name == header.value() }
            tag?.value ?: ""
        } ?: ""
        return KUnion.Raw(tagValue)
    }
}
