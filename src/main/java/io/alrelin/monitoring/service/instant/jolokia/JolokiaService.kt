/*
 * Reads broker MBeans through each broker's Jolokia agent over HTTP. Each call builds a list of
 * read requests, POSTs it as one JSON array, and matches the answers to the requests by position.
 * read tolerates failures of single requests: an answer whose status is not 200 becomes null, and
 * the field becomes null or empty. readUrp and check require status 200. No connection is kept, so
 * close has nothing to do. A transport failure, an HTTP status other than 200, an answer that is
 * not an array, or one of the wrong length each become an IOException.
 */
package io.alrelin.monitoring.service.instant.jolokia

import com.fasterxml.jackson.databind.JsonNode
import io.alrelin.monitoring.service.instant.BrokerMetricsSource
import io.alrelin.monitoring.service.instant.BrokerSample
import io.alrelin.monitoring.service.instant.KafkaBrokerMBeans
import io.alrelin.om
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.Base64
import javax.management.ObjectName

/**
 * Reads the broker MBeans through the Jolokia agent of each broker: one bulk request (a JSON array
 * of "read" requests POSTed to the agent's URL) per reading.
 */
class JolokiaService(private val config: JolokiaConfig, private val httpClient: HttpClient) : BrokerMetricsSource {

    override fun read(host: String): BrokerSample {
        // The order of this list fixes the indexes read below: 0 runtime, 1 version, 2 URP, 3 and
        // 4 broker bytes in and out, and 5 to 7 the per-topic rates.
        val answers = post(
            host,
            listOf(
                read(KafkaBrokerMBeans.RUNTIME, listOf(KafkaBrokerMBeans.START_TIME, KafkaBrokerMBeans.INPUT_ARGUMENTS)),
                read(KafkaBrokerMBeans.APP_INFO_PATTERN, KafkaBrokerMBeans.VERSION),
                read(KafkaBrokerMBeans.URP, KafkaBrokerMBeans.VALUE),
                read(KafkaBrokerMBeans.BYTES_IN, KafkaBrokerMBeans.RATE),
                read(KafkaBrokerMBeans.BYTES_OUT, KafkaBrokerMBeans.RATE),
                read(KafkaBrokerMBeans.perTopic(KafkaBrokerMBeans.BYTES_IN), KafkaBrokerMBeans.RATE),
                read(KafkaBrokerMBeans.perTopic(KafkaBrokerMBeans.BYTES_OUT), KafkaBrokerMBeans.RATE),
                read(KafkaBrokerMBeans.perTopic(KafkaBrokerMBeans.MESSAGES_IN), KafkaBrokerMBeans.RATE),
            ),
        ).map(::valueOf)
        // A read of several attributes answers an object keyed by attribute name, hence the get
        // calls on runtime.
        val runtime = answers[0]
        return BrokerSample(
            startTime = runtime?.get(KafkaBrokerMBeans.START_TIME)?.takeIf { it.isNumber }?.asLong(),
            inputArguments = runtime?.get(KafkaBrokerMBeans.INPUT_ARGUMENTS)?.takeIf { it.isArray }?.map { it.asText() },
            // A pattern read answers { "<mbean name>": { "<attribute>": value }, ... }.
            version = answers[1]?.elements()?.asSequence()
                ?.mapNotNull { it.get(KafkaBrokerMBeans.VERSION)?.takeIf { v -> !v.isNull }?.asText() }
                ?.firstOrNull(),
            urp = answers[2]?.takeIf { it.isNumber }?.asInt(),
            bytesIn = answers[3]?.takeIf { it.isNumber }?.asDouble(),
            bytesOut = answers[4]?.takeIf { it.isNumber }?.asDouble(),
            topicBytesIn = perTopicRates(answers[5]),
            topicBytesOut = perTopicRates(answers[6]),
            topicMessagesIn = perTopicRates(answers[7]),
        )
    }

    override fun readUrp(host: String): Int {
        val answer = post(host, listOf(read(KafkaBrokerMBeans.URP, KafkaBrokerMBeans.VALUE))).first()
        // Jackson's asInt gives 0 for a value that is not numeric or is missing, rather than
        // failing.
        return requireOk(answer).asInt()
    }

    override fun check(host: String) {
        // Sends the same request as readUrp and ignores the value: success only needs status 200.
        requireOk(post(host, listOf(read(KafkaBrokerMBeans.URP, KafkaBrokerMBeans.VALUE))).first())
    }

    override fun address(host: String): String = baseUrl(config, host)

    override fun close() {
        // The HTTP client is shared with the rest of the program: nothing to release here.
    }

    /**
     * A single attribute is serialized as a JSON string, and a list of attributes as a JSON array.
     */
    private fun read(mbean: String, attribute: Any): Map<String, Any> =
        mapOf("type" to "read", "mbean" to mbean, "attribute" to attribute)

    /**
     * Sends the requests in one bulk request; the agent answers with one entry per request, in
     * the same order.
     */
    private fun post(host: String, requests: List<Map<String, Any>>): List<JsonNode> {
        val url = baseUrl(config, host)
        // The 10 s request timeout is shorter than MonitoringService's 15 s, so a slow agent
        // usually fails here, with an HttpTimeoutException, which is an IOException.
        val builder = HttpRequest.newBuilder(URI.create(url))
            .timeout(REQUEST_TIMEOUT)
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(om.writeValueAsString(requests), StandardCharsets.UTF_8))
        when (val auth = config.auth()) {
            is JolokiaConfigAuthBasicUserInfo -> {
                // Basic credentials are base64 of "username:password" in UTF-8. A header is sent
                // even when both are empty.
                val credentials = "${auth.username()}:${auth.password()}".toByteArray(StandardCharsets.UTF_8)
                builder.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials))
            }
            is JolokiaConfigNoAuth -> {}
        }
        val response = httpClient.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
        // Only 200 is accepted; redirects and other statuses also throw.
        if (response.statusCode() != 200) {
            throw IOException("The Jolokia agent at $url answered HTTP ${response.statusCode()}")
        }
        // A body that is not JSON throws Jackson's JsonProcessingException, which is an
        // IOException.
        val json = om.readTree(response.body())
        if (!json.isArray) {
            // A request the agent can't take as a whole is answered with a single error.
            throw IOException("The Jolokia agent at $url refused the request: ${errorOf(json)}")
        }
        // This check keeps the positional indexes used in read within range.
        if (json.size() != requests.size) {
            throw IOException("The Jolokia agent at $url answered ${json.size()} of ${requests.size} requests")
        }
        return json.toList()
    }

    /** The value of an answer, or null when the agent could not read it (e.g. no such MBean). */
    private fun valueOf(answer: JsonNode): JsonNode? =
        if (answer.path("status").asInt() == 200) answer.get("value")?.takeIf { !it.isNull } else null

    private fun requireOk(answer: JsonNode): JsonNode {
        if (answer.path("status").asInt() != 200) {
            throw IOException("The Jolokia agent could not read the Kafka broker metrics: ${errorOf(answer)}")
        }
        // path returns a missing node rather than null when the answer has no value.
        return answer.path("value")
    }

    private fun errorOf(answer: JsonNode): String =
        answer.get("error")?.asText() ?: "status ${answer.path("status").asText("unknown")}"

    private fun perTopicRates(value: JsonNode?): Map<String, Double> {
        // A pattern read answers an object keyed by full MBean name. Any other shape, or a failed
        // read, gives no rates.
        if (value == null || !value.isObject) return emptyMap()
        return value.fields().asSequence()
            .mapNotNull { (name, attributes) ->
                val topic = ObjectName(name).getKeyProperty(KafkaBrokerMBeans.TOPIC)
                val rate = attributes.get(KafkaBrokerMBeans.RATE)?.takeIf { it.isNumber }?.asDouble()
                if (topic == null || rate == null) null else topic to rate
            }
            .toMap()
    }

    companion object {
        /**
         * Bounds each HTTP request, including both connecting and waiting for the answer.
         */
        private val REQUEST_TIMEOUT: Duration = Duration.ofSeconds(10)

        /**
         * The URL of the Jolokia agent of the broker at [host]: protocol://host:port/prefix.
         */
        @JvmStatic
        fun baseUrl(config: JolokiaConfig, host: String): String =
            "${JolokiaProtocol.getName(config.protocol())}://$host:${config.port()}/${config.prefix().trimStart('/')}"
    }
}
