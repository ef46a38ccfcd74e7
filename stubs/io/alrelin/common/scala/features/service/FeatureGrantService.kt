// Stand-in for the remote licence/feature service that grants the signed-in user's features; it cannot be reached from this machine, so it refuses every request.
@file:Suppress("UNUSED_PARAMETER")

package io.alrelin.common.scala.features.service

import java.net.http.HttpClient
import java.util.concurrent.CompletableFuture

/**
 * The client of the licence service. The service checks the user's id token, subscription and
 * cached answer itself and answers with what the plan grants; this stand-in has no service to
 * ask and fails every request with [FeatureServiceRefusedException].
 */
class FeatureGrantService(@Suppress("unused") private val httpClient: HttpClient) {

    /**
     * The features granted to the user, for the cluster [resourceId] when given.
     */
    fun userFeatures(
        idToken: String?,
        subscriptionInForce: Boolean,
        subscription: String,
        resourceId: String?,
        cache: String?
    ): CompletableFuture<FeatureAnswer> = refused()

    /**
     * The feature states of the given topics (by encrypted name) of the cluster [resourceId].
     */
    fun topicFeatures(
        idToken: String?,
        subscriptionInForce: Boolean,
        resourceId: String?,
        cache: String?,
        encryptedTopicNames: Set<String>
    ): CompletableFuture<TopicFeatureAnswer> = refused()

    private fun <T> refused(): CompletableFuture<T> =
        CompletableFuture.failedFuture(FeatureServiceRefusedException("The licence service cannot be reached: no feature is granted."))
}
