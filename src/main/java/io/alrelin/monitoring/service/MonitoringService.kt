/*
 * Samples the metrics of every broker in one loop that all listeners share, keeps the latest view
 * in a state flow, and records each view in the local database. The loop is a cold flow turned hot
 * by shareIn with WhileSubscribed. It starts when the first collector arrives (waitForInit,
 * backgroundTaskFuture or subscription) and stops when the last one leaves, and its onCompletion
 * then closes the source. Each pass lists the brokers, reads every host concurrently through
 * `blocking`, and folds the successful readings into a MetricView. boost reads extra metrics on
 * its own schedule and merges them into the same `latest` state, which is how subscribers of
 * subscription see them.
 */
package io.alrelin.monitoring.service

import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.asKotlin
import io.alrelin.interop.toNullable
import io.alrelin.monitoring.japi.MonitoringServiceJapi
import io.alrelin.monitoring.metrics.KafkaMetrics
import io.alrelin.monitoring.metrics.MetricView
import io.alrelin.monitoring.service.instant.BrokerMetricsSource
import io.alrelin.monitoring.service.instant.BrokerRetrieverJapi
import io.alrelin.monitoring.service.instant.BrokerSample
import io.alrelin.monitoring.service.local.MetricsDatabase
import io.alrelin.monitoring.service.local.MetricsDatabaseConfig
import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asPublisher
import kotlinx.coroutines.withTimeout
import org.reactivestreams.Publisher
import org.slf4j.LoggerFactory
import scala.runtime.BoxedUnit

/**
 * Reads the metrics of every broker of the cluster every [MetricsDatabaseConfig.step], while
 * someone listens ([subscription], [waitForInit], [backgroundTaskFuture]), and records each
 * reading in the local [database].
 */
internal class MonitoringService(
    private val source: BrokerMetricsSource,
    private val brokers: BrokerRetrieverJapi,
    private val dbConfig: MetricsDatabaseConfig,
    private val database: MetricsDatabase,
) : MonitoringServiceJapi.Service {
    private val logger = LoggerFactory.getLogger(javaClass)
    /**
     * The SupervisorJob keeps one failing child, such as a shared sampling loop that throws, from
     * cancelling the scope's other coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The latest reading, with the boosted metrics merged in. */
    private val latest = MutableStateFlow<MetricView?>(null)

    /**
     * When listing the brokers fails, hosts is empty, failures holds only the listing error, and
     * view is the previous latest view rather than an empty one.
     */
    private class Sample(val hosts: List<String>, val failures: List<Throwable>, val view: MetricView)

    /**
     * `latest` is set before recording, so subscribers are not held up by the database. An
     * IOException from record is logged and the loop goes on.
     */
    private val sampling: SharedFlow<Sample> = flow {
        while (true) {
            val sample = sample()
            latest.value = sample.view
            try {
                database.record(Instant.now(), sample.view)
            } catch (e: IOException) {
                logger.warn("Couldn't record the metrics in the local database", e)
            }
            // With replay = 1, a collector that arrives later gets the last sample at once instead
            // of waiting a full step. WhileSubscribed() keeps that replay cache after sharing
            // stops, so a new collector may first get a sample from an earlier run.
            emit(sample)
            // The delay runs after the reading and the recording, so the time between two readings
            // is the step plus however long the reading took.
            delay(dbConfig.step().toMillis())
        }
    }
        // Once nobody listens any more the broker connections are released; the next reading
        // opens them again.
        .onCompletion { source.close() }
        .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * The timeout surfaces as TimeoutCancellationException, which is an Exception, so a broker
     * that never answers comes back as a Left after 15 seconds.
     */
    override fun check(hostname: String): CompletionStage<scala.util.Either<Throwable, BoxedUnit>> =
        scope.completableFuture {
            try {
                blocking(CHECK_TIMEOUT) { source.check(hostname) }
                rightUnit()
            } catch (e: Exception) {
                left(e)
            }
        }

    override fun waitForInit(): CompletionStage<scala.util.Either<String, BoxedUnit>> =
        scope.completableFuture {
            // first() subscribes to the shared flow, which starts sampling if nothing else is
            // running, and unsubscribes as soon as one sample arrives.
            val first = sampling.first()
            when {
                // Empty hosts means either that listing failed, in which case that error's message
                // is appended, or that the retriever returned no broker.
                first.hosts.isEmpty() ->
                    left("No broker to read the metrics from" + (first.failures.firstOrNull()?.let { ": ${it.message}" } ?: ""))
                // Init fails only when every host failed: 3 hosts with 3 failures gives a Left
                // carrying the first failure's message, and 3 hosts with 1 failure gives Right.
                first.failures.size == first.hosts.size ->
                    left("Couldn't read the metrics of any broker: ${first.failures.first().message ?: first.failures.first().javaClass.simpleName}")
                else -> rightUnit()
            }
        }

    /**
     * Keeps the readings going (and recorded) until the future is cancelled.
     */
    override fun backgroundTaskFuture(): CompletionStage<scala.util.Either<Throwable, BoxedUnit>> =
        scope.completableFuture {
            try {
                // Collecting does nothing with the samples. It only holds a subscription so the
                // loop keeps running, and it stops when the future is cancelled, because
                // completableFuture cancels the job.
                sampling.collect { }
                rightUnit()
            } catch (e: IOException) {
                left(e)
            }
        }

    override fun subscription(): Publisher<MetricView> =
        channelFlow {
            // This child only holds a subscription on the sampling loop, so readings run while the
            // publisher is subscribed. Cancelling the channelFlow cancels it too.
            launch { sampling.collect { } }
            // Views come from `latest` rather than from the samples, so boost merges reach
            // subscribers as well. Being a StateFlow, it conflates, and it skips a view equal to
            // the last one sent.
            latest.filterNotNull().collect { send(it) }
        }.asPublisher()

    /**
     * Reads [metrics] every [StreamOptions.interval], within the limits of [options], and merges
     * each reading in the view sent to the subscribers of [subscription].
     */
    override fun boost(
        metrics: scala.collection.immutable.List<KafkaMetrics.NamedMetric>,
        options: StreamOptions,
    ): Publisher<MetricView> {
        val named = metrics.asKotlin()
        return flow {
            // nanoTime is monotonic, so the elapsed time is not thrown off by wall-clock changes.
            val started = System.nanoTime()
            val maxDuration = options.maxDuration().toNullable()
            val maxSamples = options.maxSamples().toNullable()
            var count = 0
            while (true) {
                // Each round starts from the current shared view, so metrics a boost does not read
                // come from the latest regular sample.
                var view = latest.value ?: MetricView.EMPTY
                named.forEach { metric ->
                    when (metric) {
                        is KafkaMetrics.Urp -> {
                            // Hosts whose URP read failed are left out of `urp`, so withUrp keeps
                            // their previous counts.
                            val urp = readAll(metric.dimensions().brokers().asKotlin()) { source.readUrp(it) }
                            // updateAndGet merges atomically against other updateAndGet calls on
                            // `latest`. The lambda always returns a view, so the result is never
                            // null.
                            view = latest.updateAndGet { (it ?: MetricView.EMPTY).withUrp(urp) }!!
                        }
                    }
                }
                emit(view)
                count += 1
                val elapsed = Duration.ofNanos(System.nanoTime() - started)
                // Limits are checked only after emitting, so a run emits at least one reading and
                // can overshoot maxDuration. With a 5 s interval and a 12 s maxDuration, readings
                // are emitted at about 0, 5, 10 and 15 s, and the run stops after the one at 15 s.
                if ((maxSamples != null && count >= maxSamples) || (maxDuration != null && elapsed >= maxDuration)) break
                delay(options.interval().toMillis())
            }
        }.flowOn(Dispatchers.IO).asPublisher()
    }

    private suspend fun sample(): Sample {
        val hosts = try {
            // distinct() stops a host listed twice from being read twice and from colliding as a
            // map key in readEach.
            blocking(READ_TIMEOUT) { brokers.brokers().asKotlin().distinct() }
        } catch (e: Exception) {
            logger.warn("Couldn't list the brokers to read the metrics of", e)
            return Sample(emptyList(), listOf(e), latest.value ?: MetricView.EMPTY)
        }
        val results = readEach(hosts) { source.read(it) }
        val failures = results.values.mapNotNull { it.exceptionOrNull() }
        // Only successful hosts go into samples, so a failed broker is missing from the broker
        // maps and adds nothing to the topic sums.
        val samples = results.mapNotNull { (host, result) -> result.getOrNull()?.let { host to it } }.toMap()
        failures.forEach { logger.debug("Couldn't read the metrics of a broker", it) }
        return Sample(hosts, failures, viewOf(samples))
    }

    private fun viewOf(samples: Map<String, BrokerSample>): MetricView {
        // perBroker drops null values, so a broker without a given MBean is absent from that map
        // alone.
        fun <V : Any> perBroker(get: (BrokerSample) -> V?): Map<String, V> =
            samples.mapNotNull { (host, sample) -> get(sample)?.let { host to it } }.toMap()

        // Sums each topic's rates over all brokers: topic t at 10.0 on broker a and 5.0 on broker
        // b gives t → 15.0.
        fun perTopic(get: (BrokerSample) -> Map<String, Double>): Map<String, Double> =
            samples.values.flatMap { get(it).entries }.groupBy({ it.key }, { it.value }).mapValues { it.value.sum() }

        return MetricView(
            startTimes = perBroker { it.startTime },
            inputArgumentsByBroker = perBroker { it.inputArguments },
            versionByBroker = perBroker { it.version },
            urpByBroker = perBroker { it.urp },
            bytesInByTopic = perTopic { it.topicBytesIn },
            bytesOutByTopic = perTopic { it.topicBytesOut },
            bytesInByBroker = perBroker { it.bytesIn },
            bytesOutByBroker = perBroker { it.bytesOut },
            messagesInByTopic = perTopic { it.topicMessagesIn },
        )
    }

    /** Reads every host at once; the hosts that failed are left out. */
    private suspend fun <T> readAll(hosts: List<String>, read: (String) -> T): Map<String, T> =
        readEach(hosts, read).mapNotNull { (host, result) -> result.getOrNull()?.let { host to it } }.toMap()

    /**
     * Each host runs in its own async, and each one catches Exception, so one failing host neither
     * cancels the others nor fails the whole call. awaitAll then waits for all of them, each
     * bounded by READ_TIMEOUT.
     */
    private suspend fun <T> readEach(hosts: List<String>, read: (String) -> T): Map<String, Result<T>> = coroutineScope {
        hosts.map { host ->
            async {
                host to try {
                    Result.success(blocking(READ_TIMEOUT) { read(host) })
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        }.awaitAll().toMap()
    }

    /**
     * Runs a blocking call on the readers' threads and waits at most [timeout] for it. A call
     * that does not answer in time (a JMX connection can hang) is left to end on its own.
     */
    private suspend fun <T> blocking(timeout: Duration, call: () -> T): T =
        withTimeout(timeout.toMillis()) {
            JApiToKotlin.toCoroutine(CompletableFuture.supplyAsync(call, readers))
        }

    companion object {
        private val READ_TIMEOUT: Duration = Duration.ofSeconds(15)
        private val CHECK_TIMEOUT: Duration = Duration.ofSeconds(15)
        /**
         * Numbers the reader threads' names. It is shared by every service in the JVM, because the
         * pool lives in the companion.
         */
        private val threads = AtomicInteger()

        /**
         * The cached pool adds a thread for each concurrent blocking call and reuses idle ones.
         * Daemon threads let the JVM exit even while a timed-out call is still hanging.
         */
        private val readers: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "metrics-reader-${threads.incrementAndGet()}").apply { isDaemon = true }
        }

        /**
         * Calls [call] with [timeout], outside of any service (for connectivity checks).
         */
        internal fun checkOnce(timeout: Duration, call: () -> Unit): CompletableFuture<scala.util.Either<Throwable, BoxedUnit>> =
            CompletableFuture.runAsync(call, readers)
                .orTimeout(timeout.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
                .handle { _, error ->
                    if (error == null) rightUnit()
                    else left((error as? java.util.concurrent.CompletionException)?.cause ?: error)
                }
    }
}
