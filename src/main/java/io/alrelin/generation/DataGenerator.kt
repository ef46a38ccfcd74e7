/*
 * Turns a GeneratorOptions value into one random value. generate dispatches on the options'
 * subclass. Long, Double and Float bounds are put in order before drawing. Strings and byte arrays
 * get a length from length and then fill each position. Avro schemas are walked recursively by
 * avro, while Protobuf descriptors go to ProtoGen.random. Randomness comes from the Random passed
 * in.
 */
package io.alrelin.generation

import io.alrelin.generation.protobuf.ProtoGen
import java.nio.ByteBuffer
import kotlin.random.Random
import org.apache.avro.Schema
import org.apache.avro.generic.GenericData

/**
 * Draws random values as the options describe them.
 */
object DataGenerator {
    // Nested Avro records deeper than this get their defaults (or nulls) so recursive schemas end.
    private const val MAX_DEPTH = 5
    /**
     * Arrays and maps get 1 to this many entries, and none once depth reaches MAX_DEPTH.
     */
    private const val MAX_COLLECTION = 3

    /**
     * The cast to A is unchecked; each branch returns the type its options subclass fixes, e.g.
     * LongGeneratorOptions is GeneratorOptions<Long> and long returns a Long.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A> generate(options: GeneratorOptions<A>, random: Random = Random.Default): A =
        when (options) {
            is GeneratorOptions.LongGeneratorOptions -> long(options.min(), options.max(), random)
            is GeneratorOptions.DoubleGeneratorOptions -> double(options.min(), options.max(), random)
            is GeneratorOptions.FloatGeneratorOptions -> double(options.min().toDouble(), options.max().toDouble(), random).toFloat()
            is GeneratorOptions.StringGeneratorOptions -> string(options, random)
            is GeneratorOptions.BytesGeneratorOptions -> bytes(options, random)
            is GeneratorOptions.VoidGeneratorOptions -> Unit
            is GeneratorOptions.AvroGeneratorOption -> avro(options.schema(), random, 0)
            is GeneratorOptions.ProtobufGeneratorOption -> ProtoGen.random(options.descriptor(), random)
        } as A

    private fun long(min: Long, max: Long, random: Random): Long {
        val (lo, hi) = if (min <= max) min to max else max to min
        return when {
            // Here hi + 1 would overflow and every long is in range, so a plain nextLong() serves.
            hi == Long.MAX_VALUE && lo == Long.MIN_VALUE -> random.nextLong()
            // The draw is shifted down one to avoid hi + 1: with lo = 0 it takes -1..MAX_VALUE - 1
            // and adds 1, giving 0..MAX_VALUE.
            hi == Long.MAX_VALUE -> random.nextLong(lo - 1, hi) + 1
            else -> random.nextLong(lo, hi + 1)
        }
    }

    private fun double(min: Double, max: Double, random: Random): Double {
        val (lo, hi) = if (min <= max) min to max else max to min
        // Equal bounds return that value, as nextDouble(lo, hi) requires hi greater than lo.
        if (lo == hi) return lo
        // hi - lo overflows to infinity for the widest ranges: draw a fraction of each half.
        val span = hi - lo
        // Example: lo = -Double.MAX_VALUE and hi = Double.MAX_VALUE give a half-span of MAX_VALUE,
        // and adding the scaled half twice to lo stays finite.
        return if (span.isInfinite()) (random.nextDouble() * (hi / 2 - lo / 2)).let { lo + it + it } else random.nextDouble(lo, hi)
    }

    private fun length(min: Int, max: Int, random: Random): Int {
        // Negative bounds clamp to zero and reversed ones swap: min = -3, max = 2 gives lengths 0
        // to 2.
        val lo = minOf(min, max).coerceAtLeast(0)
        val hi = maxOf(min, max).coerceAtLeast(0)
        return random.nextInt(lo, hi + 1)
    }

    private fun string(options: GeneratorOptions.StringGeneratorOptions, random: Random): String {
        val size = length(options.minLength(), options.maxLength(), random)
        val builder = StringBuilder(size)
        repeat(size) { builder.append(options.charset().pick(random)) }
        return builder.toString()
    }

    private fun bytes(options: GeneratorOptions.BytesGeneratorOptions, random: Random): ByteArray {
        val size = length(options.minLength(), options.maxLength(), random)
        // Byte bounds are signed, -128..127, so hi + 1 cannot overflow.
        val lo = minOf(options.min(), options.max()).toInt()
        val hi = maxOf(options.min(), options.max()).toInt()
        return ByteArray(size) { random.nextInt(lo, hi + 1).toByte() }
    }

    private fun avro(schema: Schema, random: Random, depth: Int): Any? =
        when (schema.type!!) {
            Schema.Type.RECORD -> GenericData.Record(schema).also { record ->
                schema.fields.forEach { field ->
                    val value = if (depth >= MAX_DEPTH && field.hasDefaultValue()) GenericData.get().getDefaultValue(field) else avro(field.schema(), random, depth + 1)
                    record.put(field.pos(), value)
                }
            }
            Schema.Type.ENUM -> GenericData.EnumSymbol(schema, schema.enumSymbols[random.nextInt(schema.enumSymbols.size)])
            // Past the limit the size is 0, and 1..0 is an empty range.
            Schema.Type.ARRAY -> GenericData.Array<Any?>(schema, (1..collectionSize(random, depth)).map { avro(schema.elementType, random, depth + 1) })
            // Keys key1, key2, ... are distinct, so no drawn entry is lost.
            Schema.Type.MAP -> (1..collectionSize(random, depth)).associate { "key$it" to avro(schema.valueType, random, depth + 1) }
            Schema.Type.UNION -> {
                val branches = schema.types
                // Past the depth limit, the null branch (when there is one) ends the recursion
                val branch = if (depth >= MAX_DEPTH) branches.firstOrNull { it.type == Schema.Type.NULL } ?: branches[0]
                else branches[random.nextInt(branches.size)]
                // The branch keeps the same depth, as it is the same value, not a nested one.
                avro(branch, random, depth)
            }
            Schema.Type.FIXED -> GenericData.Fixed(schema, random.nextBytes(schema.fixedSize))
            Schema.Type.STRING -> string(GeneratorOptions.StringGeneratorOptions(5, 15, Charsets.alphaNum()), random)
            Schema.Type.BYTES -> ByteBuffer.wrap(random.nextBytes(random.nextInt(1, 17)))
            Schema.Type.INT -> random.nextInt()
            Schema.Type.LONG -> random.nextLong()
            Schema.Type.FLOAT -> random.nextFloat() * 1000
            Schema.Type.DOUBLE -> random.nextDouble() * 1000
            Schema.Type.BOOLEAN -> random.nextBoolean()
            Schema.Type.NULL -> null
        }

    private fun collectionSize(random: Random, depth: Int) = if (depth >= MAX_DEPTH) 0 else random.nextInt(1, MAX_COLLECTION + 1)
}
