// Stands in for Confluent's schema-registry ProtobufSchema (io.confluent.kafka.schemaregistry.protobuf), which Maven Central does not serve.
package io.confluent.kafka.schemaregistry.protobuf

import com.google.protobuf.DescriptorProtos.DescriptorProto
import com.google.protobuf.DescriptorProtos.EnumDescriptorProto
import com.google.protobuf.DescriptorProtos.EnumValueDescriptorProto
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto
import com.google.protobuf.DescriptorProtos.FileDescriptorProto
import com.google.protobuf.DescriptorProtos.MessageOptions
import com.google.protobuf.DescriptorProtos.OneofDescriptorProto
import com.google.protobuf.Descriptors
import com.google.protobuf.DynamicMessage
import io.confluent.kafka.schemaregistry.ParsedSchema
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference

/**
 * A Protobuf schema: the text of a .proto file, held as written and compiled into descriptors on
 * construction (so a text that does not parse fails here). [resolvedReferences] maps the import
 * paths of the file to the texts of the imported files; Google's well-known types
 * (google/protobuf/timestamp.proto...) resolve without them.
 */
class ProtobufSchema(
    private val schemaString: String,
    private val references: List<SchemaReference> = emptyList(),
    resolvedReferences: Map<String, String> = emptyMap(),
) : ParsedSchema {

    constructor(schemaString: String) : this(schemaString, emptyList(), emptyMap())

    private val fileDescriptor: Descriptors.FileDescriptor = ProtoFileCompiler(resolvedReferences).compile("schema.proto", schemaString)

    override fun schemaType(): String = TYPE

    /** The full name of the file's first message. */
    override fun name(): String = toDescriptor().fullName

    /**
     * Returns the text exactly as given, whereas Confluent's ProtobufSchema returns a reformatted
     * canonical text; so two layouts of one schema give different strings here, and equals and
     * hashCode below tell them apart.
     */
    override fun canonicalString(): String = schemaString

    override fun references(): List<SchemaReference> = references

    /**
     * Gives the compiled file descriptor, whereas Confluent's ProtobufSchema returns the parsed
     * .proto element of the Wire library from rawSchema.
     */
    override fun rawSchema(): Descriptors.FileDescriptor = fileDescriptor

    /** The descriptor of the file's first message. */
    fun toDescriptor(): Descriptors.Descriptor =
        fileDescriptor.messageTypes.firstOrNull() ?: throw IllegalArgumentException("The Protobuf schema defines no message")

    fun newMessageBuilder(): DynamicMessage.Builder = DynamicMessage.newBuilder(toDescriptor())

    override fun equals(other: Any?): Boolean =
        other is ProtobufSchema && schemaString == other.schemaString && references == other.references

    override fun hashCode(): Int = schemaString.hashCode()

    override fun toString(): String = schemaString

    companion object {
        const val TYPE = "PROTOBUF"
    }
}

/**
 * Compiles .proto texts (proto2 and proto3: messages, nested types, enums, maps, oneofs; options,
 * reserved ranges, extensions and services are read and left out) into file descriptors.
 */
internal class ProtoFileCompiler(private val sources: Map<String, String>) {

    private val compiled = mutableMapOf<String, Descriptors.FileDescriptor>()

    fun compile(path: String, text: String): Descriptors.FileDescriptor {
        compiled[path]?.let { return it }
        val parsed = Parser(path, text).parseFile()
        val deps = parsed.imports.mapNotNull { import ->
            WELL_KNOWN[import] ?: sources[import]?.let { compile(import, it) }
        }
        val proto = parsed.proto.toBuilder().clearDependency().addAllDependency(deps.map { it.name }).build()
        return Descriptors.FileDescriptor.buildFrom(proto, deps.toTypedArray()).also { compiled[path] = it }
    }

    private class ParsedFile(val proto: FileDescriptorProto, val imports: List<String>)

    private class Parser(private val path: String, text: String) {
        private val tokens = tokenize(text)
        private var pos = 0
        private var proto3 = false

        fun parseFile(): ParsedFile {
            val file = FileDescriptorProto.newBuilder().setName(path)
            val imports = mutableListOf<String>()
            while (pos < tokens.size) {
                when (val t = next()) {
                    "syntax" -> {
                        expect("=")
                        proto3 = unquote(next()) == "proto3"
                        file.syntax = if (proto3) "proto3" else "proto2"
                        expect(";")
                    }
                    "package" -> { file.setPackage(next()); expect(";") }
                    "import" -> {
                        if (peek() == "public" || peek() == "weak") next()
                        imports += unquote(next())
                        expect(";")
                    }
                    "option" -> skipStatement()
                    "message" -> file.addMessageType(message(next()))
                    "enum" -> file.addEnumType(enum(next()))
                    "service", "extend" -> { next(); skipBlock() }
                    ";" -> Unit
                    else -> fail("Unexpected '$t'")
                }
            }
            return ParsedFile(file.build(), imports)
        }

        private fun message(name: String): DescriptorProto {
            val msg = DescriptorProto.newBuilder().setName(name)
            expect("{")
            while (peek() != "}") {
                when (peek()) {
                    "message" -> { next(); msg.addNestedType(message(next())) }
                    "enum" -> { next(); msg.addEnumType(enum(next())) }
                    "option", "reserved", "extensions" -> skipStatement()
                    "extend" -> { next(); next(); skipBlock() }
                    "oneof" -> {
                        next()
                        val index = msg.oneofDeclCount
                        msg.addOneofDecl(OneofDescriptorProto.newBuilder().setName(next()))
                        expect("{")
                        while (peek() != "}") {
                            if (peek() == "option") skipStatement()
                            else msg.addField(field(msg, null).setOneofIndex(index))
                        }
                        expect("}")
                    }
                    ";" -> next()
                    else -> {
                        val label = when (peek()) {
                            "repeated" -> { next(); FieldDescriptorProto.Label.LABEL_REPEATED }
                            "required" -> { next(); FieldDescriptorProto.Label.LABEL_REQUIRED }
                            "optional" -> { next(); FieldDescriptorProto.Label.LABEL_OPTIONAL }
                            else -> null
                        }
                        msg.addField(field(msg, label))
                    }
                }
            }
            expect("}")
            return msg.build()
        }

        private fun field(msg: DescriptorProto.Builder, label: FieldDescriptorProto.Label?): FieldDescriptorProto.Builder {
            val type = next()
            val field = FieldDescriptorProto.newBuilder()
            if (type == "map") {
                expect("<")
                val keyType = next()
                expect(",")
                val valueType = next()
                expect(">")
                val name = next()
                val entryName = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Entry"
                msg.addNestedType(
                    DescriptorProto.newBuilder().setName(entryName)
                        .addField(typed(FieldDescriptorProto.newBuilder().setName("key").setNumber(1), keyType).setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL))
                        .addField(typed(FieldDescriptorProto.newBuilder().setName("value").setNumber(2), valueType).setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL))
                        .setOptions(MessageOptions.newBuilder().setMapEntry(true))
                )
                field.setName(name).setLabel(FieldDescriptorProto.Label.LABEL_REPEATED).setTypeName(entryName)
            } else {
                typed(field, type).setName(next()).setLabel(label ?: FieldDescriptorProto.Label.LABEL_OPTIONAL)
            }
            expect("=")
            field.number = parseInt(next())
            if (peek() == "[") skipUntil("]")
            expect(";")
            return field
        }

        private fun typed(field: FieldDescriptorProto.Builder, type: String): FieldDescriptorProto.Builder =
            SCALARS[type]?.let { field.setType(it) }
                // A message or enum: the kind is found when the names are linked.
                ?: field.setTypeName(type)

        private fun enum(name: String): EnumDescriptorProto {
            val e = EnumDescriptorProto.newBuilder().setName(name)
            expect("{")
            while (peek() != "}") {
                when (peek()) {
                    "option", "reserved" -> skipStatement()
                    ";" -> next()
                    else -> {
                        val valueName = next()
                        expect("=")
                        e.addValue(EnumValueDescriptorProto.newBuilder().setName(valueName).setNumber(parseInt(next())))
                        if (peek() == "[") skipUntil("]")
                        expect(";")
                    }
                }
            }
            expect("}")
            return e.build()
        }

        private fun parseInt(s: String): Int {
            val negative = s.startsWith("-")
            val digits = s.removePrefix("-")
            val value = when {
                digits.startsWith("0x") || digits.startsWith("0X") -> digits.substring(2).toLong(16)
                digits.length > 1 && digits.startsWith("0") -> digits.substring(1).toLong(8)
                else -> digits.toLongOrNull() ?: fail("Expected a number, got '$s'")
            }
            return (if (negative) -value else value).toInt()
        }

        private fun skipStatement() {
            var depth = 0
            while (true) {
                when (next()) {
                    "{" -> depth++
                    "}" -> depth--
                    ";" -> if (depth == 0) return
                }
            }
        }

        private fun skipBlock() {
            expect("{")
            var depth = 1
            while (depth > 0) {
                when (next()) {
                    "{" -> depth++
                    "}" -> depth--
                }
            }
        }

        private fun skipUntil(end: String) {
            while (next() != end) Unit
        }

        private fun peek(): String = tokens.getOrNull(pos) ?: fail("Unexpected end of schema")
        private fun next(): String = peek().also { pos++ }
        private fun expect(s: String) {
            val t = next()
            if (t != s) fail("Expected '$s' but found '$t'")
        }

        private fun fail(msg: String): Nothing = throw IllegalArgumentException("Invalid Protobuf schema: $msg")

        private fun unquote(s: String): String =
            if (s.length >= 2 && (s.startsWith("\"") || s.startsWith("'"))) s.substring(1, s.length - 1) else fail("Expected a string, got '$s'")

        companion object {
            private fun tokenize(text: String): List<String> {
                val tokens = mutableListOf<String>()
                var i = 0
                while (i < text.length) {
                    val c = text[i]
                    when {
                        c.isWhitespace() -> i++
                        text.startsWith("//", i) -> i = text.indexOf('\n', i).let { if (it < 0) text.length else it }
                        text.startsWith("/*", i) -> i = text.indexOf("*/", i + 2).let { if (it < 0) text.length else it + 2 }
                        c == '"' || c == '\'' -> {
                            var j = i + 1
                            while (j < text.length && text[j] != c) j += if (text[j] == '\\') 2 else 1
                            tokens += text.substring(i, minOf(j + 1, text.length))
                            i = j + 1
                        }
                        c.isLetterOrDigit() || c == '_' || c == '.' || (c == '-' && i + 1 < text.length && text[i + 1].isDigit()) -> {
                            var j = i + 1
                            while (j < text.length && (text[j].isLetterOrDigit() || text[j] == '_' || text[j] == '.')) j++
                            tokens += text.substring(i, j)
                            i = j
                        }
                        else -> { tokens += c.toString(); i++ }
                    }
                }
                return tokens
            }
        }
    }

    companion object {
        private val SCALARS = mapOf(
            "double" to FieldDescriptorProto.Type.TYPE_DOUBLE,
            "float" to FieldDescriptorProto.Type.TYPE_FLOAT,
            "int32" to FieldDescriptorProto.Type.TYPE_INT32,
            "int64" to FieldDescriptorProto.Type.TYPE_INT64,
            "uint32" to FieldDescriptorProto.Type.TYPE_UINT32,
            "uint64" to FieldDescriptorProto.Type.TYPE_UINT64,
            "sint32" to FieldDescriptorProto.Type.TYPE_SINT32,
            "sint64" to FieldDescriptorProto.Type.TYPE_SINT64,
            "fixed32" to FieldDescriptorProto.Type.TYPE_FIXED32,
            "fixed64" to FieldDescriptorProto.Type.TYPE_FIXED64,
            "sfixed32" to FieldDescriptorProto.Type.TYPE_SFIXED32,
            "sfixed64" to FieldDescriptorProto.Type.TYPE_SFIXED64,
            "bool" to FieldDescriptorProto.Type.TYPE_BOOL,
            "string" to FieldDescriptorProto.Type.TYPE_STRING,
            "bytes" to FieldDescriptorProto.Type.TYPE_BYTES,
        )

        /**
         * Only these files resolve without references here; Confluent's ProtobufSchema also knows
         * further Google files such as google/protobuf/api.proto, type.proto and
         * source_context.proto.
         */
        private val WELL_KNOWN: Map<String, Descriptors.FileDescriptor> = listOf(
            com.google.protobuf.Any.getDescriptor().file,
            com.google.protobuf.Duration.getDescriptor().file,
            com.google.protobuf.Empty.getDescriptor().file,
            com.google.protobuf.FieldMask.getDescriptor().file,
            com.google.protobuf.Struct.getDescriptor().file,
            com.google.protobuf.Timestamp.getDescriptor().file,
            com.google.protobuf.Int32Value.getDescriptor().file,
            com.google.protobuf.DescriptorProtos.getDescriptor(),
        ).associateBy { it.name }
    }
}
