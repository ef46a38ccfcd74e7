/*
 * A function object that maps a TopicDescription to its name, usable wherever a (TopicDescription)
 * -> String is expected.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

private object TopicNameLambda : (TopicDescription) -> String {
    override fun invoke(it: TopicDescription): String {
        return it.name
    }
}
