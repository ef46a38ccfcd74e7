/*
 * Builds the application's TornadoFX stylesheet and the selectors and helpers that views use with
 * it. When the stylesheet is constructed, it reads the current theme once and registers one CSS
 * rule per selector. Most rule bodies are produced by a style object built from the theme, the
 * shared font mixin or both, and then applied to the rule's selection block. The companion object
 * declares the CSS class and pseudoclass selectors that views attach to nodes, loads the Roboto
 * and FontAwesome fonts when the class is first used, and offers colour helpers. Rules are emitted
 * in source order, so selectors that appear twice (hyperlink, scrollPane, treeTableView,
 * radioButton) produce two rules, and the later one wins where properties conflict at equal
 * specificity.
 */
package io.alrelin.styles

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.AlrelinUI
import io.alrelin.models.ClusterColor
import javafx.scene.paint.Color
import javafx.scene.text.Font
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.cssclass
import tornadofx.csspseudoclass
import tornadofx.loadFont
import tornadofx.mixin
import tornadofx.px

/**
 * Every rule is defined in the init block, so each new instance re-reads AlrelinUI.theme and can
 * produce different colours than an earlier instance did.
 */
class AlrelinStyles : Stylesheet() {

    init {
        // The theme is read once, when the stylesheet is built. A later change to
        // AlrelinUI.theme does not affect these rules unless the stylesheet is created and
        // applied again.
        val theme = AlrelinUI.theme.value
        // The value is cast to Theme, and its type decides darkness; isDark is passed on only to
        // the hoverListView and badge styles.
        val isDark = (theme as Theme).type == AlrelinTheme.DARK
        // One font mixin is built here and shared by every rule that takes defaultFont, so all of
        // those rules get the same font settings.
        val defaultFont = mixin(AlrelinStylesDefaultFont)
        // This mixin is shared by comboBox and textField, so both input kinds follow one
        // theme-dependent look.
        val inputFieldMixin = mixin(AlrelinStylesInputFieldMixin(theme))

        // The Style(args)(this) pattern builds a style object from the theme, then calls it on the
        // current selection block so that its properties land in this rule.
        root { RootNodeStyle(theme)(this) }

        tabLabel { TabLabelStyle(theme)(this) }

        topLevelContainer {
            // Styles called directly with the block take no theme, so these rules look the same in
            // every theme.
            TopLevelContainerStyle(this)
        }

        h1 { h1Style(this) }

        tooltip { TooltipBaseStyle(this) }

        label {
            DefaultLabelStyle(defaultFont, theme)(this)
        }

        errorMessage { ErrorMessageStyle(theme)(this) }

        form { FormStyle(theme)(this) }

        // add merges the properties of an existing selection block into this rule instead of
        // calling a style on it.
        fixedWidth { add(RobotoMonoFontStyle) }

        splitPane { SplitPaneStyle(this) }

        placeholder { PlaceholderStyle(theme)(this) }

        checkBox { CheckBoxStyle(theme)(this) }

        tinyCheckbox { TinyCheckboxStyle(this) }

        tinyToggleswitch { TinyToggleSwitchStyle(this) }

        settingsSwitch { SettingsSwitchStyle(this) }

        largeLabel { LargeLabelStyle(theme)(this) }

        tableCell { TableCellStyle(theme)(this) }

        // s(...) groups selectors into one rule, so tables and tree tables share these properties;
        // treeTableView gets more properties in its own rule further down.
        s(tableView, treeTableView) { TableViewStyle(theme, defaultFont)(this) }

        hexViewer { HexViewerStyle(theme)(this) }

        menubarContainer { MenubarContainerStyle(this) }

        menubar { MenubarStyle(theme)(this) }

        menubarHeader { MenubarHeaderStyle(theme)(this) }

        logo { LogoStyle(defaultFont, theme)(this) }

        treeTableView { TreeTableViewStyle(this) }

        viewTitle { ViewTitleStyle(defaultFont, theme)(this) }

        clusterTitle { ClusterTitleStyle(defaultFont, theme)(this) }

        clusterTitleContainer { ClusterTitleContainerStyle(theme)(this) }

        clusterTitleSideBar {
            ClusterTitleSideBarStyle(this)
        }

        glyphIcon { GlyphIconStyle(theme)(this) }

        radioButton {
            RadioButtonStyle(this)
        }

        // radioButton is styled here and in its own rule above; both rules apply to radio buttons.
        s(button, menuButton, splitMenuButton, toggleButton, radioButton) {
            ToggleStyle(theme)(this)
        }

        menuItem { FocusableLabelStyle(theme)(this) }


        // Joining two selectors with and forms a compound selector, so the rule matches only menu
        // buttons that also carry the second class.
        menuButton and smallMenuButton {
            LabelChildPaddingStyle(this)
        }
        menuButton and menuButtonNoArrow {
            ArrowButtonStyle(this)
        }

        contextMenu {
            ContextMenuStyle(theme)(this)
        }

        emphasizeButton {
            EmphasizeButtonStyle(theme)(this)
        }

        splitMenuButton {
            SplitMenuButtonStyle(theme)(this)
        }

        progressBar {
            progressBarStyle(theme)(this)
        }

        warningButton {
            warningButtonStyle(theme)(this)
        }

        warningHeader {
            warningHeaderStyle(theme)(this)
        }

        //Generic buttons
        mediumButton {
            mediumButtonStyle(this)
        }

        bigButton {
            bigButtonStyle(this)
        }

        smallButton {
            smallButtonStyle(this)
        }

        menubarActionsList {
            menubarActionsListStyle(defaultFont)(this)
        }

        menubarActions() {
            menubarActionsStyle(theme)(this)
        }

        card {
            CardStyle(theme, defaultFont)(this)
        }

        cardInfoRow {

            MaxHeightStyle(this)
        }

        cardInfo {
            RootStyle(theme, defaultFont)(this)
        }

        cardInfoSubHeader {
            CardSectionStyle(theme, defaultFont)(this)
        }

        cardAdditionalContent() {
            CardAdditionalContentStyle(theme)(this)
        }

        scrollPane {

            ScrollPaneStyle(theme)(this)
        }

        tabPane {
            TabPaneStyle(theme)(this)
        }

        popover {
            PopoverStyle(theme)(this)
        }


        scrollBar {
            ScrollBarStyle(theme)(this)
        }


        hyperlink {
            HyperlinkBaseStyle(theme)(this)
        }


        // Only a label that also has the disabledHyperlink class gets this rule; other disabled
        // hyperlinks are unaffected.
        label and disabledHyperlink {
            DisabledHyperlinkLabelStyle(this)
        }

        immutableHyperlink {
            ImmutableHyperlinkStyle(this)
        }

        consumeGridView {
            ConsumeGridViewStyle(theme, defaultFont)(this)
        }


        consumeTopKeysGridView {
            ConsumeTopKeysGridViewStyle(theme, defaultFont)(this)
        }

        listView {
            ListViewStyle(this)
        }

        welcomeScreenInvalidVersion {
            WelcomeScreenInvalidVersionStyle(theme)(this)
        }

        hoverListView {
            HoverListViewStyle(isDark, theme, defaultFont)(this)
        }

        welcomeMessageContainer { WelcomeMessageContainerStyle(defaultFont, theme)(this) }

        thinSeparator {
            ThinSeparatorBaseStyle(theme)(this)
        }

        separator {
            SeparatorBaseStyle(theme)(this)
        }

        thinVerticalSeparator {
            ThinVerticalSeparatorStyle(theme)(this)
        }

        thinDarkVerticalSeparator {
            ThinDarkVerticalSeparatorStyle(theme)(this)
        }

        spinner {
            SpinnerStyle(this)
        }

        datePicker {
            DatePickerStyle(this)
        }

        datePickerPopup {
            DatePickerPopupStyle(theme)(this)
        }

        comboBox {

            // The shared input-field mixin is passed in together with the theme, so the combo box
            // style can build on it.
            ComboBoxStyle(inputFieldMixin, theme)(this)
        }

        editableComboBox {
            DefaultFontStyle(defaultFont)(this)
        }

        dateTimeFormatPicker {
            ColumnHeaderStyle(theme)(this)
        }

        textField {
            DefaultFontSizeStyle(inputFieldMixin)(this)
        }

        s(textField, textInput) {
            TextStyle(theme)(this)
        }

        textArea {
            TextAreaStyle(theme)(this)
        }

        link {
            LinkStyle(theme)(this)
        }

        // This is a second hyperlink rule emitted after the one from HyperlinkBaseStyle, so its
        // properties override that rule where they overlap.
        hyperlink {
            HyperlinkNoFocusStyle(this)
        }

        noHeaders {
            NoHeadersStyle(this)
        }

        label and badge {
            // A badge rule needs both the label and badge classes and, like hoverListView, is the
            // only other place that receives isDark.
            BadgeStyle(isDark, theme)(this)
        }

        yellowGlyph {
            YellowGlyphStyle(theme)(this)
        }
        greenGlyph {
            GreenGlyphStyle(theme)(this)
        }
        blueGlyph {
            BlueGlyphStyle(theme)(this)
        }
        warningGlyph {
            WarningGlyphStyle(theme)(this)
        }

        star {
            StarStyle(theme)(this)
        }

        createConnectorBigButton {
            CreateConnectorBigButtonStyle(theme)(this)
        }

        lightGlyphIcon {
            LightGlyphIconStyle(theme)(this)
        }

        notificationBar {
            // Here the style object is passed to add as a block instead of being invoked, so its
            // properties are merged into this rule.
            add(PaneStyle(theme))
        }


        borderless {
            add(BorderlessStyle(theme))
        }

        noRound {
            add(NoRadiusStyle)
        }


        upgradeRequired {
            add(NestedLabelFillStyle(theme))
        }

        treeDisclosureNode {
            add(PaddingStyle)
        }

        titledPane {
            TitledPaneStyle(theme)(this)
        }

        // This scrollPane rule comes after TitledPaneStyle and the first scrollPane rule, so its
        // properties win over both where they overlap.
        scrollPane {
            ScrollPaneTitledPaneStyle(this)
        }

        emphasizeTextBackgroundColor {
            EmphasizeTextBackgroundColorStyle(theme)(this)
        }

        forceWhiteTextFill {
            ForceWhiteTextFillStyle(this)
        }

        whiteTextFill {
            WhiteTextFillStyle(theme)(this)
        }
        emphasizeTextFill {
            EmphasizeTextFillStyle(theme)(this)
        }

        whiteSmokeLabel {
            WhiteSmokeLabelStyle(theme)(this)
        }

        lightGraphiteTextFill {
            LightGraphiteTextFillStyle(theme)(this)
        }

        graphiteTextFill {
            GraphiteTextFillLabelStyle(theme)(this)
        }

        mediumGreyTextFill {
            MediumGreyTextFillLabelStyle(theme)(this)
        }

        darkGreyTextFill {
            DarkGreyTextFillStyle(theme)(this)
        }
        blackTextFill {
            BlackTextFillStyle(theme)(this)
        }

        redWarningTextFill {
            RedWarningTextFillLabelStyle(theme)(this)
        }

        fillEmphasis {
            FillEmphasisStyle(theme)(this)
        }

        fillMediumGrey {
            FillMediumGreyStyle(theme)(this)
        }

        fillRed {
            FillRedStyle(theme)(this)
        }

        fillGreen {
            FillGreenStyle(theme)(this)
        }

        fillGraphite {
            FillGraphiteStyle(theme)(this)
        }

        whiteProgress {
            WhiteProgressStyle(theme)(this)
        }

        commitedOffsetTableView {
            CommitedOffsetTableViewStyle(theme)(this)
        }

        newOffsetColumn {
            NewOffsetColumnStyle(theme)(this)
        }

        whiteBackground {
            WhiteBackgroundStyle(theme)(this)
        }

        darkBackground {
            DarkBackgroundStyle(theme)(this)
        }

        transparentBackground {
            TransparentBackgroundStyle(this)
        }

        lightBorder {
            LightBorderStyle(this)
        }

        darkBorder {
            DarkBorderStyle(this)
        }

        styledTextArea {
            StyledTextAreaStyle(theme)(this)
        }

        // A glyph drawn a quarter larger, e.g. while the pointer is over its button.
        wideGraphics {
            // Scaling is a render transform that leaves the layout bounds unchanged, so the
            // enlarged glyph does not push neighbouring nodes around.
            scaleX = 1.25
            scaleY = 1.25
        }

        // A combo box that only shows its value: no background, border or arrow.
        comboBoxEntityType {
            // += appends a layer to these multi-value properties; box(...) gives all four border
            // sides the same colour.
            backgroundColor += Color.TRANSPARENT
            borderColor += box(Color.TRANSPARENT)
            // The nested blocks target the arrow button and its arrow inside the combo box; zero
            // padding on both removes the space they would otherwise take.
            arrowButton {
                padding = box(0.px)
                arrow { padding = box(0.px) }
            }
        }
    }

    /**
     * These selectors live on the companion so that views can attach them with addClass without
     * creating a stylesheet instance. With no argument, cssclass derives the CSS name from the
     * property name in dashed form. An explicit string fixes the exact name, which keeps names
     * such as "border" and the underscore names below intact.
     */
    companion object {

        val menubarContainer by cssclass()
        val cardAdditionalContent by cssclass()
        val welcomeMessageContainer by cssclass()
        val clusterTitleContainer by cssclass()
        val logo by cssclass()
        val clusterCardsContainer by cssclass()
        val clusterCardContainer by cssclass()
        val clusterCard by cssclass()
        val badgeContainer by cssclass()
        val badge by cssclass()
        val badgeNoPadding by cssclass()
        val badgeEmphasize by cssclass()
        val badgeWarning by cssclass()
        val configTab by cssclass()
        val createConnectorBigButton by cssclass()
        val topLevelContainer by cssclass()
        val h1 by cssclass()
        val fixedWidth by cssclass()
        val greyText by cssclass()
        val errorMessage by cssclass()
        /**
         * filler gets an explicit name that matches its property name as written.
         */
        val filler by cssclass("filler")
        val card by cssclass()
        val cardHeader by cssclass()
        val cardHeaderWithLink by cssclass()
        val cardInfoRow by cssclass()
        val cardInfo by cssclass()
        val cardInfoHeader by cssclass()
        val cardInfoSubHeader by cssclass()
        val viewTitle by cssclass()
        val clusterTitle by cssclass()
        val clusterTitleSideBar by cssclass()
        val tinyCheckbox by cssclass()
        val stackpane by cssclass()
        val tinyToggleswitch by cssclass()
        val thumbArea by cssclass()
        val settingsSwitch by cssclass()
        val editableComboBox by cssclass()
        val menubar by cssclass()
        val menubarActionsList by cssclass()
        val menubarActions by cssclass()
        val menubarHeader by cssclass()
        val consumeGridView by cssclass()
        val consumeTopKeysGridView by cssclass()
        val listItem by cssclass("list-item")
        val hoverListView by cssclass()
        val immutableHyperlink by cssclass()
        val disabledHyperlink by cssclass()
        val withSelection by cssclass()
        val clusterSelection by cssclass()
        val customScrollbar by cssclass()
        val thinSeparator by cssclass()
        val thinVerticalSeparator by cssclass()
        val thinDarkVerticalSeparator by cssclass()
        val largeLabel by cssclass()
        val noHeaders by cssclass()
        val plainViewport by cssclass()
        val transparentViewport by cssclass()
        val tabLabel by cssclass("tab-label")
        val placeholder by cssclass("placeholder")
        val popover by cssclass()
        val popoverMultiLine by cssclass()
        val popoverBorder by cssclass("border")
        val transparentBackground by cssclass()
        val welcomeScreenInvalidVersion by cssclass()
        val disabledCell by cssclass()
        val disabledCellContent by cssclass()
        val dateTimeFormatPicker by cssclass()
        val hexViewer by cssclass()
        val hexViewerAddress by cssclass()
        val hexViewerData by cssclass()
        val notificationBar by cssclass("notification-bar")
        val pane by cssclass("pane")
        val lightGlyphIcon by cssclass()
        val kafkaSvg by cssclass()
        val forceWhiteTextFill by cssclass()
        val borderless by cssclass()
        val borderlessWithHover by cssclass()
        val borderlessWithBackgroundHover by cssclass()
        val noRound by cssclass()
        val done by cssclass()
        val topleftAlignedColumn by cssclass()
        val leftAlignedColumn by cssclass()
        val rightAlignedColumn by cssclass()
        val topcenterAlignedColumn by cssclass()
        val centerAlignedColumn by cssclass()
        val leftSeparatorColumn by cssclass()
        /**
         * pageWidth is a shared dimension, not a selector; at 980 px it is meant for sizing rules
         * and views.
         */
        val pageWidth = 980.px
        val emphasizeButton by cssclass()
        val splitMenuButton by cssclass()
        val warningButton by cssclass()
        val warningHeader by cssclass()
        val mediumButton by cssclass()
        val smallButton by cssclass()
        val bigButton by cssclass()
        val smallMenuButton by cssclass()
        val menuButtonNoArrow by cssclass()

        /**
         * Returns the theme's colour for a cluster. NONE, null and any value without a branch all
         * give a transparent colour. For example, BLUE returns theme.clusterColor.blue, while a
         * null colour leaves no tint.
         */
        fun clusterColor(theme: Theme, color: ClusterColor?) =
            when (color) {
                ClusterColor.NONE -> Color.TRANSPARENT
                ClusterColor.RED -> theme.clusterColor.red
                ClusterColor.BLUE -> theme.clusterColor.blue
                ClusterColor.PINK -> theme.clusterColor.pink
                ClusterColor.YELLOW -> theme.clusterColor.yellow
                ClusterColor.GREEN -> theme.clusterColor.green
                ClusterColor.TEAL -> theme.clusterColor.teal
                else -> Color.TRANSPARENT
            }

        /**
         * Keeps the red, green and blue components and replaces only the alpha, so
         * withOpacity(Color.RED, 0.5) yields rgba(255, 0, 0, 0.5). Color.color rejects an opacity
         * outside 0 to 1 with an IllegalArgumentException.
         */
        fun withOpacity(color: Color, opacity: Double) = Color.color(color.red, color.green, color.blue, opacity)
        /**
         * The extension compiles to the same JVM signature (Color, double) as the function above,
         * so it needs a different JVM name to avoid a clash; Kotlin callers still write color
         * withOpacity 0.5.
         */
        @JvmName("withOpacityOf")
        infix fun Color.withOpacity(opacity: Double) = withOpacity(this, opacity)

        // Mixin applying the text fill to the element and to its labels
        fun withLabelTextField(color: Color): CssSelectionBlock {
            // The returned block is a mixin and only takes effect once a rule adds it; the
            // combined label part gets its properties from AlrelinStylesWithLabelTextFieldAnd with
            // the same colour.
            return mixin {
                textFill = color
                // Combining with label means the fill also reaches nodes that carry the label
                // class, not just the element whose own textFill is set here.
                and(label, op = AlrelinStylesWithLabelTextFieldAnd(color))
            }
        }
        val link by cssclass()
        val lightTabs by cssclass()
        val dynamicWidthTabs by cssclass()

        /**
         * Fonts are loaded once, when the companion is initialised; loading registers each family
         * with JavaFX, so rules can use it by family name at any size, not only 48. The !! makes a
         * missing or unreadable file fail class initialisation instead of leaving a null font.
         */
        val robotoRegularFont = loadFont("/fonts/Roboto-Regular.ttf", 48.0)!!
        val robotoMediumFont = loadFont("/fonts/Roboto-Medium.ttf", 48.0)!!
        val robotoBoldFont = loadFont("/fonts/Roboto-Bold.ttf", 48.0)!!
        val robotoMonoRegularFont = loadFont("/fonts/RobotoMono-Regular.ttf", 48.0)!!
        val robotoMonoThinFont = loadFont("/fonts/RobotoMono-Thin.ttf", 48.0)!!

        val glyphIcon by cssclass("glyph-icon")
        /**
         * The FontAwesome font file is read from the jar that holds FontAwesomeIconView;
         * getResource returns null when the path is absent, which makes openStream throw during
         * initialisation.
         */
        val fontAwesomeFont = Font.loadFont(FontAwesomeIconView::class.java.getResource("/de/jensd/fx/glyphs/fontawesome/fontawesome-webfont.ttf").openStream(), 10.0)

        /**
         * A pseudoclass applies only while code switches it on for a node with
         * pseudoClassStateChanged, unlike a class, which stays until it is removed.
         */
        val active by csspseudoclass("active")
        val selectedMenu by cssclass()
        val datePicker by cssclass()
        val star by cssclass()
        val favorited by cssclass()
        val yellowGlyph by cssclass()
        val greenGlyph by cssclass()
        val blueGlyph by cssclass()
        val warningGlyph by cssclass()
        val titledPaneSecondary by cssclass()
        val upgradeRequired by cssclass()
        val noTitlePadding by cssclass()
        val whiteTextFill by cssclass()
        val whiteSmokeLabel by cssclass()
        val lightGraphiteTextFill by cssclass()
        val graphiteTextFill by cssclass()
        val mediumGreyTextFill by cssclass()
        val wideGraphics by cssclass()
        val comboBoxEntityType by cssclass()
        val darkGreyTextFill by cssclass()
        val blackTextFill by cssclass()
        val redWarningTextFill by cssclass()
        val fillEmphasis by cssclass()
        val fillMediumGrey by cssclass()
        val whiteProgress by cssclass()
        val commitedOffsetTableView by cssclass()
        val newOffsetColumn by cssclass()
        val fillGraphite by cssclass()
        val fillRed by cssclass()
        val fillGreen by cssclass()
        val whiteBackground by cssclass()
        val darkBackground by cssclass()
        val lightBorder by cssclass()
        val darkBorder by cssclass()
        val emphasizeTextFill by cssclass()
        val emphasizeTextBackgroundColor by cssclass()

        /**
         * first, last and warning are pseudoclasses, so a node's state can change them at runtime
         * without changing its style classes.
         */
        val first by csspseudoclass()
        val last by csspseudoclass()
        val warning by csspseudoclass()

        /**
         * The JSON and property names set here use underscores, which the dashed derivation would
         * not produce, so text spans tagged with these exact names get their style.
         */
        val styledTextArea by cssclass("styled-text-area")
        val jsonBracket by cssclass("json_bracket")
        val jsonBrace by cssclass("json_brace")
        val jsonString by cssclass("json_string")
        val jsonKey by cssclass("json_key")
        val jsonNumber by cssclass("json_number")
        val jsonBoolean by cssclass("json_boolean")
        val jsonNull by cssclass("json_null")
        val propertyEquals by cssclass("property_equals")
        val propertyKey by cssclass("property_key")
        val propertyValue by cssclass("property_value")
    }
}
