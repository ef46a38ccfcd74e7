/*
 * Describes one connector configuration setting. The raw type and importance strings stay private,
 * and type() and importance() turn them into fixed enum categories on each call. The companion
 * holds two prebuilt optional free-text properties.
 */
package io.alrelin.connect

data class ConnectorProperty(
    val name: String,
    val displayName: String,
    val description: String?,
    val defaultValue: String?,
    val isRequired: Boolean,
    val atLeastOneGroupName: String?,
    val isReadonly: Boolean,
    private val type: String,
    private val importance: String,
    val recommendedValues: List<String>?,
    val placeholder: String? = null
) {

    /**
     * Matching is exact and case-sensitive: "INT", "LONG" and "SHORT" all give NUMBER, while
     * unlisted values such as "DOUBLE" or "int" fall back to TEXT.
     */
    fun type(): ConnectorPropertyType {
        return when (type) {
            "LONG_STRING" -> ConnectorPropertyType.LONG_TEXT
            "INT", "LONG", "SHORT" -> ConnectorPropertyType.NUMBER
            "BOOLEAN" -> ConnectorPropertyType.BOOLEAN
            "PASSWORD" -> ConnectorPropertyType.PASSWORD
            else -> ConnectorPropertyType.TEXT
        }
    }

    /**
     * Only "HIGH" and "MEDIUM" are matched; "LOW" and any unknown string both give LOW.
     */
    fun importance(): ConnectorPropertyImportance {
        return when (importance) {
            "HIGH" -> ConnectorPropertyImportance.HIGH
            "MEDIUM" -> ConnectorPropertyImportance.MEDIUM
            else -> ConnectorPropertyImportance.LOW
        }
    }

    companion object {

    /**
     * Optional, with an empty default; type() reads it as LONG_TEXT and importance() as LOW, and
     * its description asks for unescaped key=value lines for each transform alias.
     */
    val TRANSFORMS = ConnectorProperty(
        "Transforms Config",
        "Transforms Config",
        "Add the configurations of the transformations of your connector. You must NOT escape the '\\' with '\\\\' here (it's not JSON).\n" +
            "Format:\n" +
            "\n" +
            "transforms.[alias].type=... : fully qualified class name of the transformation\n" +
            "transforms.[alias].*=... : all the keys/values for this transformation",
        "",
        false,
        null,
        false,
        "LONG_STRING",
        "LOW",
        null,
        "eg: transforms.insertField.type=org.apache.kafka.connect.transforms.InsertField\$Value"
    )

    /**
     * Same shape as TRANSFORMS, for arbitrary extra key=value settings.
     */
    val CUSTOM = ConnectorProperty(
        "Custom Config",
        "Custom Config",
        "Add custom configurations. Format:\n" +
            "\n" +
            "key.converter=...\n" +
            "key.converter.schema.registry.url=...",
        "",
        false,
        null,
        false,
        "LONG_STRING",
        "LOW",
        null,
        "eg: a.b.c=..."
    )

    }
}
