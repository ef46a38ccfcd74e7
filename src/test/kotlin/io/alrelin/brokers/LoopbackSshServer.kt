package io.alrelin.brokers

import org.apache.sshd.common.config.keys.KeyUtils
import org.apache.sshd.common.config.keys.PublicKeyEntry
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver
import org.apache.sshd.server.Environment
import org.apache.sshd.server.ExitCallback
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.channel.ChannelSession
import org.apache.sshd.server.command.Command
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files
import kotlin.concurrent.thread

/**
 * An SSH server on loopback (Apache MINA sshd) that signs in [user] with [password] and runs the
 * commands it knows: `whoami`, and those of [commands] (the text they print; a throw makes exit
 * code 1). Any other command ends with exit code 127. With [authorizedKey] (a line of a .pub
 * file), [user] signs in with that key too.
 */
class LoopbackSshServer(val user: String, val password: String, private val commands: Map<String, () -> String> = emptyMap(), authorizedKey: String? = null) : java.io.Closeable {
    /**
     * Port 0 takes a free port; the actual one is read through port after start().
     */
    private val server = SshServer.setUpDefaultServer().apply {
        host = "127.0.0.1"
        port = 0
        // A new host key is generated in a fresh temp directory for every server, so clients must
        // accept an unknown host key.
        keyPairProvider = SimpleGeneratorHostKeyProvider(Files.createTempDirectory("alrelin-sshd").resolve("host.key"))
        setPasswordAuthenticator { u, p, _ -> u == user && p == password }
        authorizedKey?.let { line ->
            val key = PublicKeyEntry.parsePublicKeyEntry(line).resolvePublicKey(null, emptyMap(), PublicKeyEntryResolver.FAILING)
            setPublickeyAuthenticator { u, k, _ -> u == user && KeyUtils.compareKeys(k, key) }
        }
        // Each exec request gets its own Run.
        setCommandFactory { _, command -> Run(command) }
        start()
    }
    val port: Int get() = server.port

    override fun close() = server.stop(true)

    private inner class Run(private val command: String) : Command {
        private lateinit var out: OutputStream
        private lateinit var err: OutputStream
        private lateinit var exit: ExitCallback

        override fun start(channel: ChannelSession, env: Environment) {
            // Runs on its own thread so that start returns at once.
            thread(name = "ssh: $command") {
                // The command is trimmed before lookup; whoami prints [user].
                val action = if (command.trim() == "whoami") ({ user }) else commands[command.trim()]
                val code = when (action) {
                    null -> 127.also { err.write("$command: command not found\n".toByteArray()) }
                    else -> runCatching { out.write((action() + "\n").toByteArray()) }
                        .fold({ 0 }, { err.write("${it.message}\n".toByteArray()); 1 })
                }
                // Flushed before the exit callback, so the output reaches the client before the
                // channel is closed.
                out.flush(); err.flush()
                exit.onExit(code)
            }
        }

        override fun destroy(channel: ChannelSession) {}
        override fun setInputStream(input: InputStream) {}
        // sshd sets the streams and the callback before start; the lateinit fields rely on that
        // order.
        override fun setOutputStream(out: OutputStream) { this.out = out }
        override fun setErrorStream(err: OutputStream) { this.err = err }
        override fun setExitCallback(callback: ExitCallback) { exit = callback }
    }
}
