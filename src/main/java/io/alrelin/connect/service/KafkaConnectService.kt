/*
 * Wraps a Kafka Connect REST client for one configured instance and exposes its operations as
 * suspend functions that run on the IO dispatcher inside a scope the service owns. The companion
 * builds the client once, when the service is created, from the connection config and an optional
 * certificate manager. The builder sets the timeout, SSL, authentication and extra headers. Read
 * methods turn the client's DTOs into the app's Connector, ConnectorStatus and TaskStatus models;
 * some wrap failures in Either, others let exceptions reach the caller. The "_Slow" paths send one
 * status request per connector concurrently, while the expanded-metadata path gets everything from
 * a single client call.
 */
package io.alrelin.connect.service

import arrow.core.Either
import arrow.core.getOrElse
import io.alrelin.connect.models.Connector
import io.alrelin.connect.models.ConnectorPlugin
import io.alrelin.connect.models.ConnectorState
import io.alrelin.connect.models.ConnectorStatus
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.connect.models.TaskState
import io.alrelin.connect.models.TaskStatus
import io.alrelin.lastOfClasspath
import io.alrelin.retryIO
import io.alrelin.security.CertificateManager
import io.alrelin.toFile
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import nl.altindag.ssl.SSLFactory
import org.apache.http.Header
import org.apache.http.HttpRequestInterceptor
import org.apache.http.conn.ssl.SSLConnectionSocketFactory
import org.apache.http.impl.client.HttpClientBuilder
import org.apache.http.message.BasicHeader
import org.apache.http.message.BasicHeaderElement
import org.slf4j.LoggerFactory
import org.sourcelab.kafka.connect.apiclient.Configuration
import org.sourcelab.kafka.connect.apiclient.KafkaConnectClient
import org.sourcelab.kafka.connect.apiclient.request.dto.ConnectServerVersion
import org.sourcelab.kafka.connect.apiclient.request.dto.ConnectorPluginConfigDefinition
import org.sourcelab.kafka.connect.apiclient.request.dto.NewConnectorDefinition
import org.sourcelab.kafka.connect.apiclient.rest.HttpClientConfigHooks
import org.sourcelab.kafka.connect.apiclient.rest.HttpClientRestClient
import kotlin.coroutines.CoroutineContext

class KafkaConnectService(val config: KafkaConnectConfig, cm: CertificateManager?) : CoroutineScope {

    private val logger = LoggerFactory.getLogger(this::class.java)
    private val job = Job()
    /**
     * Combines the service's own Job, the IO dispatcher and a name taken from the config, so each
     * withContext below runs its blocking client call on IO threads under that job.
     */
    override val coroutineContext: CoroutineContext = job + IO + CoroutineName("KafkaConnectService-${config.name}")
    val name: String = config.name

    init {
        logger.debug("Initializing Kafka Connect service for ${config.name}...")
    }

    /**
     * Built once when the service is created and shared by every call; if buildClient throws,
     * constructing the service fails.
     */
    internal val client = buildClient(config, cm)

    /**
     * Any exception from the client becomes Either.Left instead of being thrown.
     */
    suspend fun version(): Either<Throwable, ConnectServerVersion> = withContext(coroutineContext) {
        Either.catch {
            client.connectServerVersion
        }
    }

    /**
     * Returns the names as a List; client exceptions reach the caller unwrapped.
     */
    suspend fun deployedConnectorNames() = withContext(coroutineContext) {
        logger.debug("Fetching connectors name of $name...")
        client.connectors.toList()
    }

    /**
     * Two steps: first fetch all names, then send one status request per name through
     * connectorsWithStatus_Slow.
     */
    internal suspend fun deployedConnectorsWithStatus_Slow() = withContext(this.coroutineContext) {
        logger.debug("Fetching connectors status of $name...")
        connectorsWithStatus_Slow(deployedConnectorNames())
    }

    /**
     * Needed for the casts of values read from the untyped status.connector map below.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun deployedConnectorsWithInfoAndStatus2_3() = Either.catch {
        withContext(this@KafkaConnectService.coroutineContext) {
            logger.debug("Fetching all connectors info and status from instance $name...")
            // A single client call that returns names, statuses and definitions for all connectors
            // together.
            val connectors = client.connectorsWithAllExpandedMetadata
            connectors.connectorNames.associate { connectorName ->
                val status = connectors.getStatusForConnector(connectorName)
                val definition = connectors.getDefinitionForConnector(connectorName)
                val info = Connector(
                    connectorName,
                    definition.type,
                    definition.config,
                    definition.tasks.size
                )
                // A missing "state" key falls back to "unknown"; valueOf throws
                // IllegalArgumentException for any name not in the enum, and the outer
                // Either.catch turns that into Left.
                val state = ConnectorState.valueOf(status.connector.getOrDefault("state", "unknown") as String)
                val workerId = status.connector.getOrDefault("worker_id", "unknown") as String
                // Task states are converted by enum name in the same way, so one unknown task
                // state fails the whole result.
                val tasks = status.tasks.map { task ->
                    TaskStatus(
                        task.id,
                        TaskState.valueOf(task.state),
                        task.workerId,
                        task.trace
                    )
                }
                val ourStatus = ConnectorStatus(status.name, status.type, state, workerId, tasks)
                // Each pair becomes a map entry whose key is the Connector and whose value is its
                // status.
                info to ourStatus
            }
        }
    }

    /**
     * Info and status are fetched as two concurrent child coroutines; if either one throws,
     * withContext cancels the other and rethrows.
     */
    suspend fun singleConnectorInfoAndStatus_Slow(connector : String): Pair<Connector, ConnectorStatus> = withContext(this.coroutineContext) {
        val info = async { singleConnectorInfo(connector) }
        // The list holds only this connector, so first() takes its single status.
        val status = async { connectorsWithStatus_Slow(listOf(connector)).first() }
        val infoValue = info.await()
        val statusValue = status.await()
        return@withContext infoValue to statusValue
    }

    private suspend fun singleConnectorInfo(connector: String) = withContext(this.coroutineContext) {
        logger.debug("Fetching connector info $name -> $connector")
        // The task count stored in Connector is the size of the tasks list the client returns;
        // restartAllTasks relies on it.
        retryIO(times = 5, factor = 1.0, logger = logger) {
            client.getConnector(connector).let {
                Connector(it.name, it.type, it.config, it.tasks.size)
            }
        }
    }

    /**
     * Starts one async request per connector and awaits them in input order, so the output lines
     * up with the input list. The whole batch is the block given to retryIO, so any repeat
     * re-requests every connector.
     */
    private suspend fun connectorsWithStatus_Slow(connectors: List<String>): List<ConnectorStatus> = withContext(coroutineContext) {
        retryIO(times = 5, factor = 1.0, logger = logger) {
            connectors.map { connector ->
                async {
                    val statusMap = client.getConnectorStatus(connector)
                    // toString on a missing key yields "null", which valueOf rejects with an
                    // exception.
                    val state = ConnectorState.valueOf(statusMap.connector["state"].toString())
                    val workerId = statusMap.connector["worker_id"].toString()
                    val tasks = statusMap.tasks.map { TaskStatus(it.id, TaskState.valueOf(it.state), it.workerId, it.trace) }
                    ConnectorStatus(statusMap.name, statusMap.type, state, workerId, tasks)
                }
            }.map { it.await() }
        }
    }

    /**
     * No retry here; any Exception from the request or the enum conversion is returned as Left.
     */
    suspend fun singleConnectorStatus(connector: String): Either<Throwable, ConnectorStatus> = withContext(coroutineContext) {
        logger.debug("Fetching single connector status $name -> $connector")

        try {
            client.getConnectorStatus(connector).let {
                val state = ConnectorState.valueOf(it.connector["state"].toString())
                val workerId = it.connector["worker_id"].toString()
                val tasks = it.tasks.map { task -> TaskStatus(task.id, TaskState.valueOf(task.state), task.workerId, task.trace) }

                Either.Right(ConnectorStatus(it.name, it.type, state, workerId, tasks))
            }
        } catch (e: Exception) {
            Either.Left(e)
        }

    }

    suspend fun availablePlugins(): Collection<ConnectorPlugin> = withContext(coroutineContext) {
        // Copies only type, class name and version from each plugin the client reports.
        client.connectorPlugins.map { ConnectorPlugin(it.type, it.className, it.version) }
    }

    /**
     * Sends a validation request under the plugin's short name, from lastOfClasspath applied to
     * className, with the minimal config from getConnectorPluginValidationRequest.
     */
    suspend fun getConfig(connector: ConnectorPlugin) = withContext(coroutineContext) {
        client.validateConnectorPluginConfig(
            ConnectorPluginConfigDefinition(
                connector.className.lastOfClasspath(),
                getConnectorPluginValidationRequest(connector.className)
            )
        )
    }

    /**
     * The JDBC source plugin gets a connection URL and a mode in its validation request; every
     * other plugin gets a placeholder topics value.
     */
    private fun getConnectorPluginValidationRequest(className: String): Map<String, String> =
        when (className) {
            CONFLUENT_JDBC_SOURCE_CONNECTOR_PLUGIN_CLASS ->
                mapOf("connector.class" to className, "connection.url" to "jdbc:oracle:thin:@localhost:1521:orclpdb1", "mode" to "bulk")
            else -> mapOf("connector.class" to className, "topics" to "changeme")
        }

    /**
     * The new definition holds just the given name and config map.
     */
    suspend fun createConnector(name: String, config: Map<String, String>) = withContext(coroutineContext) {
        client.addConnector(
            NewConnectorDefinition.newBuilder()
                .withName(name)
                .withConfig(config)
                .build()
        )
    }

    suspend fun updateConnector(name: String, config: Map<String, String>) = withContext(coroutineContext) {
        client.updateConnectorConfig(name, config)
    }

    /**
     * The name is passed to the client as given, nullable included.
     */
    suspend fun restartConnector(name: String?) = withContext(coroutineContext) {
        client.restartConnector(name)
    }

    /**
     * Restarts task ids from 0 up to, but not including, the task count. For example, 3 tasks
     * means ids 0, 1 and 2. If one restart throws, the loop stops, tasks already restarted stay
     * restarted, and the result is Left.
     */
    suspend fun restartAllTasks(name: String): Either<Throwable, Unit> = withContext(coroutineContext) {
        Either.catch {
            val info = singleConnectorInfo(name)
            0.until(info.tasks).forEach { taskId ->
                client.restartConnectorTask(name, taskId)
            }
        }
    }

    suspend fun restartTask(name: String, taskId: Int) = withContext(coroutineContext) {
        client.restartConnectorTask(name, taskId)
    }

    /**
     * Returns the client's Boolean result unchanged.
     */
    suspend fun pause(connector: String): Boolean = withContext(coroutineContext) {
        client.pauseConnector(connector)
    }

    suspend fun resume(connector: String): Boolean = withContext(coroutineContext) {
        client.resumeConnector(connector)
    }

    suspend fun deleteConnector(name: String?) =
        withContext(coroutineContext) {
            client.deleteConnector(name)
        }

    suspend fun listTopics(name: String): Either<Throwable, List<String>> = withContext(coroutineContext) {
        // A failed request becomes Left; on success only the topic names are kept.
        Either.catch { client.getConnectorTopics(name) }.map { it.topics }
    }

    suspend fun resetTopics(name: String) = withContext(coroutineContext) {
        // Any failure is collapsed to false, so callers cannot tell a failed call from a false
        // result.
        Either.catch { client.resetConnectorTopics(name) }.getOrElse { false }
    }

    companion object {

        private const val CONFLUENT_JDBC_SOURCE_CONNECTOR_PLUGIN_CLASS = "io.confluent.connect.jdbc.JdbcSourceConnector"

        /**
         * A Header holding a key and valuee; getElements returns one element built from the same
         * pair.
         */
        private class CustomHeader(val key: String, val valuee: String) : Header {
            override fun getName(): String = key

            override fun getValue(): String = valuee

            override fun getElements(): Array<BasicHeaderElement> {
                return arrayOf(BasicHeaderElement(key, valuee))
            }

        }

        /**
         * Applies the 6-second request timeout, optional insecure SSL, basic auth, SSL material
         * and custom headers, then wraps the HTTP client in a KafkaConnectClient.
         */
        internal fun buildClient(config: KafkaConnectConfig, cm: CertificateManager?): KafkaConnectClient {
            val cfg = Configuration(config.url)
            cfg.useRequestTimeoutInSeconds(6)

            // With no certificate manager this is false, so only config.auth.unsecuredHttps can
            // enable insecure certificates.
            val certificateManagerAllowNonTrusted = cm?.allowNonTrustedCertificates ?: false
            if (config.auth.unsecuredHttps || certificateManagerAllowNonTrusted) {
                cfg.useInsecureSslCertificates()
            }
            if (config.auth.hasBasicAuth) {
                cfg.useBasicAuth(config.auth.username, config.auth.password)
            }

            // try to set up SSL through the certificate manager, otherwise fall back to the configured key/trust stores
            val sslFactoryEither = cm?.buildSSLFactory(
                config.auth.trustStoreFilePath,
                config.auth.trustStoreFilePassword,
                config.auth.keyStoreFilePath,
                config.auth.keyStoreFilePassword
            )
            // A Right from the certificate manager yields a socket factory built from its SSL
            // context, protocols, cipher suites and hostname verifier. A null manager or a Left
            // falls through to the key and trust store files named in the config.
            val customSslSocketFactory = if (sslFactoryEither is Either.Right<SSLFactory>) {
                val sslFactory = sslFactoryEither.value
                val sslParameters = sslFactory.sslParameters
                SSLConnectionSocketFactory(
                    sslFactory.sslContext,
                    sslParameters.protocols,
                    sslParameters.cipherSuites,
                    sslFactory.hostnameVerifier
                )
            } else {
                // Add keyStore if available
                if (config.auth.keyStoreFilePath != null) {
                    // A missing store password is passed as an empty string.
                    cfg.useKeyStore(
                        config.auth.keyStoreFilePath.toFile(),
                        config.auth.keyStoreFilePassword ?: ""
                    )
                }
                if (config.auth.trustStoreFilePath != null) {
                    cfg.useTrustStore(
                        config.auth.trustStoreFilePath.toFile(),
                        config.auth.trustStoreFilePassword ?: ""
                    )
                }
                // Null tells the hook below to keep the builder's own socket factory.
                null
            }

            val customHeaders = mutableListOf<Header>()

            // now if there is a token, set it on all calls
            if (config.auth.hasTokenAuth) {
                // The bearer header goes first; configured headers are appended after it.
                customHeaders.add(BasicHeader("Authorization", "Bearer ${config.auth.token}"))
            }
            // Each entry of config.headers becomes one CustomHeader.
            config.headers.forEach { customHeaders.add(CustomHeader(it.key, it.value)) }

            // The hook runs after the client set its own SSL socket factory, so a custom one
            // replaces it; the headers are added to every request the client sends.
            val http = HttpClientRestClient(object : HttpClientConfigHooks {
                override fun modifyHttpClientBuilder(configuration: Configuration, builder: HttpClientBuilder): HttpClientBuilder {
                    customSslSocketFactory?.let { builder.setSSLSocketFactory(it) }
                    if (customHeaders.isNotEmpty()) {
                        // The interceptor is added only when there is at least one header and adds
                        // every header to each outgoing request.
                        builder.addInterceptorLast(HttpRequestInterceptor { request, _ ->
                            customHeaders.forEach { request.addHeader(it) }
                        })
                    }
                    return builder
                }
            })

            return KafkaConnectClient(cfg, http)
        }


        /**
         * Builds a fresh client, separate from any service instance, and returns the server
         * version with the deployed connector names. It runs on IO outside any service scope, and
         * every failure becomes Left.
         */
        suspend fun test(config: KafkaConnectConfig, cm: CertificateManager?): Either<Throwable, Pair<String, Collection<String>>> = withContext(IO) {
            Either.catch {
                val client = buildClient(config, cm)
                client.connectServerVersion.version to client.connectors
            }
        }
    }
}
