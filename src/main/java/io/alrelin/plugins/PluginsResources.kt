package io.alrelin.plugins

import arrow.core.Either
import arrow.core.flatMap
import io.alrelin.plugins.internal.PluginNoClassDefFoundError
import java.io.File
import java.io.IOException
import java.lang.reflect.Modifier
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.jar.JarFile
import org.apache.kafka.common.serialization.Deserializer

/**
 * The Kafka client plugins of one cluster (extra jars: SASL/auth handlers, serdes...) and the class
 * loader that sees them, so Kafka clients made in [executeWithPlugins] can find their classes.
 *
 * On disk each plugin is a folder of [directory], named after the plugin and holding its jars.
 * [empty] has no folder: it holds no plugins and none can be added to it.
 */
class PluginsResources private constructor(private val directory: Path?) : AutoCloseable {

    /**
     * One snapshot, replaced as a whole, so a reader never pairs the names of one reload with the
     * class loader of another.
     */
    private class Loaded(val names: List<String>, val jars: List<Path>, val classLoader: URLClassLoader?)

    /**
     * Read without the lock by executeWithPlugins and the readers; only ever written under it.
     */
    @Volatile
    private var loaded = Loaded(emptyList(), emptyList(), null)

    companion object {
        private const val JAR_EXTENSION = ".jar"

        @JvmStatic
        fun empty(): PluginsResources = PluginsResources(null)

        /**
         * Reads the plugins stored under [directory]; a folder that does not exist yet holds none.
         */
        internal fun load(directory: Path): Either<FileManipulationError, PluginsResources> =
            PluginsResources(directory).let { resources -> resources.reload().map { resources } }

        private fun isJar(file: File): Boolean =
            try {
                // A file counts as a jar only if it opens as one; its extension is not enough.
                JarFile(file).use { true }
            } catch (e: IOException) {
                false
            } catch (e: SecurityException) {
                false
            }

        /**
         * Sorted by name so the class path order, and with it which duplicate class is found
         * first, is the same on every load.
         */
        private fun jarsOf(folder: File): List<Path> =
            (folder.listFiles { f -> f.isFile && f.name.endsWith(JAR_EXTENSION, ignoreCase = true) }
                ?: throw IOException("Can't read the plugin folder $folder"))
                .sortedBy { it.name }
                .map { it.toPath() }

        /**
         * Entries under META-INF and module descriptors are not classes that can be loaded by
         * name, so they are left out.
         */
        private fun classNames(jar: Path): List<String> =
            JarFile(jar.toFile()).use { jarFile ->
                jarFile.entries().asSequence()
                    .map { it.name }
                    .filter { it.endsWith(".class") && !it.startsWith("META-INF/") && !it.endsWith("module-info.class") }
                    .map { it.removeSuffix(".class").replace('/', '.') }
                    .toList()
            }

        private fun deleteFolder(folder: Path) {
            // deleteRecursively reports a failure only by returning false; this turns that into an
            // error the callers catch.
            if (!folder.toFile().deleteRecursively()) throw IOException("Couldn't delete $folder")
        }

        // Kafka clients report a class they can't link wrapped in a KafkaException: the first
        // NoClassDefFoundError of the cause chain names the class a plugin should bring.
        private fun missingClass(e: Throwable): NoClassDefFoundError? =
            if (e is PluginNoClassDefFoundError) null
            else generateSequence(e) { it.cause?.takeIf { cause -> cause !== it } }
                .take(20)
                .filterIsInstance<NoClassDefFoundError>()
                .firstOrNull()
    }

    /**
     * Runs f with the plugins' class loader as the thread's context class loader (where Kafka and
     * JAAS look for the classes their settings name), then puts the previous one back. A class
     * that can't be found is thrown as a [PluginNoClassDefFoundError].
     */
    fun <A> executeWithPlugins(f: () -> A): A {
        val thread = Thread.currentThread()
        val previous = thread.contextClassLoader
        // With no plugins the thread keeps the class loader it already had.
        loaded.classLoader?.let { thread.contextClassLoader = it }
        try {
            return f()
        } catch (e: Throwable) {
            // Anything other than a missing class is rethrown unchanged.
            throw missingClass(e)?.let { PluginNoClassDefFoundError(it) } ?: e
        } finally {
            // Restored even when f throws, so a thread reused later does not keep the plugins'
            // loader.
            thread.contextClassLoader = previous
        }
    }

    /** The names of the plugins, in alphabetical order. */
    fun registeredPlugins(): List<String> = loaded.names

    /**
     * The Kafka deserializers that the plugin jars bring: concrete classes implementing
     * [Deserializer], sorted by name. Classes that can't be loaded are skipped.
     */
    fun deserializerClasses(): Either<Throwable, List<Class<Deserializer<*>>>> = Either.catch {
        // Read once, so a concurrent reload can't pair the jars of one snapshot with the loader of
        // another.
        val current = loaded
        val loader = current.classLoader
        if (loader == null) emptyList()
        else current.jars.flatMap { classNames(it) }.distinct()
            .mapNotNull { name ->
                try {
                    // initialize is false: listing the classes must not run their static
                    // initializers.
                    Class.forName(name, false, loader)
                } catch (e: ClassNotFoundException) {
                    null
                } catch (e: LinkageError) {
                    null
                }
            }
            .filter {
                // Classes the program has itself (a jar bundling the Kafka client) are not the plugins'
                it.classLoader === loader && Deserializer::class.java.isAssignableFrom(it) &&
                    !it.isInterface && !Modifier.isAbstract(it.modifiers)
            }
            .map {
                @Suppress("UNCHECKED_CAST")
                it as Class<Deserializer<*>>
            }
            .sortedBy { it.name }
    }

    /**
     * Copies the jars into a new plugin, named after the first jar without its extension.
     */
    @Synchronized
    fun addPlugin(jarFiles: List<File>): Either<PluginsServiceException, Unit> {
        val dir = directory ?: return Either.Left(PluginsServiceException("Plugins can't be added here"))
        val first = jarFiles.firstOrNull() ?: return Either.Left(PluginsServiceException("No jar file given"))
        // E.g. "my-auth.JAR" gives "my-auth"; a file named just ".jar" keeps its whole name.
        val name = first.name.let { if (it.endsWith(JAR_EXTENSION, ignoreCase = true)) it.dropLast(JAR_EXTENSION.length) else it }
            .ifBlank { first.name }
        // Only loaded plugins count: a folder without jars is not a plugin and can be copied into.
        if (name in loaded.names) {
            return Either.Left(PluginsServiceException("A plugin named $name is already loaded"))
        }
        // Every file is checked before any copying starts, so a file that isn't a jar leaves no
        // folder behind.
        jarFiles.firstOrNull { !isJar(it) }?.let {
            return Either.Left(PluginsServiceException("${it.name} is not a readable jar file"))
        }
        val pluginFolder = dir.resolve(name)
        // reload() then makes the new plugin visible and closes the previous class loader.
        return Either.catch {
            Files.createDirectories(pluginFolder)
            // The files keep their names, so two given files with the same name end up as one.
            jarFiles.forEach { Files.copy(it.toPath(), pluginFolder.resolve(it.name), StandardCopyOption.REPLACE_EXISTING) }
        }.mapLeft { e ->
            // A plugin half copied is not left behind
            runCatching { deleteFolder(pluginFolder) }
            FileManipulationError(e)
        }.flatMap { reload() }
    }

    /** Deletes the plugin's folder; an unknown name leaves everything as it is. */
    @Synchronized
    fun removePlugin(name: String): Either<FileManipulationError, Unit> {
        val dir = directory
        if (dir == null || name !in loaded.names) return Either.Right(Unit)
        // The class loader keeps the jars open (Windows can't delete open files): it goes first, and
        // the reload below makes a new one for the plugins left.
        loaded.classLoader?.let { closeQuietly(it) }
        // The reload runs even if the deletion failed, because the old loader is already closed. A
        // deletion error is the one returned.
        val deleted = Either.catch { deleteFolder(dir.resolve(name)) }.mapLeft { FileManipulationError(it) }
        val reloaded = reload()
        return deleted.flatMap { reloaded }
    }

    /** Releases the jars; code run afterwards sees no plugins. */
    @Synchronized
    override fun close() {
        val previous = loaded
        // Replaced before closing, so code that starts afterwards never gets the closed loader.
        loaded = Loaded(emptyList(), emptyList(), null)
        previous.classLoader?.let { closeQuietly(it) }
    }

    /**
     * Lists the plugin folders (those holding jars) and replaces the class loader by one over
     * their jars; the previous class loader is closed.
     */
    @Synchronized
    private fun reload(): Either<FileManipulationError, Unit> = Either.catch<Unit> {
        // A missing plugins folder, or empty(), gives no plugins rather than an error.
        val folders = directory?.toFile()?.takeIf { it.isDirectory }?.let { dir ->
            (dir.listFiles { f -> f.isDirectory } ?: throw IOException("Can't read the plugins folder $dir")).sortedBy { it.name }
        } ?: emptyList()
        val plugins = folders.map { it.name to jarsOf(it) }.filter { (_, jars) -> jars.isNotEmpty() }
        val jars = plugins.flatMap { (_, jars) -> jars }
        // The parent is this program's loader and is asked first, so the program's own copy of a
        // class wins over a plugin's, and plugins link against the program's Kafka client.
        val classLoader = if (jars.isEmpty()) null
        else URLClassLoader("alrelin-plugins", jars.map { it.toUri().toURL() }.toTypedArray(), PluginsResources::class.java.classLoader)
        val previous = loaded
        // The new loader is published before the old one is closed.
        loaded = Loaded(plugins.map { (name, _) -> name }, jars, classLoader)
        previous.classLoader?.let { closeQuietly(it) }
    }.mapLeft { FileManipulationError(it) }

    private fun closeQuietly(classLoader: URLClassLoader) {
        try {
            classLoader.close()
        } catch (e: IOException) {
            // The jars stay open until the program ends
        }
    }
}
