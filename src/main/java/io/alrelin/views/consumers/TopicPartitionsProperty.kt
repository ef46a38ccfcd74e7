/*
 * Holds a reference to MemberDescription's topicPartitionsProperty for use within this module.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription

internal val TopicPartitionsProperty = MemberDescription::topicPartitionsProperty
