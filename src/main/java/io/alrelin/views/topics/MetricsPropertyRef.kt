/*
 * A property reference to TopicDescription's metricsProperty, usable as a getter.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

val MetricsPropertyRef = TopicDescription::metricsProperty
