/*
 * Function from TopicDescription to its nullable name, delegating to the name property.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

object TopicNameGetter : (TopicDescription) -> String? by TopicDescription::name
