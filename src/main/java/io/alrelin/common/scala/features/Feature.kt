package io.alrelin.common.scala.features

/**
 * A part of the program that the user's plan grants or not, named by its key in the licence
 * service's answer (e.g. "topics.size.read"). Whether it is granted, and for a limit or value
 * feature its number or value, is read from a [FeatureManager].
 */
sealed interface Feature {
    val key: String
}

/**
 * A feature that can also be granted or restricted per topic; [TopicFeatureManager] reads it for
 * one topic.
 */
sealed interface TopicFeature : Feature

/**
 * The common base of the feature objects: each object is its own single instance, reached as
 * `X`, `X.getInstance()` or `X.instance`.
 */
sealed class FeatureObject<F : FeatureObject<F>>(final override val key: String) : Feature {

    /**
     * The cast is unchecked: it holds only when each subclass passes itself as F.
     */
    @Suppress("UNCHECKED_CAST")
    fun getInstance(): F = this as F

    /**
     * Without this name the getter would be getInstance() and clash with the function above.
     */
    @get:JvmName("instance")
    val instance: F
        get() = getInstance()

    override fun toString(): String = key
}
