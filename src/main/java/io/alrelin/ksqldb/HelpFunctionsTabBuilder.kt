/*
 * Builds the help tab as an inner tab pane with its tabs on the left. Each tab holds a text area
 * filled with sample KSQL snippets, one set for JSON path selection and one for the regex
 * functions. The outer tab pane is passed in so that Escape can jump back to it.
 */
package io.alrelin.ksqldb

import javafx.geometry.Side
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.input.KeyCode
import tornadofx.borderpane
import tornadofx.center
import tornadofx.tab
import tornadofx.tabpane
import tornadofx.textarea

class HelpFunctionsTabBuilder(
    private val tabPane: TabPane,
    private val dialog: KsqlDbQueryDialog
) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        tab.tabpane {
            side = Side.LEFT
            tab("JSON") {
                borderpane {
                    center {
                        textarea {
                            // trimMargin removes the leading spaces and the pipe from each
                            // continuation line, so the snippet lines appear flush left.
                            text = """from testTopic t
              |create stream testStream_3 as select t.test.json.path as path from t
              |emit changes""".trimMargin()
                        }
                    }
                }
            }
            tab("REGEX") {
                borderpane {
                    center {
                        textarea {
                            text = """where regex_match('test.*', test)
              |
              |from testTopic t
              |create stream testStream_1 as select regex_find('value:(.+?)"', t.test) as test from t
              |create stream testStream_2 as select regex_replace('Kafka', ' * ', test) as test from t
              |create stream testStream_4 as select regex_extract('hello', 'hello world', 0) as test from t
              |created stream testStream_4 as select regex_extract('.*', test, 1) as test from t""".trimMargin()
                        }
                    }
                }
            }
            // The handler sits on the inner tab pane. A key press in a focused text area bubbles
            // up to it, so Escape selects the outer pane's first tab, which TabPaneInitializer
            // adds as KSQL Script.
            setOnKeyPressed {
                if (it.code == KeyCode.ESCAPE) {
                    tabPane.selectionModel.selectFirst()
                }
            }
        }
    }
}
