// Stand-in for a ksqlDB server (not served by Maven Central): a small local server with the REST API the program calls (/info, /healthcheck, /ksql, /query-stream), doing the work on a real Kafka cluster: streams and tables over topics with JSON values, persistent queries that copy rows from topic to topic, push and pull queries, custom types.
package io.alrelin.ksqldb.server

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.apache.kafka.clients.admin.AdminClient
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.clients.consumer.KafkaConsumer
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.errors.WakeupException
import org.apache.kafka.common.serialization.StringDeserializer
import org.apache.kafka.common.serialization.StringSerializer
import java.io.IOException
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A ksqlDB server on 127.0.0.1:[port] (0: a free port) working on the Kafka cluster at
 * [bootstrapServers]. Sources are kept in memory (their data is in Kafka): KAFKA keys (the text of
 * the key column), JSON values (an object of the value columns). What it understands:
 * CREATE STREAM/TABLE (columns) WITH (KAFKA_TOPIC, VALUE_FORMAT, PARTITIONS), CREATE STREAM/TABLE
 * ... AS SELECT (a persistent query), INSERT INTO ... VALUES, DROP STREAM/TABLE [DELETE TOPIC],
 * TERMINATE, LIST/SHOW STREAMS, TABLES, QUERIES, PROPERTIES, TYPES, FUNCTIONS, DESCRIBE [EXTENDED],
 * DESCRIBE STREAMS/TABLES, DESCRIBE FUNCTION, EXPLAIN, CREATE/DROP TYPE; queries are
 * SELECT columns FROM source [WHERE conditions] [EMIT CHANGES] [LIMIT n], pull queries (no EMIT
 * CHANGES) reading the topic up to its end, a table keeping the last row of each key.
 */
class KsqlServer(private val port: Int, val bootstrapServers: String, val serviceId: String = "default_") {
    private val om = jacksonObjectMapper()
    private lateinit var server: HttpServer
    private val admin: AdminClient = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to bootstrapServers, "request.timeout.ms" to 10000, "default.api.timeout.ms" to 15000))
    private val producer = KafkaProducer(mapOf<String, Any>("bootstrap.servers" to bootstrapServers), StringSerializer(), StringSerializer())
    private val sources = ConcurrentHashMap<String, Source>()
    private val types = ConcurrentHashMap<String, SqlType>()
    private val queries = ConcurrentHashMap<String, PersistentQuery>()
    private val querySeq = AtomicInteger()
    private val commandSeq = AtomicInteger()
    private val lock = Any()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    private val properties: Map<String, String> get() = linkedMapOf(
        "ksql.service.id" to serviceId,
        "ksql.streams.bootstrap.servers" to bootstrapServers,
        "listeners" to url,
        "ksql.streams.auto.offset.reset" to "latest",
        "ksql.persistent.prefix" to "query_",
        "ksql.transient.prefix" to "transient_",
        "ksql.output.topic.name.prefix" to "",
    )

    fun start(): KsqlServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "ksql-stand-in").apply { isDaemon = true } }
        server.createContext("/info") { ex -> respond(ex, 200, info()) }
        server.createContext("/healthcheck") { ex ->
            val kafka = runCatching { admin.describeCluster().clusterId().get(5, TimeUnit.SECONDS) }.isSuccess
            // The metastore part is always reported healthy in this stub, and only Kafka
            // reachability decides the status; ksqlDB checks its metastore too and can report it
            // as unhealthy.
            respond(ex, if (kafka) 200 else 503, mapOf("isHealthy" to kafka, "details" to mapOf("metastore" to mapOf("isHealthy" to true), "kafka" to mapOf("isHealthy" to kafka))))
        }
        server.createContext("/ksql") { ex -> handleKsql(ex) }
        server.createContext("/query-stream") { ex -> handleQuery(ex) }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        queries.values.forEach { it.stop() }
        producer.close()
        admin.close()
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private fun info() = mapOf("KsqlServerInfo" to mapOf(
        "version" to VERSION,
        "kafkaClusterId" to admin.describeCluster().clusterId().get(10, TimeUnit.SECONDS),
        "ksqlServiceId" to serviceId,
        "serverStatus" to "RUNNING",
    ))

    private fun respond(ex: HttpExchange, status: Int, body: Any) {
        try {
            val bytes = om.writeValueAsBytes(body)
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        } finally {
            ex.close()
        }
    }

    private fun handleKsql(ex: HttpExchange) {
        if (ex.requestMethod != "POST") return respond(ex, 405, error(40500, "Only POST", ""))
        val request = runCatching { om.readTree(ex.requestBody.readBytes()) }.getOrNull()
        val ksql = request?.get("ksql")?.asText()
            ?: return respond(ex, 400, error(40000, "The request has no ksql statement", ""))
        val entities = mutableListOf<Any>()
        for (text in splitStatements(ksql)) {
            try {
                execute(Parser(text), text)?.let { entities += it }
            } catch (e: KsqlException) {
                return respond(ex, 400, error(40001, e.message ?: "", text) + ("entities" to entities))
            } catch (e: Exception) {
                return respond(ex, 500, error(50000, e.toString(), text) + ("entities" to entities))
            }
        }
        respond(ex, 200, entities)
    }

    private fun error(code: Int, message: String, statement: String) =
        mapOf("@type" to "statement_error", "error_code" to code, "message" to message, "statementText" to statement)

    /** Push queries run until their LIMIT or until the client goes away (found when writing to it). */
    private fun handleQuery(ex: HttpExchange) {
        val request = runCatching { om.readTree(ex.requestBody.readBytes()) }.getOrNull()
        val sql = request?.get("sql")?.asText() ?: return respond(ex, 400, error(40000, "The request has no sql", ""))
        val props = request.get("properties")?.fields()?.asSequence()?.associate { it.key to it.value.asText() } ?: emptyMap()
        val select = try {
            Parser(sql).run { expect("SELECT"); select().also { accept(";"); end() } }
        } catch (e: KsqlException) {
            return respond(ex, 400, error(40001, e.message ?: "", sql))
        }
        val source = sources[select.from] ?: return respond(ex, 400, error(40001, "${select.from} does not exist.", sql))
        val columns = try { select.columns(source.columns) } catch (e: KsqlException) { return respond(ex, 400, error(40001, e.message ?: "", sql)) }
        ex.responseHeaders.add("Content-Type", "application/vnd.ksqlapi.delimited.v1")
        ex.sendResponseHeaders(200, 0)
        val out = ex.responseBody
        val queryId = "transient_${select.from}_${System.nanoTime()}"
        fun line(value: Any) {
            out.write(om.writeValueAsBytes(value)); out.write('\n'.code); out.flush()
        }
        try {
            line(mapOf("queryId" to queryId, "columnNames" to columns.map { it.name }, "columnTypes" to columns.map { it.type.text() }))
            var sent = 0
            if (!select.push) {
                val rows = readToEnd(source).filter { select.where?.test(it) ?: true }
                for (row in rows) {
                    if (select.limit != null && sent >= select.limit) break
                    line(columns.map { it.expr.eval(row) }); sent++
                }
            } else {
                // Of the request's properties, this stub reads only the offset reset setting and
                // ignores the rest, which ksqlDB applies to the query.
                val earliest = (props["auto.offset.reset"] ?: props["ksql.streams.auto.offset.reset"] ?: "latest") == "earliest"
                consumer(null).use { c ->
                    assign(c, source.topic, earliest)
                    while (select.limit == null || sent < select.limit) {
                        val records = c.poll(Duration.ofMillis(500))
                        if (records.isEmpty) { out.write('\n'.code); out.flush() }
                        for (r in records) {
                            val row = source.row(r) ?: continue
                            if (select.where?.test(row) == false) continue
                            line(columns.map { it.expr.eval(row) }); sent++
                            if (select.limit != null && sent >= select.limit) break
                        }
                    }
                }
                line(mapOf("finalMessage" to "Limit Reached"))
            }
        } catch (gone: IOException) {
            // the client stopped the query
        } finally {
            runCatching { out.close() }
            ex.close()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Statements

    private fun execute(p: Parser, text: String): Any? {
        val word = p.word()
        return when (word) {
            "CREATE" -> {
                // OR REPLACE is parsed but has no effect here: creating a source whose name is
                // taken still fails at the existence check in createSource. ksqlDB instead
                // replaces the existing source or query when the change is compatible.
                if (p.accept("OR")) p.expect("REPLACE")
                when (val what = p.word()) {
                    "STREAM", "TABLE" -> createSource(p, what, text)
                    "TYPE" -> {
                        val name = p.identifier(); p.expect("AS")
                        val type = p.type(types); p.accept(";"); p.end()
                        if (types.putIfAbsent(name, type) != null) throw KsqlException("Cannot register custom type '$name' since it is already registered with type: ${types[name]!!.text()}")
                        command(text, "type/$name/create", "Registered custom type with name '$name' and SQL type ${type.text()}")
                    }
                    else -> throw KsqlException("line 1:8: Syntax error at or near '$what'")
                }
            }
            "INSERT" -> { insert(p); null }
            "DROP" -> {
                val what = p.word()
                val ifExists = p.accept("IF").also { if (it) p.expect("EXISTS") }
                val name = p.identifier()
                when (what) {
                    "TYPE" -> {
                        p.accept(";"); p.end()
                        if (types.remove(name) == null && !ifExists) throw KsqlException("Type $name does not exist.")
                        command(text, "type/$name/drop", "Dropped type '$name'")
                    }
                    "STREAM", "TABLE" -> {
                        val deleteTopic = p.accept("DELETE").also { if (it) p.expect("TOPIC") }
                        p.accept(";"); p.end()
                        drop(what, name, ifExists, deleteTopic, text)
                    }
                    else -> throw KsqlException("line 1:6: Syntax error at or near '$what'")
                }
            }
            "TERMINATE" -> {
                val ids = if (p.accept("ALL")) queries.keys.toList() else listOf(p.identifier())
                p.accept(";"); p.end()
                ids.forEach { id -> (queries.remove(id) ?: throw KsqlException("Unknown queryId: $id")).stop() }
                command(text, "terminate/${ids.joinToString()}/execute", "Query terminated.")
            }
            "LIST", "SHOW" -> {
                val what = p.word()
                val extended = p.accept("EXTENDED")
                p.accept(";"); p.end()
                when (what) {
                    "STREAMS", "TABLES" -> if (extended) describeAll(what, text)
                    else entity(what.lowercase(), text, what.lowercase() to sources.values.filter { it.kind + "S" == what }.sortedBy { it.name }.map { it.summary() })
                    "QUERIES" -> entity("queries", text, "queries" to queries.values.sortedBy { it.id }.map { it.json() })
                    "PROPERTIES" -> entity("properties", text,
                        "properties" to properties.map { (k, v) -> mapOf("name" to k, "scope" to "KSQL", "value" to v) },
                        "overwrittenProperties" to emptyList<String>(), "defaultProperties" to properties.keys.toList())
                    "TYPES" -> entity("type_list", text, "types" to types.toSortedMap().mapValues { it.value.schema() })
                    "FUNCTIONS" -> entity("function_names", text, "functions" to KsqlFunction.values().map { mapOf("name" to it.name, "type" to "SCALAR", "category" to it.category) })
                    else -> throw KsqlException("line 1:${word.length + 2}: Syntax error at or near '$what'")
                }
            }
            "DESCRIBE" -> when {
                p.accept("FUNCTION") -> {
                    val name = p.identifier(); p.accept(";"); p.end()
                    val f = KsqlFunction.values().firstOrNull { it.name == name } ?: throw KsqlException("Can't find any functions with the name '$name'")
                    entity("describe_function", text, "name" to f.name, "author" to "", "version" to VERSION, "description" to f.description, "type" to "SCALAR", "path" to "internal",
                        "functions" to listOf(mapOf("arguments" to f.arguments.mapIndexed { i, t -> mapOf("name" to "arg$i", "type" to t.text(), "description" to "") },
                            "argumentTypes" to f.arguments.map { it.text() }, "returnType" to f.returns.text(), "description" to f.description)))
                }
                p.peek() == "STREAMS" || p.peek() == "TABLES" -> {
                    val what = p.word(); p.accept("EXTENDED"); p.accept(";"); p.end()
                    describeAll(what, text)
                }
                else -> {
                    val name = p.identifier(); p.accept("EXTENDED"); p.accept(";"); p.end()
                    val source = sources[name] ?: throw KsqlException("Could not find STREAM/TABLE '$name' in the Metastore")
                    entity("sourceDescription", text, "sourceDescription" to describe(source))
                }
            }
            "EXPLAIN" -> {
                val id = p.identifier(); p.accept(";"); p.end()
                val q = queries[id] ?: throw KsqlException("Query with id:$id does not exist, use SHOW QUERIES to view the full set of queries.")
                entity("queryDescription", text, "queryDescription" to mapOf(
                    "id" to q.id, "statementText" to q.statement, "windowType" to null,
                    "fields" to q.sink.columns.map { it.json() }, "sources" to listOf(q.source.name), "sinks" to listOf(q.sink.name),
                    "topology" to q.topology(), "executionPlan" to q.plan(), "overriddenProperties" to emptyMap<String, String>(),
                    "queryType" to "PERSISTENT", "state" to q.state))
            }
            else -> throw KsqlException("line 1:1: Syntax error at or near '$word'")
        }
    }

    private fun entity(type: String, text: String, vararg fields: Pair<String, Any?>) =
        linkedMapOf<String, Any?>("@type" to type, "statementText" to text) + fields + ("warnings" to emptyList<Any>())

    private fun command(text: String, id: String, message: String) = mapOf(
        "@type" to "currentStatus", "statementText" to text, "commandId" to id,
        "commandStatus" to mapOf("status" to "SUCCESS", "message" to message, "queryId" to null),
        "commandSequenceNumber" to commandSeq.incrementAndGet(), "warnings" to emptyList<Any>())

    private fun describeAll(what: String, text: String) =
        entity("source_descriptions", text, "sourceDescriptions" to sources.values.filter { it.kind + "S" == what }.sortedBy { it.name }.map { describe(it) })

    private fun describe(s: Source): Map<String, Any?> {
        val partitions = runCatching { admin.describeTopics(listOf(s.topic)).allTopicNames().get(10, TimeUnit.SECONDS)[s.topic]!! }.getOrNull()
        return linkedMapOf(
            "name" to s.name, "windowType" to null,
            "readQueries" to queries.values.filter { it.source == s }.map { it.json() },
            "writeQueries" to queries.values.filter { it.sink == s }.map { it.json() },
            "fields" to s.columns.map { it.json() }, "type" to s.kind, "timestamp" to "",
            "statistics" to s.statistics(), "errorStats" to "", "extended" to true,
            "keyFormat" to "KAFKA", "valueFormat" to "JSON", "topic" to s.topic,
            "partitions" to (partitions?.partitions()?.size ?: 0), "replication" to (partitions?.partitions()?.firstOrNull()?.replicas()?.size ?: 0),
            "statement" to s.statement, "sourceConstraints" to emptyList<String>(),
        )
    }

    private fun createSource(p: Parser, kind: String, text: String): Any = synchronized(lock) {
        val name = p.identifier()
        val columns = mutableListOf<Column>()
        if (p.accept("(")) {
            do {
                val col = p.identifier()
                val type = p.type(types)
                val primary = p.accept("PRIMARY")
                val key = if (primary) { p.expect("KEY"); true } else p.accept("KEY")
                if (key && (kind == "TABLE") != primary) throw KsqlException(if (kind == "TABLE") "Column $col is a 'KEY' column: please use 'PRIMARY KEY' for tables." else "Column $col is a 'PRIMARY KEY' column: please use 'KEY' for streams.")
                columns += Column(col, type, key)
            } while (p.accept(","))
            p.expect(")")
        }
        val with = if (p.accept("WITH")) p.withClause() else emptyMap()
        if (sources.containsKey(name)) throw KsqlException("Cannot add ${kind.lowercase()} '$name': A ${sources[name]!!.kind.lowercase()} with the same name already exists")
        // This stub accepts only JSON values and always treats keys as KAFKA format, ignoring any
        // KEY_FORMAT or FORMAT property. ksqlDB also serves other formats such as AVRO, PROTOBUF
        // and DELIMITED.
        with["VALUE_FORMAT"]?.let { if (it.uppercase() != "JSON") throw KsqlException("This server only serves the JSON value format, not $it") }
        if (p.accept("AS")) {
            p.expect("SELECT")
            val select = p.select()
            p.accept(";"); p.end()
            val from = sources[select.from] ?: throw KsqlException("${select.from} does not exist.")
            val projected = select.columns(from.columns).map { Column(it.name, it.type, (it.expr as? Expr.Col)?.let { c -> from.column(c.name).key } ?: false) }
            val topic = with["KAFKA_TOPIC"] ?: name
            ensureTopic(topic, with["PARTITIONS"]?.toInt() ?: partitionsOf(from.topic))
            val sink = Source(name, kind, topic, projected, text)
            val id = "${if (kind == "STREAM") "CSAS" else "CTAS"}_${name}_${querySeq.getAndIncrement()}"
            val query = PersistentQuery(id, text, select, from, sink)
            sources[name] = sink
            queries[id] = query
            query.start()
            return command(text, "${kind.lowercase()}/$name/create", "Created query with ID $id")
        }
        p.accept(";"); p.end()
        if (columns.isEmpty()) throw KsqlException("The statement does not define any columns.")
        val topic = with["KAFKA_TOPIC"] ?: throw KsqlException("Missing required property \"KAFKA_TOPIC\" which has no default value.")
        if (kind == "TABLE" && columns.none { it.key }) throw KsqlException("Tables require a PRIMARY KEY. Please define the PRIMARY KEY.")
        // This stub allows at most one key column, while ksqlDB accepts several key columns in a
        // stream or table.
        if (columns.count { it.key } > 1) throw KsqlException("This server takes one key column at most.")
        val exists = admin.listTopics().names().get(10, TimeUnit.SECONDS).contains(topic)
        if (!exists) {
            val partitions = with["PARTITIONS"]?.toInt()
                ?: throw KsqlException("Topic '$topic' does not exist. If you want to create a new topic for the ${kind.lowercase()} please re-run the statement providing the required 'PARTITIONS' configuration in the WITH clause (and optionally 'REPLICAS').")
            // A REPLICAS property is ignored here, and ensureTopic always creates the topic with a
            // replication factor of 1. ksqlDB uses REPLICAS when it is given.
            ensureTopic(topic, partitions)
        }
        sources[name] = Source(name, kind, topic, columns, text)
        return command(text, "${kind.lowercase()}/$name/create", "${kind.lowercase().replaceFirstChar { it.uppercase() }} created")
    }

    private fun drop(kind: String, name: String, ifExists: Boolean, deleteTopic: Boolean, text: String): Any = synchronized(lock) {
        val source = sources[name]
        if (source == null || source.kind != kind) {
            if (ifExists) return command(text, "${kind.lowercase()}/$name/drop", "Source $name does not exist.")
            throw KsqlException("${kind.lowercase().replaceFirstChar { it.uppercase() }} $name does not exist.")
        }
        val reading = queries.values.filter { it.source == source }.map { it.id }
        val writing = queries.values.filter { it.sink == source }.map { it.id }
        if (reading.isNotEmpty() || writing.isNotEmpty()) {
            throw KsqlException("Cannot drop $name.\n" +
                (if (reading.isNotEmpty()) "The following queries read from this source: [${reading.sorted().joinToString(", ")}].\n" else "") +
                (if (writing.isNotEmpty()) "The following queries write into this source: [${writing.sorted().joinToString(", ")}].\n" else "") +
                "You need to terminate them before dropping $name.")
        }
        sources.remove(name)
        if (deleteTopic) admin.deleteTopics(listOf(source.topic)).all().get(30, TimeUnit.SECONDS)
        command(text, "${kind.lowercase()}/$name/drop", "Source `$name` (topic: ${source.topic}) was dropped.")
    }

    private fun insert(p: Parser) {
        p.expect("INTO")
        val source = p.identifier().let { sources[it] ?: throw KsqlException("Cannot insert values into an unknown stream/table: $it") }
        val names = if (p.accept("(")) buildList { do add(p.identifier()) while (p.accept(",")); p.expect(")") } else source.columns.map { it.name }
        p.expect("VALUES"); p.expect("(")
        val values = buildList { do add(p.expression().eval(emptyMap())) while (p.accept(",")); p.expect(")") }
        p.accept(";"); p.end()
        if (names.size != values.size) throw KsqlException("Expected a value for each column. Expected Columns: $names. Got $values")
        val row = names.zip(values).associate { (n, v) -> source.column(n).name to v }
        source.send(row)
    }

    // ---------------------------------------------------------------------------------------------
    // Kafka

    private fun ensureTopic(topic: String, partitions: Int) {
        if (admin.listTopics().names().get(10, TimeUnit.SECONDS).contains(topic)) return
        admin.createTopics(listOf(NewTopic(topic, partitions, 1.toShort()))).all().get(30, TimeUnit.SECONDS)
    }

    private fun partitionsOf(topic: String): Int =
        admin.describeTopics(listOf(topic)).allTopicNames().get(10, TimeUnit.SECONDS)[topic]!!.partitions().size

    private fun consumer(group: String?) = KafkaConsumer(
        mapOf<String, Any?>("bootstrap.servers" to bootstrapServers, "group.id" to group, "enable.auto.commit" to false, "auto.offset.reset" to "earliest").filterValues { it != null },
        StringDeserializer(), StringDeserializer())

    /** Assigns every partition of topic, placed at its beginning or its end (positions fixed before this returns). */
    private fun assign(c: KafkaConsumer<String, String>, topic: String, earliest: Boolean) {
        val partitions = c.partitionsFor(topic, Duration.ofSeconds(10)).map { TopicPartition(topic, it.partition()) }
        c.assign(partitions)
        if (earliest) c.seekToBeginning(partitions) else c.seekToEnd(partitions)
        partitions.forEach { c.position(it, Duration.ofSeconds(10)) }
    }

    /** The rows of the topic up to its current end; a table keeps the last row of each key, a null value deleting it. */
    private fun readToEnd(source: Source): List<Map<String, Any?>> = consumer(null).use { c ->
        val rows = mutableListOf<Map<String, Any?>>()
        val byKey = LinkedHashMap<String?, Map<String, Any?>>()
        assign(c, source.topic, true)
        val end = c.endOffsets(c.assignment())
        while (c.assignment().any { c.position(it) < end[it]!! }) {
            for (r in c.poll(Duration.ofMillis(200))) {
                val row = source.row(r)
                if (source.kind == "TABLE") { if (row == null) byKey.remove(r.key()) else byKey[r.key()] = row }
                else if (row != null) rows += row
            }
        }
        if (source.kind == "TABLE") byKey.values.toList() else rows
    }

    private inner class Source(val name: String, val kind: String, val topic: String, val columns: List<Column>, val statement: String) {
        val written = AtomicInteger()
        val key: Column? get() = columns.firstOrNull { it.key }

        fun column(name: String) = columns.firstOrNull { it.name == name } ?: throw KsqlException("Column '$name' cannot be resolved.")

        fun summary() = mapOf("type" to kind, "name" to name, "topic" to topic, "keyFormat" to "KAFKA", "valueFormat" to "JSON", "isWindowed" to false)

        fun statistics() = if (written.get() == 0) "" else "total-messages: ${written.get()}"

        /** The row of a record (columns by name), or null for a tombstone or a value that is not a JSON object. */
        fun row(r: ConsumerRecord<String, String>): Map<String, Any?>? {
            val value = r.value()?.let { runCatching { om.readTree(it) }.getOrNull() } as? ObjectNode ?: return null
            val upper = value.fields().asSequence().associate { it.key.uppercase() to it.value }
            return columns.associate { c ->
                c.name to if (c.key) r.key() else (value.get(c.name) ?: upper[c.name.uppercase()])?.let { om.treeToValue(it, Any::class.java) }
            }
        }

        fun send(row: Map<String, Any?>) {
            // Keys are written as the text of the value, and row reads the record key back as a
            // string for any column type. ksqlDB's KAFKA key format writes INT, BIGINT and DOUBLE
            // keys in binary form, so keys written by one cannot be read by the other.
            val k = key?.let { row[it.name]?.toString() }
            val value = om.writeValueAsString(columns.filter { !it.key }.associate { it.name to row[it.name] })
            producer.send(ProducerRecord(topic, k, value)).get(30, TimeUnit.SECONDS)
            written.incrementAndGet()
        }
    }

    /** CREATE ... AS SELECT: copies the selected rows of the source into the sink while it runs. */
    private inner class PersistentQuery(val id: String, val statement: String, val select: Select, val source: Source, val sink: Source) {
        @Volatile var state = "RUNNING"
        private val consumer = consumer("_confluent-ksql-${serviceId}query_$id")
        private val columns = select.columns(source.columns)
        private val thread = Thread({ run() }, id).apply { isDaemon = true }

        fun start() {
            assign(consumer, source.topic, properties["ksql.streams.auto.offset.reset"] == "earliest")
            thread.start()
        }

        /**
         * A single consumer thread copies the filtered and projected rows, and any error ends the
         * query in the ERROR state. ksqlDB runs persistent queries as Kafka Streams applications
         * that can also aggregate, join and window.
         */
        private fun run() {
            try {
                while (true) {
                    val records = consumer.poll(Duration.ofMillis(500))
                    for (r in records) {
                        val row = source.row(r) ?: continue
                        if (select.where?.test(row) == false) continue
                        sink.send(columns.associate { it.name to it.expr.eval(row) } +
                            (sink.key?.let { mapOf(it.name to r.key()) } ?: emptyMap()))
                    }
                    if (!records.isEmpty) consumer.commitSync()
                }
            } catch (stopped: WakeupException) {
            } catch (e: Exception) {
                state = "ERROR"
            } finally {
                consumer.close()
            }
        }

        fun stop() { consumer.wakeup(); thread.join(10000) }

        fun json() = mapOf("queryString" to statement, "sinks" to listOf(sink.name), "sinkKafkaTopics" to listOf(sink.topic),
            "id" to id, "statusCount" to mapOf(state to 1), "queryType" to "PERSISTENT", "state" to state)

        /**
         * The topology and the plan below have the same shape for every query, with only the
         * names, topics and schemas filled in. ksqlDB describes the topology its query actually
         * built.
         */
        fun topology() = "Topologies:\n   Sub-topology: 0\n" +
            "    Source: KSTREAM-SOURCE-0000000000 (topics: [${source.topic}])\n      --> KSTREAM-TRANSFORMVALUES-0000000001\n" +
            "    Processor: KSTREAM-TRANSFORMVALUES-0000000001 (stores: [])\n      --> KSTREAM-SINK-0000000002\n      <-- KSTREAM-SOURCE-0000000000\n" +
            "    Sink: KSTREAM-SINK-0000000002 (topic: ${sink.topic})\n      <-- KSTREAM-TRANSFORMVALUES-0000000001\n"

        fun plan() = " > [ SINK ] | Schema: ${sink.columns.joinToString { it.name + " " + it.type.text() }} | Logger: $id.${sink.name}\n" +
            "\t\t > [ PROJECT${if (select.where != null) " + FILTER" else ""} ] | Schema: ${columns.joinToString { it.name + " " + it.type.text() }} | Logger: $id.Project\n" +
            "\t\t\t\t > [ SOURCE ] | Schema: ${source.columns.joinToString { it.name + " " + it.type.text() }} | Logger: $id.KsqlTopic.Source\n"
    }

    companion object {
        const val VERSION = "0.28.2"

        /** Arguments: the port (default 8088) and the Kafka bootstrap servers (default 127.0.0.1:9092). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = KsqlServer(args.getOrNull(0)?.toInt() ?: 8088, args.getOrNull(1) ?: "127.0.0.1:9092").start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("ksqlDB stand-in listening at ${server.url}")
            Thread.currentThread().join()
        }

        /** The statements of a request, split at the semicolons that are not in quotes. */
        fun splitStatements(ksql: String): List<String> {
            val out = mutableListOf<String>()
            val current = StringBuilder()
            var quote: Char? = null
            var i = 0
            while (i < ksql.length) {
                val ch = ksql[i]
                when {
                    quote != null -> { current.append(ch); if (ch == quote) quote = null }
                    ch == '\'' || ch == '`' -> { current.append(ch); quote = ch }
                    ch == '-' && ksql.startsWith("--", i) -> { while (i < ksql.length && ksql[i] != '\n') i++; continue }
                    ch == ';' -> { current.append(ch); out += current.toString().trim(); current.clear() }
                    else -> current.append(ch)
                }
                i++
            }
            if (current.isNotBlank()) out += current.toString().trim()
            return out.filter { it.isNotBlank() && it != ";" }
        }
    }
}

class KsqlException(message: String) : Exception(message)

/** A column of a source. */
class Column(val name: String, val type: SqlType, val key: Boolean) {
    fun json() = linkedMapOf("name" to name, "schema" to type.schema()) + (if (key) mapOf("type" to "KEY") else emptyMap())
}

/** A SQL type: a base type, ARRAY (member), MAP (member = value), STRUCT (fields). */
class SqlType(val base: String, val member: SqlType? = null, val fields: List<Pair<String, SqlType>>? = null) {
    fun text(): String = when (base) {
        "ARRAY" -> "ARRAY<${member!!.text()}>"
        "MAP" -> "MAP<STRING, ${member!!.text()}>"
        "STRUCT" -> "STRUCT<${fields!!.joinToString(", ") { "`${it.first}` ${it.second.text()}" }}>"
        else -> base
    }

    fun schema(): Map<String, Any?> = mapOf(
        "type" to base,
        "fields" to fields?.map { mapOf("name" to it.first, "schema" to it.second.schema()) },
        "memberSchema" to member?.schema(),
    )

    companion object {
        val STRING = SqlType("STRING")
        val INTEGER = SqlType("INTEGER")
        val BIGINT = SqlType("BIGINT")
        val DOUBLE = SqlType("DOUBLE")
        val BOOLEAN = SqlType("BOOLEAN")
    }
}

/** The scalar functions the expressions can call. */
enum class KsqlFunction(val category: String, val description: String, val returns: SqlType, val arguments: List<SqlType>, val apply: (List<Any?>) -> Any?) {
    /**
     * This stub knows only these five scalar functions, with fixed argument counts. ksqlDB has
     * many more, including aggregate and table functions, and its CONCAT accepts any number of
     * arguments.
     */
    UCASE("STRING", "Returns the string in upper case.", SqlType.STRING, listOf(SqlType.STRING), { a -> (a[0] as String?)?.uppercase() }),
    LCASE("STRING", "Returns the string in lower case.", SqlType.STRING, listOf(SqlType.STRING), { a -> (a[0] as String?)?.lowercase() }),
    LEN("STRING", "Returns the length of the string.", SqlType.INTEGER, listOf(SqlType.STRING), { a -> (a[0] as String?)?.length }),
    CONCAT("STRING", "Returns the strings joined.", SqlType.STRING, listOf(SqlType.STRING, SqlType.STRING), { a -> if (a.any { it == null }) null else a.joinToString("") }),
    ABS("MATHEMATICAL", "Returns the absolute value of the number.", SqlType.DOUBLE, listOf(SqlType.DOUBLE), { a ->
        when (val n = a[0]) { is Int -> kotlin.math.abs(n); is Long -> kotlin.math.abs(n); is Number -> kotlin.math.abs(n.toDouble()); else -> null }
    }),
}

sealed class Expr {
    abstract fun eval(row: Map<String, Any?>): Any?
    abstract fun type(columns: (String) -> Column): SqlType

    class Lit(val value: Any?) : Expr() {
        override fun eval(row: Map<String, Any?>) = value
        override fun type(columns: (String) -> Column) = when (value) {
            is String -> SqlType.STRING; is Int -> SqlType.INTEGER; is Long -> SqlType.BIGINT; is Boolean -> SqlType.BOOLEAN; else -> SqlType.DOUBLE
        }
    }

    class Col(val name: String) : Expr() {
        override fun eval(row: Map<String, Any?>) = row[name]
        override fun type(columns: (String) -> Column) = columns(name).type
    }

    class Call(val f: KsqlFunction, val args: List<Expr>) : Expr() {
        override fun eval(row: Map<String, Any?>) = f.apply(args.map { it.eval(row) })
        override fun type(columns: (String) -> Column) = f.returns
    }

    class Compare(val op: String, val left: Expr, val right: Expr) : Expr() {
        override fun type(columns: (String) -> Column) = SqlType.BOOLEAN
        override fun eval(row: Map<String, Any?>): Any? {
            val a = left.eval(row); val b = right.eval(row)
            if (a == null || b == null) return false
            val c = if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble()) else a.toString().compareTo(b.toString())
            return when (op) { "=" -> c == 0; "!=", "<>" -> c != 0; "<" -> c < 0; "<=" -> c <= 0; ">" -> c > 0; else -> c >= 0 }
        }
    }

    class Logic(val and: Boolean, val left: Expr, val right: Expr) : Expr() {
        override fun type(columns: (String) -> Column) = SqlType.BOOLEAN
        override fun eval(row: Map<String, Any?>) =
            if (and) left.eval(row) == true && right.eval(row) == true else left.eval(row) == true || right.eval(row) == true
    }

    fun test(row: Map<String, Any?>) = eval(row) == true
}

/** SELECT items FROM source [WHERE condition] [EMIT CHANGES] [LIMIT n]; items null for *. */
class Select(val items: List<Pair<String?, Expr>>?, val from: String, val where: Expr?, val push: Boolean, val limit: Int?) {
    class Out(val name: String, val type: SqlType, val expr: Expr)

    fun columns(cols: List<Column>): List<Out> {
        val lookup = { n: String -> cols.firstOrNull { it.name == n } ?: throw KsqlException("Column '$n' cannot be resolved.") }
        where?.type(lookup)
        return items?.mapIndexed { i, (alias, e) ->
            Out(alias ?: (e as? Expr.Col)?.name ?: "KSQL_COL_$i", e.type(lookup), e)
        } ?: cols.map { Out(it.name, it.type, Expr.Col(it.name)) }
    }
}

/** A small tokenizer and parser of the statements above. Unquoted names are upper-cased; `quoted` names are kept. */
class Parser(text: String) {
    private sealed class Tok { data class Word(val v: String, val quoted: Boolean) : Tok(); data class Str(val v: String) : Tok(); data class Num(val v: String) : Tok(); data class Sym(val v: String) : Tok() }

    private val toks = mutableListOf<Tok>()
    private var pos = 0

    init {
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                c.isWhitespace() -> i++
                text.startsWith("--", i) -> while (i < text.length && text[i] != '\n') i++
                c == '\'' || c == '`' -> {
                    val sb = StringBuilder(); i++
                    while (true) {
                        if (i >= text.length) throw KsqlException("Unterminated quote in: $text")
                        if (text[i] == c) { if (i + 1 < text.length && text[i + 1] == c) { sb.append(c); i += 2; continue }; i++; break }
                        sb.append(text[i++])
                    }
                    toks += if (c == '\'') Tok.Str(sb.toString()) else Tok.Word(sb.toString(), true)
                }
                c.isDigit() || (c == '-' && i + 1 < text.length && text[i + 1].isDigit() && (toks.lastOrNull() as? Tok.Sym)?.v != ")" && toks.lastOrNull() !is Tok.Word && toks.lastOrNull() !is Tok.Num) -> {
                    val start = i; i++
                    while (i < text.length && (text[i].isDigit() || text[i] == '.')) i++
                    toks += Tok.Num(text.substring(start, i))
                }
                c.isLetter() || c == '_' -> {
                    val start = i
                    while (i < text.length && (text[i].isLetterOrDigit() || text[i] == '_')) i++
                    toks += Tok.Word(text.substring(start, i).uppercase(), false)
                }
                else -> {
                    val two = text.substring(i, minOf(i + 2, text.length))
                    if (two in setOf("<=", ">=", "!=", "<>")) { toks += Tok.Sym(two); i += 2 } else { toks += Tok.Sym(c.toString()); i++ }
                }
            }
        }
    }

    private fun near() = when (val t = toks.getOrNull(pos)) { null -> "end of statement"; is Tok.Word -> "'${t.v}'"; is Tok.Str -> "'${t.v}'"; is Tok.Num -> "'${t.v}'"; is Tok.Sym -> "'${t.v}'" }

    fun peek(): String? = when (val t = toks.getOrNull(pos)) { is Tok.Word -> if (t.quoted) null else t.v; is Tok.Sym -> t.v; else -> null }

    fun accept(s: String): Boolean {
        if (peek() == s) { pos++; return true }
        return false
    }

    fun expect(s: String) { if (!accept(s)) throw KsqlException("Syntax error at or near ${near()}: expecting $s") }

    fun end() { if (pos < toks.size) throw KsqlException("Syntax error at or near ${near()}") }

    fun word(): String = (toks.getOrNull(pos) as? Tok.Word)?.takeIf { !it.quoted }?.v?.also { pos++ } ?: throw KsqlException("Syntax error at or near ${near()}")

    fun identifier(): String = (toks.getOrNull(pos) as? Tok.Word)?.v?.also { pos++ } ?: throw KsqlException("Syntax error at or near ${near()}: expecting a name")

    fun type(custom: Map<String, SqlType>): SqlType = when (val name = identifier()) {
        "STRING", "VARCHAR" -> SqlType.STRING
        "INT", "INTEGER" -> SqlType.INTEGER
        "BIGINT" -> SqlType.BIGINT
        "DOUBLE" -> SqlType.DOUBLE
        "BOOLEAN" -> SqlType.BOOLEAN
        "ARRAY" -> { expect("<"); SqlType("ARRAY", type(custom)).also { expect(">") } }
        "MAP" -> { expect("<"); type(custom); expect(","); SqlType("MAP", type(custom)).also { expect(">") } }
        "STRUCT" -> {
            expect("<")
            val fields = buildList { do add(identifier() to type(custom)) while (accept(",")) }
            expect(">")
            SqlType("STRUCT", fields = fields)
        }
        else -> custom[name] ?: throw KsqlException("Unknown type: $name")
    }

    fun withClause(): Map<String, String> {
        expect("(")
        val out = mutableMapOf<String, String>()
        do {
            val key = identifier(); expect("=")
            out[key] = when (val t = toks.getOrNull(pos++)) { is Tok.Str -> t.v; is Tok.Num -> t.v; is Tok.Word -> t.v; else -> throw KsqlException("Syntax error in WITH at ${near()}") }
        } while (accept(","))
        expect(")")
        return out
    }

    /** After SELECT. */
    fun select(): Select {
        // Only single-source selects parse here, with no JOIN, GROUP BY, WINDOW, PARTITION BY or
        // HAVING, all of which ksqlDB accepts.
        val items: List<Pair<String?, Expr>>? = if (accept("*")) null else buildList {
            do {
                val e = expression()
                add((if (accept("AS")) identifier() else null) to e)
            } while (accept(","))
        }
        expect("FROM")
        val from = identifier()
        val where = if (accept("WHERE")) condition() else null
        val push = accept("EMIT").also { if (it) expect("CHANGES") }
        val limit = if (accept("LIMIT")) (toks.getOrNull(pos++) as? Tok.Num)?.v?.toInt() ?: throw KsqlException("LIMIT takes a number") else null
        return Select(items, from, where, push, limit)
    }

    private fun condition(): Expr {
        var left = conjunction()
        while (accept("OR")) left = Expr.Logic(false, left, conjunction())
        return left
    }

    private fun conjunction(): Expr {
        var left = comparison()
        while (accept("AND")) left = Expr.Logic(true, left, comparison())
        return left
    }

    private fun comparison(): Expr {
        if (accept("(")) return condition().also { expect(")") }
        val left = expression()
        val op = listOf("=", "!=", "<>", "<=", ">=", "<", ">").firstOrNull { accept(it) } ?: throw KsqlException("Syntax error at or near ${near()}: expecting a comparison")
        return Expr.Compare(op, left, expression())
    }

    fun expression(): Expr = when (val t = toks.getOrNull(pos++)) {
        is Tok.Str -> Expr.Lit(t.v)
        is Tok.Num -> Expr.Lit(if (t.v.contains('.')) t.v.toDouble() else t.v.toLong().let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it })
        is Tok.Word -> when {
            !t.quoted && t.v == "NULL" -> Expr.Lit(null)
            !t.quoted && (t.v == "TRUE" || t.v == "FALSE") -> Expr.Lit(t.v == "TRUE")
            peek() == "(" -> {
                val f = KsqlFunction.values().firstOrNull { it.name == t.v } ?: throw KsqlException("Can't find any functions with the name '${t.v}'")
                expect("(")
                val args = if (accept(")")) emptyList() else buildList { do add(expression()) while (accept(",")); expect(")") }
                if (args.size != f.arguments.size) throw KsqlException("Function '${f.name}' does not accept ${args.size} parameters.")
                Expr.Call(f, args)
            }
            else -> Expr.Col(t.v)
        }
        else -> { pos--; throw KsqlException("Syntax error at or near ${near()}") }
    }
}
