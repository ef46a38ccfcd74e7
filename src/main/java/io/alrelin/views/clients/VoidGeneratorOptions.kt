/*
 * Options with no settings, converted into a new Scala VoidGeneratorOptions.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions

class VoidGeneratorOptions {
  fun asScala(): GeneratorOptions.VoidGeneratorOptions = GeneratorOptions.VoidGeneratorOptions()
}
