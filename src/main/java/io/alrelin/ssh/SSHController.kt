/*
 * Runs shell commands on a remote host over SSH using Overthere. Each call builds connection
 * options from an SSHConfiguration, opens a new connection, runs one command on the IO dispatcher,
 * closes the connection and returns the command's exit code. Standard output and error both go to
 * the same caller-supplied handler.
 */
package io.alrelin.ssh

import com.xebialabs.overthere.CmdLine
import com.xebialabs.overthere.ConnectionOptions
import com.xebialabs.overthere.Overthere
import com.xebialabs.overthere.OverthereExecutionOutputHandler
import com.xebialabs.overthere.ssh.SshConnectionBuilder
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.ClusterConfigurationJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import tornadofx.Controller

class SSHController : Controller() {

    private val kafkaController: KafkaAdminController by inject()

    /**
     * Read once on first access and then cached, so later changes to the selected cluster are not
     * reflected; the cast throws if the selected value is not a ClusterConfigurationJson.
     */
    val enabled: Boolean by lazy {
        (kafkaController.selectedClusterProperty.value as ClusterConfigurationJson).ssh.enabled
    }

    private fun sshOptions(config: SSHConfiguration, hostname: String): ConnectionOptions = ConnectionOptions().apply {
        set("heartbeatInterval", 60)
        set("address", hostname)
        set("port", config.port)
        set("connectionTimeoutMillis", 5000)
        set("username", config.user)
        set("os", "UNIX")
        set("allocateDefaultPty", true)

        // If selectedMethod matches neither discriminant, no credentials are set.
        when (config.selectedMethod) {
            SSHPassword.discriminant -> {
                set("password", config.password.pwd)
            }
            SSHKeyPair.discriminant  -> {
                set("privateKeyFile", config.keyPair.privateKeyPairLocation)
                set(SshConnectionBuilder.PASSPHRASE, config.keyPair.passphrase)
            }
        }

        set("connectionType", "SFTP")
    }

    suspend fun execute(
            hostname: String,
            config: SSHConfiguration,
            cmd: String,
            outputHandler: OverthereExecutionOutputHandler
    ): Int = withContext(Dispatchers.IO) {

        val options = sshOptions(config, hostname)
        val execSshConnection = Overthere.getConnection("ssh", options)

        // Awaited at once, so this runs sequentially inside the IO context.
        async {
            execSshConnection.use {
                // The command is split on single spaces, so "ls -l /tmp" becomes ["ls", "-l",
                // "/tmp"], but quoted arguments containing spaces are broken apart. use closes the
                // connection even when execute throws.
                it.execute(outputHandler, outputHandler, CmdLine.build(*cmd.split(" ").toTypedArray()))
            }
        }.await()
    }

    /**
     * Checks the SSH connection by running `whoami` on the host.
     */
    suspend fun connect(hostname: String, config: SSHConfiguration, outputHandler: OverthereExecutionOutputHandler): Int = withContext(Dispatchers.IO) {
        val options = sshOptions(config, hostname)
        val execSshConnection = Overthere.getConnection("ssh", options)

        async {

            // Closed after the probe, so each check opens its own session.
            execSshConnection.use {
                it.execute(outputHandler, outputHandler, CmdLine.build("whoami"))
            }
        }.await()

    }
}
