package io.alrelin.clustersconfig.internal

import scala.jdk.javaapi.CollectionConverters

/**
 * The few conversions between Kotlin and Scala values that the cluster-definition modules need
 * for their own Scala-shaped API.
 */
internal object ScalaValues {
    fun <T> option(value: T?): scala.Option<T> = scala.Option.apply(value)

    fun <T> orNull(option: scala.Option<T>): T? = if (option.isDefined) option.get() else null

    fun <T> list(values: Iterable<T>): scala.collection.immutable.List<T> =
        CollectionConverters.asScala(values.iterator()).toList()

    fun <T> toKotlin(values: scala.collection.Iterable<T>): List<T> =
        CollectionConverters.asJava(values).toList()

    /**
     * An immutable Scala map that keeps the order of [values].
     */
    fun <K, V> orderedMap(values: Map<K, V>): scala.collection.immutable.Map<K, V> =
        values.entries.fold(scala.collection.immutable.`VectorMap$`.`MODULE$`.empty<K, V>()) { acc, (k, v) ->
            acc.updated(k, v)
        }

    fun <K, V> toKotlin(values: scala.collection.Map<K, V>): Map<K, V> =
        LinkedHashMap(CollectionConverters.asJava(values))

    fun <L, R> left(value: L): scala.util.Either<L, R> = scala.util.Left(value)

    fun <L, R> right(value: R): scala.util.Either<L, R> = scala.util.Right(value)
}
