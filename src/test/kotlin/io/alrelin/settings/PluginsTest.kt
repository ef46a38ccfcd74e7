/*
 * Checks the plugin flow for a cluster's plugins tab. A jar holding one deserializer is compiled
 * and packed on the fly, then added through PluginsTabController. The test checks the listed
 * plugin name and the discovered deserializer class, and that a fresh load from disk finds the
 * plugin. The plugin is then removed and the change flag checked. A second test shows that without
 * the GlobalImportJars grant, adding a jar returns a Left.
 */
package io.alrelin.settings

import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.common.scala.features.GlobalImportJars
import io.alrelin.feature.FeatureController
import io.alrelin.plugins.PluginName
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.clusterconfiguration.plugins.PluginsTabController
import kotlinx.coroutines.runBlocking
import org.apache.kafka.common.serialization.Deserializer
import org.junit.jupiter.api.Test
import tornadofx.Fragment
import tornadofx.Scope
import tornadofx.find
import java.io.File
import java.nio.file.Files
import java.util.UUID
import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import javax.tools.ToolProvider
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class PluginsTest {
    /** A jar with one deserializer class of its own, compiled here against the Kafka client. */
    private fun deserializerJar(): File {
        val dir = Files.createTempDirectory("alrelin-plugin")
        val source = dir.resolve("plug/UpperDeserializer.java").also { Files.createDirectories(it.parent) }
        Files.writeString(source, """
            package plug;
            public class UpperDeserializer implements org.apache.kafka.common.serialization.Deserializer<String> {
                public String deserialize(String topic, byte[] data) { return new String(data).toUpperCase(); }
            }
        """.trimIndent())
        // Finds the location the Deserializer interface was loaded from, so the compiler can see
        // the Kafka client classes.
        val kafka = File(Deserializer::class.java.protectionDomain.codeSource.location.toURI()).path
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", kafka, "-d", dir.toString(), source.toString()))
        val jar = dir.resolve("upper-serde.jar").toFile()
        JarOutputStream(jar.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("plug/UpperDeserializer.class"))
            out.write(Files.readAllBytes(dir.resolve("plug/UpperDeserializer.class")))
            out.closeEntry()
        }
        return jar
    }

    @Test
    fun `a jar of serializers is imported as a plugin, listed with its deserializer, and removed`() {
        startProgram()
        val scope = Scope()
        val features = onFx { find<FeatureController>(scope) }
        // Only GlobalImportJars is granted, which lets the writable resources accept jars.
        features.grantForTest(FeatureManager(mapOf(GlobalImportJars.key to FeatureGrant(FeatureState.ACTIVE))))
        // A random cluster id gives a plugins location with nothing from earlier runs in it.
        val cluster = UUID.randomUUID()
        val resources = runBlocking { Alrelin.pluginsService.loadWritablePluginsResourcesFromFileSystem(features, cluster) }.orNull()!!
        val tab = PluginsTabController(resources)
        // A bare Fragment stands in as the view that addPlugin and removePlugin take.
        val view = onFx { object : Fragment() { override val root = javafx.scene.layout.Pane() } }

        // Each call compiles a new jar in its own temp folder.
        runBlocking { tab.addPlugin(view, listOf(deserializerJar())) }

        // The plugin is listed by the jar's file name without the .jar suffix.
        assertEquals(listOf("upper-serde"), onFx { tab.pluginsList.map { it.value } })
        assertEquals(listOf("plug.UpperDeserializer"), runBlocking { resources.deserializerClasses() }.orNull()!!.map { it.name })
        // The next load of the cluster finds it on disk.
        assertEquals(listOf("upper-serde"), runBlocking { Alrelin.pluginsService.loadPluginsResourcesFromFileSystem(features, cluster) }.orNull()!!.registeredPlugins().map { it.value })

        runBlocking { tab.removePlugin(view, PluginName("upper-serde")) }
        assertEquals(emptyList<String>(), onFx { tab.pluginsList.map { it.value } })
        // After removal the list is empty, and pluginsChanged reports that the tab's plugins
        // differ from before.
        assertTrue(onFx { tab.pluginsChanged.value })
        resources.close()
    }

    /**
     * This test's scope is fresh and nothing is granted, so FeatureController holds no
     * GlobalImportJars grant.
     */
    @Test
    fun `without the import grant no plugin is read from disk`() {
        startProgram()
        val scope = Scope()
        val features = onFx { find<FeatureController>(scope) }
        val resources = runBlocking { Alrelin.pluginsService.loadWritablePluginsResourcesFromFileSystem(features, UUID.randomUUID()) }.orNull()!!

        // Adding must then return a Left rather than write the jar.
        assertTrue(runBlocking { resources.addPlugin(listOf(deserializerJar())) }.isLeft())
    }
}
