package io.alrelin.connect

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.connect.fx.TaskFX
import io.alrelin.firstLines
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.popups.LargeTextViewerFragment

import javafx.geometry.Pos
import javafx.scene.control.TableColumn

import tornadofx.action
import tornadofx.addClass
import tornadofx.hyperlink
import tornadofx.vbox

/**
 * This class is a space to carry implementation details for the column in the tasks table of
 * [ConnectorView] that has a lot of text in it.
 *
 * @property view the view of the current connector we are viewing, passed to have access to its
 *   cell format.
 */
class TaskTextColumn(
  private val view: ConnectorView,
) : (TableColumn<TaskFX, String>) -> Unit {
  /**
   * Rows show only a preview of long text; clicking it opens the full text in a modal.
   */
  override fun invoke(column: TableColumn<TaskFX, String>) {
    column.addClass(AlrelinStyles.leftAlignedColumn)

    with(view) {
      column.cellFormat { text ->
        graphic = vbox {
          alignment = Pos.CENTER_LEFT
          // Only the first lines are shown; the whole text opens in a modal viewer.
          hyperlink(text.firstLines(3)) {
            action {
              // Parameters are keyed by property references, so they only apply if those
              // properties still exist on the fragment.
              find<LargeTextViewerFragment>(
                  mapOf(
                    LargeTextProperty to text,
                    CustomTitleProperty to "Connector Task Error",
                    OriginProperty to Cluster.Connect.Connector,
                  ),
                )
                .openModal()
            }
          }
        }
      }
    }
  }
}
