/*
 * Drives the ACL screens of a cluster against a broker built with an authorizer. ACLs are created
 * through the create dialog, the admin client or a CSV import, then read back from the security
 * view's filtered lists and from the broker itself. Each test opens the cluster's scope, finds the
 * dialog or view in that scope on the FX thread with onFx, and waits with eventually or poll for
 * loads that finish off that thread. The first test uses the lazily built broker property, the
 * other two build and stop their own, and each test ends by cleaning the scope's
 * KafkaAdminController.
 */
package io.alrelin.acls

import io.alrelin.acls.viewer.AclViewer
import io.alrelin.brokers.OwnBroker
import io.alrelin.brokers.eventually
import io.alrelin.brokers.openCluster
import io.alrelin.brokers.poll
import io.alrelin.clusters.awaitComponent
import io.alrelin.clusters.awaitError
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.onFx
import io.alrelin.topics.answerDialog
import io.alrelin.topics.clickButton
import io.alrelin.topics.descendants
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.RadioButton
import javafx.scene.control.TabPane
import javafx.scene.control.TableCell
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.stage.Stage
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.common.acl.AccessControlEntry
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclBindingFilter
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourcePattern
import org.apache.kafka.common.resource.ResourceType
import org.junit.jupiter.api.Test
import tornadofx.find
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SecurityViewTest {
    /**
     * Built on first use, so only a test that reads this property starts this broker.
     */
    private val broker by lazy { OwnBroker(authorizer = true) }

    @Test
    fun `ACLs created as producer and consumer are listed per user, per topic and in the graph, and deleted`() {
        // orders-eu is the topic the wizards secure; open-data gets no ACL and is expected later
        // as the one unsecured topic.
        broker.admin().use { it.createTopics(listOf(NewTopic("orders-eu", 1, 1), NewTopic("open-data", 1, 1))).all().get() }
        val scope = openCluster(ClusterConfigurationJson(clusterName = "acls", bootstrapServers = broker.bootstrapServers))

        // Looked up in the cluster's scope, so the dialog works against this broker's admin
        // connection.
        val producer = onFx { find<CreateAclPopup>(scope) }
        // Filled in through the dialog's own fields: a prefixed topic, idempotent, with a transactional id.
        onFx { producer.node<ComboBox<WizardAclType>> { WizardAclType.PRODUCER in it.items }.value = WizardAclType.PRODUCER }
        // Fields are found by prompt text or label, so changing those texts in the dialog breaks
        // these lookups.
        onFx {
            producer.node<TextField> { it.promptText.startsWith("Optional. ANONYMOUS") }.text = "alice"
            producer.node<TextField> { it.promptText == "Optional. Empty means all topics." }.text = "orders-"
            producer.node<RadioButton> { it.text == "Prefixed" }.fire()
            producer.node<CheckBox> { it.text.contains("enable.idempotence") }.fire()
            producer.node<TextField> { it.promptText == "Optional. Are you using a transactional.id?" }.text = "tx-1"
        }
        // Counts callback calls; each createAcl is expected to call it once, which the assertion
        // of 2 below checks.
        var created = 0
        runBlocking { producer.createAcl { created++ } }
        // The consumer dialog is filled through its properties rather than its fields, and its
        // principal is left unset.
        val consumer = onFx { find<CreateAclPopup>(scope) }
        onFx {
            consumer.selectedWizardAclType.value = WizardAclType.CONSUMER
            consumer.consumerTopicResourceName.value = "orders-eu"
            consumer.consumerGroupResourceName.value = "billing"
        }
        runBlocking { consumer.createAcl { created++ } }
        assertEquals(2, created)

        val view = onFx { find<SecurityView>(scope) }
        onFx { view.load(true) }
        // The per-user, per-topic and topic lists come once the topics are listed, after the ACLs.
        val acls = eventually { view.filteredAcls.items.toList().takeIf { it.size == 9 && view.filteredUnsecuredTopics.items.isNotEmpty() } }
        // The producer wizard is expected to add cluster and transactional-id ACLs beside the
        // topic ones, and the consumer one a group ACL.
        assertEquals(setOf(ResourceType.TOPIC, ResourceType.CLUSTER, ResourceType.TRANSACTIONAL_ID, ResourceType.GROUP), acls.map { it.resourceType }.toSet())
        // The consumer was given no principal, and its ACLs are expected to carry User:*.
        assertEquals(setOf("User:alice", "User:*"), acls.map { it.principal }.toSet())

        onFx {
            // alice owns one topic entry, the prefix itself, with write but not read.
            val alice = view.filteredTopicsPerUser.items.single { it.name == "User:alice" }.topics.single()
            assertEquals(listOf("orders-", true, false, true), listOf(alice.name, alice.canWrite, alice.canRead, alice.isPrefixed))
            assertTrue(view.filteredUsersPerTopic.items.any { it.name == "orders-eu" })
            // With prefixes expanded, orders-eu keeps its own reader beside alice's prefixed ACLs.
            view.usersPerTopicExpansion.value = true
            // Expanded, orders-eu lists the public reader first, then alice through her prefixed
            // ACLs.
            assertEquals(listOf("User:*", "User:alice"), view.filteredUsersPerTopic.items.single { it.name == "orders-eu" }.users.map { it.name })
            view.usersPerTopicExpansion.value = false
            // Every user may read orders-eu: it is public; no ACL names open-data: it is unsecured.
            assertEquals(listOf("orders-eu"), view.filteredPublicTopics.items.map { it.name })
            assertEquals(listOf("open-data"), view.filteredUnsecuredTopics.items.map { it.name })
            // A text filter narrows the list to the consumer's group ACL; clearing it restores all
            // nine before the graph is drawn.
            view.aclsFilterValue.value = "billing"
            assertEquals(listOf("billing"), view.filteredAcls.map { it.patternName })
            view.aclsFilterValue.value = ""
            // Only checks that the DOT text of the graph names alice.
            assertTrue("User:alice" in AclViewer.aclsToDot(view.filteredAcls.map { it.originalBinding }))
        }

        // The removal goes through the program's own admin wrapper, after converting the row with
        // asExistingAclData.
        val group = acls.single { it.resourceType == ResourceType.GROUP }
        runBlocking { find<KafkaAdminController>(scope).kafkaAdmin.removeAcls(listOf(group.asExistingAclData())) }
        val left = broker.admin().use { it.describeAcls(AclBindingFilter.ANY).values().get() }
        // Nine less the one group ACL leaves eight on the broker.
        assertEquals(8, left.size)
        assertTrue(left.none { it.entry().operation() == AclOperation.READ && it.pattern().resourceType() == ResourceType.GROUP })
        // A literal ACL on the prefix's own name is listed beside the prefixed ones once expanded.
        broker.admin().use { it.createAcls(listOf(AclBinding(ResourcePattern(ResourceType.TOPIC, "orders-", PatternType.LITERAL), AccessControlEntry("User:bob", "*", AclOperation.READ, AclPermissionType.ALLOW)))).all().get() }
        // bob's ACL was made outside the view, so the view is reloaded, with expansion on, to pick
        // it up.
        onFx { view.usersPerTopicExpansion.value = true; view.load(true) }
        // Retried until the literal orders- entry lists exactly bob.
        eventually { view.filteredUsersPerTopic.items.singleOrNull { it.name == "orders-" }?.users?.map { it.name }?.takeIf { it == listOf("User:bob") } }
        find<KafkaAdminController>(scope).clean()
    }

    /** The first node of type [T] in this dialog that passes [test]. */
    private inline fun <reified T : Node> CreateAclPopup.node(test: (T) -> Boolean): T = root.descendants().filterIsInstance<T>().first(test)

    /** The security view of [broker]'s cluster, opened as the program opens it, in a window of its own. */
    private fun securityView(broker: OwnBroker): Pair<SecurityView, Stage> {
        // Opens the cluster the same way the program does, under the fixed name acls.
        val scope = openCluster(ClusterConfigurationJson(clusterName = "acls", bootstrapServers = broker.bootstrapServers))
        val view = onFx { find<SecurityView>(scope) }
        // Shown in a real window so the tables lay out their rows; row cells, such as the trash
        // buttons, only exist once laid out.
        val stage = onFx { Stage().apply { scene = Scene(view.root, 1200.0, 800.0); show() } }
        onFx { view.load(true) }
        return view to stage
    }

    /**
     * Every ACL on the broker, read with a filter matching all.
     */
    private fun brokerAcls(broker: OwnBroker) = broker.admin().use { it.describeAcls(AclBindingFilter.ANY).values().get() }

    @Test
    fun `ACLs made by hand in the create dialog are listed, the topics without ACLs and those open to all in their tabs, and a row's trash button deletes its ACL`() {
        val broker = OwnBroker(authorizer = true)
        // payments will get a prefixed deny, news a public read, and scratch no ACL.
        broker.admin().use { it.createTopics(listOf(NewTopic("payments", 1, 1), NewTopic("news", 1, 1), NewTopic("scratch", 1, 1))).all().get() }
        val (view, stage) = securityView(broker)

        clickButton(view.root, "CREATE")
        val popup = awaitComponent<CreateAclPopup>()
        // The custom type is the one whose fields let the resource type and operation be chosen by
        // hand.
        onFx { popup.node<ComboBox<WizardAclType>> { WizardAclType.CUSTOM in it.items }.value = WizardAclType.CUSTOM }
        onFx {
            popup.node<TextField> { it.promptText.startsWith("Optional. ANONYMOUS") }.text = "dave"
            popup.node<ComboBox<ResourceType>> { ResourceType.TOPIC in it.items }.value = ResourceType.TOPIC
            popup.operationsCombobox.value = AclOperation.READ
            popup.node<RadioButton> { it.text == "Deny" }.fire()
            popup.node<RadioButton> { it.text == "Prefixed" }.fire()
            popup.node<TextField> { it.promptText.startsWith("Optional. Name/Pattern") }.text = "pay"
        }
        // CREATE and EDIT keeps the dialog open; singleOrNull gives null until the broker holds
        // exactly one ACL.
        clickButton(popup.root, "CREATE and EDIT")
        poll { brokerAcls(broker).singleOrNull() }
        // The dialog stays open for the next ACL: every user may read news.
        onFx {
            // With the principal emptied, the next ACL is expected to apply to User:*.
            popup.node<TextField> { it.promptText.startsWith("Optional. ANONYMOUS") }.text = ""
            popup.node<RadioButton> { it.text == "Allow" }.fire()
            popup.node<RadioButton> { it.text == "Exact" }.fire()
            popup.node<TextField> { it.promptText.startsWith("Optional. Name/Pattern") }.text = "news"
        }
        clickButton(popup.root, "CREATE and CLOSE")
        // eventually retries on null, so a window still showing maps to null.
        eventually { if (popup.root.scene?.window?.isShowing != true) true else null }

        // Also waits for the public-topics list, which fills after the ACLs.
        val acls = eventually { view.filteredAcls.toList().takeIf { it.size == 2 && view.filteredPublicTopics.items.isNotEmpty() } }
        val dave = acls.single { it.principal == "User:dave" }
        assertEquals(listOf(AclOperation.READ, AclPermissionType.DENY, "pay", PatternType.PREFIXED), listOf(dave.operation, dave.permissionType, dave.patternName, dave.patternType))
        assertEquals("User:*", acls.single { it.patternName == "news" }.principal)
        onFx {
            val tabs = view.root.descendants().filterIsInstance<TabPane>().single()
            // Reads each tab's table as it is on screen, not the view's lists.
            fun tabTopics(name: String) = tabs.tabs.single { it.text == name }.content.descendants().filterIsInstance<TableView<UnsecuredTopic>>().single().items.map { it.name }
            assertEquals(listOf("scratch"), tabTopics("Unsecured Topics"))
            assertEquals(listOf("news"), tabTopics("Public Topics"))
        }

        // Each button's parents are walked up to its table cell, and the button whose row holds
        // dave's ACL is taken; retried until the rows are rendered.
        val trash = eventually {
            view.mainTable.descendants().filterIsInstance<Button>().firstOrNull { button ->
                generateSequence(button as Node) { it.parent }.filterIsInstance<TableCell<*, *>>().firstOrNull()?.tableRow?.item == dave
            }
        }
        onFx { trash.fire() }
        // Waits until the broker no longer holds any ACL for dave, then until the view has
        // reloaded to the one left.
        poll { brokerAcls(broker).takeIf { left -> left.none { it.entry().principal() == "User:dave" } } }
        eventually { view.filteredAcls.takeIf { it.size == 1 } }
        onFx { stage.close() }
        find<KafkaAdminController>(view.scope).clean()
        broker.stop()
    }

    @Test
    fun `the view exports its ACLs to CSV and imports them back, and refuses a file without principals`() {
        val broker = OwnBroker(authorizer = true)
        // A literal topic ACL and a prefixed group ACL, both for erin, so the CSV round trip
        // covers both pattern types.
        val written = listOf(
            AclBinding(ResourcePattern(ResourceType.TOPIC, "audit", PatternType.LITERAL), AccessControlEntry("User:erin", "*", AclOperation.WRITE, AclPermissionType.ALLOW)),
            AclBinding(ResourcePattern(ResourceType.GROUP, "audit-", PatternType.PREFIXED), AccessControlEntry("User:erin", "*", AclOperation.READ, AclPermissionType.ALLOW)),
        )
        broker.admin().use { it.createAcls(written).all().get() }
        val (view, stage) = securityView(broker)
        // Export reads the view's list, so both ACLs must be loaded first.
        eventually { view.filteredAcls.takeIf { it.size == 2 } }
        fun button(text: String) = view.root.descendants().filterIsInstance<Button>().first { it.text == text }

        val file = Files.createTempFile("acls", ".csv").toFile()
        onFx { SecurityViewToolbar(view).export(button("EXPORT"), file) }
        // answerDialog returns the dialog's text, trailing space included.
        assertEquals("CSV Export done! ", answerDialog())
        // The broker is emptied and the view reloaded to empty, so the import's result alone is
        // seen afterwards.
        broker.admin().use { it.deleteAcls(listOf(AclBindingFilter.ANY)).all().get() }
        onFx { view.load(true) }
        eventually { view.filteredAcls.takeIf { it.isEmpty() } }

        onFx { ImportCsvButtonInit(view).import(button("IMPORT"), file) }
        assertEquals("CSV Import done! ", answerDialog())
        // Compared as sets, since the broker lists ACLs in no fixed order.
        assertEquals(written.toSet(), brokerAcls(broker).toSet())
        eventually { view.filteredAcls.takeIf { it.size == 2 } }

        // The header has no principal column, so the import is expected to fail with an error
        // window.
        file.writeText("ResourceType,ResourceName,Operation,PermissionType,Host\nTOPIC,audit,READ,ALLOW,*\n")
        onFx { ImportCsvButtonInit(view).import(button("IMPORT"), file) }
        awaitError("Error importing CSV")
        onFx { stage.close() }
        find<KafkaAdminController>(view.scope).clean()
        broker.stop()
    }
}
