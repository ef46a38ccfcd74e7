/*
 * Fills the header's left box with a logo chosen by the cluster type that the admin controller
 * reports. Redpanda clusters get an image whose path follows the current theme. Every other type
 * gets an inline SVG icon that LogoSvgConfig configures.
 */
package io.alrelin.views

import io.alrelin.app.AlrelinUI
import io.alrelin.kafka.models.ClusterType
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.imageview
import tornadofx.paddingLeft
import tornadofx.stringBinding
import tornadofx.svgicon

class ClusterLogoInitializer(private val view: MenubarView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.paddingLeft = 6
        hbox.alignment = Pos.CENTER_LEFT
        // The type is read once, when this call builds the box, so the choice of logo is not bound
        // to later changes.
        when (view.kafkaAdminController.clusterType) {
            // The image path is a string binding on the theme, so switching theme loads the logo
            // that matches it, and LogoImageStyle is applied to the image view.
            ClusterType.REDPANDA -> hbox.imageview(AlrelinUI.theme.stringBinding(op = RedpandaLogoPath), op = LogoImageStyle)
            else -> {
                // Before the icon is created, the path data goes through one textual replace that
                // rewrites the token -117.970c as -117.97c.
                hbox.svgicon("m201.82 230.22c-16.186 0-30.697 7.171-40.634 18.461l-25.463-18.026c2.703-7.442 4.255-15.433 4.255-23.797 0-8.219-1.498-16.076-4.112-23.408l25.406-17.835c9.936 11.233 24.409 18.365 40.548 18.365 29.875 0 54.184-24.305 54.184-54.184s-24.309-54.184-54.184-54.184-54.184 24.305-54.184 54.184c0 5.348 0.808 10.505 2.258 15.389l-25.423 17.844c-10.62-13.175-25.911-22.374-43.333-25.182v-30.64c24.544-5.155 43.037-26.962 43.037-53.019 0-29.879-24.309-54.184-54.184-54.184s-54.184 24.305-54.184 54.184c0 25.708 18.014 47.246 42.067 52.769v31.038c-32.826 5.762-57.87 34.41-57.87 68.863 0 34.621 25.292 63.374 58.355 68.94v32.774c-24.299 5.341-42.552 27.011-42.552 52.894 0 29.879 24.309 54.184 54.184 54.184s54.184-24.305 54.184-54.184c0-25.883-18.253-47.553-42.552-52.894v-32.775a69.965 69.965 0 0 0 42.6-24.776l25.633 18.143c-1.423 4.84-2.22 9.946-2.22 15.24 0 29.879 24.309 54.184 54.184 54.184s54.184-24.305 54.184-54.184-24.309-54.184-54.184-54.184zm0-126.7c14.487 0 26.27 11.788 26.27 26.271s-11.783 26.27-26.27 26.27-26.27-11.787-26.27-26.27 11.783-26.271 26.27-26.271zm-158.1-49.337c0-14.483 11.784-26.27 26.271-26.27s26.27 11.787 26.27 26.27-11.783 26.27-26.27 26.27-26.271-11.787-26.271-26.27zm52.541 307.28c0 14.483-11.783 26.27-26.27 26.27s-26.271-11.787-26.271-26.27 11.784-26.27 26.271-26.27 26.27 11.787 26.27 26.27zm-26.272-117.970c-20.205 0-36.642-16.434-36.642-36.638 0-20.205 16.437-36.642 36.642-36.642 20.204 0 36.641 16.437 36.641 36.642 0 20.204-16.437 36.638-36.641 36.638zm131.83 67.179c-14.487 0-26.27-11.788-26.27-26.271s11.783-26.27 26.27-26.27 26.27 11.787 26.27 26.27-11.783 26.271-26.27 26.271z".replace("-117.970c", "-117.97c"), op = LogoSvgConfig(view))
            }
        }

    }
}
