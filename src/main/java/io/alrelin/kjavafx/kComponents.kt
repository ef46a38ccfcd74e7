/*
 * Builds JavaFX controls and layouts through factory functions in one object, so views get
 * uniformly styled buttons, labels, hyperlinks, numbered steps, search fields and dialog button
 * bars. Text and icons arrive as KUnion values, either fixed (Raw) or observable (Obs), and the
 * label/icon extension helpers apply them to the node. The button-bar builders put together the
 * feedback button, a horizontal spacer, an optional extra node, a close button and a main action
 * button. The main action runs as a coroutine in the receiving scope and closes the component only
 * when it returns true.
 */
package io.alrelin.kjavafx

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.track
import io.alrelin.common.locale.Locales
import io.alrelin.components.KToggleSwitch
import io.alrelin.empty
import io.alrelin.kjavafx.kExtensions.color
import io.alrelin.kjavafx.kExtensions.expand
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.kjavafx.kExtensions.icon
import io.alrelin.kjavafx.kExtensions.label
import io.alrelin.kjavafx.kExtensions.wrap
import io.alrelin.kjavafx.kInputs.ktextfield
import io.alrelin.launchWithProgress
import io.alrelin.launchWithProgressCancelable
import io.alrelin.launched
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils.openURI
import io.alrelin.views.UserFeedbackFragment

import java.net.URI

import javafx.beans.binding.BooleanExpression.booleanExpression
import javafx.beans.property.Property
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.Separator
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.shape.Circle

import kotlinx.coroutines.CoroutineScope

import tornadofx.UIComponent
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.addClass
import tornadofx.disableWhen
import tornadofx.enableWhen
import tornadofx.find
import tornadofx.hgrow
import tornadofx.paddingRight
import tornadofx.paddingTop
import tornadofx.style
import tornadofx.tooltip

object kComponents {
    private const val defaultSpacing = 5.0

    fun ktoggleswitch(prop: Property<Boolean>): KToggleSwitch {
	val kts = KToggleSwitch()
	// Bidirectional binding keeps the switch and prop in step both ways; at bind time the switch
	// takes prop's current value.
	kts.selectedProperty().bindBidirectional(prop)
	return kts
    }

    fun kbutton(
	label: KUnion<String>? = null,
	icon: KUnion<KIcon>? = null,
	op: (Button) -> kotlin.Unit
    ): Button =
	Button().apply {
	    label?.let { this.label(it) }
	    icon?.let { this.icon(it) }
	    // op receives the button itself, so callers can hand it on, as the button bars do with the
	    // progress launchers.
	    action { op(this) }
	}

    /**
     * The label is upper-cased with Locales.forDisplay and a null value becomes an empty string,
     * so "save" shows as "SAVE".
     */
    fun kbuttonMain(
	label: KUnion<String>,
	icon: KUnion<KIcon>? = null,
	enabledWhen: ObservableValue<Boolean>? = null,
	op: (Button) -> kotlin.Unit
    ) = kbutton(label.map { it?.toUpperCase(Locales.forDisplay) ?: "" }, icon, op).apply {
	styleClass.add(AlrelinStyles.emphasizeButton.name)
	// Without enabledWhen the button is never disabled by this helper.
	enabledWhen?.let { enableWhen(it) }
    }

    fun kloading(): ProgressIndicator = ProgressIndicator().apply {
	// The inline style is cleared so that only the whiteProgress class styles the indicator.
	style = ""
	addClass(AlrelinStyles.whiteProgress)
    }

    fun klabel(
	label: KUnion<String>? = null,
	color: Color? = null,
	icon: KUnion<KIcon>? = null
    ): Label =
	Label().apply {
	    label?.let { this.label(it) }
	    icon?.let { this.icon(it) }
	    color?.let { this.color(it) }
	}

    /**
     * Numbering starts at 1 (i + 1), so steps "A", "B" get circles showing 1 and 2 as their
     * graphics.
     */
    fun ksteps(vararg steps: String): VBox = VBox(5.0).apply {
	alignment = Pos.CENTER_LEFT
	hgrow = Priority.ALWAYS
	children.addAll(steps.mapIndexed { i, s ->
	    Label(s, circleWithDigit(i + 1)).wrap()
	})
    }
    /**
     * Horizontal twin of ksteps, with 10 px spacing and centred alignment.
     */
    fun khsteps(vararg steps: String): HBox = HBox(10.0).apply {
	alignment = Pos.CENTER
	hgrow = Priority.ALWAYS
	children.addAll(
	    steps.mapIndexed { i, s ->
		Label(s, circleWithDigit(i + 1)).wrap()
	    }
	)
    }

    /**
     * Taking the first node separately lets node-only calls resolve here and forward
     * defaultSpacing (5.0) to the spacing overload.
     */
    fun khbox(node: Node, vararg nodes: Node): HBox =
	khbox(defaultSpacing, node, *nodes)
    fun kvbox(node: Node, vararg nodes: Node): VBox =
	kvbox(defaultSpacing, node, *nodes)

    fun khbox(spacing: Double = defaultSpacing, vararg nodes: Node): HBox =
	HBox(spacing, *nodes).apply{
	    alignment = Pos.CENTER
	}.expand()

    fun kvbox(spacing: Double = defaultSpacing, vararg nodes: Node): VBox =
	VBox(spacing, *nodes).apply { alignment = Pos.CENTER }.expand()

    fun khyperlink(
	txt: KUnion<String>,
	link: KUnion<URI?>,
	analytics: AnalyticsObject
    ): Hyperlink =
	Hyperlink().apply {
	    // Obs binds the text so it follows the observable, while Raw sets it once.
	    when (txt) {
		is KUnion.Obs -> textProperty().bind(txt.value)
		is KUnion.Raw -> text = txt.value
	    }
	    style {
		isVisited = false
	    }
	    // The link is read on each click, so an Obs link gives its current value; when it is null,
	    // URI.create parses the text and throws IllegalArgumentException if the text is not a
	    // valid URI.
	    action {
		// Without a link, the text itself is opened as the URI
		openURI(
		    uri = (when (link) {
			is KUnion.Obs -> link.value.value
			is KUnion.Raw -> link.value
		    } ?: URI.create(
			when (txt) {
			    is KUnion.Obs -> txt.value.value
			    is KUnion.Raw -> txt.value
			}
		    )),
		    analytics = analytics
		)
	    }
	}

    /**
     * A null link, the default, makes the overload above use the text as the URI.
     */
    fun khyperlink(
	txt: KUnion<String>,
	link: URI? = null,
	analytics: AnalyticsObject
    ): Hyperlink = khyperlink(txt, KUnion.Raw(link), analytics)

    fun khyperlinkSymbol(
	icon: KIcon,
	link: URI,
	tooltipText: String,
	analytics: AnalyticsObject
    ): Hyperlink =
	Hyperlink().apply {
	    // None leaves the graphic unset, and ProgressIcon shows a new, indeterminate
	    // ProgressIndicator.
	    when (icon) {
		is KIcon.FontAwesome -> this.graphic = FontAwesomeIconView(icon.value)
		is KIcon.Generic -> this.graphic = icon.value
		is KIcon.ProgressIcon -> this.graphic = ProgressIndicator()
		is KIcon.None -> { }
	    }
	    style {
		isVisited = false
	    }
	    tooltip(tooltipText)
	    action {
		openURI(
		    uri = link,
		    analytics = analytics
		)
	    }
	}


    fun kspacerH(): Pane = Pane().apply {
	HBox.setHgrow(this, Priority.ALWAYS)
    }

    fun kspacerV(): Pane = Pane().apply {
	VBox.setVgrow(this, Priority.ALWAYS)
    }

    fun <T> ksearchfield(
	query: Property<String>,
	placeholder: String,
	items: SortedFilteredList<T>
    ): StackPane {
	val field: TextField = ktextfield(query, TextFieldSettings(placeholder)).apply {
	    // The field is disabled while items.items.empty() reports true.
	    disableWhen {
		items.items.empty()
	    }
	}
	val label = klabel(
	    icon = KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.SEARCH))
	).apply {
	    paddingRight = 5
	    // Mouse transparency lets clicks on the overlaid icon reach the text field beneath it.
	    isMouseTransparent = true
	}
	return StackPane(field, label).apply {
	    alignment = Pos.CENTER_RIGHT
	}
    }

    /**
     * With a null component, the fragment gets a null origin and opens without an owner stage.
     */
    fun kFeedbackButton(
	trackOrigin: AnalyticsObject,
	component: UIComponent? = null
    ) =
	kbutton(
	    KUnion.Raw("Ask us Anything"),
	    KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.ARROW_RIGHT))
	) {
	    find<UserFeedbackFragment>(
		params = mapOf(
		    UserFeedbackFragment::origin to component?.title,
		    UserFeedbackFragment::trackOrigin to trackOrigin
		)
	    ).openModal(owner = component?.currentStage)
	}.apply {
	    tooltip("Wanna ask us something? A bug? An improvement? Tell us!")
	}

    /**
     * Order left to right: feedback button, spacer, special node, CLOSE, main action; the spacer
     * pushes everything after it to the right.
     */
    fun CoroutineScope.kbuttonbar(
	trackOrigin: AnalyticsObject,
	component: UIComponent,
	actionLabel: KUnion<String>,
	icon: KUnion<KIcon>,
	enabledWhen: ObservableValue<Boolean>? = null,
	special: Node? = Pane(),
	op: suspend () -> Boolean
    ): Pane = HBox(5.0,
	kFeedbackButton(trackOrigin, component),
	kspacerH(),
	special ?: Pane(),
	kbutton(KUnion.Raw("CLOSE")) {
	    // The close event is tracked before the component closes.
	    it.track(trackOrigin.closed())
	    component.close()
	},
	kbuttonMain(
	    actionLabel,
	    icon,
	    enabledWhen
	) {
	    // The component closes only when op returns true; false leaves it open.
	    this@kbuttonbar.launchWithProgress(it) {
		if (op()) component.close()
	    }
	}
    ).apply {
	alignment = Pos.CENTER
	paddingTop = 10
    }

    /**
     * Same layout as kbuttonbar, but the enable condition also takes the running state into
     * account.
     */
    fun CoroutineScope.kbuttonbarCancellable(
	trackOrigin: AnalyticsObject,
	component: UIComponent,
	actionLabel: KUnion<String>,
	icon: KUnion<KIcon>,
	enabledWhen: ObservableValue<Boolean>? = null,
	special: Node? = Pane(),
	op: suspend () -> Boolean
    ): Pane = HBox(5.0,
	kFeedbackButton(trackOrigin, component),
	kspacerH(),
	special ?: Pane(),
	kbutton(KUnion.Raw("CLOSE")) {
	    it.track(trackOrigin.closed())
	    component.close()
	},
	kbuttonMain(
	    actionLabel,
	    icon
	) { button ->
	    this@kbuttonbarCancellable.launchWithProgressCancelable(button) {
		if (op()) component.close()
	    }
	}.apply {
	    // The main button stays enabled while this.launched() is true, even if enabledWhen turns
	    // false, and without enabledWhen it is never disabled.
	    enabledWhen?.let { enableWhen(booleanExpression(it).or(this.launched())) }
	}
    ).apply {
	alignment = Pos.CENTER
	paddingTop = 10
    }

    /**
     * Like the other bars but without a main action or special node.
     */
    fun kbuttonbarBasic(trackOrigin: AnalyticsObject, component: UIComponent): Pane = HBox(5.0,
	kFeedbackButton(trackOrigin, component),
	kspacerH(),
	kbutton(KUnion.Raw("CLOSE")) {
	    it.track(trackOrigin.closed())
	    component.close()
	}
    ).apply {
	alignment = Pos.CENTER
	paddingTop = 10
    }

    fun separatorV() = Separator().apply {
	// minHeight keeps the separator at least 20 px tall even when its row is shorter.
	minHeight = 20.0
	addClass(AlrelinStyles.thinSeparator)
    }

    /**
     * The StackPane centres the 12-pt digit over the circle of radius 10.
     */
    fun circleWithDigit(digit: Int): StackPane {
	val circle = Circle(10.0).apply {
	    addClass(AlrelinStyles.fillEmphasis)
	}
	return StackPane(circle, klabel(KUnion.Raw(digit.toString())).fontSize(12).apply {
	    addClass(AlrelinStyles.whiteTextFill)
	})
    }

}
