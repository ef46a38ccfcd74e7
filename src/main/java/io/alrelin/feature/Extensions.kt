/*
 * Ties UI controls to plan features reported by a FeatureController, so that menu items, nodes,
 * links, tabs, grid rows, custom menu items, block cards and combo box entries are shown, hidden,
 * enabled or disabled to match a feature's state. Two styles are mixed: reactive helpers bind to
 * the observable values from featureActive and featureVisible and follow later changes, while the
 * others read isFeatureActive, isFeatureVisible or isFeatureDisabled once, at build time.
 * Overloads that take several features combine them with and, so every one of them must hold.
 * featureAwareGeneric nests three wrappers so a disabled control can still show a tooltip, and the
 * topic and consumer group links fire events on the tornadofx event bus.
 */
package io.alrelin.feature

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.Constants
import io.alrelin.analytics.tracking.Links
import io.alrelin.booleanBinding
import io.alrelin.common.scala.features.Consumergroups
import io.alrelin.common.scala.features.Feature
import io.alrelin.common.scala.features.TopicFeature
import io.alrelin.common.scala.features.Topics
import io.alrelin.kjavafx.kExtensions.color
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import io.alrelin.views.OpenConsumerGroupView
import io.alrelin.views.OpenTopicView
import io.alrelin.views.components.BlockCard
import io.alrelin.views.components.InfoBlock
import io.alrelin.views.components.blockCard
import javafx.beans.property.Property
import javafx.beans.value.ObservableBooleanValue
import javafx.beans.value.ObservableStringValue
import javafx.beans.value.ObservableValue
import javafx.collections.ObservableList
import javafx.collections.ObservableSet
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.Labeled
import javafx.scene.control.ListCell
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyCombination
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.util.Callback
import tornadofx.FX
import tornadofx.action
import tornadofx.addClass
import tornadofx.combobox
import tornadofx.customitem
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.onChange
import tornadofx.plusAssign
import tornadofx.row
import tornadofx.splitpane
import tornadofx.stringBinding
import tornadofx.tab
import tornadofx.toBinding
import tornadofx.toProperty
import tornadofx.tooltip
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.visibleWhen

/**
 * Binds a node's rendering to feature visibility and its enabling to feature activity; each
 * optional extra condition is combined with and, so the node is rendered or enabled only when both
 * hold.
 */
fun Node.drivenByFeature(feature: Feature, featureController: FeatureController, alsoEnabledWhen: ObservableBooleanValue? = null, alsoRenderWhen: ObservableBooleanValue? = null) = apply {
    // renderWhen and enableWhen bind these properties, so they must be unbound on entry; the check
    // only runs when JVM assertions are on.
    assert(managedProperty().isBound.not() && visibleProperty().isBound.not() && disableProperty().isBound.not())
    val visible = featureController.featureVisible(feature)
    renderWhen(alsoRenderWhen?.let { visible.and(it) } ?: visible)
    val active = featureController.featureActive(feature)
    this.enableWhen(alsoEnabledWhen?.let { active.and(it) } ?: active)
}

/**
 * Overload for a fixed upgrade suffix: it wraps the string in a constant property and delegates.
 * With no upgradeText argument, "(not in your plan)" is appended while the item is disabled.
 */
fun MenuItem.drivenByProperty(
    enabled: ObservableBooleanValue,
    visible: ObservableBooleanValue = true.toProperty(),
    alsoEnabledWhen: ObservableBooleanValue? = null,
    alsoVisibleWhen: ObservableBooleanValue? = null,
    upgradeText: String = "(not in your plan)"
) {
    this.drivenByProperty(
        enabled,
        visible,
        alsoEnabledWhen,
        alsoVisibleWhen,
        upgradeText.toProperty()
    )
}


/**
 * A null upgradeText leaves the item's text alone; otherwise the text is bound and gets the suffix
 * while enabled is false.
 */
fun MenuItem.drivenByProperty(
    enabled: ObservableBooleanValue,
    visible: ObservableBooleanValue = true.toProperty(),
    alsoEnabledWhen: ObservableBooleanValue? = null,
    alsoVisibleWhen: ObservableBooleanValue? = null,
    upgradeText: ObservableValue<String>?
) {
    assert(visibleProperty().isBound.not() && disableProperty().isBound.not())
    // toBinding turns the plain observable into a binding so and can be used; without an extra
    // condition the given value is bound as it is.
    visibleWhen(alsoVisibleWhen?.let { visible.toBinding().and(it) } ?: visible)
    enableWhen(alsoEnabledWhen?.let { enabled.toBinding().and(it) } ?: enabled)
    if (upgradeText != null) {
        // The text is captured before binding, because once bound the original label can no longer
        // be read or set; all later texts are built from this snapshot.
        val initialText = text
        // upgradeText is passed as an extra dependency, so a change to the suffix also recomputes
        // the text. Example: text "Export", enabled false, upgradeText "(not in your plan)" gives
        // "Export (not in your plan)"; when enabled turns true it goes back to "Export".
        textProperty().bind(enabled.stringBinding(upgradeText) { isEnabled ->
            if (isEnabled == true || upgradeText.value == null) {
                initialText
            } else {
                "${initialText ?: ""} ${upgradeText.value}"
            }
        })
    }
}

fun MenuItem.drivenByFeature(
    feature: Feature,
    otherFeatures: Array<Feature> = emptyArray(),
    featureController: FeatureController,
    alsoEnabledWhen: ObservableBooleanValue? = null,
    alsoVisibleWhen: ObservableBooleanValue? = null,
    upgradeText: ObservableStringValue? = "(not in your plan)".toProperty()
) {
    // Folds the extra features into one condition: feature A with others [B, C] gives A and B and
    // C, and an empty array leaves A alone. Visibility below is folded the same way.
    val value = otherFeatures.fold(featureController.featureActive(feature)){
            acc, otherFeature -> acc.and(featureController.featureActive(otherFeature))
    }


    val visibleValue = otherFeatures.fold(featureController.featureVisible(feature)){
            acc, otherFeature -> acc.and(featureController.featureVisible(otherFeature))
    }


    drivenByProperty(
        enabled = value,
        visible = visibleValue,
        alsoEnabledWhen = alsoEnabledWhen,
        alsoVisibleWhen = alsoVisibleWhen,
        upgradeText = upgradeText
    )
}

/**
 * Entity-scoped overload: active and visible are looked up for one named entity instead of for the
 * feature as a whole.
 */
fun MenuItem.drivenByFeature(
    feature: TopicFeature,
    entityName: String,
    featureController: FeatureController,
    alsoEnabledWhen: ObservableBooleanValue? = null,
    alsoVisibleWhen: ObservableBooleanValue? = null,
    upgradeText: ObservableStringValue? = "(not in your plan)".toProperty()
) = drivenByProperty(
    enabled =  featureController.featureActive(feature, entityName),
    visible =  featureController.featureVisible(feature, entityName),
    alsoEnabledWhen = alsoEnabledWhen,
    alsoVisibleWhen = alsoVisibleWhen,
    upgradeText = upgradeText
)

/**
 * Set-based overload: enabled and visible are derived from topicNames through booleanBinding, each
 * lambda calling the snapshot checks isFeatureActive and isFeatureVisible with the lambda's
 * argument.
 */
fun MenuItem.drivenByFeature(
    feature: TopicFeature,
    topicNames: ObservableSet<String>,
    featureController: FeatureController,
    alsoEnabledWhen: ObservableBooleanValue? = null,
    alsoVisibleWhen: ObservableBooleanValue? = null,
    upgradeText: ObservableStringValue? = "(not in your plan)".toProperty()
) = drivenByProperty(
    enabled =  topicNames.booleanBinding {
        featureController.isFeatureActive(feature, it)
    },
    visible =  topicNames.booleanBinding {
        featureController.isFeatureVisible(feature, it)
    },
    alsoEnabledWhen = alsoEnabledWhen,
    alsoVisibleWhen = alsoVisibleWhen,
    upgradeText = upgradeText
)


/**
 * Returns the outermost of three nested wrappers from newWrapper. The outer one controls growth
 * and rendering, the middle one carries the tooltip, and the inner one holds the content and is
 * the only one disabled. A disabled node gets no mouse events, so a tooltip on the disabled node
 * itself would never appear.
 */
private fun <T : Node> featureAwareGeneric(
    enableWhen: ObservableBooleanValue,
    visibleWhen: ObservableBooleanValue = true.toProperty(),
    tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
    newWrapper: WrapperFactory<T>,
    op: (T) -> Unit
): T {
    // The tooltip is installed only while the content is disabled, so enabled content shows no
    // upgrade hint.
    fun Node.enableTooltipWhenDisabled(enableWhen: ObservableBooleanValue, tooltip: Tooltip) {
        if (enableWhen.get()) {
            Tooltip.uninstall(this, tooltip)
        } else {
            Tooltip.install(this, tooltip)
        }
    }

    // The tooltip text is bound rather than copied, so changes to tooltipText show up in the
    // tooltip.
    val tooltip = Tooltip().also {
        it.textProperty().bind(tooltipText)
    }

    // newWrapper is called three times and its results are nested inside each other, so it must
    // return a new node on each call.
    val wrapper = newWrapper.invoke().apply {
        // NEVER keeps the wrapper at its content's size instead of stretching in the parent
        // layout.
        vgrow = Priority.NEVER
        hgrow = Priority.NEVER
        renderWhen(visibleWhen)
        // The tooltip sits on the middle wrapper, only the innermost one gets disabled
        this += newWrapper.invoke().apply {
            this += newWrapper.invoke().apply {
                // op builds the content first; enableWhen then disables the inner wrapper, and in
                // JavaFX a disabled parent also disables all of its children.
                op(this)
                enableWhen(enableWhen)
            }
            // Initialize
            enableTooltipWhenDisabled(enableWhen, tooltip)
            // Listen to change
            enableWhen.onChange {
                enableTooltipWhenDisabled(enableWhen, tooltip)
            }
        }
    }
    // The wrapper is not attached to any parent here; the callers add it themselves.
    return wrapper
}

/**
 * Folds the extra features with and, in the same way as the MenuItem overload, then delegates to
 * the observable overload, which adds the box to this node.
 */
fun Node.featureAware(feature: Feature,
                      otherFeatures: Array<Feature> = emptyArray(),
                      featureController: FeatureController,
                      tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
                      hboxOp: HBox.() -> Unit = {},
                      op: HBox.() -> Unit) : HBox{
    val value = otherFeatures.fold(featureController.featureActive(feature)){
        acc, otherFeature -> acc.and(featureController.featureActive(otherFeature))
    }

    val visibleValue = otherFeatures.fold(featureController.featureVisible(feature)){
            acc, otherFeature -> acc.and(featureController.featureVisible(otherFeature))
    }

    return featureAware(value, visibleValue, tooltipText, hboxOp, op)
}

/**
 * Topic-scoped overload: active and visible are looked up for the named topic.
 */
fun Node.featureAware(feature: TopicFeature,
                      topicName: String,
                      featureController: FeatureController,
                      tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
                      hboxOp: HBox.() -> Unit = {},
                      op: HBox.() -> Unit) : HBox {
    return featureAware(
        featureController.featureActive(feature, topicName),
        featureController.featureVisible(feature,topicName),
        tooltipText, hboxOp, op)
}

/**
 * This is a helper method to do conditionnal UI depending on the current plan.
 */
fun Node.featureAware(enableWhen: ObservableBooleanValue,
                      visibleWhen: ObservableBooleanValue = true.toProperty(),
                      tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
                      hboxOp: HBox.() -> Unit = {},
                      op: HBox.() -> Unit): HBox {
    // Builds the wrapper, appends it to this node, and returns it so the caller can keep
    // configuring it.
    val kfeatureAware = kfeatureAware(enableWhen, visibleWhen, tooltipText, hboxOp, op)
    this += kfeatureAware
    return kfeatureAware
}
/**
 * Builds without attaching it to a parent. hboxOp runs on each of the three HBoxes because the
 * factory is called once per wrapper, while op runs only on the innermost one.
 */
fun kfeatureAware(enableWhen: ObservableBooleanValue,
                  visibleWhen: ObservableBooleanValue = true.toProperty(),
                  tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
                  hboxOp: HBox.() -> Unit = {},
                  op: HBox.() -> Unit): HBox {
    return featureAwareGeneric(enableWhen, visibleWhen, tooltipText, {
        HBox().apply(hboxOp)
    }, op)
}

/**
 * VBox variant of featureAware; its three wrappers are plain VBoxes with no extra setup.
 */
fun Node.featureAwareV(
    enableWhen: ObservableBooleanValue,
    visibleWhen: ObservableBooleanValue = true.toProperty(),
    tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
    op: VBox.() -> Unit
): VBox {
    val vbox = featureAwareGeneric(
        enableWhen,
        visibleWhen,
        tooltipText,
        { VBox() },
        op
    )
    this += vbox
    return vbox
}

/**
 * Feature-based VBox overload: enabling follows featureActive and rendering follows
 * featureVisible.
 */
fun Node.featureAwareV(
    feature: Feature,
    featureController: FeatureController,
    tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
    op: VBox.() -> Unit
) = featureAwareV(
    enableWhen = featureController.featureActive(feature),
    visibleWhen = featureController.featureVisible(feature),
    tooltipText = tooltipText,
    op = op
)

/**
 * Topic-scoped VBox overload for the named topic.
 */
fun Node.featureAwareV(
    feature: TopicFeature,
    topicName: String,
    featureController: FeatureController,
    tooltipText: ObservableStringValue = "Not available in your plan, please upgrade to get this feature.".toProperty(),
    op: VBox.() -> Unit
) = featureAwareV(
    enableWhen = featureController.featureActive(feature, topicName),
    visibleWhen = featureController.featureVisible(feature, topicName),
    tooltipText = tooltipText,
    op = op
)

/**
 * Like featureAware, for content that also needs values known only at run time: each pair gives
 * a feature and the value it goes with (e.g. whether the ksqlDB API is enabled, or the Schema
 * Registry URL). The content is built only when every value is there (not null, not false), and
 * is enabled only while [feature] and every paired feature are active.
 */
fun <T> Node.variableFeatureAware(
    feature: Feature,
    pairs: Array<out Pair<Feature, T?>>,
    controller: FeatureController,
    op: HBox.() -> Unit
): HBox? {
    // Example: pairs [(A, true), (B, "url")] go on to build, while [(A, true), (B, null)] return
    // null and add nothing. With an empty array nothing is rejected, so only feature gates the
    // content.
    if (pairs.any { (_, value) -> value == null || value == false }) {
        return null
    }
    // Only the features are passed on; the values act only as the gate above. op is passed by name
    // because hboxOp comes before it with a default.
    val pairedFeatures = pairs.map { (pairedFeature, _) -> pairedFeature }.toTypedArray()
    return featureAware(feature, pairedFeatures, controller, op = op)
}

/**
 * This is a helper method to do conditionnal UI depending on the current plan.
 */
fun linkDrivenByFeature(
    label: String,
    feature: Feature,
    featureController: FeatureController,
    linkAction: () -> Unit,
    op: (Labeled.() -> Unit) = {}): Labeled {
    // The choice is made once: if the feature later becomes active or inactive, this node does not
    // switch between link and label.
    return if (featureController.isFeatureActive(feature)) {
        Hyperlink(label).apply {
            // Only the Hyperlink branch runs linkAction; the Label fallback is styled as a
            // disabled link and has no action.
            action {
                linkAction()
            }
            // op runs in both branches, so it may only rely on Labeled members.
            op()
        }
    } else {
        Label(label).apply {
            addClass(AlrelinStyles.disabledHyperlink)
            op()
        }
    }
}

/**
 * Three outcomes. A null or active feature gives a normal link. An inactive feature that
 * isFeatureDisabled reports as disabled gives a disabled link inside a split pane that carries the
 * tooltip. Any other inactive feature gives a link that is added but made invisible.
 */
fun EventTarget.featureAwareHyperlink(label: String,
                                      feature: Feature?,
                                      featureController: FeatureController,
                                      disabledTooltipText: String = "Not available in your plan, please upgrade to access this link",
                                     op:Hyperlink.() -> Unit = {}) {
    fun linkHyperlink(enable: Boolean,
                      visible: Boolean) = hyperlink(label) {
        isDisable = !enable
        isVisible = visible
        op()
    }

    if(feature != null && !featureController.isFeatureActive(feature)){
        if(featureController.isFeatureDisabled(feature)) {
            // The tooltip goes on the surrounding split pane because the disabled hyperlink inside
            // it receives no mouse events.
            splitpane {
                tooltip(disabledTooltipText)
                linkHyperlink(enable = false, visible = true)
            }
        }else{
            // An invisible node is still added to the parent; JavaFX keeps laying out an invisible
            // node unless it is unmanaged.
            linkHyperlink(enable = false, visible = false)
        }
    }else{
        linkHyperlink(enable = true, visible = true)
    }
}

/**
 * The tab is created only if the feature is visible at build time. A disabled tab gets the tooltip
 * and a centered message instead of its content, and op is not run for it.
 */
fun TabPane.featureAwareTab(title: String,
                            feature: Feature,
                            featureController: FeatureController,
                            disabledText: String = "Not available in your plan, please upgrade to access this tab",
                            op:Tab.() -> Unit = {}) {
    if(featureController.isFeatureVisible(feature)){
        val disabled = featureController.isFeatureDisabled(feature)
        tab(title){
            isDisable = disabled

            if(disabled){
                tooltip = Tooltip(disabledText)
                vbox {
                    addClass(AlrelinStyles.whiteBackground)
                    // Inside this branch disabled is always true, so the property passed here is
                    // constant.
                    renderWhen(disabled.toProperty())
                    hgrow = Priority.ALWAYS
                    vgrow = Priority.ALWAYS
                    alignment = Pos.CENTER
                    label(disabledText)
                }
            }
            else{
                op()
            }
        }
    }
}


/**
 * A row is added only when the feature is visible and either enabled or removeDisabledToo is
 * false. Example: visible, inactive and removeDisabledToo true means no row; the same with
 * removeDisabledToo false gives a row.
 */
fun GridPane.featureAwareRow(
    feature: Feature,
    featureController: FeatureController,
    title: String? = null,
    removeDisabledToo: Boolean = false,
    op: Pane.() -> Unit = {}
) {
    val visible = featureController.isFeatureVisible(feature)
    val enabled = featureController.isFeatureActive(feature)
    if(visible && (enabled || removeDisabledToo.not())){
        apply {
            row(title, op)
            enableWhen(enabled.toProperty())
        }
    }
}

/**
 * Visibility is checked once when the item is built, but enabling stays bound to featureActive
 * and, if given, alsoEnabledWhen.
 */
fun MenuButton.featureAwareCustomItem(
    feature: Feature,
    featureController: FeatureController,
    keyCombination: KeyCombination? = null,
    hideOnClick: Boolean = true,
    alsoEnabledWhen: ObservableBooleanValue? = null,
    op: CustomMenuItem.() -> Unit = {}
) {
    if(featureController.isFeatureVisible(feature)){
        customitem(keyCombination, hideOnClick, op).apply {
            // Checked after customitem has built the item, since enableWhen below binds
            // disableProperty.
            assert(disableProperty().isBound.not())
            val active = featureController.featureActive(feature)
            val shouldEnable = alsoEnabledWhen?.let { active.and(it) } ?: active
            enableWhen(shouldEnable)
            // The content node is bound to the same condition as the item, so both are disabled
            // together; a null content is skipped.
            content?.enableWhen(shouldEnable)
        }
    }
}

/**
 * The card is added only when the feature is visible; blockCard receives a one-time snapshot of
 * whether the feature is active, together with the tooltip text.
 */
fun EventTarget.featureAwareBlockCard(
    feature: Feature,
    featureController: FeatureController,
    tooltipText: String = "Not available in your plan, please upgrade to get this feature.",
    title: String,
    blocks: ObservableList<InfoBlock>,
    error: ObservableValue<String>? = null,
    onTitleClick: (() -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null,
    op: (BlockCard.() -> Unit) = {}
) {
    if(featureController.isFeatureVisible(feature)) {
        blockCard(
            title,
            blocks,
            error,
            featureController.isFeatureActive(feature),
            onTitleClick,
            onLinkClick,
            tooltipText,
            op
        )
    }
}

fun <T> EventTarget.featureAwareCombobox(
    property: Property<T>? = null,
    valuesMap: Map<T, Feature?>? = null,
    featureController: FeatureController,
    upgradeText: String? = "(not in your plan)",
    op: (ComboBox<T>.() -> Unit) = {}) {
    // Keeps only the keys whose feature is null or visible, in the map's iteration order; with a
    // null map, null is passed as the values.
    val visibleValues : List<T>? =
        valuesMap?.filter { (_, feature) ->
            feature == null  || featureController.isFeatureVisible(feature)
        }?.keys?.toList()

    combobox(property, values = visibleValues) {
        // The cell decides per item: a null feature or an active one shows the plain item text,
        // and any other item is disabled with the suffix. Example: item "SSL", inactive feature
        // and "(not in your plan)" give "SSL (not in your plan)".
        cellFactory = Callback {
            object : ListCell<T>() {
                override fun updateItem(item: T?, empty: Boolean) {
                    super.updateItem(item, empty)
                    // Empty or null cells must clear their text, because JavaFX reuses cells for
                    // different rows.
                    if (empty || item == null) {
                        text = null
                    } else {
                        val feature = valuesMap?.get(item)
                        if (feature == null || featureController.isFeatureActive(feature)) {
                            text = item.toString()
                        } else {
                            isDisable = true
                            text = "$item $upgradeText"
                        }
                    }
                }
            }
        }
        op()
    }
}


/**
 * Uses the Topics feature: when it is active, clicking fires OpenTopicView for the topic on the
 * tornadofx event bus; the label defaults to the topic name.
 */
fun linkToTopic(featureController: FeatureController, topic: String, label: String = topic, op: (Labeled.() -> Unit) = {}): Labeled {
    return linkDrivenByFeature(label = label,
        feature = Topics.getInstance(),
        featureController = featureController,
        linkAction = {
            FX.eventbus.fire(OpenTopicView(topic))
        },
        op = op)
}

/**
 * The extension and the top-level function would compile to static methods with the same JVM
 * signature, so this one gets a different JVM name.
 */
@JvmName("linkToTopicOf")
fun FeatureController.linkToTopic(topic: String, label: String = topic, op: (Labeled.() -> Unit) = {}): Labeled =
    linkToTopic(this, topic, label, op)

/**
 * Same as linkToTopic, but gated by the Consumergroups feature, and it fires OpenConsumerGroupView
 * for the group.
 */
fun linkToConsumerGroups(featureController: FeatureController, group: String, label: String = group, op: (Labeled.() -> Unit) = {}): Labeled {
    return linkDrivenByFeature(label = label,
        feature = Consumergroups.getInstance(),
        featureController = featureController,
        linkAction = {
            FX.eventbus.fire(OpenConsumerGroupView(group))
        },
        op = op)
}

/**
 * Renamed on the JVM for the same signature clash as linkToTopicOf.
 */
@JvmName("linkToConsumerGroupsOf")
fun FeatureController.linkToConsumerGroups(group: String, label: String = group, op: (Labeled.() -> Unit) = {}): Labeled =
    linkToConsumerGroups(this, group, label, op)

/**
 * Shown only for Limit.Limited, whose smart cast exposes limit. Example: limit 5 and limitName
 * "topics" read "Please [lock] upgrade your license to manage more than 5 topics".
 */
fun EventTarget.upgradeToAvoidLimitMessage(limit: Limit, limitName: String) {
    if(limit is Limit.Limited){
        this.hbox {
            label(
                "Please ", FontAwesomeIconView(FontAwesomeIcon.LOCK).color(Color.GRAY)
            )
            hyperlink("upgrade ") {
                action {
                    // Opens the pricing URI through SystemUtils and also passes the
                    // Links.Alrelin.Upgrade value.
                    SystemUtils.openURI(Constants.ALRELIN_PRICING_URI, Links.Alrelin.Upgrade)
                }
            }
            label("your license to manage more than ${limit.limit} $limitName")
        }
    }
}
