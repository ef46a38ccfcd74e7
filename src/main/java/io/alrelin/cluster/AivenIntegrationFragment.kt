/*
 * A form dialog that collects an Aiven Kafka cluster's host, port and three SSL file paths, plus a
 * folder for generated keystore and truststore files, into an AivenConfigurationModel. The
 * controls bind straight to the model's properties, and the file buttons share lastDirectory so
 * that each chooser opens where the previous pick was made. Picking service.key also fills in the
 * certificate, CA and folder fields when they are still empty. CREATE is enabled only while the
 * model is valid; it commits the model, passes the resulting AivenConfiguration to the caller's
 * callback, records a tracking event and closes the dialog.
 */
package io.alrelin.cluster

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import java.io.File
import java.net.URI
import java.nio.file.Files
import javafx.stage.FileChooser
import tornadofx.*

class AivenIntegrationFragment : TrackableFragment(
    Cluster.Configuration.Aiven,
    "Add an Aiven Kafka cluster"
) {
    // Wraps a fresh, empty AivenConfiguration; the controls edit this model, and its item is only
    // handed out after a successful commit.
    private val aiven = AivenConfigurationModel(AivenConfiguration())
    // Null until the user picks a file or folder; the choosers treat null as no preferred starting
    // directory.
    private var lastDirectory: File? = null

    // Supplied as a parameter when the fragment is opened and called once per successful CREATE
    // with the committed configuration.
    val callback: (AivenConfiguration) -> Unit by param()

    override val root = form {
        label("Alrelin will generate some files Kafka clients need and automatically set the configuration of your cluster.") {
            addClass(AlrelinStyles.largeLabel)
            graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
        }
        hyperlink("Go to https://console.aiven.io/project/<project>/services/<cluster> to get the info and files we need.") {
            addClass(AlrelinStyles.largeLabel)
            paddingAll = 10
            action {
                // Opens only the console's project root, because the project and service names in
                // the link text are placeholders the user must navigate to.
                SystemUtils.openURI(URI.create("https://console.aiven.io/project/"), Cluster.Configuration.Aiven.Console)
            }
        }
        separator { padding = insets(0, 10) }
        fieldset {
            field("Host") {
                textfield(aiven.host) {
                    promptText = "my-service-uri.aivencloud.com"
                    required()
                    // separate host and port
                    textProperty().addListener { _, _, newValue ->
                        newValue.split(":").also { splitValue ->
                            if (splitValue.size == 2) {
                                // Handles a pasted host:port value such as
                                // "my-service.aivencloud.com:12345": the text splits into exactly
                                // two parts, the host becomes "my-service.aivencloud.com" and the
                                // port 12345. Text with no colon or with more than one colon is
                                // left as typed, and a non-numeric port is silently ignored.
                                try {
                                    val portValue = splitValue[1].toInt()
                                    // The update is deferred so the text property is not rewritten
                                    // while its own change is still being dispatched. The new host
                                    // value fires this listener again, but it has no colon, so
                                    // nothing further happens.
                                    runLater {
                                        aiven.host.value = splitValue[0]
                                        aiven.port.value = portValue
                                    }
                                } catch (e: NumberFormatException) {}
                            }
                        }
                    }
                }
            }
            field("Port") {
                // Limits the port to the valid TCP range 1 to 65535. Mouse-wheel stepping is off
                // so that scrolling the form cannot change the value by accident.
                spinner(min = 1, max = 65535, initialValue = 1, amountToStepBy = 1,
                    editable = true, property = aiven.port, enableScroll = false) {
                    maxWidth = 100.0
                    // Removes non-digit characters typed into the editor so that the spinner's
                    // integer parsing is not fed letters.
                    editor.stripNonInteger()
                    required()
                }
            }
        }
        fieldset("SSL") {
            field("Access Key"){
                button("Choose service.key") {
                    prefWidth = 140.0
                    action {
                        val file = lastDirectory
                        // The extension filter matches only a file named service.key. chooseFile
                        // returns an empty list on cancel, and that case skips the whole update.
                        chooseFile("Choose Access Key file", arrayOf(FileChooser.ExtensionFilter("Service Key", "service.key")), file)
                            .takeIf { it.isNotEmpty() }?.also {
                                aiven.accessKey.value = it.first().absolutePath
                                it.first().parentFile.also { folder ->
                                    lastDirectory = folder
                                    // Fills the other fields from Aiven's usual file layout.
                                    // Picking /x/service.key sets the certificate to
                                    // /x/service.cert and the CA to /x/ca.pem, but only for files
                                    // that exist and fields the user has not already set.
                                    if (aiven.accessCertificate.value == null) {
                                        folder.toPath().resolve("service.cert")
                                            .takeIf { file -> Files.exists(file) }?.also { servicecert ->
                                                aiven.accessCertificate.value = servicecert.toString()
                                            }
                                    }
                                    if (aiven.CACertificate.value == null) {
                                        folder.toPath().resolve("ca.pem")
                                            .takeIf { file -> Files.exists(file) }?.also { capem ->
                                                aiven.CACertificate.value = capem.toString()
                                            }
                                    }
                                    // Defaults the keystore and truststore output folder to the
                                    // folder of the key, unless a folder was already chosen.
                                    if (aiven.storesFolder.value == null) {
                                        aiven.storesFolder.value = folder.absolutePath
                                    }
                                }
                            }
                    }
                }
                // The field is read-only, so the path can only come from the chooser; required()
                // still blocks CREATE while it is empty.
                textfield(aiven.accessKey) {
                    required()
                    isEditable = false
                    promptText = "<-"
                    tooltip {
                        text = aiven.accessKey.value
                    }
                }
            }
            field("Access Certificate"){
                button("Choose service.cert") {
                    prefWidth = 140.0
                    action {
                        val file = lastDirectory
                        chooseFile("Choose Access Certificate file", arrayOf(FileChooser.ExtensionFilter("Service Certificate", "service.cert")), file)
                            .takeIf { it.isNotEmpty() }?.also {
                                aiven.accessCertificate.value = it.first().absolutePath
                                lastDirectory = it.first().parentFile
                            }
                    }
                }
                textfield(aiven.accessCertificate) {
                    required()
                    isEditable = false
                    promptText = "<-"
                    tooltip {
                        text = aiven.accessCertificate.value
                    }
                }
            }
            field("CA Certificate"){
                button("Choose ca.pem") {
                    prefWidth = 140.0
                    action {
                        val file = lastDirectory
                        chooseFile("Choose CA Certificate file", arrayOf(FileChooser.ExtensionFilter("CA Certificate", "ca.pem")), file)
                            .takeIf { it.isNotEmpty() }?.also {
                                aiven.CACertificate.value = it.first().absolutePath
                                lastDirectory = it.first().parentFile
                            }
                    }
                }
                textfield(aiven.CACertificate) {
                    required()
                    isEditable = false
                    promptText = "<-"
                    tooltip {
                        text = aiven.CACertificate.value
                    }
                }
            }
            field("Save Keystore & Truststore") {
                button("Choose a folder") {
                    prefWidth = 140.0
                    action {
                        // Returns null on cancel, which leaves both the folder and lastDirectory
                        // unchanged.
                        chooseDirectory("Choose a folder where Alrelin is going to save keystore & truststore files") {
                            initialDirectory = lastDirectory
                        }?.also {
                            aiven.storesFolder.value = it.absolutePath
                            lastDirectory = it
                        }
                    }
                }
                textfield(aiven.storesFolder) {
                    isEditable = false
                    promptText = "<-"
                    required()
                    tooltip {
                        text = aiven.storesFolder.value
                    }
                }
            }
        }
        buttonbar {
            button("CREATE", graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
                addClass(AlrelinStyles.emphasizeButton)
                // Re-evaluated as the bound properties change, so the button stays disabled until
                // every required field passes validation.
                enableWhen(aiven.valid)
                action {
                    // commit writes the edited values into aiven.item and returns false if
                    // validation fails. In that case the callback, the tracking event and close
                    // are all skipped, and the dialog stays open.
                    if (aiven.commit()) {
                        callback(aiven.item)
                        track(Cluster.Configuration.Aiven.created())
                        close()
                    }
                }
            }
        }
    }
}
