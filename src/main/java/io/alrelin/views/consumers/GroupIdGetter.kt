/*
 * Exposes a ConsumerGroupDescription's groupId as a reusable getter.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

internal val GroupIdGetter = ConsumerGroupDescription::groupId
