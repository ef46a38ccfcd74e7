/*
 * Yields the value of the row's first tag whose name matches the column group value, wrapped as a
 * raw string.
 */
package io.alrelin.views.topics

import io.alrelin.kjavafx.KUnion
import io.alrelin.models.TopicDescription

object ColumnGroupValueFunction : (Int, TopicDescription?, KUnion<String>) -> KUnion<String>
{
    override fun invoke(idx: Int, rowItem: TopicDescription?, columnGroupValue: KUnion<String>): KUnion<String> {
        // Falls back to an empty string when the row, its tags, or a matching tag is absent.
        val value: String = rowItem?.tags?.tags?.firstOrNull { x -> x.name == columnGroupValue.value() }?.value ?: ""
        return KUnion.Raw(value)
    }
}
