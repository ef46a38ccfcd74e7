/*
 * Top-level reference to the description's overall lag property, passable wherever a property
 * reference is expected.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription

val overallLagPropertyRef = ConsumerGroupDescription::consumersOverralLagNonNullProperty
