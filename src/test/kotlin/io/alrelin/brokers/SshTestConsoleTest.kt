/*
 * Opens the SSH test console against a LoopbackSshServer twice. The first test gives it an
 * SSHConfigurationModel with a password directly; the second fills the SSH tab of a new cluster's
 * configuration view with a generated, passphrase-protected RSA key and presses its test button.
 * Each passes when the console output holds the server's user, which the server prints for whoami,
 * and exit code 0.
 */
package io.alrelin.brokers

import io.alrelin.ssh.SSHConfiguration
import io.alrelin.clusters.awaitComponent
import io.alrelin.clusters.button
import io.alrelin.clusters.textField
import io.alrelin.clusters.withGrants
import io.alrelin.common.scala.features.ClustersLimit
import io.alrelin.ssh.SSHConfigurationModel
import io.alrelin.ssh.SSHKeyPair
import io.alrelin.ssh.SSHKeyPairFragment
import io.alrelin.ssh.SSHPassword
import io.alrelin.ssh.SSHTestConsole
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.MainView
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.control.ComboBox
import javafx.scene.control.Spinner
import javafx.scene.control.TabPane
import org.controlsfx.control.ToggleSwitch
import tornadofx.uiComponent
import io.alrelin.topics.descendants
import javafx.scene.control.PasswordField
import org.junit.jupiter.api.Test
import java.nio.file.Files
import tornadofx.find

class SshTestConsoleTest {

    @Test
    fun `the SSH test console signs in with a password and shows whoami's answer and exit code`() {
        startProgram()
        LoopbackSshServer("kafka-admin", "s3cret").use { server ->
            val model: SSHConfigurationModel = onFx {
                // The model is built on the FX thread with the MainView component, and its item
                // carries the password and the server's port.
                SSHConfigurationModel(find(MainView::class)).apply {
                    item = SSHConfiguration(enabled = true, password = SSHPassword("s3cret"), port = server.port, user = "kafka-admin")
                }
            }

            // The console gets the host and the model as parameters; no other action follows, and
            // its output is awaited directly.
            val console: SSHTestConsole = onFx { find(SSHTestConsole::class, params = mapOf(SSHTestConsole::hostname to "127.0.0.1", SSHTestConsole::ssh to model)) }

            // The server prints the user name with a newline for whoami.
            eventually { console.sshOutput.value.takeIf { "kafka-admin\n" in it && "# Exit Code: 0" in it } }
        }
    }

    @Test
    fun `a key pair chosen in a cluster's SSH settings signs the test console in with its passphrase`() {
        val welcome = startProgram().let { onFx { find<WelcomeScreenView>() } }
        val dir = Files.createTempDirectory("alrelin-ssh-key")
        val key = dir.resolve("id_rsa")
        // A quiet, PEM-format 2048-bit RSA key with a passphrase, made without prompts; check
        // fails the test unless ssh-keygen exits with 0.
        check(ProcessBuilder("ssh-keygen", "-q", "-m", "PEM", "-t", "rsa", "-b", "2048", "-N", "key-s3cret", "-f", key.toString()).start().waitFor() == 0)
        // The password is never used, so only the key can sign in; the .pub line is trimmed of its
        // trailing newline.
        LoopbackSshServer("kafka-admin", "unused", authorizedKey = Files.readString(dir.resolve("id_rsa.pub")).trim()).use { server ->
            val view = welcome.featureController.withGrants(limits = mapOf(ClustersLimit to 1000)) {
                onFx { welcome.root.button("New Kafka Cluster").fire() }
                awaitComponent<ClusterConfigurationView>()
            }
            // Selects the SSH tab, whose content is filled in below.
            val tab = onFx { view.root.descendants().filterIsInstance<TabPane>().first().tabs.single { it.text == "SSH" }.also { it.tabPane.selectionModel.select(it) } }
            onFx {
                // The bootstrap field is found by its prompt text.
                view.root.textField("eg: localhost:9092").text = "127.0.0.1:9092"
                tab.content.descendants().filterIsInstance<ToggleSwitch>().single().isSelected = true
                @Suppress("UNCHECKED_CAST")
                (tab.content.descendants().filterIsInstance<Spinner<*>>().single() as Spinner<Int>).valueFactory.value = server.port
                tab.content.textField("eg: ec2-user").text = "kafka-admin"
                @Suppress("UNCHECKED_CAST")
                (tab.content.descendants().filterIsInstance<ComboBox<*>>().single() as ComboBox<String>).value = SSHKeyPair.discriminant
            }
            onFx {
                // single fails if the tab shows no key pair fragment or more than one.
                val keyPair = tab.content.descendants().mapNotNull { it.uiComponent<SSHKeyPairFragment>() }.single()
                // What its "Choose Private Key" button keeps of the chosen file.
                keyPair.sshKeyPair.privateKeyPairLocation.value = key.toString()
                keyPair.root.descendants().filterIsInstance<PasswordField>().single().text = "key-s3cret"
                // Pressing the test button opens the SSH test console that is awaited next.
                tab.content.button("Test SSH Configuration").fire()
            }
            val console = awaitComponent<SSHTestConsole>()
            eventually { console.sshOutput.value.takeIf { "kafka-admin\n" in it && "# Exit Code: 0" in it } }
            onFx {
                // Closes the console and cancels the configuration view before the server shuts
                // down.
                console.close()
                view.root.button("CANCEL").fire()
            }
        }
        // Removes the generated key files.
        dir.toFile().deleteRecursively()
    }
}
