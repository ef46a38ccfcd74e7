/*
 * Names ResetCommittedOffset's topic property once as a reusable property reference.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset

val TopicColumnProperty = ResetCommittedOffset::topic;
