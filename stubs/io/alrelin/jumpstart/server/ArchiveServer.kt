// Stand-in for the download host of the managed clusters' archives (Kafka and the schema registry), which this machine cannot reach: a small local server that builds the archives from the libraries this machine has.
package io.alrelin.jumpstart.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream

/**
 * Serves the archives the way the program's jumpstart runtime (ArchiveRepository) downloads them:
 *
 * - `GET /kafka/<version>/kafka-<version>.tar.gz`: Kafka and ZooKeeper, as the jars of the Kafka
 *   this machine has (the libraries the program itself is built with: org.apache.kafka kafka_2.13,
 *   kafka-clients, zookeeper and what they need) in `libs/`, with `bin/zookeeper-server-start.sh`
 *   and `bin/kafka-server-start.sh` (and `.bat` forms in `bin/windows`) that run
 *   `java` with the jars of `libs` on its classpath and `org.apache.zookeeper.server.quorum.QuorumPeerMain <properties>` or
 *   `kafka.Kafka <properties>`, logging to their output through `config/log4j.properties`.
 *   Every version asked for gets this same Kafka.
 * - `GET /confluent-platform/<version>/confluent-platform-<version>.tar.gz`: the schema registry,
 *   as the program's in-memory schema-registry stand-in (io.confluent.kafka.schemaregistry.rest.
 *   SchemaRegistryMain) with the jars it needs, and `bin/schema-registry-start` that reads the
 *   port from the `listeners` line of the properties file it is given. It keeps no schema in
 *   Kafka: they are lost when it stops.
 * - each archive's SHA-256 at its address plus `.sha256`.
 *
 * The jars are taken from the classpath this server runs with (its class loaders), so it must run
 * with the program's libraries: see [main]. Archives are built at the first request and kept in a
 * temporary folder until the server ends.
 *
 * Address: the system property `alrelin.jumpstart.url` (default http://127.0.0.1:8783), the same
 * setting that points the program at it; the host must be on this machine.
 */
class ArchiveServer(val baseUrl: String) {
    private val base = URI.create(baseUrl)
    private val workDir: Path = Files.createTempDirectory("alrelin-archives")
    private val built = ConcurrentHashMap<String, Path>()
    private lateinit var server: HttpServer

    fun start(): ArchiveServer {
        val host = InetAddress.getByName(base.host)
        require(host.isLoopbackAddress) { "The archive server runs on this machine only, not on ${base.host}" }
        server = HttpServer.create(InetSocketAddress(host, if (base.port > 0) base.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                respond(exchange, 500, "Failed: ${e.message}\n".toByteArray())
            } finally {
                exchange.close()
            }
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        workDir.toFile().deleteRecursively()
    }

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "GET" && exchange.requestMethod != "HEAD") {
            return respond(exchange, 405, "Only GET\n".toByteArray())
        }
        val match = Regex("/(kafka|confluent-platform)/(\\d+\\.\\d+\\.\\d+)/([a-z-]+)-(\\d+\\.\\d+\\.\\d+)\\.tar\\.gz(\\.sha256)?")
            .matchEntire(exchange.requestURI.path)
        if (match == null || match.groupValues[1] != match.groupValues[3] || match.groupValues[2] != match.groupValues[4]) {
            return respond(exchange, 404, "Not found\n".toByteArray())
        }
        val (name, version) = match.groupValues[1] to match.groupValues[2]
        val archive = built.computeIfAbsent("$name-$version") { build(name, version) }
        if (match.groupValues[5].isNotEmpty()) {
            respond(exchange, 200, "${sha256(archive)}  ${archive.fileName}\n".toByteArray())
        } else {
            log("Serving $archive (${Files.size(archive)} bytes)")
            exchange.responseHeaders.add("Content-Type", "application/gzip")
            val head = exchange.requestMethod == "HEAD"
            exchange.sendResponseHeaders(200, if (head) -1 else Files.size(archive))
            if (!head) exchange.responseBody.use { out -> Files.copy(archive, out) }
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun build(name: String, version: String): Path {
        log("Building the $name $version archive...")
        val top = "$name-$version"
        val archive = workDir.resolve("$top.tar.gz")
        TarArchiveOutputStream(GzipCompressorOutputStream(Files.newOutputStream(archive).buffered())).use { tar ->
            tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX)
            tar.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX)
            when (name) {
                "kafka" -> {
                    for (jar in kafkaJars()) addFile(tar, "$top/libs/${jar.name}", jar.readBytes(), 0b110_100_100)
                    addText(tar, "$top/config/log4j.properties", LOG4J_PROPERTIES, 0b110_100_100)
                    addText(tar, "$top/bin/zookeeper-server-start.sh", unixScript("org.apache.zookeeper.server.quorum.QuorumPeerMain", "\"\$1\""), 0b111_101_101)
                    // Only the first argument, the properties file, reaches kafka.Kafka. Kafka's
                    // own start script passes every argument on, so options such as --override are
                    // dropped here.
                    addText(tar, "$top/bin/kafka-server-start.sh", unixScript("kafka.Kafka", "\"\$1\""), 0b111_101_101)
                    addText(tar, "$top/bin/windows/zookeeper-server-start.bat", windowsScript("org.apache.zookeeper.server.quorum.QuorumPeerMain"), 0b111_101_101)
                    addText(tar, "$top/bin/windows/kafka-server-start.bat", windowsScript("kafka.Kafka"), 0b111_101_101)
                }
                else -> {
                    for (jar in registryJars()) addFile(tar, "$top/libs/${jar.name}", jar.readBytes(), 0b110_100_100)
                    addFile(tar, "$top/libs/alrelin-schema-registry-stand-in.jar", registryStandInJar(), 0b110_100_100)
                    addText(tar, "$top/config/log4j.properties", LOG4J_PROPERTIES, 0b110_100_100)
                    // The stand-in takes the port as its argument: it is read from the listeners line.
                    val port = "\$(sed -n 's#^listeners=http://[^:]*:\\([0-9]*\\).*#\\1#p' \"\$1\")"
                    addText(tar, "$top/bin/schema-registry-start", unixScript(REGISTRY_MAIN, port), 0b111_101_101)
                    addText(
                        tar, "$top/bin/windows/schema-registry-start.bat",
                        "@echo off\r\nfor /f \"tokens=3 delims=:/\" %%p in ('findstr /b \"listeners=\" \"%~1\"') do set PORT=%%p\r\n" +
                            "java -cp \"%~dp0..\\..\\libs\\*\" $REGISTRY_MAIN %PORT%\r\n",
                        0b111_101_101
                    )
                }
            }
        }
        log("Built $archive (${Files.size(archive)} bytes)")
        return archive
    }

    /**
     * With KAFKA_HEAP_OPTS unset, both scripts run with -Xmx512M, where Kafka's own
     * kafka-server-start.sh defaults to -Xmx1G -Xms1G. KAFKA_OPTS and KAFKA_LOG4J_OPTS, which
     * Kafka's scripts read, are ignored.
     */
    private fun unixScript(mainClass: String, argument: String) = """
        |#!/bin/sh
        |# Stand-in start script: runs $mainClass from the jars in libs/ with the properties file given.
        |base_dir=${'$'}(cd "${'$'}(dirname "${'$'}0")/.." && pwd)
        |if [ -n "${'$'}JAVA_HOME" ]; then JAVA="${'$'}JAVA_HOME/bin/java"; else JAVA=java; fi
        |exec "${'$'}JAVA" ${'$'}{KAFKA_HEAP_OPTS:--Xmx512M} -Dlog4j.configuration="file:${'$'}base_dir/config/log4j.properties" -cp "${'$'}base_dir/libs/*" $mainClass $argument
        |""".trimMargin()

    /**
     * Passes only %1, where Kafka's own Windows scripts pass every argument. With KAFKA_HEAP_OPTS
     * unset, no heap option is given at all.
     */
    private fun windowsScript(mainClass: String) =
        "@echo off\r\nset BASE=%~dp0..\\..\r\njava %KAFKA_HEAP_OPTS% -Dlog4j.configuration=file:%BASE%\\config\\log4j.properties -cp \"%BASE%\\libs\\*\" $mainClass %1\r\n"

    private fun addText(tar: TarArchiveOutputStream, path: String, text: String, mode: Int) =
        addFile(tar, path, text.toByteArray(), mode)

    private fun addFile(tar: TarArchiveOutputStream, path: String, bytes: ByteArray, mode: Int) {
        val entry = TarArchiveEntry(path)
        entry.size = bytes.size.toLong()
        entry.mode = TarArchiveEntry.DEFAULT_FILE_MODE and 0b111_111_111.inv() or mode
        tar.putArchiveEntry(entry)
        tar.write(bytes)
        tar.closeArchiveEntry()
    }

    /** Kafka's and ZooKeeper's jars and what they need, as this server's classpath has them. */
    private fun kafkaJars(): List<File> {
        val jars = classpathJars().filter { jar -> KAFKA_GROUPS.any { jar.path.replace('\\', '/').contains("/$it") } }
        require(jars.any { it.name.startsWith("kafka_2.13-") }) { "No Kafka jar on the classpath: start the server with the program's libraries" }
        // Without an slf4j binding Kafka would log nothing: the simple one is added then.
        return jars + listOfNotNull(if (jars.any { BINDING.containsMatchIn(it.name) }) null else slf4jSimple(jars))
    }

    private fun registryJars(): List<File> =
        classpathJars().filter { jar -> REGISTRY_GROUPS.any { jar.path.replace('\\', '/').contains("/$it") } }

    /** A jar of the schema-registry stand-in's classes, taken from where this server loads them. */
    private fun registryStandInJar(): ByteArray {
        val main = Class.forName(REGISTRY_MAIN)
        val source = Paths.get(main.protectionDomain.codeSource.location.toURI())
        val folder = REGISTRY_MAIN.substringBeforeLast('.').replace('.', '/')
        val bytes = java.io.ByteArrayOutputStream()
        JarOutputStream(bytes).use { jar ->
            val classes: List<Pair<String, ByteArray>> = if (Files.isDirectory(source)) {
                Files.walk(source.resolve(folder)).use { s ->
                    s.filter { Files.isRegularFile(it) }.map { source.relativize(it).toString().replace('\\', '/') to Files.readAllBytes(it) }.toList()
                }
            } else {
                java.util.zip.ZipFile(source.toFile()).use { zip ->
                    zip.entries().toList().filter { !it.isDirectory && it.name.startsWith("$folder/") }
                        .map { it.name to zip.getInputStream(it).readBytes() }
                }
            }
            for ((name, content) in classes) {
                jar.putNextEntry(JarEntry(name))
                jar.write(content)
                jar.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    private fun slf4jSimple(jars: List<File>): File? {
        val api = jars.firstOrNull { it.name.startsWith("slf4j-api-") } ?: return null
        val version = api.name.removePrefix("slf4j-api-").removeSuffix(".jar")
        val repository = System.getProperty("maven.repo.local")?.let { File(it) }
            ?: File(System.getProperty("user.home"), ".m2/repository")
        return File(repository, "org/slf4j/slf4j-simple/$version/slf4j-simple-$version.jar").takeIf { it.isFile }
    }

    /** Every jar this server's class loaders (and the JVM's class path) hold, each once. */
    private fun classpathJars(): List<File> {
        val files = linkedSetOf<File>()
        System.getProperty("java.class.path").orEmpty().split(File.pathSeparator).filter { it.isNotEmpty() }.forEach { files += File(it) }
        var loader: ClassLoader? = Thread.currentThread().contextClassLoader
        while (loader != null) {
            if (loader is URLClassLoader) loader.urLs.filter { it.protocol == "file" }.forEach { files += File(it.toURI()) }
            loader = loader.parent
        }
        return files.filter { it.isFile && it.name.endsWith(".jar") }.distinctBy { it.name }
    }

    private fun sha256(file: Path): String {
        val digest = MessageDigest.getInstance("SHA-256")
        Files.newInputStream(file).use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun log(message: String) = println("[archive server] $message")

    companion object {
        const val URL_PROPERTY = "alrelin.jumpstart.url"
        const val DEFAULT_URL = "http://127.0.0.1:8783"
        private const val REGISTRY_MAIN = "io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain"

        private val BINDING = Regex("^(slf4j-log4j12|slf4j-reload4j|slf4j-simple|logback-classic)-")

        /** Kafka's and ZooKeeper's libraries and theirs, by their folder in a Maven repository. */
        private val KAFKA_GROUPS = listOf(
            "org/apache/kafka/", "org/apache/zookeeper/", "org/scala-lang/", "com/typesafe/scala-logging/",
            "net/sf/jopt-simple/", "com/yammer/metrics/", "io/dropwizard/metrics/", "io/netty/",
            "com/fasterxml/jackson/", "org/slf4j/slf4j-api/", "org/slf4j/slf4j-log4j12/", "org/slf4j/slf4j-reload4j/",
            "log4j/log4j/", "ch/qos/reload4j/", "org/xerial/snappy/", "org/lz4/", "com/github/luben/",
            "commons-cli/", "org/apache/yetus/", "com/thoughtworks/paranamer/", "org/bitbucket/b_c/jose4j/",
            "net/sourceforge/argparse4j/", "org/apache/commons/commons-lang3/"
        )

        /** What the schema-registry stand-in needs: Kotlin, Jackson, Avro and their own. */
        private val REGISTRY_GROUPS = listOf(
            "org/jetbrains/kotlin/kotlin-stdlib", "com/fasterxml/jackson/core/", "org/apache/avro/avro/",
            "org/slf4j/slf4j-api/", "org/apache/commons/commons-compress/"
        )

        private val LOG4J_PROPERTIES = """
            |log4j.rootLogger=INFO, stdout
            |log4j.appender.stdout=org.apache.log4j.ConsoleAppender
            |log4j.appender.stdout.layout=org.apache.log4j.PatternLayout
            |log4j.appender.stdout.layout.ConversionPattern=[%d] %p %m (%c)%n
            |log4j.logger.org.apache.zookeeper=INFO
            |log4j.logger.kafka=INFO
            |log4j.logger.org.apache.kafka=INFO
            |""".trimMargin()

        /**
         * Starts the server. Run it with the program's libraries, from the project's folder once it
         * is compiled: `mvn -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt`, then
         * `java -cp "target/classes:$(cat target/cp.txt)" io.alrelin.jumpstart.server.ArchiveServer`
         * (`-Dalrelin.jumpstart.url=http://127.0.0.1:PORT` for another port).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ArchiveServer(System.getProperty(URL_PROPERTY, DEFAULT_URL)).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Archive server stand-in listening on ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}
