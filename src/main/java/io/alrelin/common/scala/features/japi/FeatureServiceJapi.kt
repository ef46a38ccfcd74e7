package io.alrelin.common.scala.features.japi

import io.alrelin.auth.flow.IdToken
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.TopicFeatureManager
import io.alrelin.common.scala.features.service.FeatureGrantService
import java.net.http.HttpClient
import java.util.concurrent.CompletableFuture
import scala.Option
import scala.jdk.javaapi.CollectionConverters

/**
 * Asks the licence service what the signed-in user's plan grants and wraps the answer in a
 * [FeatureManager] (or [TopicFeatureManager]), together with the answer's cache form for the
 * caller to keep and send back next time. When the service cannot be asked or refuses, the
 * futures still complete: with a manager that grants nothing and no cache data.
 */
class FeatureServiceJapi(httpClient: HttpClient) {

    /**
     * Built once per instance, so every request from this object goes through the same HttpClient.
     */
    private val service = FeatureGrantService(httpClient)

    /**
     * Plain holder with Java-style accessors. cacheData is empty whenever the service could not be
     * asked or gave no cache.
     */
    class CachingFeatureManager(private val featureManager: FeatureManager, private val cacheData: Option<String>) {
        fun featureManager(): FeatureManager = featureManager
        fun cacheData(): Option<String> = cacheData
    }

    class CachingTopicFeatureManager(private val topicFeatureManager: TopicFeatureManager, private val cacheData: Option<String>) {
        fun topicFeatureManager(): TopicFeatureManager = topicFeatureManager
        fun cacheData(): Option<String> = cacheData
    }

    /**
     * [subscriptionInForce] is false when the user's subscription expired or fell back to another
     * one; [subscription] names the subscription the service should consider.
     */
    fun cachingFeatureManager(
        idToken: Option<IdToken>,
        subscriptionInForce: Boolean,
        resourceId: Option<String>,
        cache: Option<String>,
        subscription: String
    ): CompletableFuture<CachingFeatureManager> =
        service.userFeatures(idToken.orNullValue()?.value, subscriptionInForce, subscription, resourceId.orNullValue(), cache.orNullValue())
            .handle { answer, _ ->
                if (answer == null) {
                    // A failed request reaches here as a null answer, and its exception is
                    // dropped. The future therefore never completes exceptionally from the service
                    // call: the caller gets nothing granted and nothing to cache.
                    CachingFeatureManager(FeatureManager.NOTHING_GRANTED, Option.empty())
                } else {
                    // Option.apply turns a null cache into an empty Option.
                    CachingFeatureManager(FeatureManager(answer.grants), Option.apply(answer.cache))
                }
            }

    /**
     * [encryptedTopicNames] maps each encrypted topic name, the only form the service sees, to the
     * topic's name. The topics' grants narrow those of [featureManager]; without it nothing is
     * granted.
     */
    fun cachingTopicFeatureManager(
        featureManager: FeatureManager?,
        idToken: Option<IdToken>,
        subscriptionInForce: Boolean,
        resourceId: Option<String>,
        cache: Option<String>,
        encryptedTopicNames: scala.collection.Map<String, String>
    ): CompletableFuture<CachingTopicFeatureManager> {
        // The keys, the encrypted names, are all the service is sent. The map itself is kept to
        // turn the answer's encrypted names back into topic names.
        val topicNames: Map<String, String> = CollectionConverters.asJava(encryptedTopicNames)
        return service.topicFeatures(idToken.orNullValue()?.value, subscriptionInForce, resourceId.orNullValue(), cache.orNullValue(), topicNames.keys)
            .handle { answer, _ ->
                if (answer == null) {
                    CachingTopicFeatureManager(TopicFeatureManager.NOTHING_GRANTED, Option.empty())
                } else {
                    // Topics the service names but that were not asked for are left out.
                    val byTopicName: Map<String, Map<String, FeatureState>> = answer.topics
                        .mapNotNull { (encrypted, states) -> topicNames[encrypted]?.let { it to states } }
                        .toMap()
                    CachingTopicFeatureManager(
                        TopicFeatureManager(featureManager ?: FeatureManager.NOTHING_GRANTED, byTopicName),
                        Option.apply(answer.cache)
                    )
                }
            }
    }

    /**
     * Unwraps a Scala Option for the service calls: an empty Option becomes null.
     */
    private fun <T> Option<T>.orNullValue(): T? = if (isDefined) get() else null
}
