/*
 * Builds a DynamicMessage of a given descriptor filled with random values and wraps it so it can
 * be printed as JSON. random starts message at depth 0. message picks one field per oneof, fills
 * singular, repeated and map fields, and calls value for each scalar or nested message. value
 * recurses back into message one level deeper. At MAX_DEPTH, nesting stops with empty messages.
 */
package io.alrelin.generation.protobuf

import com.google.protobuf.ByteString
import com.google.protobuf.Descriptors
import com.google.protobuf.DynamicMessage
import com.google.protobuf.util.JsonFormat
import kotlin.random.Random

/**
 * A randomly filled Protobuf message. Build one with [random].
 */
class ProtoGen(val message: DynamicMessage) {

    /** The message as JSON, in the Protobuf JSON mapping. */
    fun asJsonString(): String = JsonFormat.printer().print(message)

    companion object {
        // Messages nested deeper than this are left empty, so recursive types terminate.
        private const val MAX_DEPTH = 5
        // Repeated and map fields get 1 to this many entries.
        private const val MAX_REPEATED = 3
        // The same 62 letters and digits as the alphanumeric charset; text draws from it.
        private const val ALPHA_NUM = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

        /**
         * A message of the descriptor's type with every field set to a random value; of each
         * oneof, one field only is set.
         */
        fun random(descriptor: Descriptors.Descriptor, random: Random = Random.Default): ProtoGen =
            ProtoGen(message(descriptor, random, 0))

        private fun message(descriptor: Descriptors.Descriptor, random: Random, depth: Int): DynamicMessage {
            val builder = DynamicMessage.newBuilder(descriptor)
            // Returning the unset builder's message here is what ends recursion through
            // self-referencing message types.
            if (depth >= MAX_DEPTH) return builder.build()
            // realOneofs leaves out the synthetic oneofs of proto3 optional fields, so those
            // fields are always set; a real oneof with fields A, B and C gets exactly one of them,
            // chosen uniformly.
            val chosenOneofFields = descriptor.realOneofs.map { it.fields[random.nextInt(it.fieldCount)] }.toSet()
            for (field in descriptor.fields) {
                val oneof = field.realContainingOneof
                if (oneof != null && field !in chosenOneofFields) continue
                if (field.isMapField) {
                    repeat(random.nextInt(1, MAX_REPEATED + 1)) {
                        // A map field is a repeated field of entry messages, each built with its
                        // own random key and value one level deeper.
                        builder.addRepeatedField(field, message(field.messageType, random, depth + 1))
                    }
                } else if (field.isRepeated) {
                    repeat(random.nextInt(1, MAX_REPEATED + 1)) {
                        // The depth is passed unchanged; value adds one itself for message
                        // elements.
                        builder.addRepeatedField(field, value(field, random, depth))
                    }
                } else {
                    builder.setField(field, value(field, random, depth))
                }
            }
            return builder.build()
        }

        private fun value(field: Descriptors.FieldDescriptor, random: Random, depth: Int): Any =
            when (field.javaType!!) {
                Descriptors.FieldDescriptor.JavaType.INT -> random.nextInt()
                Descriptors.FieldDescriptor.JavaType.LONG -> random.nextLong()
                Descriptors.FieldDescriptor.JavaType.FLOAT -> random.nextFloat() * 1000
                Descriptors.FieldDescriptor.JavaType.DOUBLE -> random.nextDouble() * 1000
                Descriptors.FieldDescriptor.JavaType.BOOLEAN -> random.nextBoolean()
                Descriptors.FieldDescriptor.JavaType.STRING -> text(random)
                // 1 to 16 bytes, since nextInt's upper bound is exclusive.
                Descriptors.FieldDescriptor.JavaType.BYTE_STRING -> ByteString.copyFrom(random.nextBytes(random.nextInt(1, 17)))
                Descriptors.FieldDescriptor.JavaType.ENUM -> field.enumType.values[random.nextInt(field.enumType.values.size)]
                Descriptors.FieldDescriptor.JavaType.MESSAGE -> message(field.messageType, random, depth + 1)
            }

        // 5 to 15 characters, for the same reason.
        private fun text(random: Random): String =
            (1..random.nextInt(5, 16)).map { ALPHA_NUM[random.nextInt(ALPHA_NUM.length)] }.joinToString("")
    }
}
