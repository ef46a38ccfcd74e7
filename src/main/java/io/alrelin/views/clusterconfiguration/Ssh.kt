/*
 * Builds the SSH tab of the cluster configuration screen with TornadoFX and binds every control to
 * the cluster's sshModel. The Enabled toggle gates all other SSH fields. The selected
 * authentication method swaps in a password or key-pair fragment that edits the matching
 * sub-model. A test button opens a modal console against the first broker's hostname.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.bindChild
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.safeAlert
import io.alrelin.ssh.SSHKeyPair
import io.alrelin.ssh.SSHKeyPairFragment
import io.alrelin.ssh.SSHPassword
import io.alrelin.ssh.SSHPasswordFragment
import io.alrelin.ssh.SSHTestConsole
import io.alrelin.styles.AlrelinStyles
import javafx.collections.ObservableList
import javafx.scene.control.TabPane
import tornadofx.addClass
import tornadofx.action
import tornadofx.buttonbar
import tornadofx.button
import tornadofx.cellFormat
import tornadofx.combobox
import tornadofx.enableWhen
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.insets
import tornadofx.label
import tornadofx.separator
import tornadofx.spinner
import tornadofx.stripNonInteger
import tornadofx.tab
import tornadofx.textfield
import tornadofx.vbox
import tornadofx.whenSelected
import tornadofx.controlsfx.toggleswitch

object Ssh {

    /**
     * Adds the tab to tabPane. sshAuthOptions supplies the discriminant strings offered in the
     * method combobox. view provides the scope and the find calls used to build fragments.
     */
    fun sshConfigTab(tabPane: TabPane, cluster: ClusterConfigurationModel, view: ClusterConfigurationView, sshAuthOptions: ObservableList<String>) {
        tabPane.tab("SSH") {
            // Runs on every selection of the tab, not only the first, so each visit is tracked.
            whenSelected {
                track(Cluster.Configuration, "ssh")
            }

            // Passes the negated validity, so the warning condition holds whenever the SSH model
            // is invalid.
            headerWarningWhen(cluster.sshModel.valid.not())

            form {
                label("Configure SSH to let Alrelin provide you more control, more operations, and more insights over your cluster. Note that this is NOT to connect through A TUNNEL. It is used for direct connection to the nodes where the Kafka brokers run.") {
                    addClass(AlrelinStyles.largeLabel)
                    graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                }

                separator {
                    padding = insets(0, 10)
                }

                fieldset {
                    field("Enabled") {
                        labelContainer.prefWidth = 100.0

                        toggleswitch(null, cluster.sshModel.enabled)
                    }
                }

                fieldset {
                    // Disables the port, user, method, credentials and test button while SSH is
                    // off. The toggle sits in its own fieldset so it stays usable.
                    enableWhen { cluster.sshModel.enabled }
                    field("SSH Port") {
                        // The range 1 to 65535 covers valid TCP ports, and 22 is the standard SSH
                        // port.
                        spinner(min = 1,
                                max = 65535,
                                initialValue = 22,
                                amountToStepBy = 1,
                                editable = true,
                                property = cluster.sshModel.port) {
                            // The spinner is editable, so typed non-integer characters are
                            // stripped before they reach the bound port property.
                            editor.stripNonInteger()
                            maxWidth = 100.0
                        }
                    }
                    field("SSH User") {
                        textfield(property = cluster.sshModel.user) {
                            maxWidth = 200.0
                            promptText = "eg: ec2-user"
                        }
                    }

                    field("SSH Authentication Method") {
                        combobox(property = cluster.sshModel.selectedMethod, values = sshAuthOptions) {
                            cellFormat(view.scope) {
                                text = when (it) {
                                    SSHPassword.discriminant -> "Password"
                                    SSHKeyPair.discriminant -> "SSH Key Pair"
                                    else -> TODO("impossible")
                                }
                            }
                        }
                    }

                    vbox {
                        // Rebuilds the child whenever selectedMethod changes. Each fragment
                        // receives a sub-model held on sshModel, so entered credentials live there
                        // rather than in the fragment.
                        bindChild(cluster.sshModel.selectedMethod) {
                            when (it) {
                                SSHPassword.discriminant -> view.find<SSHPasswordFragment>(mapOf(SSHPasswordFragment::sshPasswordModel to cluster.sshModel.passwordModel))
                                SSHKeyPair.discriminant -> view.find<SSHKeyPairFragment>(mapOf(SSHKeyPairFragment::sshKeyPair to cluster.sshModel.keyPairModel))
                                else -> TODO("impossible")
                            }
                        }
                    }

                    buttonbar {
                        button("Test SSH Configuration", graphic = FontAwesomeIconView(FontAwesomeIcon.PLUG)) {
                            // This condition applies on top of the enclosing fieldset, so testing
                            // needs SSH enabled and a valid model.
                            enableWhen { cluster.sshModel.valid }
                            action {
                                val hostname = cluster.firstBrokerHostname.value
                                // none() on a String is true for an empty string, so both null and
                                // "" produce the alert instead of a connection attempt.
                                if (hostname == null || hostname.none()) {
                                    safeAlert("No broker is associated to the current cluster, I can't connect anywhere.")
                                } else {
                                    // The console gets the whole sshModel plus the hostname, so it
                                    // tests whatever the form currently holds.
                                    val console = view.find<SSHTestConsole>(mapOf(SSHTestConsole::hostname to hostname, SSHTestConsole::ssh to cluster.sshModel))
                                    console.openModal()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
