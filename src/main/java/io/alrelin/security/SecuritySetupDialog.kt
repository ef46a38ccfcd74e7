/*
 * Builds the security settings dialog: a tabbed view for proxy, trusted certificates and network
 * options, with a Save bar at the bottom. The proxy model is loaded from the app config key
 * "proxy", and the network settings come from the network options controller. The tab builders
 * receive this dialog and edit its public models and certificate list directly. Saving writes the
 * proxy only when it differs from what is stored, and it always saves the network options. It may
 * log the user out when the offline setting conflicts with the current login. When the proxy or
 * certificates changed, it offers to exit the application.
 */
package io.alrelin.security

import arrow.core.getOrElse
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Application
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.config.ConfigurationExtension
import io.alrelin.controllers.NetworkOptionsController
import io.alrelin.controllers.NetworkOptionsJson
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents.kbuttonbar
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.collections.FXCollections
import javafx.scene.control.Alert
import javafx.scene.control.ButtonType
import javafx.scene.control.TabPane
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.BorderPane
import javafx.stage.FileChooser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import org.slf4j.LoggerFactory
import tornadofx.FileChooserMode
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.chooseFile
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.jsonModel
import tornadofx.listview
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.spinner
import tornadofx.tab
import tornadofx.textfield
import tornadofx.vbox

class SecuritySetupDialog : TrackableFragment(Application.Security, "Alrelin Security Configuration"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val logger = LoggerFactory.getLogger(javaClass)
    private val networkOptionsController by inject<NetworkOptionsController>()
    /**
     * Falls back to the default proxy when the config has no "proxy" entry; the Save handler
     * re-reads the same key to detect changes.
     */
    val proxyModel = app.config.jsonModel<ProxyJson>("proxy") ?: ProxyJson(Proxy.default)
    /**
     * Certificate names shown in the trusted-certificates tab, filled by refreshList.
     */
    val certificates = FXCollections.observableArrayList<String>()
    val cm = Alrelin.certificateManager
    /**
     * Set by certificate imports or by toggling allowNonTrusted; on Save it triggers the restart
     * prompt.
     */
    val dirtyCertificates = SimpleBooleanProperty(false)
    val networkSettingsModel = networkOptionsController.networkOptions.copy<NetworkOptionsJson>()


    /**
     * Runs before root is built, so the certificate list is already populated when the tabs are
     * created.
     */
    init {
        refreshList()
        networkSettingsModel.certificateConfig.value.allowNonTrusted.onChange {
            dirtyCertificates.value = true
        }
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 600.0
        center = TabPane().apply {
            tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
            tab("Proxy") { vbox(op = ProxyFormsContent(this@SecuritySetupDialog)) }
            tab("Trusted Certificates") { vbox(5.0, op = CertificatesVBoxBuilder(this@SecuritySetupDialog)) }
            tab("Options") { vbox(5.0, op = OptionsFormContent(this@SecuritySetupDialog)) }
        }

        val helpNL = hyperlinkUrl("HELP", "https://docs.vendor.example/sign-in-section/login-troubleshooting", Links.Alrelin.Documentation)
        bottom = kbuttonbar(Application.Security, this@SecuritySetupDialog, KUnion.Raw("Save"), KUnion.fa(FontAwesomeIcon.SAVE), special = helpNL) {
            logger.info("Saving new security configuration. Consider restarting Alrelin now.")
            val proxy = proxyModel.raw()
            // Compares against a fresh read of the stored config, so Save only rewrites and
            // atomically saves the config when the proxy value actually differs.
            val dirtyProxy = proxy != (app.config.jsonModel<ProxyJson>("proxy") ?: ProxyJson(Proxy.default)).raw()
            if (dirtyProxy) {
                app.config["proxy"] = proxyModel.toJSON().toString()
                ConfigurationExtension.atomicSave(app.config)
            }
            networkOptionsController.saveNetworkOptions(networkSettingsModel.raw())
            Alrelin.tracker.action(Application.Security.saved())
            // Logs the user out when the saved offline flag no longer matches the kind of login:
            // offline disabled while logged in offline, or offline enabled while logged in online.
            if ((!networkSettingsModel.raw().offlineEnabled && Alrelin.auth.isLoggedInOffline()) || (networkSettingsModel.raw().offlineEnabled && Alrelin.auth.isLoggedInOnline())) Alrelin.auth.clearAllAuthInfoAndLogoutUser()

            // Only proxy or certificate changes bring up the prompt; network option changes alone
            // do not. Choosing Yes ends the JVM with status 0; choosing No or dismissing the alert
            // falls through to return true.
            if (dirtyCertificates.value || dirtyProxy) {
                val owner = currentStage
                val alert = Alert(Alert.AlertType.CONFIRMATION, "Would you like to close Alrelin now and restart it (manually), to take your modification into account?", ButtonType.YES, ButtonType.NO)
                alert.title = "Restarting Alrelin"
                alert.headerText = ""
                if (owner != null) alert.initOwner(owner)
                val buttonClicked = alert.showAndWait()

                if (buttonClicked.isPresent) {
                    val button = buttonClicked.get()

                    if (button == ButtonType.YES) System.exit(0)
                }
            }

            true
        }
    }

    /**
     * If a certificate manager exists, replaces the list with its entries; a failed listing clears
     * the list rather than keeping the old entries. With no manager the list is left as it is.
     */
    private fun refreshList() {
        if (cm != null) {
            certificates.setAll(cm.list().getOrElse { emptyList() })
        }
    }

    /**
     * Reads the certificate manager afresh and shows an alert instead of opening the chooser when
     * none is available.
     */
    fun importCertificate() {
        val certificateManager = Alrelin.certificateManager
        if (certificateManager == null) {
            safeAlert("Couldn't load cacerts")
            return
        }
        val files = chooseFile("Choose certificate(s) to import into the JVM", arrayOf(FileChooser.ExtensionFilter("*.crt", "*.pem", "*.*")), mode = FileChooserMode.Multi)
        // Marked dirty as soon as any file is picked, even if every import below fails.
        if (files.isNotEmpty()) dirtyCertificates.value = true
        // Each file is imported on its own: a failure shows an alert naming the file and the loop
        // moves on, while each success records a tracking event and reloads the list.
        for (file in files) {
            certificateManager.import(file.toPath()).map {
                Alrelin.tracker.action(Application.Security.Certificate.imported())
                refreshList()
            }.mapLeft { e ->
                safeAlert("Error adding certificate to Alrelin: ${file.name} (${e.message})")
            }
        }
    }
}
