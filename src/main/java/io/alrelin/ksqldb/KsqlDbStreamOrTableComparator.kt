/*
 * Orders streams and tables by type alone; compareValues puts null types first.
 */
package io.alrelin.ksqldb

class KsqlDbStreamOrTableComparator: Comparator<KsqlDbStreamOrTableFX> {
    override fun compare(a: KsqlDbStreamOrTableFX, b: KsqlDbStreamOrTableFX): Int = compareValues(a.type, b.type)
}
