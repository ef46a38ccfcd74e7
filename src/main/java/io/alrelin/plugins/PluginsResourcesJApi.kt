/*
 * Wraps PluginsResources for Java and Scala callers. The deserializer scan, adding a plugin and
 * removing one run through CompletableFuture.supplyAsync, and each arrow Either is turned into a
 * Scala Either by toScalaEither, with Unit replaced by BoxedUnit. executeWithPlugins,
 * registeredPlugins and close run on the caller's thread. Changes meet on the @Synchronized
 * methods of the wrapped instance, so futures started together apply one after another.
 */
package io.alrelin.plugins

import arrow.core.Either
import io.alrelin.interop.asKotlin
import io.alrelin.interop.asScala
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.function.Supplier
import org.apache.kafka.common.serialization.Deserializer
import scala.runtime.BoxedUnit

/**
 * Java API over [PluginsResources]: the file work runs in the background, and the results come
 * back as futures of Scala values.
 */
class PluginsResourcesJApi(private val resources: PluginsResources) {

    /**
     * With no executor given, supplyAsync runs on the common ForkJoin pool, which keeps the jar
     * scan off the caller's thread.
     */
    fun deserializerClasses(): CompletableFuture<scala.util.Either<Throwable, scala.collection.immutable.List<Class<Deserializer<*>>>>> =
        CompletableFuture.supplyAsync { resources.deserializerClasses().map { it.asScala() }.toScalaEither() }

    /**
     * Runs synchronously: the context class loader is set only on the current thread, so f must
     * run here.
     */
    fun <A> executeWithPlugins(f: Supplier<A>): A = resources.executeWithPlugins { f.get() }

    fun registeredPlugins(): scala.collection.immutable.List<String> = resources.registeredPlugins().asScala()

    /**
     * The Scala list is converted before addPlugin runs; Unit becomes BoxedUnit.UNIT so Scala sees
     * a Right of unit.
     */
    fun addPlugin(jarFiles: scala.collection.immutable.List<File>): CompletableFuture<scala.util.Either<PluginsServiceException, BoxedUnit>> =
        CompletableFuture.supplyAsync { resources.addPlugin(jarFiles.asKotlin()).map { BoxedUnit.UNIT }.toScalaEither() }

    fun removePlugin(name: String): CompletableFuture<scala.util.Either<FileManipulationError, BoxedUnit>> =
        CompletableFuture.supplyAsync { resources.removePlugin(name).map { BoxedUnit.UNIT }.toScalaEither() }

    /**
     * Does not wait for pending futures; close and the changes share one monitor, so close never
     * runs while one of them does.
     */
    fun close() {
        resources.close()
    }

    /**
     * Returns the wrapped instance itself.
     */
    fun asScala(): PluginsResources = resources
}

/** An arrow Either as a Scala one, same sides. */
internal fun <E, A> Either<E, A>.toScalaEither(): scala.util.Either<E, A> =
    fold({ scala.util.Left(it) }, { scala.util.Right(it) })
