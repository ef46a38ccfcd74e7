package io.alrelin.acls

import io.alrelin.acls.viewer.AclViewer
import io.alrelin.brokers.OwnBroker
import io.alrelin.brokers.eventually
import io.alrelin.brokers.openCluster
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.onFx
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.common.acl.AclBindingFilter
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourceType
import org.junit.jupiter.api.Test
import tornadofx.find
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SecurityViewTest {
    private val broker by lazy { OwnBroker(authorizer = true) }

    @Test
    fun `ACLs created as producer and consumer are listed per user, per topic and in the graph, and deleted`() {
        broker.admin().use { it.createTopics(listOf(NewTopic("orders-eu", 1, 1), NewTopic("open-data", 1, 1))).all().get() }
        val scope = openCluster(ClusterConfigurationJson(clusterName = "acls", bootstrapServers = broker.bootstrapServers))

        val producer = onFx { find<CreateAclPopup>(scope) }
        onFx {
            producer.selectedWizardAclType.value = WizardAclType.PRODUCER
            producer.principal.value = "alice"
            producer.producerTopicResourceName.value = "orders-"
            producer.producerTopicPatternType.value = PatternType.PREFIXED
            producer.producerIdempotent.value = true
            producer.producerTransactionalIdResourceName.value = "tx-1"
        }
        var created = 0
        runBlocking { producer.createAcl { created++ } }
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
        assertEquals(setOf(ResourceType.TOPIC, ResourceType.CLUSTER, ResourceType.TRANSACTIONAL_ID, ResourceType.GROUP), acls.map { it.resourceType }.toSet())
        assertEquals(setOf("User:alice", "User:*"), acls.map { it.principal }.toSet())

        onFx {
            val alice = view.filteredTopicsPerUser.items.single { it.name == "User:alice" }.topics.single()
            assertEquals(listOf("orders-", true, false, true), listOf(alice.name, alice.canWrite, alice.canRead, alice.isPrefixed))
            assertTrue(view.filteredUsersPerTopic.items.any { it.name == "orders-eu" })
            // Every user may read orders-eu: it is public; no ACL names open-data: it is unsecured.
            assertEquals(listOf("orders-eu"), view.filteredPublicTopics.items.map { it.name })
            assertEquals(listOf("open-data"), view.filteredUnsecuredTopics.items.map { it.name })
            view.aclsFilterValue.value = "billing"
            assertEquals(listOf("billing"), view.filteredAcls.map { it.patternName })
            view.aclsFilterValue.value = ""
            assertTrue("User:alice" in AclViewer.aclsToDot(view.filteredAcls.map { it.originalBinding }))
        }

        val group = acls.single { it.resourceType == ResourceType.GROUP }
        runBlocking { find<KafkaAdminController>(scope).kafkaAdmin.removeAcls(listOf(group.asExistingAclData())) }
        val left = broker.admin().use { it.describeAcls(AclBindingFilter.ANY).values().get() }
        assertEquals(8, left.size)
        assertTrue(left.none { it.entry().operation() == AclOperation.READ && it.pattern().resourceType() == ResourceType.GROUP })
        find<KafkaAdminController>(scope).clean()
    }
}
