/*
 * Appends each line of command output, plus a newline, to a JavaFX string property on the
 * application thread; single characters are ignored.
 */
package io.alrelin.ssh

import com.xebialabs.overthere.OverthereExecutionOutputHandler
import javafx.application.Platform
import javafx.beans.property.Property

class ObservableExecutionOutputHandler(val obs: Property<String>) : OverthereExecutionOutputHandler {
    override fun handleChar(c: Char) {
    }

    override fun handleLine(line: String?) {
        Platform.runLater {
            obs.value += line +"\n"
        }
    }

}
