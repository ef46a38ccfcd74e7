/*
 * A property reference to TopicDescription's inTrouble member, usable as a getter.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

val InTroubleRef = TopicDescription::inTrouble
