/*
 * Turns names into text that can be placed in a KSQL statement, and looks up short descriptions of
 * server properties. escape leaves a name unchanged only when it matches plainIdentifier and
 * otherwise wraps it in backticks. KsqlDbService passes stream, table, type and query names
 * through it before building DESCRIBE, DROP, EXPLAIN, TERMINATE and CREATE TYPE statements.
 * configHelp looks in the help table at most twice: first with the full name, then, only for a
 * name starting with "ksql.streams.", with that prefix removed. Both members are read-only, so the
 * object holds no state that changes.
 */
package io.alrelin.ksqldb

/**
 * Small helpers to write KSQL and to document the server properties.
 */
object KsqlDbHelper {

    /**
     * The pattern needs one upper-case letter or underscore, then any number of upper-case
     * letters, digits or underscores. A leading digit or any lower-case letter fails the match.
     * Traced through escape: ORDERS_1 stays ORDERS_1, orders becomes `orders`, and 1ABC becomes
     * `1ABC`. The empty string becomes a pair of backticks, since the pattern needs at least one
     * character.
     */
    private val plainIdentifier = Regex("^[A-Z_][A-Z0-9_]*$")

    /**
     * The identifier as it must be written in a statement: ksqlDB upper-cases unquoted names, so a
     * name made only of upper-case letters, digits and underscores is written as is; any other
     * name is quoted with backticks, a backtick in it being doubled (`my``name`).
     */
    fun escape(name: String): String =
        if (plainIdentifier.matches(name)) name
        else "`" + name.replace("`", "``") + "`"

    /**
     * A short description of a server property, or null when none is known. Properties of the
     * embedded Kafka Streams and clients ("ksql.streams.xxx") are described by their own name.
     */
    fun configHelp(name: String): String? =
        help[name] ?: name.removePrefix("ksql.streams.").takeIf { it != name }?.let { help[it] }

    /**
     * Keyed by exact, case-sensitive property names. The ksql.* entries are found on the first
     * lookup of configHelp. Plain Kafka Streams and client names such as num.stream.threads also
     * answer for ksql.streams.num.stream.threads through the second lookup.
     * ksql.streams.application.server is a key of its own and is found directly. A name that
     * matches in neither form gives null. The map is built when the object is first used, before
     * configHelp can run, even though it is declared below it.
     */
    private val help: Map<String, String> = mapOf(
        "ksql.service.id" to "The service ID of the ksqlDB server. Servers sharing a service ID form one ksqlDB cluster; it prefixes the internal topics and the command topic.",
        "ksql.streams.application.server" to "The host and port other ksqlDB servers and clients use to reach this server, as seen from outside (listener advertised for pull queries).",
        "ksql.internal.topic.replicas" to "Replication factor of the internal topics of ksqlDB (command topic, processing log...).",
        "ksql.internal.topic.min.insync.replicas" to "min.insync.replicas of the internal topics of ksqlDB.",
        "ksql.sink.replicas" to "Default replication factor of the topics created by CREATE STREAM/TABLE AS SELECT.",
        "ksql.schema.registry.url" to "The Schema Registry used for AVRO, PROTOBUF and JSON_SR formats.",
        "ksql.extension.dir" to "Directory from which user-defined functions (UDF/UDAF/UDTF) jars are loaded.",
        "ksql.persistent.prefix" to "Prefix of the consumer group and internal topics of persistent queries.",
        "ksql.transient.prefix" to "Prefix of the consumer group and internal topics of transient (push) queries.",
        "ksql.output.topic.name.prefix" to "Prefix added to the names of the topics created by persistent queries.",
        "ksql.query.pull.enable.standby.reads" to "Whether pull queries may be served by standby replicas when the active one is down.",
        "ksql.query.pull.max.allowed.offset.lag" to "The maximum lag a standby may have to serve a pull query.",
        "ksql.query.persistent.active.limit" to "The maximum number of persistent queries that can run at the same time.",
        "ksql.query.push.v2.enabled" to "Whether scalable push queries (push queries v2) are enabled.",
        "ksql.logging.processing.topic.auto.create" to "Whether the processing log topic is created automatically.",
        "ksql.logging.processing.stream.auto.create" to "Whether the processing log stream is created automatically.",
        "ksql.logging.processing.rows.include" to "Whether the processing log records include the row that failed.",
        "ksql.functions.substring.legacy.args" to "Whether SUBSTRING keeps its legacy, 0-based arguments.",
        "ksql.timestamp.throw.on.invalid" to "Whether an invalid timestamp stops the query instead of skipping the record.",
        "ksql.fail.on.deserialization.error" to "Whether a record that can't be deserialized stops the query instead of being logged and skipped.",
        "ksql.fail.on.production.error" to "Whether an error producing a record stops the query.",
        "ksql.access.validator.enable" to "Whether the topic access of statements is checked against the Kafka ACLs.",
        "ksql.headless" to "Whether the server runs headless, from a queries file, without the REST API for statements.",
        "ksql.queries.file" to "The file of statements a headless server runs.",
        "ksql.variable.substitution.enable" to "Whether \${variables} are substituted in statements.",
        "ksql.security.extension.class" to "The security extension plugged into the server.",
        "ksql.connect.url" to "The Kafka Connect cluster used by CREATE SOURCE/SINK CONNECTOR.",
        "ksql.connect.worker.config" to "The configuration of the embedded Kafka Connect worker.",
        "auto.offset.reset" to "Where a new query starts reading its source topics: earliest (from the beginning) or latest (new records only).",
        "bootstrap.servers" to "The Kafka brokers the server connects to.",
        "cache.max.bytes.buffering" to "Memory used to buffer records before they are forwarded (table updates are deduplicated in it).",
        "commit.interval.ms" to "How often the processing position of the queries is committed.",
        "num.stream.threads" to "Number of Kafka Streams threads of each persistent query.",
        "num.standby.replicas" to "Number of standby replicas of the state stores of each query.",
        "processing.guarantee" to "at_least_once, or exactly_once(_v2) for exactly-once processing.",
        "replication.factor" to "Replication factor of the internal topics (changelog, repartition) of the queries.",
        "state.dir" to "Directory where the state stores of the queries are kept.",
        "security.protocol" to "Protocol used to talk to the brokers (PLAINTEXT, SSL, SASL_PLAINTEXT, SASL_SSL).",
        "sasl.mechanism" to "SASL mechanism used to authenticate to the brokers.",
        "listeners" to "The addresses the REST API of the server listens on.",
    )
}
