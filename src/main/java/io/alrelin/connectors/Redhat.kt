/*
 * Calls three remote endpoints read from the "redhat" config block, each with a bearer access
 * token supplied by the caller. It also builds an OIDC configuration from the same block. Request
 * bodies and responses go through the shared snake_case Jackson mapper, and HTTP failures come
 * back inside Either rather than being thrown.
 */
package io.alrelin.connectors

import arrow.core.Either
import io.alrelin.applicationConfig
import io.alrelin.auth.http.OIDCConfiguration
import io.alrelin.http.SafeHttpClient
import io.alrelin.http.SafeHttpClientAuth
import org.slf4j.LoggerFactory

object Redhat {
    private val logger = LoggerFactory.getLogger(Redhat::class.java)

    /**
     * Evaluated once, when the object is first initialized, so the URLs and OIDC settings below
     * stay fixed for the life of the process.
     */
    private val redhatConfig = applicationConfig().getConfig("redhat")

    private val KAFKA_INSTANCES_URL =  redhatConfig.getString("kafka-instances-url")
    private val SERVICE_ACCOUNTS_URL =  redhatConfig.getString("service-accounts-url")
    private val ACLS_URL =  redhatConfig.getString("acls-url")

    val oidcConfiguration: OIDCConfiguration = redhatConfig.run {
            OIDCConfiguration(
                getString("issuer"),
                getString("client-id"),
                getString("redirect-url"),
                getString("well-known-path"),
                getString("login-success-url"),
                getString("login-failed-url"),
                getString("login-success-template"),
                getString("login-failed-template")
            )
        }

    /**
     * Returns only the items list of the decoded KafkaInstances wrapper; a failed request stays as
     * the Left.
     */
    suspend fun listKafkaInstances(accessToken: String) : Either<Throwable, List<KafkaInstance>> {
        return SafeHttpClient.get(
            KAFKA_INSTANCES_URL,
            SafeHttpClientAuth.Bearer(accessToken)
        )
            .map { mapper.readValue(it, KafkaInstances::class.java).items }
    }

    /**
     * The request is serialized with the snake_case mapper before posting; on success the response
     * body is decoded into a ServiceAccount.
     */
    suspend fun createServiceAccount(accessToken: String, serviceAccountRequest: ServiceAccountsRequest)  : Either<Throwable, ServiceAccount> {
        val json = mapper.writeValueAsString(serviceAccountRequest)
        return SafeHttpClient.post(
            SERVICE_ACCOUNTS_URL,
            json,
            SafeHttpClientAuth.Bearer(accessToken)
        )
            .map { mapper.readValue(it, ServiceAccount::class.java) }
    }

    /**
     * Posts one request per ACL, one after another in list order, reusing a single bearer auth.
     * Results line up index by index with acls, a failure in one does not stop the rest, and an
     * empty list makes no calls.
     */
    suspend fun createAcls(accessToken: String, acls: List<ACLRequest>) : List<Either<Throwable, String>> {
        val bearerToken = SafeHttpClientAuth.Bearer(accessToken)
        return acls.map { acl ->
            SafeHttpClient.post(
                ACLS_URL,
                mapper.writeValueAsString(acl),
                bearerToken
            )
        }
    }
}
