package io.alrelin.generation

import com.google.protobuf.Descriptors
import io.alrelin.generation.protobuf.ProtoGen
import org.apache.avro.Schema

/**
 * What to generate, and within which bounds; [A] is the type of the generated values (see
 * [DataGenerator.generate]).
 */
sealed class GeneratorOptions<out A> {

    /** Longs drawn uniformly between min and max, both included. */
    class LongGeneratorOptions(private val min: Long, private val max: Long) : GeneratorOptions<Long>() {
        /**
         * Reversed min and max are accepted; the generator swaps them.
         */
        fun min(): Long = min
        fun max(): Long = max
    }

    /** Doubles drawn uniformly between min and max. */
    class DoubleGeneratorOptions(private val min: Double, private val max: Double) : GeneratorOptions<Double>() {
        /**
         * Max is excluded when the bounds differ; equal bounds give that value.
         */
        fun min(): Double = min
        fun max(): Double = max
    }

    /** Floats drawn uniformly between min and max. */
    class FloatGeneratorOptions(private val min: Float, private val max: Float) : GeneratorOptions<Float>() {
        /**
         * The value is drawn as a double between the widened bounds, then narrowed to Float.
         */
        fun min(): Float = min
        fun max(): Float = max
    }

    /** Strings of minLength to maxLength characters taken from the charset. */
    class StringGeneratorOptions(
        private val minLength: Int,
        private val maxLength: Int,
        private val charset: Charsets
    ) : GeneratorOptions<String>() {
        /**
         * Negative lengths count as zero, and reversed lengths are swapped.
         */
        fun minLength(): Int = minLength
        fun maxLength(): Int = maxLength
        fun charset(): Charsets = charset
    }

    /** Byte arrays of minLength to maxLength bytes, each byte between min and max. */
    class BytesGeneratorOptions(
        private val minLength: Int,
        private val maxLength: Int,
        private val min: Byte,
        private val max: Byte
    ) : GeneratorOptions<ByteArray>() {
        fun minLength(): Int = minLength
        fun maxLength(): Int = maxLength
        /**
         * The bounds are signed bytes, -128 to 127; reversed bounds are swapped.
         */
        fun min(): Byte = min
        fun max(): Byte = max
    }

    /** Always the null payload. */
    class VoidGeneratorOptions : GeneratorOptions<Unit>()

    /** Records (or values) following an Avro schema. */
    class AvroGeneratorOption(private val schema: Schema) : GeneratorOptions<Any>() {
        /**
         * Records nested deeper than five levels take their field defaults; unions take their null
         * branch.
         */
        fun schema(): Schema = schema
    }

    /** Messages following a Protobuf message descriptor. */
    class ProtobufGeneratorOption(private val descriptor: Descriptors.Descriptor) : GeneratorOptions<ProtoGen>() {
        fun descriptor(): Descriptors.Descriptor = descriptor
    }
}
