/*
 * Converts between lists of Kafka AclBinding and CSV files. exportCsv writes a header row and then
 * one row per binding, using each enum's name. importCsv reads rows by header name, parses the
 * enum columns with fromString, stops on any missing or unrecognised value, and treats a missing
 * pattern type column as LITERAL. Both functions run inside Either.catch, so I/O and parse errors
 * come back as a Left instead of being thrown. Because the export writes enum names and the same
 * column constants, an exported file can be imported again.
 */
package io.alrelin.acls

import arrow.core.Either
import de.siegmar.fastcsv.reader.NamedCsvReader
import de.siegmar.fastcsv.writer.CsvWriter
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.util.Locale
import org.apache.kafka.common.acl.AccessControlEntry
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourcePattern
import org.apache.kafka.common.resource.ResourceType

object SecurityService {
    /**
     * The same constants serve as the header names written on export and the keys looked up on
     * import, so renaming one breaks the import of files written earlier.
     */
    private const val KAFKA_PRINCIPAL_COL = "KafkaPrincipal"
    private const val RESOURCE_TYPE_COL = "ResourceType"
    private const val RESOURCE_NAME_COL = "ResourceName"
    private const val OPERATION_COL = "Operation"
    private const val PERMISSION_TYPE_COL = "PermissionType"
    private const val HOST_COL = "Host"
    private const val PATTERN_TYPE_COL = "PatternType"

    /** The value of the column, null when the file has no such column. */
    private fun Map<String, String>.getField(column: String): String? = get(column)

    /**
     * Columns are written as principal, resource type, pattern type, resource name, operation,
     * permission and host; an empty list gives a file with only the header row.
     */
    fun exportCsv(path: Path, acls: List<AclBinding>): Either<Throwable, Unit> {
        return Either.catch {
            // use closes the writer even when a row fails, so the file handle is released on
            // error.
            CsvWriter.builder().build(path, StandardCharsets.UTF_8).use { csvAppender ->
                csvAppender.writeRow(
                    KAFKA_PRINCIPAL_COL,
                    RESOURCE_TYPE_COL,
                    PATTERN_TYPE_COL,
                    RESOURCE_NAME_COL,
                    OPERATION_COL,
                    PERMISSION_TYPE_COL,
                    HOST_COL
                )
                // Each binding becomes one row: the resource fields come from its pattern and the
                // principal, operation, permission and host from its entry.
                acls.forEach {
                    val resource = it.pattern()
                    val entry = it.entry()
                    csvAppender.writeRow(
                        entry.principal(),
                        resource.resourceType().name,
                        resource.patternType().name,
                        resource.name(),
                        entry.operation().name,
                        entry.permissionType().name,
                        entry.host()
                    )
                }
            }
        }
    }

    /**
     * Any bad row aborts the whole import, and the rows already parsed are dropped because
     * Either.catch returns only the Left; a file with only a header gives an empty list.
     */
    @Suppress("RemoveExplicitTypeArguments")
    fun importCsv(path: Path): Either<Throwable, List<AclBinding>> {
        // Fields are looked up by header name, so column order in the file does not matter.
        return Either.catch {
            NamedCsvReader.builder().build(path, StandardCharsets.UTF_8).use { csvParser ->
                mutableListOf<AclBinding>().apply {
                    for (namedRow in csvParser) {
                        // Maps each header name to the row's value for that column.
                        val row: Map<String, String> = namedRow.fields
                        // The principal is taken as written, with no check of its format.
                        val principal = row.getField(KAFKA_PRINCIPAL_COL)
                                ?: error("Could not find the column: $KAFKA_PRINCIPAL_COL")
                        // fromString returns UNKNOWN for unrecognised text, which is reported as a
                        // missing column.
                        val resource = ResourceType.fromString(
                            row.getField(RESOURCE_TYPE_COL)
                                    ?: error("Could not find the column: $RESOURCE_TYPE_COL")
                        ).takeIf { it != ResourceType.UNKNOWN } ?: error("Could not find the column: $RESOURCE_TYPE_COL")
                        // The resource name is required, but it may be empty.
                        val resourceName = row.getField(RESOURCE_NAME_COL)
                                ?: error("Could not find the column: $RESOURCE_NAME_COL")
                        // As with the resource type, an unrecognised operation is reported with
                        // the missing-column message.
                        val operation = (AclOperation.fromString(row.getField(OPERATION_COL)
                                ?: error("Could not find the column: $OPERATION_COL"))).takeIf { it != AclOperation.UNKNOWN }
                                ?: error("Could not find the column: $OPERATION_COL")
                        val permissionType = AclPermissionType.fromString(row.getField(PERMISSION_TYPE_COL)
                                ?: error("Could not find the column: $PERMISSION_TYPE_COL")).takeIf { it != AclPermissionType.UNKNOWN }
                                ?: error("Could not find the column: $PERMISSION_TYPE_COL")
                        // The host is required and copied unchanged.
                        val host = row.getField(HOST_COL)
                                ?: error("Could not find the column: $HOST_COL")
                        // A missing pattern type column falls back to a literal pattern
                        val patternType = row.getField(PATTERN_TYPE_COL)?.uppercase(Locale.ENGLISH)
                                ?.let { PatternType.fromString(it).takeIf { p -> p != PatternType.UNKNOWN }
                                        ?: error("Could not find the column: $PATTERN_TYPE_COL") }
                                ?: PatternType.LITERAL
                        // An exception thrown while building the pattern or the entry is also
                        // caught by Either.catch and returned as a Left.
                        add(
                                AclBinding(
                                        ResourcePattern(resource, resourceName, patternType),
                                AccessControlEntry(principal, host, operation, permissionType)
                        )
                        )
                    }
                }
            }
        }
    }
}
