/*
 * Builds a Kafka producer that sends byte arrays and pairs it with a CSV file to make a Reactive
 * Streams publisher of send results that can be subscribed to once. makeWithCsvStream creates the
 * producer on a pooled async thread and wraps it in a ProducerStream. The CSV file is parsed only
 * when the subscriber first requests records. Each subscription owns one daemon thread that reads
 * rows as the subscriber's demand allows. A shared done flag makes sure the producer is closed and
 * the thread stopped once.
 */
package io.alrelin.producer.kafka.japi

import io.alrelin.common.scala.io.CsvParser
import io.alrelin.plugins.PluginsResources
import io.alrelin.producer.kafka.StreamProduceOptions
import java.io.File
import java.time.Duration
import java.util.Properties
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerConfig
import org.apache.kafka.clients.producer.ProducerRecord
import org.apache.kafka.clients.producer.RecordMetadata
import org.apache.kafka.common.serialization.ByteArraySerializer
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Producers for callers awaiting futures.
 */
object KafkaProducerJapi {

    /**
     * A stream that sends every data row of the CSV file as one record: the "key" and "value"
     * columns (missing ones are null), serialized by the options, with the options' headers.
     * The future fails (Left) when the producer can't be made from the properties; reading and
     * sending start when the stream is subscribed to.
     */
    @JvmStatic
    fun makeWithCsvStream(
        pluginsResources: PluginsResources,
        file: File,
        csvConfig: CsvParser.CsvConfig,
        props: Properties,
        options: StreamProduceOptions
    ): CompletionStage<scala.util.Either<Throwable, ProducerStream>> =
        CompletableFuture.supplyAsync {
            try {
                // The caller's properties are copied first, so the byte-array serializers set
                // after them override any serializer classes given there; the options' string
                // serializers do the actual encoding in record.
                val producerProps = Properties().apply {
                    putAll(props)
                    put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, ByteArraySerializer::class.java)
                    put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, ByteArraySerializer::class.java)
                }
                // If building the producer throws, the exception reaches the catch below.
                val producer = pluginsResources.executeWithPlugins { KafkaProducer<ByteArray?, ByteArray?>(producerProps) }
                // This is a function rather than a sequence, so the file is opened and parsed only
                // when drain first calls it.
                val records = {
                    CsvParser.read(file, csvConfig).map { row -> record(options, row["key"], row["value"]) }
                }
                scala.util.Right<Throwable, ProducerStream>(ProducerStream(producer, records))
            } catch (e: Exception) {
                // Any Exception, such as bad producer properties, completes the future normally
                // with Left rather than exceptionally.
                scala.util.Left<Throwable, ProducerStream>(e)
            }
        }

    private fun record(options: StreamProduceOptions, key: String?, value: String?): ProducerRecord<ByteArray?, ByteArray?> {
        val record = ProducerRecord<ByteArray?, ByteArray?>(
            options.topic,
            options.partition,
            key?.let { options.keySerializer.serialize(options.topic, it) },
            value?.let { options.valueSerializer.serialize(options.topic, it) }
        )
        // Header values are encoded with toByteArray, which is UTF-8 in Kotlin.
        options.headers.forEach { (k, v) -> record.headers().add(k, v.toByteArray()) }
        return record
    }

    /**
     * Sends the records one by one, each once the previous one is acknowledged, and publishes
     * the metadata of each. It can be subscribed to once; the producer is closed when the
     * records run out, on the first failure, or on cancellation.
     */
    class ProducerStream internal constructor(
        private val producer: KafkaProducer<ByteArray?, ByteArray?>,
        private val records: () -> Sequence<ProducerRecord<ByteArray?, ByteArray?>>
    ) {
        /**
         * This flag is shared by all calls to stream(): the first subscriber wins the
         * compareAndSet, and any later one gets an inert subscription and then onError.
         */
        private val subscribed = AtomicBoolean(false)

        fun stream(): Publisher<RecordMetadata> = Publisher { subscriber ->
            if (!subscribed.compareAndSet(false, true)) {
                subscriber.onSubscribe(object : Subscription {
                    override fun request(n: Long) {}
                    override fun cancel() {}
                })
                subscriber.onError(IllegalStateException("This stream was already subscribed to"))
            } else {
                StreamSubscription(subscriber).start()
            }
        }

        private inner class StreamSubscription(private val subscriber: Subscriber<in RecordMetadata>) : Subscription {
            /**
             * Long.MAX_VALUE means unbounded demand and is never decremented, as drain shows.
             */
            private val demand = AtomicLong(0)
            private val done = AtomicBoolean(false)
            /**
             * A single thread runs queued drains one after another, so the iterator and the
             * producer are only used from that thread.
             */
            private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "csv-producer").apply { isDaemon = true } }
            /**
             * The iterator is created in the first drain and kept, so each later drain continues
             * from the next row.
             */
            private var iterator: Iterator<ProducerRecord<ByteArray?, ByteArray?>>? = null

            fun start() {
                subscriber.onSubscribe(this)
            }

            override fun request(n: Long) {
                if (n <= 0) {
                    fail(IllegalArgumentException("Reactive Streams rule 3.9: the request must be positive"))
                    return
                }
                // Demand adds up, capped at Long.MAX_VALUE (unbounded)
                demand.getAndUpdate { current -> if (Long.MAX_VALUE - current < n) Long.MAX_VALUE else current + n }
                // For example, request(2) with a demand of 0 sets the demand to 2, and the queued
                // drain sends two records before its loop ends. A drain that finds the demand
                // already used up returns at once.
                if (!done.get()) executor.execute { drain() }
            }

            override fun cancel() {
                finish()
            }

            private fun drain() {
                try {
                    // This runs on the executor thread, so a CSV read error reaches the subscriber
                    // as onError through the catch.
                    val rows = iterator ?: records().iterator().also { iterator = it }
                    while (!done.get() && demand.get() > 0) {
                        if (!rows.hasNext()) {
                            // finish sets done before onComplete, so any drains still queued stop
                            // at the loop check.
                            finish()
                            subscriber.onComplete()
                            return
                        }
                        // Waiting on each acknowledgement keeps at most one record in flight; a
                        // failed send throws into the catch.
                        val metadata = producer.send(rows.next()).get()
                        // The demand is lowered before onNext, so a request made inside onNext
                        // adds to the reduced count.
                        if (demand.get() != Long.MAX_VALUE) demand.decrementAndGet()
                        subscriber.onNext(metadata)
                    }
                } catch (e: Exception) {
                    fail(e)
                }
            }

            /**
             * The done check keeps onError from following onComplete or an earlier error.
             */
            private fun fail(e: Throwable) {
                if (!done.get()) {
                    finish()
                    subscriber.onError(e)
                }
            }

            private fun finish() {
                if (done.compareAndSet(false, true)) {
                    // Closing is queued rather than run directly, so it waits until the current
                    // drain returns. shutdown still lets that queued close run.
                    executor.execute { producer.close(Duration.ofSeconds(5)) }
                    executor.shutdown()
                }
            }
        }
    }
}
