package io.alrelin.terraform

/**
 * Terraform text for Kafka resources, in the form of the "kafka_topic" resource of the Kafka
 * Terraform provider.
 */
object TerraformHelper {

    /**
     * One "kafka_topic" resource block for a topic. The resource name is the topic name with every
     * character Terraform does not accept in an identifier replaced by "_". Config values are
     * written as strings; entries without a value are left out.
     */
    fun fromTopic(topicName: String, replicationFactor: Int, partitions: Int, configs: Map<String, String?>): String {
        val sb = StringBuilder()
        // Example: topic "orders.v1" gives resource name "orders_v1", and "1x" gives "_1x".
        sb.append("resource \"kafka_topic\" \"").append(resourceName(topicName)).append("\" {\n")
        sb.append("  name               = ").append(quote(topicName)).append("\n")
        sb.append("  replication_factor = ").append(replicationFactor).append("\n")
        sb.append("  partitions         = ").append(partitions).append("\n")
        // Null values are dropped, then entries are sorted by key, so the same configs always give
        // the same text.
        val values = configs.entries
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .sortedBy { it.first }
        // With no values left, the config block is left out rather than written empty.
        if (values.isNotEmpty()) {
            sb.append("  config = {\n")
            values.forEach { (key, value) ->
                sb.append("    ").append(quote(key)).append(" = ").append(quote(value)).append("\n")
            }
            sb.append("  }\n")
        }
        sb.append("}\n")
        return sb.toString()
    }

    /**
     * A Terraform identifier: letters, digits, "_" and "-", not starting with a digit or "-".
     */
    private fun resourceName(topicName: String): String {
        val name = topicName.replace(Regex("[^A-Za-z0-9_-]"), "_")
        // "_" goes in front when the name is empty or starts with a digit or "-".
        return if (name.isEmpty() || !(name[0].isLetter() || name[0] == '_')) "_$name" else name
    }

    /**
     * A Terraform string literal, with backslashes, quotes, line breaks and interpolation
     * sequences escaped.
     */
    private fun quote(value: String): String =
        "\"" + value
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
            .replace("\${", "$\${")
            .replace("%{", "%%{") + "\""
}
