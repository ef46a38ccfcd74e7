/*
 * Decides whether the feature plan lets the user connect to a cluster. Any refusal comes back as a
 * Left holding a FeatureException, whose message can be shown to the user. Each public check picks
 * a Feature and its wording, then hands off to checkFeature (restriction and activation) or
 * checkFeatureLimit (a count against the plan limit). These exceptions are returned, not thrown.
 */
package io.alrelin.controllers

import arrow.core.Either
import arrow.core.computations.either
import arrow.core.left
import arrow.core.right

import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.ClustersConnectivitySecured
import io.alrelin.common.scala.features.Feature
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import io.alrelin.kafka.models.Cluster
import io.alrelin.models.ClusterConfigurationJson

object ClusterPermissionsChecker {


    /**
     * Plaintext clusters are gated by the plain connectivity feature and all others by the secured
     * one, so each call checks exactly one feature.
     */
    fun checkConnectionTypePermission(cluster: ClusterConfigurationJson, featureController: FeatureController): Either<FeatureException, Unit> {
        if (cluster.isPlaintext()) {
            return checkFeature(
                ClustersConnectivityPlain.getInstance(), featureController,
                msgIfDisabled = "Connecting to unsecured clusters is not available in your plan, please upgrade.",
                msgIfRestricted = "Connecting to unsecured clusters has been restricted by your administrator."
            )
        } else {
            return checkFeature(
                ClustersConnectivitySecured.getInstance(), featureController,
                msgIfDisabled = "Connecting to secured clusters is not available in your plan, please upgrade.",
                msgIfRestricted = "Connecting to secured clusters has been restricted by your administrator."
            )
        }
    }


    /**
     * either.eager stops at the first Left. A cluster refused by ClustersConnect never reaches the
     * broker-count check.
     */
    fun checkClusterPermissions(cluster: Cluster, featureController: FeatureController): Either<FeatureException, Unit> =
        either.eager {
            checkClusterConnectPermission(featureController).bind()
            checkBrokersLimitPermission(cluster, featureController).bind()
        }

    private fun checkBrokersLimitPermission(cluster: Cluster, featureController: FeatureController): Either<FeatureOverLimitException, Unit> {
        // The value tested is the cluster's node count. A limit of 1 allows only single-broker
        // clusters, so its message speaks of multi-broker access.
        return checkFeatureLimit(
            ClustersBrokersLimit.getInstance(), featureController, cluster.nodeCount, { limitValue ->
                if (limitValue.limit == 1) {
                    "Connecting to multi-brokers clusters is not available in your plan, please upgrade."
                } else {
                    "Your plan is limited to clusters with at most ${limitValue.limit} brokers. Please upgrade to access this cluster."
                }
            }
        )
    }

    private fun checkClusterConnectPermission(featureController: FeatureController): Either<FeatureException, Unit> =
        checkFeature(
            ClustersConnect.getInstance(), featureController,
            msgIfDisabled = "Connecting to this cluster is not available in your plan.",
            msgIfRestricted = "Connecting to this cluster has been restricted by your administrator."
        )

    /**
     * The subclasses let callers tell apart an inactive feature, an administrator restriction and
     * an exceeded limit. The feature field records which check failed.
     */
    abstract class FeatureException(val feature: Feature, message: String) : Exception(message)
    class FeatureMissingException(feature: Feature, message: String) : FeatureException(feature, message)
    class FeatureRestrictedException(feature: Feature, message: String) : FeatureException(feature, message)
    class FeatureOverLimitException(feature: Feature, message: String) : FeatureException(feature, message)

    private fun checkFeature(
        feature: Feature,
        featureController: FeatureController,
        msgIfDisabled: String,
        msgIfRestricted: String
    ): Either<FeatureException, Unit> {


        // Restriction is tested first, so a feature that is both restricted and inactive gets the
        // administrator message rather than the upgrade message.
        return when {
            featureController.isFeatureRestricted(feature) -> {
                FeatureRestrictedException(feature, msgIfRestricted).left()
            }
            !featureController.isFeatureActive(feature) -> {
                FeatureMissingException(feature, msgIfDisabled).left()
            }
            else -> {
                Unit.right()
            }
        }

    }

    private fun checkFeatureLimit(
        feature: Feature,
        featureController: FeatureController,
        value: Int,
        msg: (Limit.Limited) -> String
    ): Either<FeatureOverLimitException, Unit> {

        val limit = featureController.getLimit(feature)
        // Only a Limited result can refuse. The comparison is strict, so a count equal to the
        // limit passes: with limit 3, 3 nodes pass and 4 fail.
        return if (limit is Limit.Limited && value > limit.limit) {
            FeatureOverLimitException(feature, msg(limit)).left()
        } else {
            Unit.right()
        }
    }

    /**
     * Returns Right unless the controller reports this value as restricted for the feature.
     */
    private fun checkFeatureRestricted(feature: Feature, featureController: FeatureController, value: String, msg: String): Either<FeatureRestrictedException, Unit> =
        if (!featureController.isValueRestricted(feature, value)) Unit.right() else FeatureRestrictedException(
            feature,
            msg
        ).left()

}
