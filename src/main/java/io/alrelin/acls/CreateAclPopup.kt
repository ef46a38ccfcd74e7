/*
 * Collects ACL settings in a popup for one of four wizard modes (consumer, producer, streams or
 * custom) and turns them into CreateAclData lists sent through the admin controller's
 * kafkaAdmin.createAcl. The form state lives in JavaFX properties that CreateAclLayout and
 * CreateAclPopupButtonRow receive through the popup instance. canCreate combines the selected mode
 * with per-mode checks and is used to enable the create buttons. createAcl picks the builder for
 * the selected mode and folds the resulting Either into an alert on failure or the given callback
 * on success. Coroutines in this scope run on the JavaFX dispatcher, so they resume on the UI
 * thread where the properties and alerts are handled.
 */
package io.alrelin.acls

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.common.notAuthorized
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.nullIfBlank
import io.alrelin.nullIfEmpty
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.control.ComboBox
import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.errors.SecurityDisabledException
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourceType
import tornadofx.*

class CreateAclPopup : TrackableFragment(Cluster.Security.Acl.Create, "Create Kafka ACLs"), CoroutineScope {
    // Coroutines launched in this scope run on the JavaFX application thread, where the form
    // properties and alerts belong.
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + CoroutineName("CreateAclPopup")
    // Read from the fragment params under the name "callback"; when no such param is set,
    // CreateAclPopupCallback is used.
    val callback: () -> Unit by CreateAclPopupParamDelegate(CreateAclPopupCallback)
    // The delegate calls find on every read, so each access to kafkaAdminController looks the
    // controller up again with this fragment's scope and params.
    private val kafkaAdminController: KafkaAdminController by CreateAclPopupAdminControllerDelegate(scope, params)
    // Null until a mode is chosen; canCreate is false in that state and createAcl throws.
    val selectedWizardAclType = SimpleObjectProperty<WizardAclType>()

    val principal = SimpleStringProperty()
    val host = SimpleStringProperty()
    // Pattern types start as LITERAL; blank resource names are turned into null when the ACLs are
    // built.
    val consumerTopicPatternType = SimpleObjectProperty(PatternType.LITERAL)
    val consumerTopicResourceName = SimpleStringProperty()
    val consumerGroupPatternType = SimpleObjectProperty(PatternType.LITERAL)
    val consumerGroupResourceName = SimpleStringProperty()
    val producerTopicPatternType = SimpleObjectProperty(PatternType.LITERAL)
    val producerTopicResourceName = SimpleStringProperty()
    val producerIdempotent = SimpleBooleanProperty()
    val producerTransactionalIdPatternType = SimpleObjectProperty(PatternType.LITERAL)
    val producerTransactionalIdResourceName = SimpleStringProperty()
    // Input and output topics are comma-separated lists, split and trimmed in createStreamsAcls.
    val streamsInputTopics = SimpleStringProperty()
    val streamsOutputTopics = SimpleStringProperty()
    val streamsApplicationId = SimpleStringProperty()

    // Private and written only through the two-way combobox binding set up in init.
    private val customOperation = SimpleObjectProperty<AclOperation>()
    val customPermission = SimpleObjectProperty(AclPermissionType.ALLOW)
    val resourceType = SimpleObjectProperty<ResourceType>()
    val resourceName = SimpleStringProperty()
    val patternType = SimpleObjectProperty(PatternType.LITERAL)

    // Checks only that the three values are non-null, so an empty string still counts as set.
    private val canCreateStreams = streamsInputTopics.isNotNull.and(streamsOutputTopics.isNotNull)
        .and(streamsApplicationId.isNotNull)
    // The resource name is not part of this check; for CLUSTER it is replaced by a fixed name
    // anyway.
    private val canCreateCustom = customOperation.isNotNull.and(customPermission.isNotNull)
        .and(resourceType.isNotNull).and(patternType.isNotNull)

    // Recomputed whenever the mode or either check changes; consumer and producer modes are always
    // enabled, and no selection gives false.
    val canCreate = booleanBinding(selectedWizardAclType, canCreateStreams, canCreateCustom) {
        when (selectedWizardAclType.value) {
            WizardAclType.CUSTOM -> canCreateCustom.value
            WizardAclType.CONSUMER -> true
            WizardAclType.PRODUCER -> true
            WizardAclType.STREAMS -> canCreateStreams.value
            else -> false
        }
    }

    val operationsCombobox = ComboBox<AclOperation>()

    init {
        // resourceType is still null at construction, so the list starts with every operation
        // except UNKNOWN and ANY.
        operationsCombobox.items.addAll(operationsByResourceType(resourceType.value))
        operationsCombobox.promptText = "Which Operation?"
        operationsCombobox.cellFormat { text = it.name }
        // Two-way binding: picking an item sets customOperation, and setting customOperation to
        // null clears the combobox.
        operationsCombobox.bind(customOperation, readonly = false)

        // keep the selected operation only if it is still valid for the new resource type
        resourceType.onChange { r ->
            val list = operationsByResourceType(r)
            // Read before setAll, since replacing the items may reset the selection and, through
            // the binding, the property.
            val currentSelected = customOperation.value
            operationsCombobox.items.setAll(list)
            // Example: switching from TOPIC to GROUP with READ selected keeps READ, while
            // switching to TRANSACTIONAL_ID clears it, because READ is not offered there, and that
            // disables creation through canCreateCustom.
            if (currentSelected != null && list.contains(currentSelected)) {
                operationsCombobox.selectionModel.select(currentSelected)
            } else {
                customOperation.value = null
            }
        }
    }

    override val root = borderpane {
        addClass(AlrelinStyles.card)
        prefWidth = 750.0
        prefHeight = 420.0
        center = vbox(op = CreateAclLayout(this@CreateAclPopup))
        bottom = hbox(5, Pos.CENTER, op = CreateAclPopupButtonRow(this@CreateAclPopup))
    }

    // Gives the operations offered for a resource type; null offers every operation except UNKNOWN
    // and ANY.
    private fun operationsByResourceType(r: ResourceType?): List<AclOperation> {
        return when (r) {
            null -> AclOperation.values().toList() - AclOperation.UNKNOWN - AclOperation.ANY
            ResourceType.TOPIC -> listOf(
                AclOperation.ALL,
                AclOperation.ALTER,
                AclOperation.ALTER_CONFIGS,
                AclOperation.CREATE,
                AclOperation.DELETE,
                AclOperation.DESCRIBE_CONFIGS,
                AclOperation.DESCRIBE,
                AclOperation.READ,
                AclOperation.WRITE,
            )
            ResourceType.GROUP -> listOf(
                AclOperation.ALL,
                AclOperation.DELETE,
                AclOperation.DESCRIBE,
                AclOperation.READ,
            )
            ResourceType.CLUSTER -> listOf(
                AclOperation.ALL,
                AclOperation.ALTER,
                AclOperation.ALTER_CONFIGS,
                AclOperation.CLUSTER_ACTION,
                AclOperation.CREATE,
                AclOperation.DESCRIBE,
                AclOperation.DESCRIBE_CONFIGS,
                AclOperation.IDEMPOTENT_WRITE,
            )
            ResourceType.TRANSACTIONAL_ID -> listOf(
                AclOperation.ALL,
                AclOperation.DESCRIBE,
                AclOperation.WRITE,
            )
            ResourceType.DELEGATION_TOKEN -> listOf(
                AclOperation.ALL,
                AclOperation.DESCRIBE,
            )
            // Wildcard and unrecognised types offer only ALL.
            ResourceType.UNKNOWN, ResourceType.ANY -> listOf(AclOperation.ALL)
        }
    }

    // Each mode builder returns an Either; a Left is shown as an alert and a Right runs the
    // callback passed in here, which can differ from the callback property.
    suspend fun createAcl(callback: () -> Unit) {
        (when (selectedWizardAclType.value) {
            WizardAclType.CONSUMER -> {
                createConsumerAcls(
                    consumerTopicResourceName.valueSafe.nullIfEmpty(),
                    consumerTopicPatternType.value,
                    consumerGroupResourceName.valueSafe.nullIfEmpty(),
                    consumerGroupPatternType.value
                )
            }
            WizardAclType.PRODUCER -> {
                createProducerAcls(
                    producerTopicResourceName.valueSafe.nullIfEmpty(),
                    producerTopicPatternType.value,
                    producerTransactionalIdResourceName.valueSafe.nullIfEmpty(),
                    producerTransactionalIdPatternType.value
                )
            }
            // Passes the raw values, so this relies on canCreateStreams having made sure all three
            // are non-null.
            WizardAclType.STREAMS -> {
                createStreamsAcls(
                    streamsInputTopics.value,
                    streamsOutputTopics.value,
                    streamsApplicationId.value
                )
            }
            WizardAclType.CUSTOM -> {
                createCustomAcls()
            }
            // because nullable
            null -> throw NoWhenBranchMatchedException()
        }).fold({
            // The order of checks matters: authorization failures come first, then a cluster
            // without security, and any other error is shown together with its throwable.
            if (it.notAuthorized()) {
                safeAlert("You are not authorized to alter the security of this cluster")
            } else if (it is SecurityDisabledException) {
                safeAlert("You can't add ACLs when there is no security")
            } else {
                safeAlert("Error creating the ACLs", it)
            }
        }, {
            callback()
        })
    }

    private suspend fun createCustomAcls(): Either<Throwable, Unit> {
        // Builds exactly one ACL; principal uses nullIfBlank, while host goes through valueSafe,
        // so a null host is read as an empty string and then turned into null.
        return kafkaAdminController.kafkaAdmin.createAcl(
            listOf(
                CreateAclData(
                    principal.value.nullIfBlank(),
                    host.valueSafe.nullIfEmpty(),
                    customOperation.value, customPermission.value,
                    resourceType.value,
                    if (resourceType.value == ResourceType.CLUSTER) "kafka-cluster" else resourceName.valueSafe.nullIfEmpty(),
                    patternType.value
                )
            )
        )
    }

    // Example: inputs "in1, in2", output "out" and application id "app" give READ on in1 and in2,
    // WRITE on out, and ALL with a PREFIXED pattern on both TOPIC "app" and GROUP "app", which
    // makes 5 ACLs.
    private suspend fun createStreamsAcls(
        inputTopics: String,
        outputTopics: String,
        applicationId: String
    ): Either<Throwable, Unit> {
        val kafkaAdmin = kafkaAdminController.kafkaAdmin

        // A trailing comma produces an empty segment, which becomes an empty topic name after
        // trim.
        val inputAcls = inputTopics.split(",").map {
            CreateAclData(
                principal.value.nullIfBlank(),
                host.valueSafe.nullIfEmpty(),
                AclOperation.READ, AclPermissionType.ALLOW,
                ResourceType.TOPIC,
                it.trim(), PatternType.LITERAL
            )
        }
        val outputAcls = outputTopics.split(",").map {
            CreateAclData(
                principal.value.nullIfBlank(),
                host.valueSafe.nullIfEmpty(),
                AclOperation.WRITE, AclPermissionType.ALLOW,
                ResourceType.TOPIC,
                it.trim(), PatternType.LITERAL
            )
        }
        // The prefixed ALL grants cover every topic and group whose name starts with the
        // application id.
        val typeAcls = listOf(ResourceType.TOPIC, ResourceType.GROUP).map {
            CreateAclData(
                principal.value.nullIfBlank(),
                host.valueSafe.nullIfEmpty(),
                AclOperation.ALL,
                AclPermissionType.ALLOW,
                it,
                applicationId,
                PatternType.PREFIXED
            )
        }

        // All ACLs go to the broker in a single createAcl call.
        return kafkaAdmin.createAcl(inputAcls + outputAcls + typeAcls)
    }

    // Always grants WRITE, DESCRIBE and CREATE on the topic; with idempotence checked it adds
    // IDEMPOTENT_WRITE on the cluster and, when a transactional id is given, WRITE and DESCRIBE on
    // it. Example: idempotent with id "tx" gives 3+1+2 = 6 ACLs, and not idempotent gives 3
    // whatever id was typed.
    private suspend fun createProducerAcls(
        topicResourceName: String?,
        topicPatternType: PatternType,
        transactionalIdResourceName: String?,
        transactionalIdPatternType: PatternType
    ): Either<Throwable, Unit> {
        val kafkaAdmin = kafkaAdminController.kafkaAdmin

        val topicAcls = listOf(AclOperation.WRITE, AclOperation.DESCRIBE, AclOperation.CREATE).map {
            CreateAclData(
                principal.value.nullIfBlank(),
                host.valueSafe.nullIfEmpty(),
                it,
                AclPermissionType.ALLOW,
                ResourceType.TOPIC,
                topicResourceName, topicPatternType
            )
        }

        val idempotentAcls = if (!producerIdempotent.value) {
            emptyList()
        } else {
            val idempotent = listOf(
                CreateAclData(
                    principal.value.nullIfBlank(),
                    host.valueSafe.nullIfEmpty(),
                    AclOperation.IDEMPOTENT_WRITE,
                    AclPermissionType.ALLOW,
                    ResourceType.CLUSTER,
                    "kafka-cluster",
                    PatternType.LITERAL
                )
            )
            // Transactional ACLs are only built inside the idempotent branch, so a transactional
            // id is ignored when idempotence is off.
            val transactionalAcls = if (transactionalIdResourceName == null) {
                emptyList()
            } else {
                listOf(AclOperation.WRITE, AclOperation.DESCRIBE).map {
                    CreateAclData(
                        principal.value.nullIfBlank(),
                        host.valueSafe.nullIfEmpty(),
                        it,
                        AclPermissionType.ALLOW,
                        ResourceType.TRANSACTIONAL_ID,
                        transactionalIdResourceName,
                        transactionalIdPatternType
                    )
                }
            }
            idempotent + transactionalAcls
        }

        return kafkaAdmin.createAcl(topicAcls + idempotentAcls)
    }

    // Grants READ and DESCRIBE on the topic plus READ on the consumer group, which makes 3 ACLs in
    // one call.
    private suspend fun createConsumerAcls(
        topicResourceName: String?,
        topicPatternType: PatternType,
        consumerGroupResourceName: String?,
        consumerGroupPatternType: PatternType
    ): Either<Throwable, Unit> {
        val kafkaAdmin = kafkaAdminController.kafkaAdmin
        val topicAcls = listOf(AclOperation.READ, AclOperation.DESCRIBE).map {
            CreateAclData(
                principal.value.nullIfBlank(),
                host.valueSafe.nullIfEmpty(),
                it,
                AclPermissionType.ALLOW,
                ResourceType.TOPIC,
                topicResourceName, topicPatternType
            )
        }

        // The group ACL is appended to the topic list with the list-plus-element operator.
        return kafkaAdmin.createAcl(
            topicAcls + CreateAclData(
                principal.value.nullIfBlank(), host.valueSafe.nullIfEmpty(), AclOperation.READ, AclPermissionType.ALLOW,
                ResourceType.GROUP,
                consumerGroupResourceName, consumerGroupPatternType
            )
        )
    }
}
