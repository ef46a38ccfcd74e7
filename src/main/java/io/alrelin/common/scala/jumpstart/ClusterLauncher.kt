/*
 * Runs one cluster as child processes started in a fixed order and reports its life as a stream of
 * events. publisher runs run on the IO dispatcher. run claims the cluster id and adds a shutdown
 * hook, finds the installed homes and picks ports. startAll then, for each component in turn,
 * writes its properties file, takes its lock, starts its script and polls until it answers, before
 * starting the next. Every started process is kept in `started`, guarded by synchronizing on the
 * list; stop, the shutdown hook and run's cleanup all read it, and the stopping loops walk it in
 * reverse. After startup, run waits for a stop request or an unexpected exit, stops what runs, and
 * always releases the cluster id.
 */
package io.alrelin.common.scala.jumpstart

import io.alrelin.interop.none
import io.alrelin.interop.some
import io.alrelin.jumpstart.ArchiveRepository
import io.alrelin.jumpstart.domain.Component
import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import io.alrelin.jumpstart.domain.JumpStartError
import io.alrelin.jumpstart.domain.JumpstartRunning
import io.alrelin.jumpstart.domain.KafkaRunning
import io.alrelin.jumpstart.domain.KafkaStarting
import io.alrelin.jumpstart.domain.KafkaVersion
import io.alrelin.jumpstart.domain.RegistryRunning
import io.alrelin.jumpstart.domain.RegistryStarting
import io.alrelin.jumpstart.domain.ShutdownSignal
import io.alrelin.jumpstart.domain.ZookeeperRunning
import io.alrelin.jumpstart.domain.ZookeeperStarting
import io.alrelin.primitives.types.Port
import io.alrelin.utils.OS
import java.io.IOException
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.channels.FileChannel
import java.nio.channels.OverlappingFileLockException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.time.Duration
import java.util.Properties
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.reactive.publish
import kotlinx.coroutines.withContext
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.AdminClientConfig
import org.reactivestreams.Publisher
import org.slf4j.LoggerFactory
import zio.process.CommandError
import zio.process.ExitCode

/**
 * Runs one managed cluster on this machine: ZooKeeper, then Kafka, then (when asked) the schema
 * registry, each as an operating-system process started from the installed archives' scripts
 * with a properties file written in the cluster's working directory. Everything listens on
 * 127.0.0.1; each cluster keeps its ports from one run to the next while they are free.
 *
 * Working directory (`clusters/<cluster id>/`): `config/` (the properties files), `data/`
 * (ZooKeeper's and Kafka's data), `logs/` (each process's output in `<component>.log`, and its own
 * log files in `<component>/`), `locks/` (one lock file a component, held while it runs, so that
 * two instances of the program never run the same cluster) and `ports.properties`.
 */
internal class ClusterLauncher(
    private val kafkaVersion: KafkaVersion,
    private val platformVersion: ConfluentPlatformVersion,
    private val withSchemaRegistry: Boolean,
    private val clusterId: String,
    private val signal: ShutdownSignal
) {
    private val logger = LoggerFactory.getLogger(ClusterLauncher::class.java)

    /**
     * One started component: its process, the open lock channel (the lock is held until the
     * channel closes) and the file its output goes to. folder names its config, lock and log
     * files.
     */
    private class Running(val component: Component, val folder: String, val process: Process, val lock: FileChannel, val logFile: Path)

    /** Thrown while starting when the stop is requested: the launch goes on to stop what runs. */
    private class StopRequested : Exception()

    /** The processes started, in start order. */
    private val started = ArrayList<Running>()

    private val workDir: Path = JumpstartPaths.clusterDir(clusterId)

    /**
     * Each subscription runs a new launch on the IO dispatcher. Cancelling the subscription
     * cancels the coroutine, which then runs run's finally block.
     */
    fun publisher(): Publisher<ProcessEvent> = publish(Dispatchers.IO) { run() }

    private suspend fun ProducerScope<ProcessEvent>.run() {
        // A second launch of the same cluster id in this program fails at once, before any event
        // is sent, and is reported as a held ZooKeeper lock.
        if (!JumpstartJapi.runningClusters.add(clusterId)) throw JumpStartError.LockFileAlreadyHeld(Zookeeper())
        // Should the program end without stopping the cluster, its processes go with it.
        val hook = Thread({ synchronized(started) { started.toList() }.forEach { killNow(it.process) } }, "jumpstart-$clusterId-exit")
        // The hook reads a copy of `started` at exit time, so it kills whatever is still running
        // then and nothing that was already stopped.
        Runtime.getRuntime().addShutdownHook(hook)
        try {
            send(ProcessEvent.JumpstartStarting())
            val kafkaHome = home(ArchiveRepository.Kafka(kafkaVersion))
            val registryHome = if (withSchemaRegistry) home(ArchiveRepository.ConfluentPlatform(platformVersion)) else null
            // Ports are picked only after the homes were found, so a missing install fails before
            // the working directory or ports.properties are touched.
            val ports = fileSystem { preparePorts(registryHome != null) }
            try {
                startAll(kafkaHome, registryHome, ports)
                // This is null on a stop request, or else the first component whose process ended
                // by itself, which fails the launch.
                val exited = waitForStopOrExit()
                if (exited != null) {
                    logger.error("{} of cluster {} stopped unexpectedly ({})", exited.component, clusterId, exitText(exited.process))
                    throw JumpStartError.ProcessExitedUnexpectedly(exited.component)
                }
            } catch (e: StopRequested) {
                // Only a stop during startup lands here; the stopping sequence below then runs for
                // whatever had started.
                logger.info("Stop of cluster {} requested while it started", clusterId)
            }
            send(ProcessEvent.JumpstartStopping())
            // Stops in reverse start order (registry, Kafka, ZooKeeper) and sends each event once
            // its process is down. stop removes entries from `started`, which is why a copy is
            // iterated.
            for (running in synchronized(started) { started.reversed() }) {
                stop(running)
                send(
                    when (running.component) {
                        Kafka() -> ProcessEvent.KafkaStopped()
                        Zookeeper() -> ProcessEvent.ZookeeperStopped()
                        else -> ProcessEvent.RegistryStopped()
                    }
                )
            }
            send(ProcessEvent.JumpstartStopped())
        } finally {
            // NonCancellable lets stop's suspending 30-second wait run even after cancellation.
            // After the normal path `started` is already empty, and this loop does nothing.
            withContext(NonCancellable) {
                // After a failure or a cancellation, what still runs is stopped without events.
                for (running in synchronized(started) { started.reversed() }) stop(running)
            }
            try {
                Runtime.getRuntime().removeShutdownHook(hook)
            } catch (e: IllegalStateException) {
                // The program is already ending: the hook runs anyway.
            }
            // The cluster id is freed last, after every process was stopped, so a new launch of
            // the same cluster cannot overlap this one.
            JumpstartJapi.runningClusters.remove(clusterId)
        }
    }

    private suspend fun ProducerScope<ProcessEvent>.startAll(kafkaHome: Path, registryHome: Path?, ports: Map<String, Int>) {
        // preparePorts always picks the ZooKeeper and Kafka ports; a registry port exists only
        // when a registry home was given.
        val zookeeperPort = ports.getValue(ZOOKEEPER)
        val kafkaPort = ports.getValue(KAFKA)
        val registryPort = ports[REGISTRY]

        // maxClientCnxns 0 lifts ZooKeeper's per-host connection limit. Disabling the admin server
        // keeps it from opening an HTTP port of its own. The whitelist `*` allows the ruok command
        // that zookeeperAnswers sends.
        val zookeeperConfig = fileSystem {
            writeProperties(
                ZOOKEEPER,
                "dataDir" to workDir.resolve("data").resolve(ZOOKEEPER).toString(),
                "clientPort" to "$zookeeperPort",
                "clientPortAddress" to LOOPBACK,
                "maxClientCnxns" to "0",
                "admin.enableServer" to "false",
                "4lw.commands.whitelist" to "*"
            )
        }
        val zookeeper = start(Zookeeper(), ZOOKEEPER, kafkaHome, kafkaScript("zookeeper-server-start"), zookeeperConfig)
        send(ZookeeperStarting(zio.nio.file.Path(zookeeper.logFile)))
        // ZooKeeper is ready once it answers ruok with imok, and it gets at most 60 seconds.
        awaitReady(zookeeper, Duration.ofSeconds(60)) { zookeeperAnswers(zookeeperPort) }
        send(ZookeeperRunning(zookeeper.process.pid()))

        // A single broker, so every internal topic gets replication factor 1 and a minimum of 1
        // in-sync replica, which one broker can meet.
        val kafkaConfig = fileSystem {
            writeProperties(
                KAFKA,
                "broker.id" to "0",
                "listeners" to "PLAINTEXT://$LOOPBACK:$kafkaPort",
                "advertised.listeners" to "PLAINTEXT://$LOOPBACK:$kafkaPort",
                "log.dirs" to workDir.resolve("data").resolve(KAFKA).toString(),
                "zookeeper.connect" to "$LOOPBACK:$zookeeperPort",
                "zookeeper.connection.timeout.ms" to "18000",
                "num.partitions" to "1",
                "offsets.topic.replication.factor" to "1",
                "transaction.state.log.replication.factor" to "1",
                "transaction.state.log.min.isr" to "1",
                "group.initial.rebalance.delay.ms" to "0",
                "auto.create.topics.enable" to "true",
                "delete.topic.enable" to "true"
            )
        }
        val kafka = start(Kafka(), KAFKA, kafkaHome, kafkaScript("kafka-server-start"), kafkaConfig)
        send(KafkaStarting(zio.nio.file.Path(kafka.logFile)))
        // One admin client serves every readiness poll and is closed afterwards, whether Kafka
        // came up or not.
        Admin.create(
            mapOf<String, Any>(
                AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG to "$LOOPBACK:$kafkaPort",
                AdminClientConfig.CLIENT_ID_CONFIG to "alrelin-jumpstart-check",
                AdminClientConfig.REQUEST_TIMEOUT_MS_CONFIG to 3000,
                AdminClientConfig.DEFAULT_API_TIMEOUT_MS_CONFIG to 3000,
                AdminClientConfig.RECONNECT_BACKOFF_MAX_MS_CONFIG to 1000
            )
        ).use { admin ->
            awaitReady(kafka, Duration.ofSeconds(120)) {
                try {
                    // Kafka is ready when the broker reports at least one node. Any failure, such
                    // as no listener yet or a timeout, counts as not ready and leads to another
                    // poll.
                    admin.describeCluster().nodes().get(3, TimeUnit.SECONDS).isNotEmpty()
                } catch (e: Exception) {
                    false
                }
            }
        }
        send(KafkaRunning(kafka.process.pid()))

        // Both are set together only when a registry was asked for.
        if (registryHome != null && registryPort != null) {
            val registryConfig = fileSystem {
                writeProperties(
                    REGISTRY,
                    "listeners" to "http://$LOOPBACK:$registryPort",
                    "host.name" to LOOPBACK,
                    "kafkastore.bootstrap.servers" to "PLAINTEXT://$LOOPBACK:$kafkaPort",
                    "kafkastore.topic" to "_schemas",
                    "debug" to "false"
                )
            }
            val registry = start(SchemaRegistry(), REGISTRY, registryHome, registryScript(), registryConfig)
            send(RegistryStarting(zio.nio.file.Path(registry.logFile)))
            awaitReady(registry, Duration.ofSeconds(120)) { registryAnswers(registryPort) }
            send(RegistryRunning(registry.process.pid()))
        }

        // Sent only after every requested component answered. Without a registry, its port is the
        // empty option.
        send(JumpstartRunning(Port(kafkaPort), Port(zookeeperPort), registryPort?.let { some(Port(it)) } ?: none()))
    }

    /** The installed component's folder; MustInstall or MustDownload when it is not there. */
    private fun home(id: ArchiveRepository.ComponentId): Path =
        ArchiveInstaller.installPath(id)
            ?: if (Files.isRegularFile(JumpstartPaths.archive(id))) throw JumpStartError.MustInstall(id)
            else throw JumpStartError.MustDownload(id)

    /**
     * Script paths are relative to the Kafka home: `.bat` files under bin\windows on Windows,
     * `.sh` files under bin elsewhere.
     */
    private fun kafkaScript(name: String): String =
        if (OS.isWindows()) "bin\\windows\\$name.bat" else "bin/$name.sh"

    /**
     * Outside Windows the registry's start script has no extension.
     */
    private fun registryScript(): String =
        if (OS.isWindows()) "bin\\windows\\schema-registry-start.bat" else "bin/schema-registry-start"

    /**
     * IOExceptions from file work become FileSystemOperationError; every other exception passes
     * through unchanged.
     */
    private fun <A> fileSystem(f: () -> A): A = try {
        f()
    } catch (e: IOException) {
        throw JumpStartError.FileSystemOperationError(e)
    }

    /**
     * Makes the working directory's folders and picks the ports: those of the last run while they
     * are free, else free ones, kept in ports.properties for the next run.
     */
    private fun preparePorts(withRegistry: Boolean): Map<String, Int> {
        // The log folders of all three components are created, even when no registry is run.
        for (folder in listOf("config", "locks", "data/$ZOOKEEPER", "data/$KAFKA", "logs/$ZOOKEEPER", "logs/$KAFKA", "logs/$REGISTRY")) {
            Files.createDirectories(workDir.resolve(folder))
        }
        val file = workDir.resolve("ports.properties")
        val saved = Properties()
        // When the file is missing, no ports are saved, and every port is picked fresh.
        if (Files.isRegularFile(file)) Files.newBufferedReader(file).use { saved.load(it) }
        val chosen = mutableSetOf<Int>()
        val names = if (withRegistry) listOf(ZOOKEEPER, KAFKA, REGISTRY) else listOf(ZOOKEEPER, KAFKA)
        val ports = names.associateWith { name ->
            val previous = saved.getProperty(name)?.toIntOrNull()
            // For example, with zookeeper=2181 and kafka=2181 saved, ZooKeeper keeps 2181; Kafka
            // finds 2181 already chosen and gets a new free port.
            val port = if (previous != null && previous !in chosen && isFree(previous)) previous else freePort(chosen)
            chosen += port
            port
        }
        // Saved entries of components not run this time, such as a registry port, stay in the file
        // for a later run.
        ports.forEach { (name, port) -> saved.setProperty(name, port.toString()) }
        Files.newBufferedWriter(file).use { saved.store(it, "Ports of the managed cluster $clusterId") }
        return ports
    }

    /**
     * A port counts as free when a socket can bind it on the loopback address. reuseAddress lets a
     * port held only by closed connections in TIME_WAIT still count as free.
     */
    private fun isFree(port: Int): Boolean = try {
        ServerSocket().use {
            it.reuseAddress = true
            it.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
        }
        true
    } catch (e: IOException) {
        false
    }

    private fun freePort(taken: Set<Int>): Int {
        while (true) {
            // Port 0 lets the system pick a free port. This repeats until the port differs from
            // those already chosen in this run.
            val port = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { it.localPort }
            if (port !in taken) return port
        }
    }

    /** Writes config/<name>.properties; backslashes (Windows paths) are escaped as properties files want. */
    private fun writeProperties(name: String, vararg entries: Pair<String, String>): Path {
        val file = workDir.resolve("config").resolve("$name.properties")
        // For example, `C:\data\kafka` is written as `C:\\data\\kafka`, which loading the
        // properties file reads back as the original path.
        val text = entries.joinToString(System.lineSeparator(), postfix = System.lineSeparator()) { (key, value) ->
            "$key=${value.replace("\\", "\\\\")}"
        }
        // The whole file is rewritten at each start, so edits made to it by hand do not survive.
        Files.writeString(file, "# Written by Alrelin for the managed cluster $clusterId at each start${System.lineSeparator()}$text")
        return file
    }

    /**
     * Takes the component's lock file, then starts its script from [home] with [config] as its
     * argument; its output goes to logs/<folder>.log.
     */
    private fun start(component: Component, folder: String, home: Path, script: String, config: Path): Running {
        // The lock is taken first, and the catch below closes it on any failure, including errors
        // thrown as JumpStartError, so a failed start does not keep holding the lock.
        val lock = lock(component, folder)
        try {
            if (!Files.isDirectory(home)) {
                throw JumpStartError.ProcessCommandError(component, CommandError.WorkingDirectoryMissing(home.toFile()))
            }
            val program = home.resolve(script)
            if (!Files.isRegularFile(program)) {
                throw JumpStartError.ProcessCommandError(component, CommandError.ProgramNotFound(IOException("$program not found")))
            }
            val logFile = workDir.resolve("logs").resolve("$folder.log")
            // The script's only argument is the properties file. Standard error is merged into the
            // log file, and redirecting output to a File empties that file at each start.
            val builder = ProcessBuilder(program.toString(), config.toString())
                .directory(home.toFile())
                .redirectErrorStream(true)
                .redirectOutput(logFile.toFile())
            builder.environment().apply {
                // A JMX port set for the program would be taken by each component in turn.
                remove("JMX_PORT")
                // JAVA_HOME falls back to this program's own Java runtime when the environment
                // does not set it.
                putIfAbsent("JAVA_HOME", System.getProperty("java.home"))
                // The component's own log files go to logs/<folder>/, apart from its console
                // output.
                put("LOG_DIR", workDir.resolve("logs").resolve(folder).toString())
                // Only Kafka gets a fixed heap size.
                if (component == Kafka()) put("KAFKA_HEAP_OPTS", "-Xmx512M -Xms256M")
            }
            val process = try {
                builder.start()
            } catch (e: IOException) {
                throw JumpStartError.ProcessCommandError(component, commandError(e))
            }
            logger.info("Started {} of cluster {} (pid {}), output in {}", component, clusterId, process.pid(), logFile)
            // The process is added to `started` as soon as it exists, so stop, the shutdown hook
            // and run's cleanup can all reach it.
            return Running(component, folder, process, lock, logFile).also { synchronized(started) { started += it } }
        } catch (e: Throwable) {
            lock.close()
            throw e
        }
    }

    private fun commandError(e: IOException): CommandError {
        // The start failure is classified from its message. On Unix, error=13 is the operating
        // system's permission-denied code and error=2 its no-such-file code; anything else is a
        // plain IOError.
        val message = e.message.orEmpty()
        return when {
            message.contains("error=13") || message.contains("Permission denied", ignoreCase = true) -> CommandError.PermissionDenied(e)
            message.contains("error=2,") || message.contains("No such file") -> CommandError.ProgramNotFound(e)
            else -> CommandError.IOError(e)
        }
    }

    private fun lock(component: Component, folder: String): FileChannel {
        val channel = try {
            // One lock file per component under locks/. The channel stays open for the component's
            // whole run, because closing it releases the lock.
            FileChannel.open(workDir.resolve("locks").resolve("$folder.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE)
        } catch (e: IOException) {
            throw JumpStartError.FileSystemOperationError(e)
        }
        val lock = try {
            // tryLock returns null when another program holds the lock.
            // OverlappingFileLockException means this program already holds it. Both cases are
            // reported as LockFileAlreadyHeld.
            channel.tryLock()
        } catch (e: OverlappingFileLockException) {
            null
        } catch (e: IOException) {
            channel.close()
            throw JumpStartError.FileSystemOperationError(e)
        }
        if (lock == null) {
            channel.close()
            throw JumpStartError.LockFileAlreadyHeld(component)
        }
        return channel
    }

    /** Polls [ready] until it holds; fails when the process ends, on timeout, or on a stop request. */
    private suspend fun awaitReady(running: Running, timeout: Duration, ready: () -> Boolean) {
        // Order matters. A stop request wins over everything. A dead process is reported, with its
        // output, before ready is asked. The deadline is checked only after a failed ready check,
        // so a component that answers at the last moment still counts as started.
        val deadline = System.nanoTime() + timeout.toNanos()
        while (true) {
            if (signal.isRequested) throw StopRequested()
            if (!running.process.isAlive) throw startFailure(running)
            if (ready()) return
            if (System.nanoTime() > deadline) {
                logger.error("{} of cluster {} did not start within {}", running.component, clusterId, timeout)
                throw JumpStartError.ProcessStartingTimeout(running.component)
            }
            // Polls every half second: about 120 polls in ZooKeeper's 60 seconds, fewer when the
            // ready checks themselves take time.
            delay(500)
        }
    }

    /** Why a process ended while starting, read from its exit code and its output. */
    private fun startFailure(running: Running): Throwable {
        // Called only after isAlive returned false, so exitValue does not throw here.
        val exitCode = running.process.exitValue()
        val output = tail(running.logFile)
        logger.error("{} of cluster {} ended while starting ({}):\n{}", running.component, clusterId, exitText(running.process), output.takeLast(4000))
        return when {
            // The checks run in order. For Kafka, NodeExistsException in the output wins over
            // everything; a lock failure in the output wins over the exit code; exit code 0 means
            // the process ended by itself.
            running.component == Kafka() && output.contains("NodeExistsException") -> NodeExists()
            output.contains("Failed to acquire lock on file") -> JumpStartError.LockFileAlreadyHeld(running.component)
            exitCode != 0 -> JumpStartError.ProcessCommandError(running.component, CommandError.NonZeroErrorCode(ExitCode(exitCode)))
            else -> JumpStartError.ProcessExitedUnexpectedly(running.component)
        }
    }

    private fun exitText(process: Process): String =
        if (process.isAlive) "still running" else "exit code ${process.exitValue()}"

    /** The last 256 KiB of a log file, or "" when it cannot be read. */
    private fun tail(file: Path): String = try {
        RandomAccessFile(file.toFile(), "r").use { f ->
            val start = maxOf(0L, f.length() - 256 * 1024)
            // For example, a 1 MiB log is read from offset 786 432 (1 048 576 minus 262 144); a
            // log smaller than 256 KiB is read whole.
            f.seek(start)
            val bytes = ByteArray((f.length() - start).toInt())
            f.readFully(bytes)
            String(bytes, Charsets.UTF_8)
        }
    } catch (e: IOException) {
        ""
    }

    /** Returns the component whose process ended, or null once the stop is requested. */
    private suspend fun waitForStopOrExit(): Running? {
        // Whichever event comes first completes the deferred; later complete calls return false
        // and change nothing.
        val wake = CompletableDeferred<Running?>()
        signal.onRequest { wake.complete(null) }
        // Only the processes started so far are watched. A process that has already ended
        // completes the deferred at once through onExit.
        for (running in synchronized(started) { started.toList() }) {
            running.process.onExit().thenRun { wake.complete(running) }
        }
        return wake.await()
    }

    /**
     * Asks the process to end (its script runs the program in its place, so the program gets the
     * request and shuts down cleanly); after 30 seconds it is killed. Releases the lock file.
     */
    private suspend fun stop(running: Running) {
        val process = running.process
        try {
            if (process.isAlive) {
                logger.info("Stopping {} of cluster {}", running.component, clusterId)
                // The descendants are listed before destroy, while the script still has them as
                // children.
                val descendants = process.descendants().toList()
                // Windows ends the script without its program: the program is asked first.
                if (OS.isWindows()) descendants.forEach { it.destroy() }
                // destroy asks the process to end; it does not kill it.
                process.destroy()
                val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
                // Checks every 200 ms, for up to 30 seconds.
                while (process.isAlive && System.nanoTime() < deadline) delay(200)
                if (process.isAlive) {
                    logger.warn("{} of cluster {} did not stop in time: killed", running.component, clusterId)
                    killNow(process)
                }
                // Children still alive once the script has ended are killed.
                descendants.filter { it.isAlive }.forEach { it.destroyForcibly() }
            }
        } finally {
            // The lock is released and the entry leaves `started` even when stopping throws or the
            // coroutine is cancelled.
            running.lock.close()
            synchronized(started) { started.remove(running) }
        }
    }

    private fun killNow(process: Process) {
        process.descendants().forEach { it.destroyForcibly() }
        process.destroyForcibly()
        // Waits at most 10 seconds for the process, so the shutdown hook is not held up by one
        // process.
        process.waitFor(10, TimeUnit.SECONDS)
    }

    private fun zookeeperAnswers(port: Int): Boolean = try {
        Socket().use { socket ->
            socket.connect(InetSocketAddress(LOOPBACK, port), 1000)
            socket.soTimeout = 2000
            // ruok is ZooKeeper's four-letter health check; a healthy server answers imok.
            socket.getOutputStream().apply { write("ruok".toByteArray()); flush() }
            // readNBytes returns fewer than 4 bytes when the connection closes first, and that
            // never equals imok.
            String(socket.getInputStream().readNBytes(4)) == "imok"
        }
    } catch (e: IOException) {
        false
    }

    private fun registryAnswers(port: Int): Boolean = try {
        // The registry counts as ready once GET /subjects answers 200; any other status, or a
        // failed connection, leads to another poll.
        val request = HttpRequest.newBuilder(URI.create("http://$LOOPBACK:$port/subjects")).timeout(Duration.ofSeconds(3)).GET().build()
        httpClient.send(request, HttpResponse.BodyHandlers.discarding()).statusCode() == 200
    } catch (e: IOException) {
        false
    }

    companion object {
        private const val LOOPBACK = "127.0.0.1"
        /**
         * These names are used as the file and folder names under config, data, logs and locks,
         * and as the keys in ports.properties.
         */
        private const val ZOOKEEPER = "zookeeper"
        private const val KAFKA = "kafka"
        private const val REGISTRY = "schema-registry"

        /**
         * Separate from ArchiveInstaller's client: a 2-second connect timeout and no proxy, as it
         * only calls the registry on 127.0.0.1.
         */
        private val httpClient: HttpClient by lazy {
            HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(2)).proxy(HttpClient.Builder.NO_PROXY).build()
        }
    }
}
