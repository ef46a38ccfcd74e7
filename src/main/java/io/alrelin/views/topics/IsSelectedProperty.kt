/*
 * Also delegates to TopicDescription::isSelected, used when the selection set changes.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import kotlin.reflect.KMutableProperty1

internal object IsSelectedProperty : KMutableProperty1<TopicDescription, Boolean> by TopicDescription::isSelected
