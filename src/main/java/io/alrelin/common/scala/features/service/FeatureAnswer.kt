package io.alrelin.common.scala.features.service

import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureState

/**
 * The licence service's answer for a user: the grants by feature key, and the answer in the form
 * the service takes back as a cache on the next request (null when it gives none).
 */
class FeatureAnswer(val grants: Map<String, FeatureGrant>, val cache: String?)

/**
 * The licence service's answer for topics: the feature states by encrypted topic name, then by
 * feature key, and the cache form of the answer.
 */
class TopicFeatureAnswer(val topics: Map<String, Map<String, FeatureState>>, val cache: String?)

/**
 * The licence service did not grant: it could not be reached, or it refused the request.
 */
class FeatureServiceRefusedException(message: String) : Exception(message)
