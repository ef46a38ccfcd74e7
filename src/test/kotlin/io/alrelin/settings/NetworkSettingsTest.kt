/*
 * Drives the security setup dialog end to end. A certificate made with keytool is imported through
 * the certificate manager, then shown in the dialog and removed with its row's button. A manual
 * proxy is then entered and saved, and the restart question is answered No. The stored proxy JSON
 * is then checked. The finally block clears the proxy setting and the certificate, so other tests
 * and runs are not affected.
 */
package io.alrelin.settings

import io.alrelin.app.Alrelin
import io.alrelin.security.ProxyJson
import io.alrelin.security.SecuritySetupDialog
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.stage.Window
import org.junit.jupiter.api.Test
import tornadofx.find
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class NetworkSettingsTest {
    /**
     * Walks the scene graph depth first in pre-order, starting with the node itself. Nodes that
     * are not a Parent are leaves.
     */
    private fun Node.descendants(): Sequence<Node> =
        sequenceOf(this) + ((this as? Parent)?.childrenUnmodifiable?.asSequence()?.flatMap { it.descendants() } ?: emptySequence())

    /**
     * Polls up to 200 times with 100 ms pauses, about 20 seconds. any stops at the first true
     * check, and the sleep runs only after a false one.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        assertTrue((1..200).any { check() || run { Thread.sleep(100); false } }, what)
    }

    /** A self-signed certificate in a .pem file named [name].pem, made with the JDK's keytool. */
    private fun certificate(name: String): java.nio.file.Path {
        // keytool comes from the running JDK. The keystore and PEM live in a fresh temp folder, so
        // repeated calls never collide.
        val dir = Files.createTempDirectory("alrelin-cert")
        val keytool = "${System.getProperty("java.home")}/bin/keytool"
        // Fails the test unless keytool exits with 0. Its error stream is merged into its output.
        fun run(vararg args: String) = assertEquals(0, ProcessBuilder(keytool, *args).redirectErrorStream(true).start().waitFor())
        run("-genkeypair", "-alias", name, "-keyalg", "RSA", "-dname", "CN=$name", "-keystore", "$dir/ks.p12", "-storepass", "changeit", "-storetype", "PKCS12", "-validity", "2")
        // -rfc exports the certificate in PEM text form rather than binary DER.
        run("-exportcert", "-rfc", "-alias", name, "-keystore", "$dir/ks.p12", "-storepass", "changeit", "-file", "$dir/$name.pem")
        return dir.resolve("$name.pem")
    }

    @Test
    fun `trusted certificates are listed and removed, and a manual proxy is saved`() {
        startProgram()
        val manager = Alrelin.certificateManager!!
        // nanoTime makes the alias unique, so a certificate left by an earlier run cannot satisfy
        // the checks.
        val name = "alrelin-test-" + System.nanoTime()
        // What the dialog's Import does with the chosen file.
        assertTrue(manager.import(certificate(name)).isRight())

        val dialog = onFx { find<SecuritySetupDialog>().also { it.openModal() } }
        try {
            assertTrue(name in onFx { dialog.certificates })
            // Selects the second tab, then forces CSS and layout so that tab's content exists in
            // the scene graph before the search below.
            onFx { (dialog.root.center as javafx.scene.control.TabPane).selectionModel.select(1) }
            onFx { dialog.root.applyCss(); dialog.root.layout() }

            // Several rows can have a remove button, so this picks the button whose parent also
            // holds a Label with this certificate's name. first throws if none matches.
            val remove = onFx { dialog.root.descendants().filterIsInstance<Button>().first { it.tooltip?.text == "Remove this certificate" && it.parent.descendants().any { n -> (n as? javafx.scene.control.Label)?.text == name } } }
            onFx { remove.fire() }
            assertFalse(name in manager.list().orNull()!!)
            assertFalse(name in onFx { dialog.certificates })

            onFx {
                dialog.proxyModel.autoDetect.value = false
                dialog.proxyModel.host.value = "127.0.0.1"
                dialog.proxyModel.port.value = 3128
            }
            // Posted with runLater rather than onFx, so the test thread is free to answer the
            // restart question that follows Save.
            Platform.runLater { dialog.root.descendants().filterIsInstance<Button>().first { it.text == "SAVE" }.fire() }
            // The restart question: not now.
            waitFor("the restart question") {
                onFx {
                    // Looks through every window for a dialog pane with a NO button and fires the
                    // first one found. Until the question appears, the result is false and waitFor
                    // keeps polling.
                    Window.getWindows().mapNotNull { (it.scene?.root as? DialogPane)?.lookupButton(ButtonType.NO) as? Button }.firstOrNull()?.let { it.fire(); true } ?: false
                }
            }
            // Reads back what Save wrote under the "proxy" key, not the model's live values.
            val saved = onFx { dialog.app.config.jsonModel<ProxyJson>("proxy")!!.raw() }
            assertEquals(false, saved.autoDetect)
            assertEquals("127.0.0.1" to 3128, saved.host to saved.port)
        } finally {
            // Removing the "proxy" key and saving atomically leaves no manual proxy for later
            // runs. manager.remove also cleans up the certificate if the removal through the
            // dialog failed.
            onFx {
                dialog.app.config.remove("proxy")
                io.alrelin.config.ConfigurationExtension.atomicSave(dialog.app.config)
                dialog.close()
            }
            manager.remove(name)
        }
    }
}
