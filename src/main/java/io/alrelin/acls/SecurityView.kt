/*
 * Shows a cluster's Kafka ACLs in one card with a counters strip and tabs, loading the data
 * through coroutines on the JavaFX thread. load starts two independent coroutines: one fills the
 * counters from InfoBlocksController, and the other fetches ACL bindings and topic names through
 * the admin client and derives every tab list from them. Each tab owns a SortedFilteredList whose
 * query property drives its filter, so the loading code only replaces items. The last successful
 * TopicAcl list and topic-name set are cached so the expansion toggles can rebuild their tabs
 * without another fetch.
 */
package io.alrelin.acls

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.sortAndRefresh
import io.alrelin.views.components.InfoBlock
import io.alrelin.views.components.RefreshableView
import io.alrelin.views.components.blockCard
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.control.Label
import javafx.scene.control.TableView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.javafx.JavaFx
import org.apache.kafka.common.errors.SecurityDisabledException
import org.apache.kafka.common.resource.ResourceType
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.SortedFilteredList
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.onChange
import tornadofx.sizeProperty
import tornadofx.stringBinding
import tornadofx.vbox

class SecurityView : RefreshableView(Cluster.Security, "Security"), CoroutineScope {

    /**
     * Parent of every coroutine launched from load through coroutineContext.
     */
    private val job = SupervisorJob()

    val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * Runs on the JavaFX thread so the coroutines can write observable lists and properties
     * directly. The SupervisorJob keeps a failure in one launched block from cancelling the other,
     * and the handler reports what escapes.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.JavaFx + job + SecurityViewExceptionHandler(this) + CoroutineName("SecurityView")

    /**
     * Counter blocks shown by the card; replaced wholesale each time the counters coroutine
     * finishes.
     */
    private val aclsInfo = mutableListOf<InfoBlock>().asObservable()

    /**
     * Starts false and turns true only after getAcls succeeds; a SecurityDisabledException sets it
     * false. The placeholder checks it before anything else.
     */
    private val authorizerEnabledProperty = SimpleBooleanProperty()

    /**
     * Message of a getAcls failure other than SecurityDisabledException, read by the placeholder
     * text binding.
     */
    private val aclsError = SimpleStringProperty()

    /**
     * Controllers come from this view's scope, so views sharing a scope share instances.
     */
    internal val kafkaAdminController: KafkaAdminController by SecurityViewKafkaAdminControllerDelegate(scope, null)
    private val infoBlocksController: InfoBlocksController by SecurityViewInfoBlocksControllerDelegate(scope, null)
    internal val featureController: FeatureController by SecurityViewFeatureControllerDelegate(scope, null)

    /**
     * Must be assigned before a successful load reaches sortAndRefresh, since reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var mainTable: TableView<*>
    internal val aclsFilterValue = SimpleStringProperty("")
    internal val filteredAcls = SortedFilteredList<AclFX>().apply {
        // The initial empty query lets every item through.
        filterWhen(aclsFilterValue, AclQueryFilter)
    }

    /**
     * Read whenever the topics-per-user rows are built; once load has registered its listener,
     * toggling it rebuilds that tab from the cached data.
     */
    internal val topicsPerUserExpansion = SimpleBooleanProperty(false)
    internal val topicsPerUserFilterValue = SimpleStringProperty("")
    internal val filteredTopicsPerUser = SortedFilteredList<TopicPerUser>().apply {
        filterWhen(topicsPerUserFilterValue, TopicPerUserQueryFilter)
    }

    internal val usersPerTopicExpansion = SimpleBooleanProperty(false)
    internal val usersPerTopicFilterValue = SimpleStringProperty("")
    internal val filteredUsersPerTopic = SortedFilteredList<UserPerTopic>().apply {
        filterWhen(usersPerTopicFilterValue, UserPerTopicQueryFilter)
    }

    internal val publicTopicsFilterValue = SimpleStringProperty("")
    internal val filteredPublicTopics = SortedFilteredList<UnsecuredTopic>().apply {
        filterWhen(publicTopicsFilterValue, PublicTopicQueryFilter)
    }

    internal val unsecuredTopicsFilterValue = SimpleStringProperty("")
    internal val filteredUnsecuredTopics = SortedFilteredList<UnsecuredTopic>().apply {
        filterWhen(unsecuredTopicsFilterValue, UnsecuredTopicQueryFilter)
    }

    /**
     * Cache from the last successful fetch; both stay null until then, and the expansion listeners
     * do nothing while either is null.
     */
    private var topicNames: Set<String>? = null
    private var topicAcls: List<TopicAcl>? = null

    /**
     * Stretches to all available width and is styled as a block: the ACL counters, the actions
     * and the ACL tabs in one card.
     */
    override val root = vbox {
        // Clicking the title forces a reload even when ACL rows are already shown.
        blockCard(
            title = "SECURITY",
            blocks = aclsInfo,
            onTitleClick = { load(true) },
            op = SecurityViewRootBlock(this@SecurityView)
        )

        addClass("block")
        maxWidth = Double.MAX_VALUE
    }

    override fun load(forceRefresh: Boolean) {
        // Without force, data is fetched only when the filtered ACL list currently shows no rows,
        // so a populated view is not refetched.
        if (forceRefresh || filteredAcls.isEmpty()) {
            launch {
                aclsInfo.setAll(infoBlocksController.getAclsInfo(this))
            }

            // Runs alongside the counters coroutine above; neither waits for the other.
            launch {
                // getAcls yields either an error or the bindings, and fold routes each to one
                // handler. On success the ACLs are sorted once, reused for the main table and, for
                // TOPIC resources only, turned into TopicAcl with isTopicCreated taken from the
                // fresh topic list; the caches are written before the tabs are rebuilt so the
                // expansion listeners read the same data.
                kafkaAdminController.kafkaAdmin.getAcls().fold(
                        ifLeft = {
                            when (it) {
                                is SecurityDisabledException -> authorizerEnabledProperty.value = false
                                else -> aclsError.value = it.message
                            }
                        },
                        ifRight = { aclBindings ->
                            authorizerEnabledProperty.value = true

                            val allAcls = aclBindings.map { AclFX(it) }.sorted()
                            filteredAcls.items.setAll(allAcls)

                            val topicNames = kafkaAdminController.kafkaAdmin.listTopics(false).map { it.name }.toSet()
                            val topicAcls = allAcls
                                    .filter { it.resourceType == ResourceType.TOPIC }
                                    .map { TopicAcl.from(it, topicNames) }

                            this@SecurityView.topicNames = topicNames
                            this@SecurityView.topicAcls = topicAcls

                            updateTopicsPerUserTab(topicAcls, topicNames)

                            updateUsersPerTopicsTab(topicAcls, topicNames)

                            mainTable.sortAndRefresh()

                            filteredUnsecuredTopics.items.setAll(unsecuredTopics(topicNames, topicAcls))
                            filteredPublicTopics.items.setAll(publicTopics(topicNames, topicAcls))
                        }
                )
            }

            // Rebuilds only the topics-per-user tab on toggle, from the cached lists rather than a
            // new fetch.
            topicsPerUserExpansion.onChange {
                topicAcls?.let { x ->
                    topicNames?.let { y ->
                        updateTopicsPerUserTab(x, y)
                    }
                }
            }

            // Same as above for the users-per-topic tab and its own toggle.
            usersPerTopicExpansion.onChange {
                topicAcls?.let { x ->
                    topicNames?.let { y ->
                        updateUsersPerTopicsTab(x, y)
                    }
                }
            }
        }
    }

    /**
     * Groups by topic pattern with keys in natural string order, so a "*" group sorts ahead of
     * names starting with letters or digits; UserPerTopic.from receives the current expansion
     * flag.
     */
    private fun updateUsersPerTopicsTab(topicAcls: List<TopicAcl>, topicNames: Set<String>) {
        val aclsPerTopic = topicAcls
                .groupBy { it.topicPattern }
                .toSortedMap()
        filteredUsersPerTopic.items.setAll(UserPerTopic.from(aclsPerTopic, usersPerTopicExpansion.value, topicNames))
    }

    /**
     * Groups by principal with keys sorted, e.g. "User:alice" before "User:bob"; TopicPerUser.from
     * receives the current expansion flag.
     */
    private fun updateTopicsPerUserTab(topicAcls: List<TopicAcl>, topicNames: Set<String>) {
        val aclsPerUser = topicAcls
                .groupBy { it.principal }
                .toSortedMap()
        filteredTopicsPerUser.items.setAll(TopicPerUser.from(aclsPerUser, topicsPerUserExpansion.value, topicNames))
    }

    /**
     * A topic is unsecured when no TopicAcl matches it, whatever its permission or operation; with
     * topics {a, b} and one prefixed ACL "a", only b is listed.
     */
    private fun unsecuredTopics(topicNames: Set<String>, topicAcls: List<TopicAcl>) =
            topicNames.filter { topic -> !topicAcls.any { it.matches(topic) } }.map { UnsecuredTopic(it) }

    /**
     * A topic is public when an ALLOW ACL granting read, write or all, held by "*", "User:*" or
     * User:ANONYMOUS in any letter case, matches it; a DENY entry for the same principal does not
     * remove it.
     */
    private fun publicTopics(topicNames: Set<String>, topicAcls: List<TopicAcl>) =
            topicNames.filter { topic ->
                topicAcls
                        .filter { it.canRead() || it.canWrite() }
                        .filter { it.allUsers() || it.anonymous() }
                        .any { it.matches(topic) }
            }
                    .map { UnsecuredTopic(it) }

    /**
     * Builds the empty-table message, recomputed whenever the unfiltered ACL count, the authorizer
     * flag or the error text changes.
     */
    internal fun aclsPlaceholder(): Label {
        val stringProperty = filteredAcls.items.sizeProperty.stringBinding(authorizerEnabledProperty, aclsError) {
            when {
                // Checked first, and the flag stays false until a fetch succeeds.
                !authorizerEnabledProperty.value -> "No Authorizer configured on the cluster, therefore no ACLs"
                aclsError.isNotEmpty().value -> aclsError.value
                // Size of the unfiltered items: zero means the fetch returned nothing, while
                // reaching the else branch means rows exist but the search filter hides them all.
                it!! == 0 -> "No ACLs found, or the Authorizer doesn't return them"
                else -> "No ACLs match your search query"
            }
        }

        return Label().apply { textProperty().bind(stringProperty) }
    }

    companion object {
        /**
         * Classpath lookup of graphviz.html; Class.getResource returns null when the resource is
         * absent.
         */
        val GRAPHVIZ_HTML_URL = SecurityView::class.java.getResource("/graphviz.html")
    }
}
