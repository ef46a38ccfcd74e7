package io.alrelin.ksqldb

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.fasterxml.jackson.databind.JsonNode
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.result.Result
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.configs.KsqlDbServerConfigAuthBasicUserInfo
import io.alrelin.ksqldb.configs.KsqlDbServerConfigNoAuth
import io.alrelin.ksqldb.model.CommandResponse
import io.alrelin.ksqldb.model.CommandStatus
import io.alrelin.ksqldb.model.DescribeCollectionsResponse
import io.alrelin.ksqldb.model.Field
import io.alrelin.ksqldb.model.FieldSchema
import io.alrelin.ksqldb.model.KsqlDbErrorResponse
import io.alrelin.ksqldb.model.KsqlDbFunction
import io.alrelin.ksqldb.model.KsqlDbFunctionType
import io.alrelin.ksqldb.model.KsqlDbFunctionVariant
import io.alrelin.ksqldb.model.KsqlDbQueryState
import io.alrelin.ksqldb.model.KsqlDbResource
import io.alrelin.ksqldb.model.KsqlDbScriptResult
import io.alrelin.ksqldb.model.KsqlDbServer
import io.alrelin.ksqldb.model.KsqlDbServerInfo
import io.alrelin.ksqldb.model.KsqlDbServerProperties
import io.alrelin.ksqldb.model.KsqlDbServerProperty
import io.alrelin.ksqldb.model.Query
import io.alrelin.ksqldb.model.QueryDescription
import io.alrelin.ksqldb.model.QueryDescriptionResponse
import io.alrelin.ksqldb.model.ReadOrWriteQuery
import io.alrelin.ksqldb.model.SerdeFormat
import io.alrelin.ksqldb.model.SourceDescription
import io.alrelin.ksqldb.model.SourceDescriptionResponse
import io.alrelin.ksqldb.model.SourceDescriptionType
import io.alrelin.ksqldb.model.SourceDescriptionsResponse
import io.alrelin.ksqldb.model.SqlType
import io.alrelin.ksqldb.model.Stream
import io.alrelin.ksqldb.model.Table
import io.alrelin.ksqldb.model.Type
import io.alrelin.ksqldb.model.TypesResponse
import io.alrelin.om
import io.alrelin.security.CertificateManager
import io.confluent.ksql.api.client.Row
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import java.net.URI
import java.net.URL
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Paths
import java.time.Duration
import java.util.Base64
import java.util.stream.Stream as JStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import nl.altindag.ssl.SSLFactory
import org.slf4j.LoggerFactory

/**
 * Client of one ksqlDB server, over its REST API: statements go to /ksql, push and pull queries to
 * /query-stream (or /query on servers that don't have it), the server description comes from
 * /info. Calls answer Left when the server can't be reached or refuses the request; the statements
 * that ksqlDB itself rejects answer Right(Left(the ksqlDB error)).
 */
class KsqlDbService private constructor(
    val config: KsqlDbServerConfig,
    private val sslFactory: SSLFactory?,
) {
    private val logger = LoggerFactory.getLogger(javaClass)
    private val baseUrl = config.url.trim().trimEnd('/')

    private val fuel = FuelManager().also { manager ->
        manager.timeoutInMillisecond = CONNECT_TIMEOUT_MS
        manager.timeoutReadInMillisecond = READ_TIMEOUT_MS
        sslFactory?.let {
            manager.socketFactory = it.sslSocketFactory
            manager.hostnameVerifier = it.hostnameVerifier
        }
    }

    /** Streaming client for the queries, which stay open as long as they emit. */
    private val http: HttpClient by lazy {
        // No timeout bounds the whole response, so a query stays open as long as it emits. HTTP/2
        // is only asked for over TLS.
        HttpClient.newBuilder()
            .connectTimeout(Duration.ofMillis(CONNECT_TIMEOUT_MS.toLong()))
            // h2c upgrades are not attempted on plain http, which ksqlDB doesn't need.
            .version(if (sslFactory != null) HttpClient.Version.HTTP_2 else HttpClient.Version.HTTP_1_1)
            .apply {
                sslFactory?.let {
                    sslContext(it.sslContext)
                    sslParameters(it.sslParameters)
                }
            }
            .build()
    }

    /** Functions don't change while the server runs; the first complete answer is kept. */
    @Volatile
    private var functionsCache: List<KsqlDbFunction>? = null

    /**
     * Computed once. With +, the Authorization built from the credentials replaces any
     * Authorization among config.headers. Basic is the base64 of "user:password" in UTF-8.
     */
    private val commonHeaders: Map<String, String> =
        config.headers + when (val auth = config.auth) {
            is KsqlDbServerConfigAuthBasicUserInfo ->
                mapOf("Authorization" to "Basic " + Base64.getEncoder().encodeToString("${auth.username}:${auth.password}".toByteArray(Charsets.UTF_8)))
            KsqlDbServerConfigNoAuth -> emptyMap()
        }

    /**
     * Settings of this session, like the ksqlDB CLI's SET: each is sent with every query that does
     * not set it itself; a null value leaves the server's default.
     */
    private val sessionProperties = ConcurrentHashMap<String, SimpleStringProperty>()

    /** The session setting [name] (see [sessionProperties]); the same property for each call. */
    fun getPropertyToggle(name: String): StringProperty =
        sessionProperties.computeIfAbsent(name) { SimpleStringProperty() }

    // ---------------------------------------------------------------------------------------------
    // Server

    /** GET /info: version, service id and the id of the Kafka cluster the server works on. */
    suspend fun info(): Either<FuelError, KsqlDbServerInfo> =
        get("/info").map { body ->
            val info = body["KsqlServerInfo"] ?: body
            // The version and service id fall back to "?", while the Kafka cluster id falls back
            // to null.
            KsqlDbServerInfo(
                version = info.text("version") ?: "?",
                kafkaClusterId = info.text("kafkaClusterId"),
                ksqlServiceId = info.text("ksqlServiceId") ?: "?",
            )
        }

    /** SHOW PROPERTIES. */
    suspend fun properties(): Either<FuelError, KsqlDbServerProperties> =
        statements("SHOW PROPERTIES;").map { entities ->
            val entity = entities.firstOrNull { it.has("properties") }
            val props = entity?.get("properties")
            // When no entity has properties, the result is an empty list, not a Left.
            val properties = when {
                props == null -> emptyList()
                // ksqlDB 0.6+: a list of {name, scope, value}
                props.isArray -> props.map { KsqlDbServerProperty(it.text("name") ?: "", it.text("value") ?: "") }
                // older servers: an object of name -> value
                else -> props.fields().asSequence().map { KsqlDbServerProperty(it.key, it.value.asText("")) }.toList()
            }
            KsqlDbServerProperties(properties, entity?.get("defaultProperties").texts())
        }

    /** The server: its /info and its properties. */
    suspend fun server(): Either<FuelError, KsqlDbServer> =
        info().flatMap { info -> properties().map { props -> KsqlDbServer(this, info, props) } }

    /** The numbers of persistent queries, streams and tables, in one request. */
    suspend fun stats(): Either<FuelError, KsqlDbStats> =
        statements("LIST STREAMS; LIST TABLES; SHOW QUERIES;").map { entities ->
            KsqlDbStats(
                queries = entities.sumOf { it.get("queries")?.size() ?: 0 },
                streams = entities.sumOf { it.get("streams")?.size() ?: 0 },
                tables = entities.sumOf { it.get("tables")?.size() ?: 0 },
            )
        }

    // ---------------------------------------------------------------------------------------------
    // Streams and tables

    /** LIST STREAMS and LIST TABLES. */
    suspend fun listCollections(): Either<FuelError, List<KsqlDbResource>> =
        statements("LIST STREAMS; LIST TABLES;").map { entities ->
            entities.flatMap { entity ->
                entity.get("streams").orEmpty().map {
                    Stream(config, it.text("name") ?: "", it.text("topic") ?: "", SerdeFormat.of(it.text("keyFormat")), valueFormat(it))
                } + entity.get("tables").orEmpty().map {
                    Table(config, it.text("name") ?: "", it.text("topic") ?: "", SerdeFormat.of(it.text("keyFormat")), valueFormat(it))
                }
            }
        }

    /** DESCRIBE STREAMS EXTENDED and DESCRIBE TABLES EXTENDED: every collection with its details. */
    suspend fun describeCollections(): Either<FuelError, DescribeCollectionsResponse> =
        statements("DESCRIBE STREAMS EXTENDED; DESCRIBE TABLES EXTENDED;").map { entities ->
            DescribeCollectionsResponse(entities.map { entity ->
                SourceDescriptionsResponse(entity.get("sourceDescriptions").orEmpty().map { sourceDescription(it) })
            })
        }

    /** DESCRIBE name EXTENDED. */
    suspend fun describeCollection(name: String): Either<FuelError, SourceDescriptionResponse> =
        statements("DESCRIBE ${KsqlDbHelper.escape(name)} EXTENDED;").flatMap { entities ->
            entities.firstOrNull { it.has("sourceDescription") }
                ?.let { SourceDescriptionResponse(sourceDescription(it["sourceDescription"])).right() }
                ?: unexpected("DESCRIBE $name")
        }

    /**
     * All the drops go in one request. Each name is escaped, so its case is kept.
     */
    suspend fun dropStreams(names: List<String>): Either<FuelError, Either<KsqlDbErrorResponse, List<CommandResponse>>> =
        commands(names.joinToString(" ") { "DROP STREAM ${KsqlDbHelper.escape(it)};" })

    suspend fun dropTables(names: List<String>): Either<FuelError, Either<KsqlDbErrorResponse, List<CommandResponse>>> =
        commands(names.joinToString(" ") { "DROP TABLE ${KsqlDbHelper.escape(it)};" })

    // ---------------------------------------------------------------------------------------------
    // Queries

    /** SHOW QUERIES. */
    suspend fun listQueries(): Either<FuelError, List<Query>> =
        statements("SHOW QUERIES;").map { entities ->
            entities.flatMap { it.get("queries").orEmpty() }.map {
                Query(
                    svc = config,
                    id = queryId(it),
                    sinks = it.get("sinks").texts(),
                    sinkKafkaTopics = it.get("sinkKafkaTopics").texts(),
                    queryString = it.text("queryString") ?: "",
                    state = queryState(it),
                )
            }
        }

    /** EXPLAIN id. */
    suspend fun explainQuery(id: String): Either<FuelError, QueryDescriptionResponse> =
        statements("EXPLAIN ${KsqlDbHelper.escape(id)};").flatMap { entities ->
            entities.firstOrNull { it.has("queryDescription") }?.get("queryDescription")?.let { d ->
                QueryDescriptionResponse(
                    QueryDescription(
                        id = queryId(d),
                        topology = d.text("topology") ?: "",
                        executionPlan = d.text("executionPlan") ?: "",
                        state = queryState(d),
                        sources = d.get("sources").texts(),
                        windowType = d.text("windowType"),
                        fields = fields(d.get("fields")),
                    )
                ).right()
            } ?: unexpected("EXPLAIN $id")
        }

    /** TERMINATE each query, in one request. */
    suspend fun terminateQuery(ids: List<String>): Either<FuelError, Either<KsqlDbErrorResponse, List<CommandResponse>>> =
        commands(ids.joinToString(" ") { "TERMINATE ${KsqlDbHelper.escape(it)};" })

    /**
     * Runs a push or pull query: the column names come first, then one row per result. The flow
     * ends when the server ends the query (a LIMIT, a pull query answered) and is stopped by
     * cancelling its collector. queryProperties are the query's own settings, e.g. auto.offset.reset;
     * they win over the session's settings.
     */
    fun query(sql: String, queryProperties: Map<String, String>): Flow<KsqlQueryRow> = channelFlow {
        // Session settings with a value come first, then the query's own settings. On a clash the
        // right-hand map of + wins, so a session auto.offset.reset=earliest is overridden by a
        // query passing latest. Settings whose value is null are left out, and the server's
        // default applies.
        val properties = sessionProperties.mapNotNull { (name, p) -> p.value?.let { name to it } }.toMap() + queryProperties
        // The send and the line reads block. Running them interruptibly on the IO dispatcher lets
        // a cancelled collector interrupt the waiting thread.
        runInterruptible(Dispatchers.IO) {
            val streamed = send(
                "/query-stream", "application/vnd.ksqlapi.delimited.v1",
                om.writeValueAsString(mapOf("sql" to sql, "properties" to properties))
            )
            // A 404 or 405 means the server has no /query-stream. The first body is closed before
            // the second request so its connection is released.
            val response = if (streamed.statusCode() == 404 || streamed.statusCode() == 405) {
                // servers older than ksqlDB 0.10 only have /query
                streamed.body().close()
                send("/query", KSQL_CONTENT_TYPE, om.writeValueAsString(mapOf("ksql" to sql, "streamsProperties" to properties)))
            } else streamed
            // Compared by identity, this is true only when the fallback request was made. It
            // decides how the lines are unwrapped below.
            val legacy = response !== streamed
            response.body().use { lines ->
                if (response.statusCode() !in 200..299) {
                    // The whole error body is read. An answer that isn't a ksqlDB error throws,
                    // which ends the flow with that exception. A ksqlDB error becomes one Error
                    // row, and the flow then completes normally.
                    val text = lines.iterator().asSequence().joinToString("\n")
                    val error = ksqlError(text)
                        ?: throw IOException("ksqlDB answered ${response.statusCode()}: $text")
                    // This runs in blocking code, not in a suspending function, so the row is sent
                    // with trySendBlocking. It waits until the collector makes room in the
                    // channel.
                    trySendBlocking(KsqlQueryRow.Error("${error.message} (${error.errorCode})"))
                    return@runInterruptible
                }
                // Rows that come before any header are built with no column names.
                var columns: List<String> = emptyList()
                for (raw in lines.iterator()) {
                    // a stopped query ends here, the read being interruptible or not
                    ensureActive()
                    // /query wraps its objects in one JSON array; /query-stream sends one JSON value a line
                    val line = raw.trim().let { if (legacy) it.removePrefix("[").removeSuffix("]") else it }.removeSuffix(",").trim()
                    // With /query, "[{...}," has become "{...}" and a closing "]" line has become
                    // empty, so it is skipped here.
                    if (line.isEmpty()) continue
                    // A line that isn't JSON throws and ends the flow.
                    val node = om.readTree(line)
                    when {
                        // /query-stream: a row is a JSON array
                        node.isArray -> trySendBlocking(KsqlQueryRow.TypedData(Row(columns, node.map { value(it) })))
                        // /query-stream header
                        node.has("columnNames") -> {
                            columns = node["columnNames"].texts()
                            trySendBlocking(KsqlQueryRow.Headers(columns))
                        }
                        // /query header: the schema as "`A` STRING, `B` INT"
                        node.has("header") -> {
                            // "`A` STRING, `B` INT" gives [A, B]. A doubled backtick inside a name
                            // is turned back into one.
                            columns = schemaColumns.findAll(node["header"].text("schema") ?: "").map { it.groupValues[1].replace("``", "`") }.toList()
                            trySendBlocking(KsqlQueryRow.Headers(columns))
                        }
                        node.has("row") -> {
                            val values = node["row"].get("columns").orEmpty().map { value(it) }
                            trySendBlocking(KsqlQueryRow.TypedData(Row(columns, values)))
                        }
                        node.has("errorMessage") -> {
                            val e = node["errorMessage"]
                            trySendBlocking(KsqlQueryRow.Error(e.text("message") ?: e.toString()))
                        }
                        // Since && binds tighter than ||, an object with error_code is an error,
                        // and so is one with both @type and message. Errors met mid-stream are
                        // sent as rows, and reading goes on.
                        node.has("error_code") || node.has("@type") && node.has("message") ->
                            trySendBlocking(KsqlQueryRow.Error("${node.text("message")} (${node.text("error_code")})"))
                        // finalMessage ("Limit Reached"), consistency tokens...: nothing to show
                        else -> logger.debug("Ignored from ksqlDB query: $line")
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Types and functions

    /** SHOW TYPES. */
    suspend fun showTypes(): Either<FuelError, TypesResponse> =
        statements("SHOW TYPES;").map { entities ->
            TypesResponse(entities.mapNotNull { it.get("types") }.flatMap { types ->
                types.fields().asSequence().map { (name, schema) ->
                    val s = schema(schema)
                    Type(name, s.type, s.fields, s.memberSchema)
                }.toList()
            })
        }

    /** CREATE TYPE name AS definition. */
    suspend fun createType(name: String, definition: String): Either<FuelError, Either<KsqlDbErrorResponse, CommandResponse>> =
        commands("CREATE TYPE ${KsqlDbHelper.escape(name)} AS ${definition.trim().removeSuffix(";")};")
            .map { r -> r.flatMap { firstCommand(it) } }

    /** DROP TYPE name. */
    suspend fun dropType(name: String): Either<FuelError, Either<KsqlDbErrorResponse, CommandResponse>> =
        commands("DROP TYPE ${KsqlDbHelper.escape(name)};")
            .map { r -> r.flatMap { firstCommand(it) } }

    /**
     * SHOW FUNCTIONS, each one completed with its description and signatures (DESCRIBE FUNCTION,
     * all sent in one request). When the descriptions can't be had, the functions come with their
     * category as description and no signature.
     */
    suspend fun showFunctions(): Either<FuelError, List<KsqlDbFunction>> {
        // Only a fully described list is stored. The fallback below is not, so a later call
        // retries the DESCRIBE statements.
        functionsCache?.let { return it.right() }
        return statements("SHOW FUNCTIONS;").map { entities ->
            val names = entities.flatMap { it.get("functions").orEmpty() }
            // With no functions, no DESCRIBE request is made. All the DESCRIBE FUNCTION statements
            // go in one request, so when that request fails every function gets the fallback
            // below.
            val described = if (names.isEmpty()) emptyMap<String?, JsonNode>().right() else statements(names.joinToString(" ") { "DESCRIBE FUNCTION ${it.text("name")};" })
                .map { list -> list.associateBy { it.text("name")?.uppercase() } }
            when (described) {
                is Either.Right -> names.map { n ->
                    val name = n.text("name") ?: ""
                    // Answers are keyed by upper-cased name, so a difference of case between SHOW
                    // and DESCRIBE still matches.
                    val d = described.value[name.uppercase()]
                    KsqlDbFunction(
                        name = name,
                        type = KsqlDbFunctionType.of(d?.text("type") ?: n.text("type")),
                        description = d?.text("description")?.trim()?.takeIf { it.isNotEmpty() } ?: n.text("category") ?: "",
                        variants = d?.get("functions").orEmpty().map { v ->
                            KsqlDbFunctionVariant(
                                argumentTypes = v.get("argumentTypes")?.takeIf { it.isArray }?.texts()
                                    ?: v.get("arguments").orEmpty().map { it.text("type") ?: "?" },
                                returnType = v.text("returnType") ?: "?",
                            )
                        },
                    )
                }.also { functionsCache = it }
                is Either.Left -> {
                    // The failure is only logged. The listing still answers Right, with the
                    // category as description and no variants.
                    logger.warn("Unable to describe the ksqlDB functions of ${config.name}", described.value)
                    names.map {
                        KsqlDbFunction(it.text("name") ?: "", KsqlDbFunctionType.of(it.text("type")), it.text("category") ?: "", emptyList())
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Scripts

    /**
     * Sends the script chunk by chunk, a chunk being the statements between two empty lines, so a
     * statement can rely on those of the previous chunks. Chunks made only of comments are skipped.
     * The first chunk that fails stops the script.
     */
    suspend fun runScriptByChunk(script: String): KsqlDbScriptResult {
        val results = mutableListOf<String>()
        val errors = mutableListOf<String>()
        // Chunks are split at an empty line, which may hold spaces and use \r\n, so "A;\n  \nB;"
        // gives two chunks. A chunk is kept only if one of its lines is neither blank nor starts
        // with "--".
        val chunks = script.split(Regex("\\r?\\n\\s*\\r?\\n"))
            .filter { chunk -> chunk.lines().any { it.isNotBlank() && !it.trim().startsWith("--") } }
        for (chunk in chunks) {
            when (val res = commands(chunk.trim())) {
                is Either.Left -> errors += "Error sending \"${chunk.trim().lines().first()}...\": ${res.value.message}"
                is Either.Right -> when (val r = res.value) {
                    is Either.Left -> errors += "${r.value.message} (${r.value.errorCode})"
                    is Either.Right -> results += r.value.map { it.status.message }
                }
            }
            // The first failing chunk stops the script. The statuses of the chunks before it stay
            // in results.
            if (errors.isNotEmpty()) break
        }
        return KsqlDbScriptResult(results, errors)
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private suspend fun get(path: String): Either<FuelError, JsonNode> =
        call(Method.GET, path, null).flatMap { body -> parse(body) }

    /** Statements whose answer is read, not a command status: any error is a Left. */
    private suspend fun statements(ksql: String): Either<FuelError, List<JsonNode>> =
        call(Method.POST, "/ksql", om.writeValueAsString(mapOf("ksql" to ksql, "streamsProperties" to emptyMap<String, String>())))
            .flatMap { body -> parse(body) }
            .map { node -> if (node.isArray) node.toList() else listOf(node) }

    /**
     * Statements run as commands: the error ksqlDB answers with (HTTP 4xx with an error code) is
     * a Right(Left), anything else going wrong a Left.
     */
    private suspend fun commands(ksql: String): Either<FuelError, Either<KsqlDbErrorResponse, List<CommandResponse>>> =
        when (val res = call(Method.POST, "/ksql", om.writeValueAsString(mapOf("ksql" to ksql, "streamsProperties" to emptyMap<String, String>())))) {
            is Either.Left -> {
                // Fuel puts the body of a refused request in errorData. If that body carries an
                // error_code it is a ksqlDB rejection, a Right(Left). Otherwise the transport
                // error stays a Left.
                val error = ksqlError(String(res.value.errorData, Charsets.UTF_8))
                if (error != null) error.left().right() else res
            }
            is Either.Right -> parse(res.value).map { node ->
                val entities = if (node.isArray) node.toList() else listOf(node)
                // An entity without commandStatus counts as SUCCESS. Its message falls back to the
                // statement text, then to its @type.
                entities.map { e ->
                    val status = e.get("commandStatus")
                    CommandResponse(
                        commandId = e.text("commandId"),
                        status = CommandStatus(
                            status = status?.text("status") ?: "SUCCESS",
                            message = status?.text("message") ?: e.text("statementText") ?: e.text("@type") ?: "",
                        )
                    )
                }.right()
            }
        }

    /**
     * Runs on the IO dispatcher, the Fuel call being blocking. Any exception, a malformed URL
     * included, becomes a Left, so callers never get a throw from here.
     */
    private suspend fun call(method: Method, path: String, body: String?): Either<FuelError, String> = withContext(Dispatchers.IO) {
        try {
            val request = fuel.request(method, baseUrl + path, null)
                .header(commonHeaders)
                .header("Accept", KSQL_CONTENT_TYPE)
            // Content-Type only goes with a body, and GET requests have none.
            if (body != null) {
                request.header("Content-Type", KSQL_CONTENT_TYPE).body(body)
            }
            // Fuel reports a status outside 2xx as a Failure. commands() reads the body of that
            // failure and test() reads its status.
            when (val result = request.responseString().third) {
                is Result.Success -> result.value.right()
                is Result.Failure -> result.error.left()
            }
        } catch (e: Exception) {
            FuelError.wrap(e).left()
        }
    }

    /**
     * This call blocks. The caller must close the returned line stream, which holds the connection
     * open while a push query runs.
     */
    private fun send(path: String, accept: String, body: String): HttpResponse<JStream<String>> {
        val request = HttpRequest.newBuilder(URI.create(baseUrl + path))
            .POST(HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json")
            .header("Accept", accept)
            .apply { commonHeaders.forEach { (k, v) -> header(k, v) } }
            .build()
        // Throws IOException, or InterruptedException when the collector is cancelled during the
        // wait.
        return http.send(request, HttpResponse.BodyHandlers.ofLines())
    }

    private fun parse(body: String): Either<FuelError, JsonNode> =
        try {
            om.readTree(body).right()
        } catch (e: Exception) {
            FuelError.wrap(e).left()
        }

    private fun <T> unexpected(what: String): Either<FuelError, T> =
        FuelError.wrap(IOException("Unexpected answer of ksqlDB ${config.name} to $what")).left()

    /**
     * An empty answer becomes a ksqlDB-style error with code -1, so callers handle it like a
     * rejection.
     */
    private fun firstCommand(list: List<CommandResponse>): Either<KsqlDbErrorResponse, CommandResponse> =
        list.firstOrNull()?.right() ?: KsqlDbErrorResponse(-1, "ksqlDB sent no command status").left()

    // ---------------------------------------------------------------------------------------------
    // JSON

    private fun sourceDescription(d: JsonNode): SourceDescription =
        SourceDescription(
            name = d.text("name") ?: "",
            type = SourceDescriptionType.of(d.text("type")),
            topic = d.text("topic") ?: "",
            keyFormat = SerdeFormat.of(d.text("keyFormat")),
            valueFormat = valueFormat(d),
            statement = d.text("statement"),
            readQueries = d.get("readQueries").orEmpty().map { ReadOrWriteQuery(queryId(it), queryState(it)) },
            writeQueries = d.get("writeQueries").orEmpty().map { ReadOrWriteQuery(queryId(it), queryState(it)) },
            fields = fields(d.get("fields")),
            statistics = statistics(d.text("statistics"), d.get("clusterStatistics")),
            errorStats = statistics(d.text("errorStats"), d.get("clusterErrorStats")),
        )

    private fun fields(node: JsonNode?): List<Field> =
        node.orEmpty().map { Field(it.text("name") ?: "", schema(it.get("schema"))) }

    /**
     * Recursive: nested fields and a nested memberSchema are described the same way, as deep as
     * the schema nests. A missing schema gives type "?".
     */
    private fun schema(node: JsonNode?): FieldSchema =
        FieldSchema(
            type = SqlType(node?.text("type") ?: "?"),
            fields = node?.get("fields")?.takeIf { it.isArray }?.let { fields(it) },
            memberSchema = node?.get("memberSchema")?.takeIf { it.isObject }?.let { schema(it) },
        )

    /** The value format; servers before ksqlDB 0.10 name it "format". */
    private fun valueFormat(node: JsonNode): SerdeFormat? =
        SerdeFormat.of(node.text("valueFormat") ?: node.text("format"))

    /** Query ids are texts, or {"id": text} on old servers. */
    private fun queryId(node: JsonNode): String =
        node.get("id")?.let { if (it.isObject) it.text("id") else it.asText() } ?: ""

    /** The state, or on older servers the single state of statusCount. */
    private fun queryState(node: JsonNode): KsqlDbQueryState =
        node.text("state")?.let { KsqlDbQueryState.of(it) }
            ?: node.get("statusCount")?.fieldNames()?.asSequence()?.toList()?.singleOrNull()?.let { KsqlDbQueryState.of(it) }
            ?: KsqlDbQueryState.UNKNOWN

    /**
     * The statistics text ("messages-per-sec: 0.5 total-messages: 12 last-message: 2021-...") as
     * pairs; when it is empty, the metrics of the first host of the cluster statistics.
     */
    private fun statistics(text: String?, cluster: JsonNode?): Map<String, String> {
        // "messages-per-sec: 0.5 total-messages: 12" gives {messages-per-sec=0.5,
        // total-messages=12}. A value stops at the first whitespace.
        val pairs = statPair.findAll(text ?: "").associate { it.groupValues[1] to it.groupValues[2] }
        if (pairs.isNotEmpty()) return pairs
        // Only the first host of the cluster statistics is read, and a metric without a name is
        // keyed "?".
        return cluster.orEmpty().firstOrNull()?.get("metrics").orEmpty()
            .associate { (it.text("name") ?: "?") to (it.get("value")?.asText() ?: "") }
    }

    /**
     * Jackson maps objects to maps, arrays to lists and JSON null to null, so each Row value is a
     * plain Java value.
     */
    private fun value(node: JsonNode): Any? = om.treeToValue(node, Any::class.java)

    companion object {
        private const val KSQL_CONTENT_TYPE = "application/vnd.ksql.v1+json"
        private const val CONNECT_TIMEOUT_MS = 10_000
        // The read timeout applies only to the Fuel requests, not to the streaming client of the
        // queries.
        private const val READ_TIMEOUT_MS = 60_000

        private val statPair = Regex("([A-Za-z0-9_.\\-]+):\\s*(\\S+)")
        private val schemaColumns = Regex("`((?:[^`]|``)+)`")

        /**
         * A client for the server of config. With https, the certificates come from the
         * certificate manager (which also trusts the certificates the user added), or else from
         * the key and trust stores of the configuration; a store that can't be read is a Left.
         */
        fun make(config: KsqlDbServerConfig, cm: CertificateManager?): Either<Throwable, KsqlDbService> =
            Either.catch {
                val ssl = config.sslConfig
                // Only a URL starting with https, in any case and after trimming, gets TLS
                // material. Any other scheme uses none.
                val sslFactory = if (!config.url.trim().startsWith("https", ignoreCase = true)) null
                else if (cm != null) {
                    // A Left from the certificate manager is thrown so that Either.catch turns it
                    // into this call's Left.
                    when (val f = cm.buildSSLFactory(ssl.trustStoreFilePath, ssl.trustStoreFilePassword, ssl.keyStoreFilePath, ssl.keyStoreFilePassword)) {
                        is Either.Left -> throw f.value
                        is Either.Right -> f.value
                    }
                } else {
                    // The JDK's default trust material stays in addition to the configured trust
                    // store. A missing key store password is read as an empty one.
                    SSLFactory.builder().withDefaultTrustMaterial().apply {
                        if (!ssl.trustStoreFilePath.isNullOrBlank())
                            withTrustMaterial(Paths.get(ssl.trustStoreFilePath), ssl.trustStoreFilePassword?.toCharArray())
                        if (!ssl.keyStoreFilePath.isNullOrBlank())
                            withIdentityMaterial(Paths.get(ssl.keyStoreFilePath), (ssl.keyStoreFilePassword ?: "").toCharArray())
                    }.build()
                }
                // Built only to check the URL. A malformed one throws here, before any request,
                // and the result is a Left.
                URL(config.url.trim())
                KsqlDbService(config, sslFactory)
            }

        /**
         * Checks a configuration: /info must answer; then the health of /healthcheck, null when
         * the server has no health check (servers older than ksqlDB 0.10).
         */
        suspend fun test(config: KsqlDbServerConfig, cm: CertificateManager?): Either<Throwable, Boolean?> =
            when (val made = make(config, cm)) {
                is Either.Left -> made
                is Either.Right -> {
                    val svc = made.value
                    when (val info = svc.info()) {
                        is Either.Left -> info
                        is Either.Right -> when (val health = svc.get("/healthcheck")) {
                            is Either.Right -> health.value.get("isHealthy")?.asBoolean().right()
                            is Either.Left ->
                                if (health.value.response.statusCode == 404) null.right() else health.value.left()
                        }
                    }
                }
            }

        // A JSON null counts as absent, since asText() on it would give "null".
        private fun JsonNode.text(field: String): String? = get(field)?.takeUnless { it.isNull }?.asText()

        private fun JsonNode?.texts(): List<String> = orEmpty().map { it.asText() }

        // Anything but an array, objects included, reads as empty.
        private fun JsonNode?.orEmpty(): List<JsonNode> = if (this != null && isArray) toList() else emptyList()

        /** The error of a ksqlDB answer ({"@type": ..., "error_code": 40001, "message": ...}). */
        private fun ksqlError(body: String): KsqlDbErrorResponse? =
            try {
                // A body that isn't JSON, or has no error_code, gives null. For an array, the
                // first element is read.
                val node = om.readTree(body)
                val error = if (node.isArray) node.firstOrNull() else node
                error?.takeIf { it.has("error_code") }?.let { KsqlDbErrorResponse(it["error_code"].asInt(), it.text("message") ?: "") }
            } catch (e: Exception) {
                null
            }
    }
}
