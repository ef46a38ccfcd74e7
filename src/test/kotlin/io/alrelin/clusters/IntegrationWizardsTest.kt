/*
 * Tests the three integration wizards of the New Kafka Cluster view. Each test goes through
 * addCluster, which opens the view, clicks one button of the Integration row and lets the test
 * drive the wizard. It then names and saves the cluster and returns the saved configuration,
 * already removed from the list. The Confluent test pastes a client configuration and checks
 * servers, schema registry and the remaining properties. The Aiven test makes a key and
 * certificates with openssl and checks the stores written. The Red Hat test logs in over HTTP to a
 * local RedhatServer and checks that the resulting properties yield a token.
 */
package io.alrelin.clusters

import com.typesafe.config.ConfigFactory
import io.alrelin.cluster.AivenIntegrationFragment
import io.alrelin.cluster.ConfluentIntegrationFragment
import io.alrelin.cluster.RedhatIntegrationFragment
import io.alrelin.common.scala.features.ClustersImportAiven
import io.alrelin.common.scala.features.ClustersImportConfluent
import io.alrelin.common.scala.features.ClustersImportRedhat
import io.alrelin.common.scala.features.ClustersLimit
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.redhat.server.RedhatServer
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.clusterconfiguration.ClusterConfigurationView
import io.alrelin.views.welcome.WelcomeScreenView
import tornadofx.toJSON
import javafx.scene.control.Button
import io.alrelin.kjavafx.SearchableComboBox
import javafx.scene.input.Clipboard
import javafx.scene.input.ClipboardContent
import org.junit.jupiter.api.Test
import tornadofx.Field
import tornadofx.find
import java.io.File
import java.net.ServerSocket
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.security.KeyStore
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The integration wizards, each opened from New Kafka Cluster's Integration row as the welcome screen opens it. */
class IntegrationWizardsTest {
    /**
     * These initialisers run per test instance; the program is started before the welcome view is
     * looked up.
     */
    private val welcome = startProgram().let { onFx { find<WelcomeScreenView>() } }

    /** Opens New Kafka Cluster, clicks the [index]th button of its Integration row, lets [wizard] run, then names and saves the cluster. */
    private fun addCluster(index: Int, wizard: (ClusterConfigurationView) -> Unit): ClusterConfigurationJson {
        val name = "wizard-${UUID.randomUUID()}"
        // Grants all three wizard features and a high cluster limit, so any index can be tested
        // and the save is allowed.
        welcome.featureController.withGrants(ClustersImportAiven, ClustersImportConfluent, ClustersImportRedhat, limits = mapOf(ClustersLimit to 1000)) {
            onFx { welcome.root.button("New Kafka Cluster").fire() }
            val view = awaitComponent<ClusterConfigurationView>()
            onFx {
                // The buttons are found inside the Field labelled Integration; the tests below use
                // 0 for Aiven, 1 for Confluent and 2 for Red Hat.
                view.root.descendants().filterIsInstance<Field>().first { it.text == "Integration" }
                    .descendants().filterIsInstance<Button>().toList()[index].fire()
            }
            // The wizard callback runs outside onFx, so it can wait for components and await
            // conditions itself.
            wizard(view)
            onFx {
                view.root.textField("Enter Cluster Name").text = name
                view.root.button("SAVE").fire()
            }
        }
        awaitThat("the new cluster in the welcome list") { onFx { welcome.clusters.all.any { it.clusterName == name } } }
        // Removes the saved cluster before returning it, so the checks run on the returned object
        // and the list is left as before.
        return onFx { welcome.clusters.all.single { it.clusterName == name } }.also { onFx { find<ClusterConfigurationController>().removeAndSave(it) } }
    }

    /**
     * Reads the bootstrap servers field of the configuration view.
     */
    private fun ClusterConfigurationView.servers() = onFx { root.textField("eg: localhost:9092").text }

    @Test
    fun `ConfluentIntegrationFragment fills the new cluster from the client configuration pasted from the clipboard`() {
        val saved = addCluster(1) { view ->
            val wizard = awaitComponent<ConfluentIntegrationFragment>()
            onFx {
                // The paste step is reached after two NEXT clicks.
                wizard.root.button("NEXT").fire()
                wizard.root.button("NEXT").fire()
                Clipboard.getSystemClipboard().setContent(ClipboardContent().apply {
                    putString(
                        "bootstrap.servers=pkc-4711.europe-west1.example.net:9092\nsecurity.protocol=SASL_SSL\nsasl.mechanism=PLAIN\n" +
                            "key.serializer=x\nschema.registry.url=https://psrc-1.europe-west1.example.net\n" +
                            "basic.auth.credentials.source=USER_INFO\nbasic.auth.user.info=SRKEY:SRSECRET"
                    )
                })
                wizard.root.button("PASTE FROM CLIPBOARD").fire()
                wizard.root.button("CREATE").fire()
            }
            // The wizard has already filled the view's servers field before the save.
            assertEquals("pkc-4711.europe-west1.example.net:9092", view.servers())
        }
        assertEquals("pkc-4711.europe-west1.example.net:9092", saved.bootstrapServers)
        assertEquals("https://psrc-1.europe-west1.example.net", saved.schemaRegistry.url)
        // The schema registry's user info is kept in the saved JSON.
        assertTrue(saved.toJSON().toString().contains("SRKEY"), saved.toJSON().toString())
        // Only security.protocol and sasl.mechanism remain as additional properties;
        // bootstrap.servers, key.serializer and the schema registry lines are not among them.
        assertEquals(setOf("security.protocol=SASL_SSL", "sasl.mechanism=PLAIN"), saved.additionalProperties.orEmpty().lines().toSet())
    }

    @Test
    fun `AivenIntegrationFragment turns the service's key and certificates into a keystore and a truststore the new cluster uses`() {
        val dir = Files.createTempDirectory("service-files").toFile()
        // Runs openssl in the temp directory and requires exit code 0; stderr is merged into
        // stdout.
        fun openssl(vararg args: String) = assertEquals(0, ProcessBuilder("openssl", *args).directory(dir).redirectErrorStream(true).start().waitFor())
        // A self-signed certificate and key for CN avnadmin, valid for two days.
        openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "service.key", "-out", "service.cert", "-subj", "/CN=avnadmin", "-days", "2")
        // A second self-signed certificate that serves as the project CA; its subject is checked
        // in the truststore below.
        openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "ca.key", "-out", "ca.pem", "-subj", "/CN=project-ca", "-days", "2")
        val saved = addCluster(0) { view ->
            val wizard = awaitComponent<AivenIntegrationFragment>()
            onFx {
                wizard.root.textField("my-service-uri.aivencloud.com").text = "kafka-acme.example.net:24012"
                // What the file choosers give.
                val paths = wizard.root.descendants().filterIsInstance<javafx.scene.control.TextField>().filter { it.promptText == "<-" }.toList()
                // The first three "<-" fields get the key, the certificate and the CA; the fourth
                // gets the directory.
                listOf("service.key", "service.cert", "ca.pem").forEachIndexed { i, f -> paths[i].text = File(dir, f).path }
                paths[3].text = dir.path
            }
            // CREATE stays disabled until the port has been split from the host of the URI.
            awaitThat("the port split from the host") { onFx { !wizard.root.button("CREATE").isDisabled } }
            onFx { wizard.root.button("CREATE").fire() }
            assertEquals("kafka-acme.example.net:24012", view.servers())
        }
        // Parses the key=value lines, turning each escaped double backslash in the paths back into
        // one.
        val props = saved.additionalProperties.orEmpty().lines().associate { it.substringBefore('=') to it.substringAfter('=').replace("\\\\", "\\") }
        assertEquals("SSL", props["security.protocol"])
        // The keystore is PKCS12, opened with the password from the properties, and must hold the
        // service key under the alias service_key.
        val keystore = KeyStore.getInstance("PKCS12").apply { File(props.getValue("ssl.keystore.location")).inputStream().use { load(it, props.getValue("ssl.keystore.password").toCharArray()) } }
        assertTrue(keystore.isKeyEntry("service_key"))
        // The truststore is JKS and holds the CA under the alias CA, whose subject names
        // project-ca.
        val truststore = KeyStore.getInstance("JKS").apply { File(props.getValue("ssl.truststore.location")).inputStream().use { load(it, props.getValue("ssl.truststore.password").toCharArray()) } }
        assertTrue((truststore.getCertificate("CA") as java.security.cert.X509Certificate).subjectX500Principal.name.contains("project-ca"))
        dir.deleteRecursively()
    }

    /** What the user does in the browser on the login page of the sign-on stand-in: gives an email and is sent back to the program. */
    private fun logInInBrowser(loginUrl: String, email: String) {
        // Redirects are not followed, so the Location header of the form's answer can be read.
        val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
        val page = http.send(HttpRequest.newBuilder(URI.create(loginUrl)).build(), HttpResponse.BodyHandlers.ofString()).body()
        // Sends back every hidden input of the login page, with &amp; and &quot; unescaped, plus
        // the email, URL-encoded as a form body.
        val form = (Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(page).map { it.groupValues[1] to it.groupValues[2].replace("&amp;", "&") } + sequenceOf("email" to email))
            .joinToString("&") { (k, v) -> URLEncoder.encode(k, Charsets.UTF_8) + "=" + URLEncoder.encode(v.replace("&quot;", "\""), Charsets.UTF_8) }
        // The form's action is resolved against the login URL.
        val action = Regex("action=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val back = http.send(
            HttpRequest.newBuilder(URI.create(loginUrl).resolve(action)).header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
            HttpResponse.BodyHandlers.discarding()
        ).headers().firstValue("Location").get()
        // The redirect target must answer 200.
        assertEquals(200, http.send(HttpRequest.newBuilder(URI.create(back)).build(), HttpResponse.BodyHandlers.discarding()).statusCode())
    }

    @Test
    fun `RedhatIntegrationFragment logs in, lists the instances, creates a service account and adds the chosen instance`() {
        // Binds port 0 to get a free port for the server's address.
        val url = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}"
        System.setProperty("alrelin.redhat.url", url)
        // Clears the Typesafe Config caches, so the next config load sees the new system property.
        ConfigFactory.invalidateCaches()
        // The server gets the local Kafka's bootstrap servers, which the imported instance is
        // expected to carry.
        val server = RedhatServer(url, "alrelin-desktop", listOf(LocalKafka.bootstrapServers), Files.createTempDirectory("sign-on")).start()
        try {
            val saved = addCluster(2) { view ->
                val wizard = awaitComponent<RedhatIntegrationFragment>()
                onFx {
                    wizard.root.button("AUTOMATIC MODE").fire()
                    wizard.root.button("CONNECT TO REDHAT").fire()
                }
                // The address the button opened in the browser.
                val pending = wizard.oidcClient.javaClass.getDeclaredField("pendingLogin").apply { isAccessible = true }.get(wizard.oidcClient)
                logInInBrowser(pending.javaClass.getDeclaredMethod("getAuthorizationUrl").apply { isAccessible = true }.invoke(pending).toString(), "ada@example.org")

                // The instances are filled in once the login has completed.
                awaitThat("the instances") { onFx { wizard.redhatAutoConfig.kafkaInstances.value != null } }
                // Selects the first instance listed.
                onFx { wizard.root.descendants().filterIsInstance<SearchableComboBox<*>>().first().selectionModel.select(0) }
                awaitThat("the service account form") { onFx { !wizard.root.button("CREATE SERVICE ACCOUNT").isDisabled } }
                onFx { wizard.root.button("CREATE SERVICE ACCOUNT").fire() }
                // IMPORT CLUSTER appears after the service account has been created.
                awaitThat("the ACLs step") { onFx { wizard.root.descendants().any { it is Button && it.text == "IMPORT CLUSTER" } } }
                onFx { wizard.root.button("IMPORT CLUSTER").fire() }
                // The servers field ends up with the local Kafka's servers, as the server was
                // given them.
                awaitThat("the instance's servers") { view.servers() == LocalKafka.bootstrapServers }
            }
            val props = saved.additionalProperties.orEmpty()
            // The token endpoint is built from the server URL.
            assertTrue(props.contains("sasl.oauthbearer.token.endpoint.url=$url/auth/realms/redhat-external/protocol/openid-connect/token"), props)
            // The service account's credentials get a token from the service.
            val (id, secret) = Regex("clientId=\"([^\"]+)\" clientSecret=\"([^\"]+)\"").find(props)!!.destructured
            // Uses the client id and secret in a client_credentials grant against the token
            // endpoint.
            val token = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("$url/auth/realms/redhat-external/protocol/openid-connect/token")).header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("grant_type=client_credentials&client_id=$id&client_secret=$secret")).build(),
                HttpResponse.BodyHandlers.ofString()
            )
            assertEquals(200, token.statusCode(), token.body())
        } finally {
            // Stops the server, then clears the property and the config caches, so later config
            // loads no longer see this address.
            server.stop()
            System.clearProperty("alrelin.redhat.url")
            ConfigFactory.invalidateCaches()
        }
    }
}
