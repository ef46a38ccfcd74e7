package io.alrelin.brokers

import io.alrelin.ssh.SSHConfiguration
import io.alrelin.ssh.SSHConfigurationModel
import io.alrelin.ssh.SSHPassword
import io.alrelin.ssh.SSHTestConsole
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.MainView
import org.junit.jupiter.api.Test
import tornadofx.find

class SshTestConsoleTest {

    @Test
    fun `the SSH test console signs in with a password and shows whoami's answer and exit code`() {
        startProgram()
        LoopbackSshServer("kafka-admin", "s3cret").use { server ->
            val model: SSHConfigurationModel = onFx {
                SSHConfigurationModel(find(MainView::class)).apply {
                    item = SSHConfiguration(enabled = true, password = SSHPassword("s3cret"), port = server.port, user = "kafka-admin")
                }
            }

            val console: SSHTestConsole = onFx { find(SSHTestConsole::class, params = mapOf(SSHTestConsole::hostname to "127.0.0.1", SSHTestConsole::ssh to model)) }

            eventually { console.sshOutput.value.takeIf { "kafka-admin\n" in it && "# Exit Code: 0" in it } }
        }
    }
}
