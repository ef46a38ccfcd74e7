package io.alrelin.generation.japi

import io.alrelin.generation.DataGenerator
import io.alrelin.generation.GeneratorOptions
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import kotlin.random.Random

/** One generated value, as shown in a preview. */
class PreviewPayloadResponse(val payload: Any?)

/**
 * Generates values off the calling thread. A previewer (preview = true) draws from its own
 * random source each time; otherwise draws come from the shared default source.
 */
class DataGeneratorJapi(private val preview: Boolean) {
    /**
     * Each previewer gets its own source, seeded from the clock; all other instances share
     * Random.Default.
     */
    private val random: Random = if (preview) Random(System.nanoTime()) else Random.Default

    /**
     * One value following the options; a failure (a schema the generator can't fill...) is the
     * Left.
     */
    fun peek(options: GeneratorOptions<*>): CompletionStage<scala.util.Either<Throwable, PreviewPayloadResponse>> =
        CompletableFuture.supplyAsync {
            try {
                // The lock keeps two peeks of this instance, running at once on the common pool,
                // from drawing from the same source together.
                scala.util.Right<Throwable, PreviewPayloadResponse>(PreviewPayloadResponse(synchronized(random) { DataGenerator.generate(options, random) }))
            } catch (e: Exception) {
                // Only an Exception becomes a Left; an Error fails the future itself.
                scala.util.Left<Throwable, PreviewPayloadResponse>(e)
            }
        }
}
