/*
 * Delegates entirely to TopicDescription::isSelected, used when the filtered list changes.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import kotlin.reflect.KMutableProperty1

internal object IsSelectedListProperty : KMutableProperty1<TopicDescription, Boolean> by TopicDescription::isSelected
