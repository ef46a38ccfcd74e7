/*
 * Turns schema descriptions from the model types and from avro fields into a FieldFX tree of name,
 * type label and subfields. Only the top node takes the depth passed in; every nested node is
 * built with CHILD. Model conversions concatenate direct fields with nodes derived from
 * memberSchema.
 */
package io.alrelin.ksqldb

import io.alrelin.ksqldb.model.Field
import io.alrelin.ksqldb.model.FieldSchema
import io.alrelin.ksqldb.model.Type

data class FieldFX(val name: String, val type: String, val subfields: List<FieldFX>, private val depth: FieldLevelDepth) {
    val isRootNode: Boolean = depth == FieldLevelDepth.ROOT

    companion object {
        /**
         * Each FieldSchema becomes one node named "(items)", wrapped in a list so that callers can
         * append it to sibling fields.
         */
        private fun from(it: FieldSchema, depth: FieldLevelDepth): List<FieldFX> {
            val fieldsFromSchemaField = listOf(FieldFX("(items)", it.type.name,
                    (it.fields?.map { from(it, FieldLevelDepth.CHILD) } ?: emptyList()) +
                            (it.memberSchema?.let { from(it, FieldLevelDepth.CHILD) } ?: emptyList()), depth))
            return fieldsFromSchemaField
        }

        /**
         * Throws if the Type has no name, because of the !!.
         */
        fun from(f: Type, depth: FieldLevelDepth): FieldFX = FieldFX(f.name!!, f.type.name,
                (f.fields?.map { from(it, FieldLevelDepth.CHILD) }
                        ?: emptyList()) + (f.memberSchema?.let { from(it, FieldLevelDepth.CHILD) }
                        ?: emptyList()), depth)

        fun from(f: Field, depth: FieldLevelDepth): FieldFX = FieldFX(f.name, f.schema.type.name,
                (f.schema.fields?.map { from(it, FieldLevelDepth.CHILD) }
                        ?: emptyList()) + (f.schema.memberSchema?.let { from(it, FieldLevelDepth.CHILD) }
                        ?: emptyList()), depth)

        /**
         * A null payload shows as "?"; depth defaults to ROOT for top-level calls.
         */
        fun from(field: io.alrelin.avro.Field<String>, depth: FieldLevelDepth = FieldLevelDepth.ROOT): FieldFX = FieldFX(field.name,
                field.payload ?: "?", field.subfields.map { from(it, FieldLevelDepth.CHILD) }, depth)
    }
}
