package io.alrelin.interop

import arrow.core.Either
import scala.jdk.javaapi.CollectionConverters
import scala.runtime.BoxedUnit

/** A Scala Option as a Kotlin nullable value: None gives null. */
fun <A> scala.Option<A>.toNullable(): A? = if (isDefined) get() else null

/** A Kotlin nullable value as a Scala Option: null gives None. */
fun <A> A?.toOption(): scala.Option<A> = scala.Option.apply(this)

/** An empty Scala Option. */
fun <A> none(): scala.Option<A> = scala.Option.empty()

/** A Scala Option holding [value]. */
fun <A> some(value: A): scala.Option<A> = scala.Some(value)

/** A Kotlin list as an immutable Scala list, same order. */
fun <A> List<A>.asScala(): scala.collection.immutable.List<A> =
    CollectionConverters.asScala(this).toList()

/** A Kotlin map as an immutable Scala map. */
fun <K, V> Map<K, V>.asScala(): scala.collection.immutable.Map<K, V> =
    scala.collection.immutable.`Map$`.`MODULE$`.from(CollectionConverters.asScala(this))

/** A Scala collection (Seq, List, Set...) as a Kotlin list, in its iteration order. */
fun <A> scala.collection.Iterable<A>.asKotlin(): List<A> =
    CollectionConverters.asJava(this).toList()

/** A Scala map as a Kotlin map. */
fun <K, V> scala.collection.Map<K, V>.asKotlin(): Map<K, V> =
    CollectionConverters.asJava(this).toMap()

/** A Scala pair as a Kotlin pair. */
fun <A, B> scala.Tuple2<A, B>.asKotlin(): Pair<A, B> = Pair(_1(), _2())

/** A Scala Either as an arrow Either, same sides. */
fun <L, R> scala.util.Either<L, R>.asKotlin(): Either<L, R> =
    if (isLeft) Either.Left((this as scala.util.Left<L, R>).value())
    else Either.Right((this as scala.util.Right<L, R>).value())

/** The Scala unit as the Kotlin one. */
fun BoxedUnit.asKotlin(): Unit = Unit
