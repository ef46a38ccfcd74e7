/*
 * Shows two JSON documents as a diff inside a web view, with a font-size slider and a close button
 * beneath it. The two payloads arrive as fragment parameters, with sample documents as defaults.
 * Once the HTML template from DiffViewer finishes loading, they are handed to the page's showDiff
 * script function. A single double property carries the zoom level: the slider writes it and the
 * web view's font scale follows it. The page's stylesheet is tied to the current application
 * theme, and the origin parameter feeds the analytics properties before the layout is built.
 */
package io.alrelin.views.popups

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.analytics.tracking.origin
import io.alrelin.app.AlrelinUI
import io.alrelin.bindWebViewCss
import javafx.beans.property.SimpleDoubleProperty
import javafx.concurrent.Worker
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.borderpane
import tornadofx.button
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingTop
import tornadofx.slider
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.webview

/**
 * Popup fragment whose whole layout is built in the init block. It registers with the tracking
 * base class under the Diff viewer kind and a fixed display name.
 */
class DiffViewerFragment : TrackableFragment(Viewers.Diff, "Diff Viewer") {
    /**
     * Left-hand document of the comparison. It is pasted unquoted into a script call, so it must
     * be a valid JavaScript expression such as a JSON object literal. The default is a sample
     * document whose escaped backslash-n sequences become newline escapes inside the JSON string,
     * so the page sees line breaks in the summary text.
     */
    val leftPayload: String by param("{\n" +
            "  \"name\": \"South America\",\n" +
            "  \"summary\": \"South America (Spanish: América del Sur, Sudamérica or  \\nSuramérica; Portuguese: América do Sul; Quechua and Aymara:  \\nUrin Awya Yala; Guarani: Ñembyamérika; Dutch: Zuid-Amerika;  \\nFrench: Amérique du Sud) is a continent situated in the  \\nWestern Hemisphere, mostly in the Southern Hemisphere, with  \\na relatively small portion in the Northern Hemisphere.  \\nThe continent is also considered a subcontinent of the  \\nAmericas.[2][3] It is bordered on the west by the Pacific  \\nOcean and on the north and east by the Atlantic Ocean;  \\nNorth America and the Caribbean Sea lie to the northwest.  \\nIt includes twelve countries: Argentina, Bolivia, Brazil,  \\nChile, Colombia, Ecuador, Guyana, Paraguay, Peru, Suriname,  \\nUruguay, and Venezuela. The South American nations that  \\nborder the Caribbean Sea—including Colombia, Venezuela,  \\nGuyana, Suriname, as well as French Guiana, which is an  \\noverseas region of France—are also known as Caribbean South  \\nAmerica. South America has an area of 17,840,000 square  \\nkilometers (6,890,000 sq mi). Its population as of 2005  \\nhas been estimated at more than 371,090,000. South America  \\nranks fourth in area (after Asia, Africa, and North America)  \\nand fifth in population (after Asia, Africa, Europe, and  \\nNorth America). The word America was coined in 1507 by  \\ncartographers Martin Waldseemüller and Matthias Ringmann,  \\nafter Amerigo Vespucci, who was the first European to  \\nsuggest that the lands newly discovered by Europeans were  \\nnot India, but a New World unknown to Europeans.\",\n" +
            "  \"surface\": 17840000,\n" +
            "  \"timezone\": [\n" +
            "    -4,\n" +
            "    -2\n" +
            "  ],\n" +
            "  \"demographics\": {\n" +
            "    \"population\": 385742554,\n" +
            "    \"largestCities\": [\n" +
            "      \"São Paulo\",\n" +
            "      \"Buenos Aires\",\n" +
            "      \"Rio de Janeiro\",\n" +
            "      \"Lima\",\n" +
            "      \"Bogotá\"\n" +
            "    ]\n" +
            "  },\n" +
            "  \"languages\": [\n" +
            "    \"spanish\",\n" +
            "    \"portuguese\",\n" +
            "    \"english\",\n" +
            "    \"dutch\",\n" +
            "    \"french\",\n" +
            "    \"quechua\",\n" +
            "    \"guaraní\",\n" +
            "    \"aimara\",\n" +
            "    \"mapudungun\"\n" +
            "  ],\n" +
            "  \"countries\": [\n" +
            "    {\n" +
            "      \"name\": \"Argentina\",\n" +
            "      \"capital\": \"Buenos Aires\",\n" +
            "      \"independence\": \"1816-07-08T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Bolivia\",\n" +
            "      \"capital\": \"La Paz\",\n" +
            "      \"independence\": \"1825-08-05T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Brazil\",\n" +
            "      \"capital\": \"Brasilia\",\n" +
            "      \"independence\": \"1822-09-06T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Chile\",\n" +
            "      \"capital\": \"Santiago\",\n" +
            "      \"independence\": \"1818-02-11T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Colombia\",\n" +
            "      \"capital\": \"Bogotá\",\n" +
            "      \"independence\": \"1810-07-19T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Ecuador\",\n" +
            "      \"capital\": \"Quito\",\n" +
            "      \"independence\": \"1809-08-09T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Guyana\",\n" +
            "      \"capital\": \"Georgetown\",\n" +
            "      \"independence\": \"1966-05-25T23:00:00.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Paraguay\",\n" +
            "      \"capital\": \"Asunción\",\n" +
            "      \"independence\": \"1811-05-13T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Peru\",\n" +
            "      \"capital\": \"Lima\",\n" +
            "      \"independence\": \"1821-07-27T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Suriname\",\n" +
            "      \"capital\": \"Paramaribo\",\n" +
            "      \"independence\": \"1975-11-24T23:00:00.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Uruguay\",\n" +
            "      \"capital\": \"Montevideo\",\n" +
            "      \"independence\": \"1825-08-24T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Venezuela\",\n" +
            "      \"capital\": \"Caracas\",\n" +
            "      \"independence\": \"1811-07-04T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    }\n" +
            "  ]\n" +
            "}")
    /**
     * Right-hand document, under the same rules as leftPayload. Its default differs from the left
     * one in ways that exercise the diff: the surface key is gone, the population number and
     * several strings change, and the countries array is reordered. That array also loses two
     * entries and gains one without capital or independence fields. Colombia gains a population
     * field, and a new top-level key appears at the end.
     */
    val rightPayload: String by param("{\n" +
            "  \"name\": \"South America\",\n" +
            "  \"summary\": \"South America (Spanish: América del Sur, Sudamérica or  \\nSuramérica; Portuguese: América do Sul; Quechua and Aymara:  \\nUrin Awya Yala; Guarani: Ñembyamérika; Dutch: Zuid-Amerika;  \\nFrench: Amérique du Sud) is a continent situated in the  \\nWestern Hemisphere, mostly in the Southern Hemisphere, with  \\na relatively small portion in the Northern Hemisphere.  \\nThe continent is also considered a subcontinent of the  \\nAmericas.[2][3] It is bordered on the west by the Pacific  \\nOcean and on the north and east by the Atlantic Ocean;  \\nNorth America and the Caribbean Sea lie to the northwest.  \\nIt includes twelve countries: Argentina, Bolivia, Brasil,  \\nChile, Colombia, Ecuador, Guyana, Paraguay, Peru, Suriname,  \\nUruguay, and Venezuela. The South American nations that  \\nborder the Caribbean Sea—including Colombia, Venezuela,  \\nGuyana, Suriname, as well as French Guiana, which is an  \\noverseas region of France—are a.k.a. Caribbean South  \\nAmerica. South America has an area of 17,840,000 square  \\nkilometers (6,890,000 sq mi). Its population as of 2005  \\nhas been estimated at more than 371,090,000. South America  \\nranks fourth in area (after Asia, Africa, and North America)  \\nand fifth in population (after Asia, Africa, Europe, and  \\nNorth America). The word America was coined in 1507 by  \\ncartographers Martin Waldseemüller and Matthias Ringmann,  \\nafter Amerigo Vespucci, who was the first European to  \\nsuggest that the lands newly discovered by Europeans were  \\nnot India, but a New World unknown to Europeans.\",\n" +
            "  \"timezone\": [\n" +
            "    -4,\n" +
            "    -2\n" +
            "  ],\n" +
            "  \"demographics\": {\n" +
            "    \"population\": 385744896,\n" +
            "    \"largestCities\": [\n" +
            "      \"São Paulo\",\n" +
            "      \"Buenos Aires\",\n" +
            "      \"Rio de Janeiro\",\n" +
            "      \"Lima\",\n" +
            "      \"Bogotá\"\n" +
            "    ]\n" +
            "  },\n" +
            "  \"languages\": [\n" +
            "    \"spanish\",\n" +
            "    \"portuguese\",\n" +
            "    \"inglés\",\n" +
            "    \"dutch\",\n" +
            "    \"french\",\n" +
            "    \"quechua\",\n" +
            "    \"guaraní\",\n" +
            "    \"aimara\",\n" +
            "    \"mapudungun\"\n" +
            "  ],\n" +
            "  \"countries\": [\n" +
            "    {\n" +
            "      \"name\": \"Argentina\",\n" +
            "      \"capital\": \"Rawson\",\n" +
            "      \"independence\": \"1816-07-08T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Bolivia\",\n" +
            "      \"capital\": \"La Paz\",\n" +
            "      \"independence\": \"1825-08-05T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Peru\",\n" +
            "      \"capital\": \"Lima\",\n" +
            "      \"independence\": \"1821-07-27T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Brazil\",\n" +
            "      \"capital\": \"Brasilia\",\n" +
            "      \"independence\": \"1822-09-06T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Chile\",\n" +
            "      \"capital\": \"Santiago\",\n" +
            "      \"independence\": \"1818-02-11T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Ecuador\",\n" +
            "      \"capital\": \"Quito\",\n" +
            "      \"independence\": \"1809-08-09T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Guyana\",\n" +
            "      \"capital\": \"Georgetown\",\n" +
            "      \"independence\": \"1966-05-25T23:00:00.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Paraguay\",\n" +
            "      \"capital\": \"Asunción\",\n" +
            "      \"independence\": \"1811-05-13T23:50:39.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Suriname\",\n" +
            "      \"capital\": \"Paramaribo\",\n" +
            "      \"independence\": \"1975-11-24T23:00:00.000Z\",\n" +
            "      \"unasur\": true\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Antártida\",\n" +
            "      \"unasur\": false\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Colombia\",\n" +
            "      \"capital\": \"Bogotá\",\n" +
            "      \"independence\": \"1810-07-19T23:50:39.000Z\",\n" +
            "      \"unasur\": true,\n" +
            "      \"population\": 42888594\n" +
            "    }\n" +
            "  ],\n" +
            "  \"spanishName\": \"Sudamérica\"\n" +
            "}")
    val customTitle: String by param("Diff Viewer")
    /**
     * Analytics object for where the viewer was opened from. Unlike the other parameters, it has
     * no default value.
     */
    val origin: AnalyticsObject by param()
    /**
     * Assigned exactly once in the init block below, after the analytics properties have been set.
     */
    override val root: BorderPane
    /**
     * Zoom factor shared by the slider and the web view. It starts at 1.0, meaning unscaled text,
     * and stays within the slider's 0.5 to 3 range as long as only the slider writes it.
     */
    val fontScaleP = SimpleDoubleProperty(1.0)

    init {
        // Analytics properties are derived from the origin parameter before any layout is created.
        analyticsProperties = origin(origin)
        root = borderpane {
            prefWidth = 800.0
            prefHeight = 500.0
            // Growing both this box and the web view lets the diff take all vertical space the
            // bottom bar leaves over.
            center = vbox {
                vgrow = Priority.ALWAYS
                paddingAll = 10.0
                webview {
                    // One-way binding: the web view only reads fontScaleP, so moving the slider to
                    // 2.0 renders the diff page text at twice its normal size.
                    fontScaleProperty().bind(fontScaleP)
                    vgrow = Priority.ALWAYS
                    // Starts loading the template asynchronously. The payloads are not passed here
                    // because the page's script functions are only usable after loading completes,
                    // which the listener below waits for.
                    engine.load(DiffViewer.HTML_TEMPLATE_URL.toString())
                    // Render the diff once the template page has finished loading
                    engine.loadWorker.stateProperty().onChange {
                        // The listener sees every state transition of the load worker, but only
                        // SUCCEEDED triggers rendering. A later reload that succeeds would run
                        // showDiff again, and nothing is done on a failed or cancelled load.
                        if (it == Worker.State.SUCCEEDED) {
                            // Both payloads are interpolated as raw source text, giving for
                            // example showDiff({"a":1}, {"a":2}); at run time. A payload that is
                            // not a valid JavaScript expression makes executeScript throw instead
                            // of rendering the diff.
                            engine.executeScript("showDiff($leftPayload, $rightPayload);")
                        }
                    }

                    // The stylesheet location comes from the current theme and updates whenever
                    // the theme changes. The safe calls make the binding yield null when there is
                    // no theme or no diff-viewer stylesheet. The fragment itself is passed
                    // alongside the binding to bindWebViewCss.
                    engine.bindWebViewCss(AlrelinUI.theme.stringBinding { it?.externalStylesheets?.diffViewer }, this@DiffViewerFragment)
                }
            }
            // Bottom bar with 5 pixels between its children, holding the zoom slider on the left
            // and the Close button on the right.
            bottom = hbox(5) {
                paddingAll = 10
                // Set after paddingAll so that only the top inset is cleared, keeping the bar
                // close under the 10-pixel padding of the web view area. Swapping these two lines
                // would restore a top padding of 10.
                paddingTop = 0.0
                alignment = Pos.CENTER_LEFT
                hgrow = Priority.ALWAYS
                // Range 0.5 to 3 with a starting value of 1, which matches fontScaleP's initial
                // value. The bidirectional binding then copies fontScaleP's current value into the
                // slider, so there is no jump on open.
                slider(0.5, 3, 1, Orientation.HORIZONTAL) {
                    // Bidirectional so the slider both reflects and changes the shared zoom
                    // factor; any other writer of fontScaleP would also move the slider.
                    valueProperty().bindBidirectional(fontScaleP)
                }
                // Takes the remaining width, pushing the Close button to the right edge while the
                // slider stays on the left.
                spacer()
                button("Close") {
                    action {
                        // Closes the window hosting this fragment. No other cleanup of the web
                        // view or its listener happens here.
                        close()
                    }
                }
            }
        }
    }
}
