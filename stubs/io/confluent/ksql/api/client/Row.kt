// Stand-in for io.confluent.ksql.api.client.Row (ksqlDB Java client, not served by Maven Central): only the members the program calls.
package io.confluent.ksql.api.client

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * One row of a query result: the values in the order of the column names of the query header.
 */
class Row(private val columnNames: List<String>, private val values: List<Any?>) {

    /**
     * The value of the named column (JSON types: null, Boolean, Number, String, List, Map).
     * @throws IllegalArgumentException when the row has no column of that name
     */
    fun getValue(columnName: String): Any? {
        val index = columnNames.indexOf(columnName)
        require(index >= 0) { "No column exists with name: $columnName" }
        return values.getOrNull(index)
    }

    /** The row as an object whose keys are the column names. */
    fun asObject(): KsqlObject =
        KsqlObject(LinkedHashMap<String, Any?>().also { map ->
            columnNames.forEachIndexed { i, name -> map[name] = values.getOrNull(i) }
        })

    override fun toString(): String = "Row{columnNames=$columnNames, values=$values}"
}

/** A JSON object of column names to values. */
class KsqlObject(private val map: Map<String, Any?>) {
    fun toJsonString(): String = mapper.writeValueAsString(map)

    override fun toString(): String = toJsonString()

    private companion object {
        val mapper = jacksonObjectMapper()
    }
}
