/*
 * Holds the signed-in user's feature permissions and per-topic permissions for the current
 * cluster, and exposes them as plain checks and as JavaFX bindings. At construction and on each
 * LoggedInUserChanged event, it cancels the previous load and launches a coroutine on the JavaFX
 * dispatcher. That coroutine asks FeatureServiceJapi for a caching feature manager, passing it any
 * encrypted payload cached in userConfig, and writes any fresh cache data back encrypted. Topic
 * permissions load separately and pass along whatever feature manager is loaded at that moment, so
 * awaitLoaded lets a caller wait for the user load first. While a manager is null, every query
 * returns a fixed default.
 */
package io.alrelin.feature

import io.alrelin.app.Alrelin
import io.alrelin.auth.LoggedInUserChanged
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.TopicFeature
import io.alrelin.common.scala.features.TopicFeatureManager
import io.alrelin.common.scala.features.japi.FeatureServiceJapi
import io.alrelin.config.ConfigurationExtension
import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.asScala
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.kafka.models.ClusterId
import io.alrelin.utils.CryptoUtils
import javafx.beans.binding.Bindings
import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.BooleanExpression
import javafx.beans.binding.Binding
import javafx.beans.binding.StringBinding
import javafx.beans.property.Property
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.apache.commons.codec.digest.DigestUtils
import scala.Option
import tornadofx.Controller
import tornadofx.and
import tornadofx.booleanBinding
import tornadofx.objectProperty
import tornadofx.stringBinding

class FeatureController : Controller() {

    private val featureServiceJapi by lazy {
        FeatureServiceJapi(Alrelin.sharedHttpClient)
    }
    /**
     * Launching on the JavaFX dispatcher means the manager properties are written on the FX
     * thread, so bindings built on them update there.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.JavaFx)
    private val loggedInUser = Alrelin.auth.loggedInUser
    private val userConfig = Alrelin.auth.userConfig
    private val featureManager: Property<FeatureManager?> = objectProperty(null)
    private val topicFeatureManager: Property<TopicFeatureManager?> = objectProperty(null)
    /**
     * It is replaced on every user change, so awaitLoaded joins whichever load is current when it
     * is called.
     */
    @Volatile private var currentJob: Job
    private var topicPermissionsJob: Job? = null

    val clusterId: ClusterId? by param()
    /**
     * True only while a user is logged in and featureManager is still null, so it also stays true
     * if a load for a logged-in user ends with a null manager.
     */
    val permissionsLoading: BooleanExpression = loggedInUser.booleanBinding { it != null } and featureManager.booleanBinding { it == null }

    companion object {
        /**
         * These are prefixes of userConfig keys: user permissions use "pe" or "pe.<clusterId>",
         * and topic permissions use "tpe.<clusterId>".
         */
        private const val userPermissions = "pe"
        private const val topicPermissions = "tpe"
    }

    init {
        // The subscriber cancels the earlier load before starting one for the new user.
        currentJob = load(loggedInUser.value)
        subscribe<LoggedInUserChanged> {
            currentJob.cancel()
            currentJob = load(it.user)
        }
    }

    /**
     * With no manager loaded, a feature counts as inactive, not disabled and not restricted.
     */
    fun isFeatureActive(feature: Feature): Boolean = featureManager.value?.isActive(feature) ?: false
    fun featureActive(feature: Feature): BooleanBinding = featureManager.booleanBinding { featureManager -> featureManager?.isActive(feature) ?: false }
    fun isFeatureDisabled(feature: Feature): Boolean = featureManager.value?.isDisabled(feature) ?: false
    fun isFeatureRestricted(feature: Feature): Boolean = featureManager.value?.isRestricted(feature) ?: false
    fun isValueRestricted(feature: Feature, value: String): Boolean = featureManager.value?.isValueRestricted(feature, value) ?: false

    /**
     * Unlike the other checks, this defaults to true while no manager is loaded.
     */
    fun underLimit(feature: Feature, value: Int): BooleanBinding = featureManager.booleanBinding { featureManager -> featureManager?.isUnderLimit(feature, value) ?: true }

    fun isFeatureActive(feature: TopicFeature, topicName: String): Boolean = topicFeatureManager.value?.isActive(feature, topicName) ?: false
    fun featureActive(feature: TopicFeature, topicName: String): BooleanBinding = topicFeatureManager.booleanBinding { it?.isActive(feature, topicName) ?: false }
    fun isFeatureDisabled(feature: TopicFeature, topicName: String): Boolean = topicFeatureManager.value?.isDisabled(feature, topicName) ?: false
    fun isFeatureRestricted(feature: TopicFeature, topicName: String): Boolean = topicFeatureManager.value?.isRestricted(feature, topicName) ?: false

    // featureVisible is for visibility, for active usage, please use featureActive
    fun isFeatureVisible(feature: Feature): Boolean = !(featureManager.value?.isRestricted(feature) ?: false)
    /**
     * Visibility is the inverse of restriction, so while loading every feature is visible but
     * inactive.
     */
    fun featureVisible(feature: Feature) = featureManager.booleanBinding { !(it?.isRestricted(feature) ?: false) }

    fun isFeatureVisible(feature: TopicFeature, topicName: String): Boolean = !(topicFeatureManager.value?.isRestricted(feature, topicName) ?: false)
    fun featureVisible(feature: TopicFeature, topicName: String) = topicFeatureManager.booleanBinding { !(it?.isRestricted(feature, topicName) ?: false) }

    fun getLimit(feature: Feature): Limit = getLimit(feature, featureManager)

    /**
     * A null manager and a Scala None both become a null Int, so both reach toLimit(null).
     */
    private fun getLimit(request: Feature, featuresP: Property<FeatureManager?>): Limit {
        val l : Option<Int>? = (featuresP.value?.getLimit(request))
        val o : Int? = if (l != null) l.`toNullable`() else null
        return o.toLimit()
    }

    /**
     * The binding depends on featureManager and recomputes the limit whenever a new manager is
     * set.
     */
    fun limit(feature: Feature): Binding<Limit> = Bindings.createObjectBinding({ getLimit(feature, featureManager) }, featureManager)

    fun getValue(feature: Feature): String?  {
        val value : Option<String>? = featureManager.value?.getValue(feature)
        return if (value != null) value.`toNullable`() else null
    }

    fun value(feature: Feature): StringBinding = featureManager.stringBinding {
        val value : Option<String>? = it?.getValue(feature)
        if (value == null) null else value.`toNullable`()
    }

    /**
     * A null user clears the manager instead of fetching one.
     */
    private fun load(user: AlrelinUser?): Job {
        return coroutineScope.launch {
            featureManager.value = if (user != null) {
                loadFeatureManager(user, clusterId?.value)
            } else {
                null
            }
        }
    }

    /**
     * A missing or empty config value counts as no cache, and a decrypt result that holds no value
     * also gives null.
     */
    private fun decipherCache(configKey: String, secret: String): String? {
        val cache: String? = userConfig.string(configKey)?.takeIf(String::isNotEmpty)

        return cache?.let { CryptoUtils.decrypt(it, secret).orNull() }
    }


    private suspend fun loadFeatureManager(user: AlrelinUser, clusterId: String?): FeatureManager? {

        // For example, clusterId "c1" gives the key "pe.c1", and the secret is the SHA-1 hex of
        // the email followed by "c1".
        val configKey = if (clusterId == null) userPermissions else userPermissions + '.' + clusterId
        val secret = computeSecretSha(
            if (clusterId == null) {
                user.email
            } else {
                user.email + clusterId
            }
        )

        val cachedData = decipherCache(configKey, secret)

        val onlineUserTokens = (user.identityOrigin.ifOnline()?.tokens)

        // The resource id is encrypted with the SHA-1 of the email alone, not with the cache
        // secret that includes the cluster id.
        val resourceId = if (clusterId != null) CryptoUtils.encrypt(clusterId, computeSecretSha(user.email)) else null
        // The boolean argument is false when the subscription has expired or a fallback is set.
        val caching = JApiToKotlin.toCoroutine(
            featureServiceJapi
                .cachingFeatureManager(
                    onlineUserTokens?.idToken.toOption(),
                    if (user.subscriptionExpired() || user.fallback != null) false else true,
                    resourceId.toOption(),
                    cachedData.toOption(),
                    user.subscriptionToConsider().label
                )
        )

        // Fresh cache data is encrypted with the same secret it is read with and saved atomically,
        // so a later load can pass it back.
        caching.cacheData().`toNullable`()?.let { cache ->
            userConfig[configKey] = CryptoUtils.encrypt(cache, secret)
            ConfigurationExtension.atomicSave(userConfig)
        }

        return caching.featureManager()
    }

    /**
     * Unlike load, this does not cancel an earlier topic job; it only replaces the reference that
     * awaitTopicPermissionsLoaded joins.
     */
    fun loadTopicFeatureManager(topicNames: List<String>): Unit {
        topicPermissionsJob = coroutineScope.launch {
            val user = loggedInUser.value
            if (user == null) {
                topicFeatureManager.value = null
                return@launch
            }
            val nonNullClusterId = clusterId?.value
            // Without a cluster id, the key becomes "tpe.null", but the cache is then neither read
            // nor written.
            val configKey = topicPermissions + '.' + nonNullClusterId
            val secret = DigestUtils.sha1Hex(user.email + nonNullClusterId)

            val cache : String? = if (nonNullClusterId == null) {
                null
            } else {
                decipherCache(configKey, secret)
            }

            val userSha1 = DigestUtils.sha1Hex(user.email)
            val resourceId = if (nonNullClusterId != null) CryptoUtils.encrypt(nonNullClusterId, userSha1) else null

            // The map is keyed by encrypted topic name and maps back to the plain name.
            val encryptedTopicNameMapping = topicNames.associateBy { CryptoUtils.encrypt(it, userSha1) }

            val onlineUserTokens = (user.identityOrigin.ifOnline()?.tokens)

            val caching = JApiToKotlin.toCoroutine(
                featureServiceJapi
                    .cachingTopicFeatureManager(
                        featureManager.value,
                        onlineUserTokens?.idToken.toOption(),
                        if (user.subscriptionExpired() || user.fallback != null) false else true,
                        resourceId.toOption(),
                        cache.toOption(),
                        encryptedTopicNameMapping.asScala()
                    )
            )
            caching.cacheData().`toNullable`()?.let {
                // Topic cache data is persisted only when a cluster id exists, which matches the
                // read side above.
                if (nonNullClusterId != null) {
                    userConfig[configKey] = CryptoUtils.encrypt(it, secret)
                    ConfigurationExtension.atomicSave(userConfig)
                }
            }

            topicFeatureManager.value = caching.topicFeatureManager()
        }
    }

    suspend fun awaitLoaded() {
        currentJob.join()
    }

    /**
     * This returns null if loadTopicFeatureManager has never been called.
     */
    suspend fun awaitTopicPermissionsLoaded(): Unit? {
        return topicPermissionsJob?.join()
    }

    /**
     * This gives the same SHA-1 hex as the direct DigestUtils.sha1Hex calls in
     * loadTopicFeatureManager, so secrets built either way match.
     */
    private fun computeSecretSha(cacheSecret: String) = DigestUtils.sha1Hex(cacheSecret)

}
