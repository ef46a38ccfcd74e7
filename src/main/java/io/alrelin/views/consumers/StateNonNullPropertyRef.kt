/*
 * Top-level reference to ConsumerGroupDescription's stateNonNullProperty member, taking the
 * description as its receiver.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

val stateNonNullPropertyRef = ConsumerGroupDescription::stateNonNullProperty
