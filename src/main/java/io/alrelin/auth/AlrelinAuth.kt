/*
 * Manages the application's logged-in user. On construction it restores a session from encrypted
 * online tokens in the user config, or else from an offline portal code, publishes it through the
 * read-only loggedInUser property and starts an hourly background refresh. Every user change goes
 * through setUser, which runs on the JavaFX thread, downgrades a second trial email on the same
 * machine to FREE and fires LoggedInUserChanged. A listener registered in init then writes each
 * new state back to the config. Online sessions are refreshed through AuthClient and re-verified
 * with the stored public key, while offline sessions are only checked for expiry and logged out
 * once expired.
 */
package io.alrelin.auth

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import io.alrelin.analytics.tracking.AnalyticsTracker
import io.alrelin.analytics.tracking.User
import io.alrelin.app.Alrelin
import io.alrelin.auth.flow.AccessToken
import io.alrelin.auth.flow.IdToken
import io.alrelin.auth.flow.RefreshToken
import io.alrelin.auth.flow.Tokens
import io.alrelin.auth.http.AuthClient
import io.alrelin.auth.offline.OfflineAuthClient
import io.alrelin.auth.sub.SubscriptionType
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.auth.user.IdentityOrigin
import io.alrelin.auth.user.SubscriptionFallbackReason
import io.alrelin.common.locale.Locales
import io.alrelin.config.ConfigurationExtension
import io.alrelin.utils.CryptoUtils
import io.alrelin.views.CloseCluster
import io.alrelin.isDev
import io.jsonwebtoken.ExpiredJwtException
import java.security.PublicKey
import java.time.LocalDateTime
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import org.slf4j.LoggerFactory
import tornadofx.ConfigProperties
import tornadofx.FX
import tornadofx.runLater

/**
 * The coroutine scope runs on the JavaFX dispatcher; authConfig feeds both the HTTP client and JWT
 * verification, and userConfig holds the tokens, the trial email marker and the offline settings.
 */
class AlrelinAuth(val authConfig: AuthConfiguration, val userConfig: ConfigProperties) : CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val logger = LoggerFactory.getLogger(javaClass)
    private val service = AuthClient(Alrelin.version, authConfig) { Alrelin.tracker.error(it) }
    private val offlineService by lazy { OfflineAuthClient()}
    /**
     * Encrypts and decrypts the persisted online token string; tokens saved under one value can
     * only be read back with that same value.
     */
    private val tokenSecretKey = AnalyticsTracker.userFromEnv ?: "token-secret-placeholder"

    private val _loggedInUser = ReadOnlyObjectWrapper<AlrelinUser>()
    val loggedInUser : ReadOnlyObjectProperty<AlrelinUser> = _loggedInUser.readOnlyProperty
    /**
     * Read once from the off_cv JSON entry, or a default OfflineConfig when that entry is absent;
     * later code changes its properties in place and serializes it back with toJSON.
     */
    val offlineConfig = userConfig.jsonModel<OfflineConfigJSON>(offlineConfigKey) ?: OfflineConfigJSON(OfflineConfig())


    companion object {
        private const val trialEmailConfigKey = "te"
        private const val onlineTokensConfigKey = "cv"
        private const val offlineConfigKey = "off_cv"
        // Spacing between refresh attempts; converted to 3600 seconds for the scheduled executor.
        private val refreshTokenSchedulerPeriod : Duration = 1.hours
    }

    // Restore the saved login, keep the config in sync with it and refresh tokens periodically
    init {
        // setUser only queues its write with runLater, so the restored user is applied after this
        // call returns rather than inside it.
        loadUserFromTokenInConfig(onUserLoggedIn = {
            logger.debug("Setting Alrelin user to ${it.username}")
            setUser(it)
        })
        syncUserTokenInConfigFile()
        startRefreshTokenScheduler(onUserRefreshed = {
            logger.debug("Refreshing user successfully: $it")
            setUser(it)
        })
    }

    /**
     * Both checks return false when no user is set.
     */
    fun isLoggedInOffline(): Boolean = _loggedInUser.value?.isOffline() == true
    fun isLoggedInOnline(): Boolean = _loggedInUser.value?.isOnline() == true

    /**
     * Runs all of its work on the JavaFX thread, so callers on the refresh executor thread can use
     * it too; a null user means logged out.
     */
    private fun setUser(user: AlrelinUser?) {
        runLater {
            val userCheckedForMultiTrial = user?.let { switchToFreeOnMultiTrial(it) }
            _loggedInUser.value = userCheckedForMultiTrial
            FX.eventbus.fire(LoggedInUserChanged(userCheckedForMultiTrial))

            // Refreshes also pass through here, so each successful refresh tracks another loggedIn
            // action.
            if (user != null) {
                Alrelin.tracker.action(User.loggedIn())
            }

            // A logged-out or already-expired user also closes the cluster view, queued behind the
            // current JavaFX task.
            if(userCheckedForMultiTrial == null || userCheckedForMultiTrial.tokenExpired()) {
                runLater { FX.eventbus.fire(CloseCluster) }
            }
        }
    }

    /**
     * Only acts for an online user; the refresh call returns its result directly, and a failure is
     * only logged and keeps the current user.
     */
    fun refresh() {
        _loggedInUser.value?.identityOrigin?.ifOnline()?.let {
            logger.debug("Forcing refreshing user")
            service.refreshTokens(it.tokens.refreshToken).apply {
                when(this) {
                    is Left -> logger.debug("Forcing refreshing token failed: ${this.value.message }")
                    is Right -> userFromTokens(this.value, it.publicKey).map { setUser(it) }
                }
            }
        }

    }

    /**
     * The server-side refresh token is dropped first, while the online tokens are still reachable
     * through the current user.
     */
    fun clearAllAuthInfoAndLogoutUser() {
        _loggedInUser.value?.identityOrigin?.ifOnline()?.tokens?.let {
            service.dropRefreshToken(it.refreshToken)
        }
        setUser(null)
        // Clears the stored online token and offline config and saves, on top of what the listener
        // does once the queued setUser runs.
        updateUserTokenInConfig(null)
    }

    /**
     * Online tokens win; the loggedInOnline flag ensures the offline portal code is only tried
     * when no online user was produced.
     */
    private fun loadUserFromTokenInConfig(onUserLoggedIn: (AlrelinUser) -> Unit) {
        // Try the saved online tokens first, fall back to the offline portal code
        var loggedInOnline = false
        val onLoggedInSuccess: (AlrelinUser) -> Unit = {
            loggedInOnline = true

            onUserLoggedIn(it)
        }

        userConfig.string(onlineTokensConfigKey)?.takeIf { it.isNotEmpty() }?.let { encryptedTokens ->
            CryptoUtils.decrypt(encryptedTokens, tokenSecretKey).apply {
                when (this) {
                    is Left -> logger.warn("Error decrypting token", this.value)
                    is Right -> {
                        // Fields follow the layout written by updateUserTokenInConfig:
                        // version;access;id;refresh;base64 public key. For example, "1;A;I;R;K"
                        // gives access A, id I, refresh R and key K.
                        val (version, ac, id, refresh, pkey) = this.value.split(";")
                        // Any version other than "1" is skipped without logging, leaving the
                        // offline fallback to run.
                        if(version == "1") {
                            val tokens = Tokens(accessToken = AccessToken(ac), refreshToken = RefreshToken(refresh), idToken = IdToken(id))
                            logger.trace("Tokens loaded from config")
                            identifyUser(pkey, tokens).apply {
                                when (this) {
                                    is Left -> {
                                        when (this.value) {
                                            is ExpiredJwtException -> {
                                                refreshUserNow(tokens, pkey).map(onLoggedInSuccess)
                                            }

                                            else -> {
                                            }
                                        }
                                    }

                                    is Right -> onLoggedInSuccess(this.value)
                                }
                            }
                        }
                    }
                }
            }
        }

        // portalCode.isNotEmpty() is a binding, so its current value is read here.
        if(!loggedInOnline && offlineConfig.portalCode.isNotEmpty().value) {
            offlineService.decodeTokenToUser(offlineConfig.portalCode.value, offlineConfig.email.value).map {
                onUserLoggedIn(it)
            }
        }
    }

    /**
     * Refreshes with the stored refresh token, then verifies the new id token with the same saved
     * public key; a failure is logged and returned unchanged.
     */
    private fun refreshUserNow(tokens: Tokens, pkey: String): Either<Throwable, AlrelinUser> {
        logger.debug("Token expired: try refreshing...")
        return service.refreshTokens(tokens.refreshToken).flatMap { newTokens ->
            identifyUser(pkey, newTokens)
        // re-identify user !
        }.mapLeft {
            logger.debug("Refreshing token failed: ${it.message}")
            it
        }
    }

    /**
     * Decodes the base64 public key, verifies the id token with it and builds an online user that
     * carries both the tokens and the decoded key for later refreshes.
     */
    private fun identifyUser(pkey: String, tokens: Tokens) = AuthClient.publicKeyFromBase64(pkey)
        .flatMap { pk ->
            AuthClient.verifyJwts(authConfig, tokens.idToken, pk).map {
                IdentityOrigin.OnlineIdentityOrigin(tokens, pk) to it
            }
        }
        .map { (origin, claims) ->
            AlrelinUser.fromClaims(origin, claims).also { logger.debug("User identified: $it") }
        }

    /**
     * Only trialing users are checked. The lowercased email, encrypted with the username, is
     * stored as a per-machine marker on the first trial. For example, after a trial with a@x saves
     * the marker, a trial login with b@y compares unequal and is downgraded to FREE with reason
     * MultipleTrials.
     */
    private fun switchToFreeOnMultiTrial(user: AlrelinUser): AlrelinUser {
        if (user.subscriptionToConsider() != SubscriptionType.TRIALING) {
            return user
        }
       val savedToken = userConfig.string(trialEmailConfigKey)
        return try {
            // Lowercasing makes different casings of one email give the same input; the fixed
            // legacy locale keeps this lowercasing consistent.
            CryptoUtils.encrypt(user.email.lowercase(Locales.forLegacyPersistedValues), user.username).right()
        }catch (t: Throwable) {
            // Fatal errors are rethrown; a non-fatal encryption failure falls through getOrElse
            // and returns the user unchanged.
            t.nonFatalOrThrow().left()
        }.map { encryptedEmail ->
            if(savedToken == null) {
                // this is the first time the user is logged in via that computer
                // we save the token as they can trial the product with that email
                userConfig.set(trialEmailConfigKey, encryptedEmail)
                with(ConfigurationExtension) { userConfig.atomicSave() }
                user
            } else if(savedToken != encryptedEmail){
                // the user has been logged in the product with another email before
                // he shouldn't be able to have the benefit of a free trial for that product for many subscriptions
                user.copy(subscriptionType = SubscriptionType.FREE, subscriptionFallbackReason = SubscriptionFallbackReason.MultipleTrials)
            } else {
                user
            }
        }.getOrElse{ user }
    }

    /**
     * Each read asks the service for a fresh URL and registers a callback that applies the
     * logged-in user through setUser.
     */
    val loginUrl: String get() =  service.getLoginScreenUrl { user ->
        setUser(user)
    }

    val logoutUrl: String get() = service.getLogoutUrl()

    private fun startRefreshTokenScheduler(onUserRefreshed: (AlrelinUser) -> Unit) {
         startRefreshTokenSchedulerInner { key, newTokens ->
            userFromTokens(newTokens, key).map { onUserRefreshed(it) }
        }
    }

    /**
     * Same verification as identifyUser, but the public key is already decoded from the current
     * session.
     */
    private fun userFromTokens(newTokens: Tokens, key: PublicKey) = AuthClient.verifyJwts(authConfig, newTokens.idToken, key).map {
        AlrelinUser.fromClaims(IdentityOrigin.OnlineIdentityOrigin(newTokens, key), it)
    }

    private fun startRefreshTokenSchedulerInner(onTokenRefreshSuccess: (pkey: PublicKey, newTokens: Tokens) -> Unit) {
        logger.debug("Refresh token every ${refreshTokenSchedulerPeriod.toString()}...")
        // The task first runs after 1 second and then every 3600 seconds on this executor's own
        // thread, which is why results go through setUser.
        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.scheduleAtFixedRate({
            val currentUser = _loggedInUser.value
            if (currentUser != null) {
                logger.debug("Refreshing token (sub: ${currentUser.subscriptionExpiry}, token: ${currentUser.tokenExpirationDate})")
                validateAndRefreshCurrentToken(currentUser, onTokenRefreshSuccess)
            } else {
                logger.debug("No user logged in, nothing to refresh")
            }
        }, 1, refreshTokenSchedulerPeriod.toLong(DurationUnit.SECONDS), TimeUnit.SECONDS)
    }

    /**
     * Online sessions are refreshed every tick; offline sessions cannot be refreshed and are only
     * logged out once their token has expired.
     */
    private fun validateAndRefreshCurrentToken(
        currentUser: AlrelinUser,
        onTokenRefreshSuccess: (currentPkey: PublicKey, newTokens: Tokens) -> Unit
    ) {
        when(val origin = currentUser.identityOrigin){
            is IdentityOrigin.OnlineIdentityOrigin -> service.refreshTokens(origin.tokens.refreshToken).apply {
                when (this) {
                    is Left -> onTokenRefreshError(currentUser, this.value)
                    is Right -> onTokenRefreshSuccess(origin.publicKey, this.value)
                }

            }
            is IdentityOrigin.OfflineIdentityOrigin -> if(currentUser.tokenExpired()) {
                logger.debug("Token has expired. Can't refresh as it is an offline token. Logging out")
                clearAllAuthInfoAndLogoutUser()
            }
        }

    }

    /**
     * An expired token always logs out. The HTTP status is then matched from the error message
     * text: 403 only clears the stored tokens and keeps the in-memory user, 401 logs out, and
     * anything else waits for the next tick.
     */
    private fun onTokenRefreshError(currentUser: AlrelinUser, err: Throwable) {
        val msg = err.message
        logger.debug("Refreshing token failed for: $msg")
        if (currentUser.tokenExpired()) {
            logger.debug("Token is expired, we couldn't refresh, we don't know the state of the user: we clear everything up")
            clearAllAuthInfoAndLogoutUser()
        }
        if (msg?.contains("HTTP Exception 403") == true) {
            logger.debug("Refreshing token failed with 403: Invalid Refresh Token. Logging out.")
            updateUserTokenInConfig(null)
        } else if (msg?.contains("HTTP Exception 401") == true) {
            logger.debug("Refreshing token failed with 401: Unauthorized. Logging out.")
            clearAllAuthInfoAndLogoutUser()
        } else
            logger.debug("Error refreshing token, will retry later... ($msg)")
    }

    /**
     * Every change of loggedInUser, refreshes included, rewrites the config, so the stored tokens
     * follow the latest refresh.
     */
    private fun syncUserTokenInConfigFile() {
        _loggedInUser.addListener { _, oldUser, newUser: AlrelinUser? ->
            logger.debug("Saving token in config (${newUser?.username})")
            if(newUser == null) {
                updateUserTokenInConfig(null)
            } else {
                updateUserTokenInConfig(newUser)
            }
            // The primary stage gets focus only on a login or logout transition, not when one user
            // replaces another.
            if (oldUser == null || newUser == null) {
                FX.getPrimaryStage()?.requestFocus()
            }
        }
    }

    /**
     * Keeps at most one kind of session in the config: writing online tokens removes the offline
     * entry, and writing offline data blanks the online token. Every branch ends in an atomic
     * save.
     */
    private fun updateUserTokenInConfig(user: AlrelinUser?) {
        when (val origin = user?.identityOrigin) {
            is IdentityOrigin.OnlineIdentityOrigin -> {
                val tokens = origin.tokens
                val pkey = String(Base64.getEncoder().encode(origin.publicKey.encoded))
                // Version 1 layout, read back by loadUserFromTokenInConfig in this exact field
                // order.
                val token = "1;${tokens.accessToken.value};${tokens.idToken.value};${tokens.refreshToken.value};$pkey"
                userConfig.set(onlineTokensConfigKey, origin.let { _ -> CryptoUtils.encrypt(token, tokenSecretKey) })
                userConfig.remove(offlineConfigKey)
            }
            is IdentityOrigin.OfflineIdentityOrigin -> {
                // If encoding fails, portalCode keeps its previous value, and the config is still
                // written below.
                offlineService.encodeJwsToToken(origin.jws, user.email).map {
                    offlineConfig.portalCode.value = it
                }
                userConfig.set(offlineConfigKey, offlineConfig.toJSON().toString())
                userConfig.set(onlineTokensConfigKey, "")
            }
            null -> {
                userConfig.set(onlineTokensConfigKey, "")
                userConfig.remove(offlineConfigKey)
            }
        }

        with(ConfigurationExtension) { userConfig.atomicSave() }
    }

    /**
     * Persists whatever email and codes are currently in offlineConfig.
     */
    fun saveOfflineConfig() {
        userConfig.set(offlineConfigKey, offlineConfig.toJSON().toString())
        with(ConfigurationExtension) { userConfig.atomicSave() }
    }

    /**
     * The code is derived from the configured email and the current time; it is stored and saved
     * only on success, and an error is returned without saving.
     */
    fun generateOfflineCode() : Either<Throwable, Unit> {
        return offlineService.generateOfflineAlrelinCode(offlineConfig.email.value, LocalDateTime.now())
            .map {
                offlineConfig.desktopCode.value = it
                saveOfflineConfig()
            }
    }

    fun offlineLogin() : Either<Throwable, Unit> {
        // Saving first keeps the entered email and portal code even when decoding fails.
        saveOfflineConfig()
        return offlineService.decodeTokenToUser(offlineConfig.portalCode.value, offlineConfig.email.value)
            .map {
                // On success tracking is stopped, then the user is set and its config is written
                // directly, without waiting for the queued setUser.
                Alrelin.tracking.stop()
                setUser(it)
                updateUserTokenInConfig(it)
            }
    }

    /**
     * Goes through setUser, so the multi-trial check still applies to the changed subscription.
     */
    fun changeSubscription(subscriptionType: SubscriptionType) {
        assert(isDev() && _loggedInUser.value.isAwesomeDev)
        setUser(
            _loggedInUser.value.copy(
                subscriptionType = subscriptionType
            )
        )
    }
}
