/*
 * Wraps a Kafka schema registry for the UI, reading subjects, versions, metadata and compatibility
 * through a lazily built REST service and caching client. Reads are memoized in the inherited
 * cache under per-subject keys, and writes and deletes clear the affected keys after they succeed.
 * Registry calls run through withContext on this controller's own scope, which uses the IO
 * dispatcher and a handler that logs uncaught errors. A polling job compares the registry's
 * cluster id with the connected Kafka cluster's id, publishes the result to a JavaFX property,
 * reports mismatches and alerts once. Several write operations return Either, so their non-fatal
 * failures reach callers as values instead of exceptions.
 */
package io.alrelin.schemaregistry

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrElse
import arrow.core.nonFatalOrThrow
import io.alrelin.javafx
import io.alrelin.safeAlert
import io.alrelin.analytics.domain.MismatchContextSchemaRegistry
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.schemas.SafeSchemaProvider
import io.alrelin.schemas.SafeSchemaProviderWithClient
import io.alrelin.views.ChangeMainViewToDashboard
import io.alrelin.views.components.ControllerWithCache
import io.alrelin.views.schemaregistry.SchemaRegistryDetails
import io.alrelin.views.schemaregistry.VersionWithSchema
import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.avro.AvroSchema
import io.confluent.kafka.schemaregistry.avro.AvroSchemaProvider
import io.confluent.kafka.schemaregistry.client.CachedSchemaRegistryClient
import io.confluent.kafka.schemaregistry.client.rest.RestService
import io.confluent.kafka.schemaregistry.client.rest.exceptions.RestClientException
import io.confluent.kafka.schemaregistry.json.JsonSchema
import io.confluent.kafka.schemaregistry.json.JsonSchemaProvider
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchema
import io.confluent.kafka.schemaregistry.protobuf.ProtobufSchemaProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.apache.avro.Schema
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.getValue
import tornadofx.runLater
import javafx.beans.property.SimpleBooleanProperty
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

/**
 * Implements CoroutineScope so that each withContext(coroutineContext) below moves the registry
 * call onto this controller's IO context.
 */
class SchemaRegistryController : ControllerWithCache(), CoroutineScope {
    val logger: Logger = LoggerFactory.getLogger(this::class.java)

    /**
     * A plain Job that parents every coroutine started in this scope.
     */
    private val job = Job()
    /**
     * Only logs exceptions that no coroutine in this scope caught. Exceptions thrown inside
     * withContext blocks still propagate to the suspending caller.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        logger.error("Unexpected error in SchemaRegistryController", throwable)
    }

    override val coroutineContext: CoroutineContext =
        job + Dispatchers.IO + CoroutineName("SchemaRegistryController") + handler

    internal val kafkaAdminController: KafkaAdminController by inject()

    /**
     * Built on first access from the cluster selected at that moment, and as a lazy value it keeps
     * that configuration afterwards. A missing URL becomes an empty string.
     */
    internal val restService: RestService by lazy {
        val config = kafkaAdminController.selectedClusterProperty.value.schemaRegistry.raw()
        RestService(config.url ?: "").apply { configure(config.schemaRegistryAllAttributes) }
    }
    /**
     * Shares restService and the same registry attributes. The second argument is the client's
     * per-subject cache capacity.
     */
    internal val client: CachedSchemaRegistryClient by lazy {
        CachedSchemaRegistryClient(restService, 1_000_000, kafkaAdminController.selectedClusterProperty.value.schemaRegistry.raw().schemaRegistryAllAttributes)
    }

    /**
     * Starts true, so the registry counts as matching until a check says otherwise.
     * checkClusterIdMatchesKafkaClusterId writes it on the JavaFX thread through the javafx
     * helper.
     */
    val clusterIdMatchesProperty = SimpleBooleanProperty(true)
    val clusterIdMatches by clusterIdMatchesProperty
    /**
     * Set after the polling job has alerted once. It ends that loop for good.
     */
    private val alertedClusterIdMismatch = SimpleBooleanProperty(false)

    /**
     * All entries share one cache, and the distinct prefixes keep them apart. For example, subject
     * "orders-value" is stored under "__subject__orders-value" and "__metadata__orders-value".
     */
    internal val allCacheKey = "__subjects__"
    internal fun subjectCacheKey(subject: String) = "__subject__" + subject
    internal fun metadataCacheKey(subject: String) = "__metadata__" + subject
    private fun compatCacheKey(subject: String) = "__compatibility__" + subject

    /**
     * Case-insensitive substring match on the configured URL. A null URL yields false.
     */
    private fun isAivenCloudUrl(): Boolean = kafkaAdminController.selectedClusterProperty.value.schemaRegistry.raw().url
            ?.contains("aivencloud", true)
    ?: false

    private fun isConfluentCloudUrl(): Boolean = kafkaAdminController.selectedClusterProperty.value.schemaRegistry.raw().url
            ?.contains("confluent.cloud", true)
    ?: false

    /**
     * Soft delete is offered exactly when isConfluentSchemaRegistry reports true.
     */
    suspend fun supportSoftDelete(): Boolean {
        return isConfluentSchemaRegistry()
    }

    /**
     * Cases are checked in order: the first URL marker means true, the second means false, and
     * otherwise any non-empty registry mode means true. Any Exception, such as a failing mode
     * request, gives false.
     */
    suspend fun isConfluentSchemaRegistry(): Boolean {
        suspend fun mode(): String = withContext(coroutineContext) {
            client.mode
        }

        return try {
            when {
                isConfluentCloudUrl() -> true
                isAivenCloudUrl() -> false
                else -> mode() != ""
            }
        }
        catch (e: Exception) {
            false
        }
    }

    /**
     * Reads the registry's cluster scope and takes the "kafka-cluster" entry from its "clusters"
     * map, so a missing entry yields Right(null). REST errors and a failing cast become Left,
     * while fatal throwables are rethrown by nonFatalOrThrow.
     */
    private suspend fun fetchClusterId(): Either<Throwable, String?> {
        return try {
            val clusterIdResult = withContext(Dispatchers.IO) { restService.clusterId }
            // the Kafka cluster id is stored under the "kafka-cluster" key
            val clusters = clusterIdResult.scope["clusters"] as Map<String, String>
            Either.Right(clusters["kafka-cluster"])
        }

        catch (e: Throwable) {
            Either.Left(e.nonFatalOrThrow())
        }
    }

    /**
     * Counts as a match whenever either id is unknown. For example, Kafka "abc" with registry
     * "abc" gives true, registry "xyz" gives false, and registry null gives true.
     */
    private fun clusterIdMatchesKafkaOrIsNull(clusterId: String?): Boolean =
        if (kafkaAdminController.clusterId != null && clusterId != null) {
            kafkaAdminController.clusterId!!.value == clusterId
        } else {
            true
        }

    /**
     * A failed fetch maps to true, so errors never flag a mismatch. A mismatch event is pushed
     * only when the registry returned a non-null id that differs from Kafka's.
     */
    private suspend fun checkClusterIdMatchesKafkaClusterId(): Boolean  = withContext(Dispatchers.IO) {
        fetchClusterId().map { clusterId ->
            val clusterIdMatches = clusterIdMatchesKafkaOrIsNull(clusterId)
            if (!clusterIdMatches && clusterId != null) {
                kafkaAdminController.pushMismatchEvent(ClusterId(clusterId), MismatchContextSchemaRegistry)
            }
            clusterIdMatches
        }.getOrElse { true }.also {
            javafx { clusterIdMatchesProperty.value = it }
        }
    }

    /**
     * This function runs a poll which gets the clusterId and runs every interval.
     * The first time that the local schema-registry cluster differs from the cluster that
     * the user is connected to the job will alert the User and then exit.
     */
    suspend fun checkClusterIdMatchesKafkaClusterIdJob(interval: Duration)  {
        withContext(Dispatchers.IO) {
            // Stops when the coroutine is cancelled or after the first alert. The interval delay
            // follows every check, including the one that alerted.
            while (currentCoroutineContext().isActive && !alertedClusterIdMismatch.value) {
                val idMatches = checkClusterIdMatchesKafkaClusterId()
                if (!idMatches) {
                    safeAlert(clusterIdMismatchMessage)
                    alertedClusterIdMismatch.value = true
                }
                delay(interval)
            }
        }
    }

    /**
     * Uses the last stored match result without fetching again. The view change is fired inside
     * runLater.
     */
    fun goToDashboardIfInvalidClusterId(doAlert: Boolean) {
        if (!clusterIdMatches) {
            if (doAlert) {
                safeAlert(clusterIdMismatchMessage)
            }
            runLater {
                fire(ChangeMainViewToDashboard)
            }
        }
    }

    /**
     * Cached per subject until a create, update or delete of that subject clears the metadata key.
     */
    suspend fun getLatestSchemaMetadata(subject: String): SchemaMetadata  = withContext(coroutineContext) {
        cache(metadataCacheKey(subject)) {
            fetchLatestSchemaMetadata(subject, this@SchemaRegistryController)
        }
    }

    /**
     * Only clearSubjectCaches removes this compatibility entry. Deletes and schema registration
     * leave it in place.
     */
    suspend fun getCompatibility(subject: String): SchemaRegistryCompatibility  = withContext(coroutineContext) {
        cache(compatCacheKey(subject)) {
            getCompatibilityFromRegistry(subject)
        }
    }

    /**
     * A null subject asks for the global level. The returned string must equal a
     * CompatibilityLevel constant name exactly, or valueOf throws, and that case yields NoValue
     * just like a registry error does.
     */
    internal suspend fun getGlobalCompatibility() : CompatibilityLevel =
        try {
            withContext(coroutineContext) {
                CompatibilityLevel.valueOf(client.getCompatibility(null))
            }
        } catch (t: Throwable) {
            t.nonFatalOrThrow()
            CompatibilityLevel.NoValue
        }


    companion object {
        private const val clusterIdMismatchMessage = "Your schema registry is connected to a different kafka cluster. This is not available in your plan, please upgrade."

        /**
         * Builds a throwaway client with capacity 1 and lists all subjects. Any connection or auth
         * failure reaches the caller as an exception.
         */
        fun test(conf: SchemaRegistryConfig) {
            CachedSchemaRegistryClient(conf.url ?: "", 1, conf.schemaRegistryAllAttributes).allSubjects
        }

        /**
         * Uses a fresh client and wraps the Avro schema as AvroSchema to look up its id under the
         * subject.
         */
        fun findSchemaId(conf: SchemaRegistryConfig, subject: String, schema: Schema): Int {
            return CachedSchemaRegistryClient(conf.url ?: "", 1, conf.schemaRegistryAllAttributes).getId(subject, AvroSchema(schema))
        }
    }

    /**
     * Keys are only the exact subject "<topic>-key", and values are any other subject starting
     * with "<topic>-". For example, topic "orders" with subjects orders-key, orders-value,
     * orders-v2 and ordersx-value gives keys [orders-key] and values [orders-value, orders-v2].
     * Errors are logged and give two empty lists.
     */
    suspend fun topicKeyValueAvro(topic: String): Pair<List<String>, List<String>>  = withContext(coroutineContext) {
        try {
            val subjects = client.allSubjects
            val keys = subjects.filter { it == "$topic-key" }
            val values = subjects.filter { it != "$topic-key" && it.startsWith("$topic-") }
            keys to values
        } catch (e: Exception) {
            log.warning(e.message)
            listOf<String>() to listOf<String>()
        }
    }

    suspend fun areTopicKeyOrValueAvro(topic: String): Pair<Boolean, Boolean>  = withContext(coroutineContext) {
        try {
            val subjects = client.allSubjects
            isTopicKeyAvro(topic, subjects) to isTopicValueAvro(topic, subjects)
        } catch (e: Exception) {
            log.warning(e.message)
            false to false
        }
    }

    /**
     * Uses startsWith, so a subject such as "orders-keyed" also counts here, unlike the exact
     * match in topicKeyValueAvro.
     */
    private fun isTopicKeyAvro(topic: String, subjects: Collection<String>): Boolean {
        return subjects.any { it.startsWith("$topic-key") }
    }

    private fun isTopicValueAvro(topic: String, subjects: Collection<String>): Boolean {
        return subjects.any { it != "$topic-key" && it.startsWith("$topic-") }
    }

    suspend fun listSubjects(): SchemaRegistryDetails = withContext(coroutineContext) {
        cache(allCacheKey) {
            fetchSubjectsDetails()
        }
    }

    /**
     * Filters a copy of the cached details, so the cache itself still holds deleted subjects.
     */
    suspend fun listSubjectsNotDeleted(): SchemaRegistryDetails = withContext(coroutineContext) {
        listSubjects().let { s -> s.copy(subjects = s.subjects.filter { !it.isDeleted } ) }
    }

    suspend fun loadSubject(subject: String): List<VersionWithSchema> = withContext(coroutineContext) {
        cache(subjectCacheKey(subject)) {
            loadSubjectVersions(subject)
        }
    }

    /**
     * The true flag asks the registry for soft-deleted versions too. The result carries the
     * requested version number.
     */
    @Throws(IOException::class, RestClientException::class)
    internal fun getSchemaMetadataEvenDeleted(subject: String, version: Int): io.confluent.kafka.schemaregistry.client.SchemaMetadata {
        val response = restService.getVersion(subject, version, true)
        return io.confluent.kafka.schemaregistry.client.SchemaMetadata(response.id, version, response.schemaType, response.references, response.schema)
    }

    /**
     * A parse failure short-circuits before any registry call. Caches are cleared only when
     * registration succeeds, and the compatibility entry is kept.
     */
    suspend fun createOrUpdateSubject(subject: String, schema: String, format: SchemaFormat<*>): Either<Throwable, Int> {
        val parsedSchema = format.parse(schema)
        return parsedSchema.flatMap {
            createOrUpdateSubject(subject, it)
        }.map {
            clearCache(allCacheKey)
            clearCache(subjectCacheKey(subject))
            clearCache(metadataCacheKey(subject))
            it
        }
    }

    /**
     * Registration errors become Left, and two kinds of message are rewritten as
     * SchemaRegistryException, while any other error passes through unchanged.
     */
    private suspend fun createOrUpdateSubject(subjectName: String, parsedSchema: ParsedSchema): Either<Throwable, Int> =
        try {
            Either.Right(withContext(coroutineContext) {
                client.register(subjectName, parsedSchema)
            })
        } catch (t: Throwable) {
            Either.Left(t.nonFatalOrThrow())
        }.mapLeft { t ->
            // map common registry errors to clearer messages
            when {
                t.message?.contains("unexpected character", ignoreCase = true) == true -> {
                    SchemaRegistryException("Make sure the URL of your Schema Registry is correct, not in readonly mode, and that you have the proper authorizations to do this.")
                }
                t.message?.contains("is incompatible with", ignoreCase = true) == true -> {
                    SchemaRegistryException(t.message!!)
                }
                else -> t
            }
        }

    /**
     * A null subject targets the global level. No cache entry is cleared here.
     */
    suspend fun changeGlobalCompatibility(compat: String): Either<Throwable, Unit> = withContext(coroutineContext) {
        try {
            client.updateCompatibility(null, compat)
            Either.Right(Unit)
        } catch (t: Throwable) {
            Either.Left(t.nonFatalOrThrow())
        }
    }

    /**
     * Exceptions from the delete propagate, so caches are cleared only after it succeeds.
     */
    suspend fun deleteSubject(subjectName: String): Unit  = withContext(coroutineContext) {
        client.deleteSubject(subjectName)
        clearCache(allCacheKey)
        clearCache(subjectCacheKey(subjectName))
        clearCache(metadataCacheKey(subjectName))
    }

    /**
     * Soft-deletes one version. The all-subjects entry is kept, unlike in deleteSubject.
     */
    suspend fun deleteSubjectVersion(subjectName: String, version: Int): Unit  = withContext(coroutineContext) {
        client.deleteSchemaVersion(subjectName, version.toString())
        clearCache(subjectCacheKey(subjectName))
        clearCache(metadataCacheKey(subjectName))
    }

    /**
     * The true flag makes the deletion permanent. The request uses the library's default request
     * properties.
     */
    suspend fun deleteSubjectVersionPermanently(subjectName: String, version: Int): Unit = withContext(coroutineContext) {
        restService.deleteSchemaVersion(RestService.DEFAULT_REQUEST_PROPERTIES, subjectName, version.toString(), true)
        clearCache(subjectCacheKey(subjectName))
        clearCache(metadataCacheKey(subjectName))
    }

    /**
     * The Either comes straight from deleteSubjectsFromRegistry.
     */
    suspend fun deleteSubjects(subjectNames: List<String>): Either<Throwable, Unit>  = withContext(coroutineContext) {
        deleteSubjectsFromRegistry(subjectNames)
    }

    /**
     * Any non-fatal failure inside the helper becomes Left, and fatal throwables are rethrown.
     */
    suspend fun deleteSubjectsPermanently(subjectNames: List<String>): Either<Throwable, Unit> {
        return try {
            withContext(coroutineContext) {
                deleteSubjectsPermanentlyFromRegistry(subjectNames)
            }
            Either.Right(Unit)
        } catch (t: Throwable) {
            Either.Left(t.nonFatalOrThrow())
        }
    }

    suspend fun changeSubjectCompatibility(subjectNames: List<String>, compat: String): Either<Throwable, Unit> {
        return try {
            withContext(coroutineContext) {
                changeSubjectCompatibilityInRegistry(subjectNames, compat)
            }
            Either.Right(Unit)
        } catch (t: Throwable) {
            Either.Left(t.nonFatalOrThrow())
        }
    }

    /**
     * Drops the versions, metadata and compatibility entries for one subject but keeps the
     * all-subjects list.
     */
    internal fun clearSubjectCaches(subject: String) {
        clearCache(subjectCacheKey(subject))
        clearCache(metadataCacheKey(subject))
        clearCache(compatCacheKey(subject))
    }

    /**
     * Each provider wraps the shared lazy client, so the first call here builds restService and
     * client from the currently selected cluster.
     */
    fun avroProvider(): SafeSchemaProvider<AvroSchema> = SafeSchemaProviderWithClient(AvroSchemaProvider(), client)
    fun jsonProvider(): SafeSchemaProvider<JsonSchema> = SafeSchemaProviderWithClient(JsonSchemaProvider(), client)
    fun protobufProvider(): SafeSchemaProvider<ProtobufSchema> = SafeSchemaProviderWithClient(ProtobufSchemaProvider(), client)

}
