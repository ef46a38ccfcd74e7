package io.alrelin.views.welcome

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.Constants
import io.alrelin.analytics.tracking.Links
import io.alrelin.kjavafx.KIcon
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.utils.SystemUtils
import javafx.scene.layout.VBox
import tornadofx.plusAssign

internal object HelloSectionAccountButton : Function1<VBox, Unit> {
    override fun invoke(vbox: VBox) {
        vbox += kComponents.kbutton(
            KUnion.text("Account"),
            KUnion.Raw(KIcon.FontAwesome(FontAwesomeIcon.EXTERNAL_LINK))
        ) {
            // Clicking opens the account management page outside the app and passes the Alrelin
            // account link along with it.
            SystemUtils.openURI(Constants.ALRELIN_ACCOUNT_MANAGEMENT_URI, Links.Alrelin.Account)
        }.apply { minWidth = 90.0 }
    }
}
