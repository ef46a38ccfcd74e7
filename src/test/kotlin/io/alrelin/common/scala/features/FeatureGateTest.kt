/*
 * Checks the feature gate twice: a FeatureManager built from a map of grants is asked whether
 * features are active, restricted, disabled or under their limit, and the licence service's Java
 * entry point, given this token, must answer with a manager that grants nothing and with no cache
 * data.
 */
package io.alrelin.common.scala.features

import io.alrelin.auth.flow.IdToken
import io.alrelin.common.scala.features.japi.FeatureServiceJapi
import java.net.http.HttpClient
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import scala.Option

class FeatureGateTest {

    @Test
    fun `a granted feature is active and its limit counts, one left out of the plan stays off`() {
        // The test's own grant: what a licence answer would carry.
        val manager = FeatureManager(
            mapOf(
                Topics.key to FeatureGrant(FeatureState.ACTIVE),
                TopicsLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 2),
                TopicsDelete.key to FeatureGrant(FeatureState.RESTRICTED),
            )
        )

        assertTrue(manager.isActive(Topics.getInstance()))
        // With limit = 2, a count of 1 is under the limit and a count of 2 is not, so the limit is
        // reached at the count itself.
        assertTrue(manager.isUnderLimit(TopicsLimit, 1))
        assertFalse(manager.isUnderLimit(TopicsLimit, 2))
        assertTrue(manager.isRestricted(TopicsDelete))
        // TopicsCreate has no entry in the map: it is not active and counts as disabled.
        assertFalse(manager.isActive(TopicsCreate))
        assertTrue(manager.isDisabled(TopicsCreate))
        // A limit feature with no grant is not under its limit even at a count of 0.
        assertFalse(manager.isUnderLimit(ConsumersLimit, 0))
    }

    @Test
    fun `the refused licence service grants nothing`() {
        // The answer comes as a future, and the test waits at most 10 seconds for it.
        val answer = FeatureServiceJapi(HttpClient.newHttpClient())
            .cachingFeatureManager(Option.apply(IdToken("token")), true, Option.empty(), Option.empty(), "free")
            .get(10, TimeUnit.SECONDS)

        assertFalse(answer.featureManager().isActive(Topics))
        // Nothing is cached from this answer: cacheData is an empty Option.
        assertEquals(Option.empty<String>(), answer.cacheData())
    }
}
