/*
 * Drives the program's sign-in flows against local servers. A browser login through SignInServer
 * must show in the welcome screen and its menu and be undone by the menu's Logout; a new account
 * must verify its email through a PlatformServer that writes mails into a temp folder; and an
 * offline login must refuse a portal code copied from the desktop code. The browser is stood in
 * for by plain HTTP calls in signInInBrowser, UI state is read on the FX thread with onFx and
 * awaited with waitFor, and the online tests log out any remaining user in finally.
 */
package io.alrelin.auth

import io.alrelin.app.Alrelin
import io.alrelin.auth.server.SignInServer
import io.alrelin.http.PlatformApiClient
import io.alrelin.platform.server.PlatformServer
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.welcome.WelcomeScreenView
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.Hyperlink
import javafx.scene.control.Labeled
import javafx.scene.control.MenuButton
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import org.junit.jupiter.api.Test
import tornadofx.find
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class SignInMenuTest {
    /**
     * Depth-first and lazy: the node itself comes first, then each child's subtree in order, so
     * first and any stop as soon as they match.
     */
    private fun Node.descendants(): Sequence<Node> =
        sequenceOf(this) + ((this as? Parent)?.childrenUnmodifiable?.asSequence()?.flatMap { it.descendants() } ?: emptySequence())

    /**
     * Checks up to 200 times, 100 ms apart (about 20 seconds), and fails with what as the message.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        assertTrue((1..200).any { check() || run { Thread.sleep(100); false } }, what)
    }

    /** What the user does in the browser on the sign-in page: gives an email and a name, and is sent back to the program. */
    private fun signInInBrowser(loginUrl: String, email: String, name: String) {
        // Redirects are not followed, so the 302 from /authorize can be asserted and its Location
        // opened by hand.
        val http = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build()
        val page = http.send(HttpRequest.newBuilder(URI.create(loginUrl)).build(), HttpResponse.BodyHandlers.ofString())
        assertEquals(200, page.statusCode(), page.body())
        // Collects the page's hidden fields with their HTML entities turned back into characters;
        // &amp; is undone last, so text such as "&amp;lt;" becomes "&lt;" and not "<".
        val hidden = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(page.body())
            .map { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") }
        // The hidden fields plus email and name, each key and value URL-encoded in UTF-8 and
        // joined with & into a form body.
        val form = (hidden + sequenceOf("email" to email, "name" to name))
            .joinToString("&") { (k, v) -> URLEncoder.encode(k, Charsets.UTF_8) + "=" + URLEncoder.encode(v, Charsets.UTF_8) }
        // resolve with an absolute path keeps the scheme and host of the login URL and replaces
        // its path with /authorize.
        val signedIn = http.send(
            HttpRequest.newBuilder(URI.create(loginUrl).resolve("/authorize")).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
            HttpResponse.BodyHandlers.ofString()
        )
        assertEquals(302, signedIn.statusCode(), signedIn.body())
        // Opening the Location by hand is the step that returns to the program; a 200 means the
        // program accepted it.
        val back = http.send(HttpRequest.newBuilder(URI.create(signedIn.headers().firstValue("Location").get())).build(), HttpResponse.BodyHandlers.ofString())
        assertEquals(200, back.statusCode(), back.body())
    }

    @Test
    fun `log in through the sign-in service shows the user in the menu, and the menu's logout clears it`() {
        startProgram()
        // Listens at the program's configured auth URL with its client id, and is stopped in
        // finally.
        val server = SignInServer(Alrelin.auth.authConfig.url, Alrelin.auth.authConfig.clientId).start()
        try {
            val welcome = onFx { find<WelcomeScreenView>() }
            assertTrue(onFx { welcome.root.descendants().filterIsInstance<Button>().any { it.text == "Log in" } })

            // The "Log in" button opens this address in the browser.
            signInInBrowser(Alrelin.auth.loginUrl, "ada@example.org", "Ada")

            // The greeting is set asynchronously after the redirect reaches the program, hence the
            // wait.
            waitFor("the signed-in user") { onFx { welcome.helloMessage.value } == "Hello Ada!" }
            assertEquals("ada@example.org", Alrelin.auth.loggedInUser.value.email)
            assertTrue(Alrelin.auth.isLoggedInOnline())
            assertTrue(onFx { welcome.isLoggedIn.value })

            // Logout is a MenuItem, which is not a node, so it is found through the items of the
            // MenuButtons rather than through descendants.
            val logout = onFx {
                welcome.root.descendants().filterIsInstance<MenuButton>().flatMap { it.items.asSequence() }.first { it.text == "Logout" }
            }
            assertTrue(onFx { logout.isVisible })
            onFx { logout.fire() }

            // The user and the greeting must both be cleared before the menu item is checked.
            waitFor("logged out") { onFx { Alrelin.auth.loggedInUser.value == null && welcome.helloMessage.value == null } }
            assertEquals(false, onFx { logout.isVisible })
        } finally {
            // Leaves the shared program signed out even when an assertion failed, so later tests
            // start without a user.
            onFx { if (Alrelin.auth.loggedInUser.value != null) Alrelin.auth.clearAllAuthInfoAndLogoutUser() }
            server.stop()
        }
    }

    /** The node shown under [text] in the welcome screen (it and every parent visible), if any. */
    private fun WelcomeScreenView.shown(text: String): Labeled? =
        root.descendants().filterIsInstance<Labeled>().firstOrNull { it.text == text && generateSequence<Node>(it) { n -> n.parent }.all(Node::isVisible) }

    @Test
    fun `a new account verifies its email through the link of the email sent again, then reaches the signed-in welcome screen`() {
        startProgram()
        val signIn = SignInServer(Alrelin.auth.authConfig.url, Alrelin.auth.authConfig.clientId).start()
        val outbox = Files.createTempDirectory("alrelin-outbox")
        // The platform server listens at the program's API URL, taken from the system property or
        // the default, and writes each email as a file into outbox.
        val platform = PlatformServer(System.getProperty(PlatformApiClient.URL_PROPERTY) ?: PlatformApiClient.DEFAULT_URL, Alrelin.auth.authConfig.url, outbox).start()
        try {
            val welcome = onFx { find<WelcomeScreenView>() }
            signInInBrowser(Alrelin.auth.loginUrl, "grace@example.org", "Grace")

            // A new, unverified account stops at the verification step, and the start button for a
            // local cluster stays hidden until it is verified.
            waitFor("the verification step") { onFx { welcome.shown("Please check your emails to verify your account") != null } }
            assertEquals(null, onFx { welcome.shown("Start local Kafka cluster") })
            // Asking for the email again is what makes the platform server write one into outbox.
            onFx { (welcome.shown("I did not received anything, please send the email again") as Hyperlink).fire() }

            // Files.list holds the directory open, so use closes it after each check.
            waitFor("the verification email") { Files.list(outbox).use { it.anyMatch { f -> f.toString().endsWith(".eml") } } }
            val email = Files.list(outbox).use { it.toList() }.single().toFile().readText()
            // The verify-email link with its code; the !! fails the test when the mail holds none.
            val link = Regex("http://\\S+/verify-email\\?code=\\S+").find(email)!!.value
            val opened = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(link)).build(), HttpResponse.BodyHandlers.ofString())
            assertEquals(200, opened.statusCode(), opened.body())

            onFx { (welcome.shown("OK, I've verified my account") as Button).fire() }
            // Both must hold: the signed-in content shown and the verification message gone.
            waitFor("the signed-in welcome screen") { onFx { welcome.shown("Start local Kafka cluster") != null && welcome.shown("Please check your emails to verify your account") == null } }
            assertTrue(Alrelin.auth.loggedInUser.value.emailVerified)
        } finally {
            onFx { if (Alrelin.auth.loggedInUser.value != null) Alrelin.auth.clearAllAuthInfoAndLogoutUser() }
            platform.stop()
            signIn.stop()
        }
    }

    @Test
    fun `offline login generates a code for the email, and the licence refuses the portal code`() {
        startProgram()
        // The dialog is built on the FX thread, as its nodes need.
        val dialog = onFx { OfflineLoginDialog() }
        onFx {
            dialog.offlineConfig.email.value = "ada@example.org"
            // The button text is matched ignoring case, so its label may be written in any case.
            dialog.root.descendants().filterIsInstance<Labeled>().first { it.text.equals("Generate code", ignoreCase = true) }.let { (it as Button).fire() }
        }
        assertTrue(dialog.offlineConfig.desktopCode.value.isNotEmpty())

        onFx {
            dialog.root.descendants().filterIsInstance<Button>().first { it.text.equals("NEXT", ignoreCase = true) }.fire()
            // The portal code is set to the desktop code, which the licence has to refuse.
            dialog.offlineConfig.portalCode.value = dialog.offlineConfig.desktopCode.value
        }
        // What the dialog's LOGIN button asks for.
        val login = onFx { Alrelin.auth.offlineLogin() }

        // A Left means the login was refused; its text becomes the assertion message.
        assertTrue(login.isLeft(), login.toString())
        // Gives any asynchronous login time to land before checking that none happened.
        Thread.sleep(300)
        assertNull(Alrelin.auth.loggedInUser.value)
        assertEquals(false, Alrelin.auth.isLoggedInOffline())
        // Empties both codes and saves them, so no offline code is kept for later tests.
        onFx { dialog.offlineConfig.portalCode.value = ""; dialog.offlineConfig.desktopCode.value = ""; Alrelin.auth.saveOfflineConfig() }
    }
}
