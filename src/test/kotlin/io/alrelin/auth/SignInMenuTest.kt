package io.alrelin.auth

import io.alrelin.app.Alrelin
import io.alrelin.auth.server.SignInServer
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.Labeled
import javafx.scene.control.MenuButton
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.jupiter.api.Test
import tornadofx.find
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class SignInMenuTest {
    private fun Node.descendants(): Sequence<Node> =
        sequenceOf(this) + ((this as? Parent)?.childrenUnmodifiable?.asSequence()?.flatMap { it.descendants() } ?: emptySequence())

    private fun waitFor(what: String, check: () -> Boolean) {
        assertTrue((1..200).any { check() || run { Thread.sleep(100); false } }, what)
    }

    /** What the user does in the browser on the sign-in page: gives an email and a name, and is sent back to the program. */
    private fun signInInBrowser(loginUrl: String, email: String, name: String) {
        val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
        val page = http.send(HttpRequest.newBuilder(URI.create(loginUrl)).build(), HttpResponse.BodyHandlers.ofString())
        assertEquals(200, page.statusCode(), page.body())
        val hidden = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(page.body())
            .map { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") }
        val form = (hidden + sequenceOf("email" to email, "name" to name))
            .joinToString("&") { (k, v) -> URLEncoder.encode(k, Charsets.UTF_8) + "=" + URLEncoder.encode(v, Charsets.UTF_8) }
        val signedIn = http.send(
            HttpRequest.newBuilder(URI.create(loginUrl).resolve("/authorize")).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
            HttpResponse.BodyHandlers.ofString()
        )
        assertEquals(302, signedIn.statusCode(), signedIn.body())
        val back = http.send(HttpRequest.newBuilder(URI.create(signedIn.headers().firstValue("Location").get())).build(), HttpResponse.BodyHandlers.ofString())
        assertEquals(200, back.statusCode(), back.body())
    }

    @Test
    fun `log in through the sign-in service shows the user in the menu, and the menu's logout clears it`() {
        startProgram()
        val server = SignInServer(Alrelin.auth.authConfig.url, Alrelin.auth.authConfig.clientId).start()
        try {
            val welcome = onFx { find<WelcomeScreenView>() }
            assertTrue(onFx { welcome.root.descendants().filterIsInstance<Button>().any { it.text == "Log in" } })

            // The "Log in" button opens this address in the browser.
            signInInBrowser(Alrelin.auth.loginUrl, "ada@example.org", "Ada")

            waitFor("the signed-in user") { onFx { welcome.helloMessage.value } == "Hello Ada!" }
            assertEquals("ada@example.org", Alrelin.auth.loggedInUser.value.email)
            assertTrue(Alrelin.auth.isLoggedInOnline())
            assertTrue(onFx { welcome.isLoggedIn.value })

            val logout = onFx {
                welcome.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items.asSequence() }.first { it.text == "Logout" }
            }
            assertTrue(onFx { logout.isVisible })
            onFx { logout.fire() }

            waitFor("logged out") { onFx { Alrelin.auth.loggedInUser.value == null && welcome.helloMessage.value == null } }
            assertEquals(false, onFx { logout.isVisible })
        } finally {
            onFx { if (Alrelin.auth.loggedInUser.value != null) Alrelin.auth.clearAllAuthInfoAndLogoutUser() }
            server.stop()
        }
    }

    @Test
    fun `offline login generates a code for the email, and the licence refuses the portal code`() {
        startProgram()
        val dialog = onFx { OfflineLoginDialog() }
        onFx {
            dialog.offlineConfig.email.value = "ada@example.org"
            dialog.root.descendants().filterIsInstance<Labeled>().first { it.text.equals("Generate code", ignoreCase = true) }.let { (it as Button).fire() }
        }
        assertTrue(dialog.offlineConfig.desktopCode.value.isNotEmpty())

        onFx {
            dialog.root.descendants().filterIsInstance<Button>().first { it.text.equals("NEXT", ignoreCase = true) }.fire()
            dialog.offlineConfig.portalCode.value = dialog.offlineConfig.desktopCode.value
        }
        // What the dialog's LOGIN button asks for.
        val login = onFx { Alrelin.auth.offlineLogin() }

        assertTrue(login.isLeft(), login.toString())
        Thread.sleep(300)
        assertNull(Alrelin.auth.loggedInUser.value)
        assertEquals(false, Alrelin.auth.isLoggedInOffline())
        onFx { dialog.offlineConfig.portalCode.value = ""; dialog.offlineConfig.desktopCode.value = ""; Alrelin.auth.saveOfflineConfig() }
    }
}
