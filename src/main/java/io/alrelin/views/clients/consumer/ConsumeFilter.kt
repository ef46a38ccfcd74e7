package io.alrelin.views.clients.consumer

import io.alrelin.HashUtils
import io.alrelin.interop.asScala
import io.alrelin.interop.toOption
import io.alrelin.models.Discriminable
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string
import tornadofx.toObservable

sealed interface ConsumeFilter : Discriminable {

  /**
   * Maps each UI variant field by field onto its domain counterpart, passing every nullable string
   * through toOption; for Or and And, every child wrapper's current filter is converted
   * recursively and the list is handed over through asScala.
   */
  fun toDomain(): io.alrelin.consumer.kafka.ConsumeFilter {
    // SchemaId ids stay text here and are parsed only now: "12" becomes 12, while "abc" or null
    // becomes null before toOption, so bad input is left out instead of throwing.
    return when (this) {
      is AboveSize -> io.alrelin.consumer.kafka.ConsumeFilter.AboveSize(this.maxSize)
      is Contains -> io.alrelin.consumer.kafka.ConsumeFilter.Contains(
        this.keyPattern.toOption(),
        this.valuePattern.toOption(),
        this.headerKeyPattern.toOption(),
        this.headerValuePattern.toOption(),
      )

      is DoesNotContain -> io.alrelin.consumer.kafka.ConsumeFilter.DoesNotContain(
        this.keyPattern.toOption(),
        this.valuePattern.toOption(),
        this.headerKeyPattern.toOption(),
        this.headerValuePattern.toOption(),
      )

      is Equals -> io.alrelin.consumer.kafka.ConsumeFilter.Equals(
        this.keyPattern.toOption(),
        this.valuePattern.toOption(),
        this.headerKeyPattern.toOption(),
        this.headerValuePattern.toOption(),
      )

      is JsonPath -> io.alrelin.consumer.kafka.ConsumeFilter.JsonPath(
        this.keyPath.toOption(),
        this.keyExpected.toOption(),
        this.valuePath.toOption(),
        this.valueExpected.toOption(),
      )

      // None is an object, so it is matched by identity without "is".
      None -> io.alrelin.consumer.kafka.ConsumeFilter.noFilter()
      is Regex -> io.alrelin.consumer.kafka.ConsumeFilter.Regex(
        this.keyPattern.toOption(),
        this.valuePattern.toOption(),
        this.headerKeyPattern.toOption(),
        this.headerValuePattern.toOption(),
      )

      is SchemaId -> io.alrelin.consumer.kafka.ConsumeFilter.SchemaId(
        this.keySchemaId?.toIntOrNull().toOption(),
        this.valueSchemaId?.toIntOrNull().toOption(),
      )

      is Or -> io.alrelin.consumer.kafka.ConsumeFilter.Or(
        this.filters.map { (it.filterProperty.value).toDomain() }
          .asScala()
      )

      is And -> io.alrelin.consumer.kafka.ConsumeFilter.And(
        this.filters.map { (it.filterProperty.value).toDomain() }
          .asScala()
      )
    }
  }

  /**
   * Returns a filter of the same variant in which each non-null string field is replaced by
   * HashUtils.hash256 of it and each null stays null; composed filters rebuild their children the
   * same way.
   */
  fun anonymize(): ConsumeFilter

  /**
   * Holds four optional patterns, for record key, record value, header key and header value; each
   * one lives in a SimpleStringProperty so form fields can bind to it.
   */
  class Contains(keyPattern: String? = null, valuePattern: String? = null, headerKeyPattern: String? = null, headerValuePattern: String? = null) : ConsumeFilter {
    /**
     * Both branches give a property whose value is the argument, with null when no argument is
     * passed.
     */
    val keyPatternProperty = keyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    /**
     * Delegated through tornadofx getValue/setValue, so reading or writing keyPattern goes through
     * the property, and writes reach any bound listener.
     */
    var keyPattern by keyPatternProperty

    val valuePatternProperty = valuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var valuePattern by valuePatternProperty

    val headerKeyPatternProperty = headerKeyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerKeyPattern by headerKeyPatternProperty

    val headerValuePatternProperty = headerValuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerValuePattern by headerValuePatternProperty

    /**
     * Each instance reports the companion's tag, which is the string getConsumerFilterJsonNullable
     * matches against "type" when reading.
     */
    override val discriminant: String = Contains.discriminant

    /**
     * Builds a new Contains from hashed values; this instance and its properties stay as they
     * were.
     */
    override fun anonymize(): Contains {
      return Contains(
        this.keyPattern?.let { HashUtils.hash256(it) },
        this.valuePattern?.let { HashUtils.hash256(it) },
        this.headerKeyPattern?.let { HashUtils.hash256(it) },
        this.headerValuePattern?.let { HashUtils.hash256(it) }
      )
    }

    /**
     * The inherited toJSON runs first, then the four patterns are added under fixed keys that
     * updateModel reads back; null values go to the builder as they are.
     */
    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      json.add("keyPattern", keyPattern)
      json.add("valuePattern", valuePattern)
      json.add("headerKeyPattern", headerKeyPattern)
      json.add("headerValuePattern", headerValuePattern)
    }

    /**
     * Every field is assigned, so a key missing from the JSON turns the field to null rather than
     * keeping its earlier value.
     */
    override fun updateModel(json: JsonObject) {
      keyPattern = json.string("keyPattern")
      valuePattern = json.string("valuePattern")
      headerKeyPattern = json.string("headerKeyPattern")
      headerValuePattern = json.string("headerValuePattern")
    }

    /**
     * The companion gives the type tag and a blank instance; default() makes a new object on each
     * call, so menu entries never share properties.
     */
    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "contains"
      override fun default(): Contains = Contains()
    }
  }

  class DoesNotContain(keyPattern: String? = null, valuePattern: String? = null, headerKeyPattern: String? = null, headerValuePattern: String? = null) : ConsumeFilter {
    val keyPatternProperty = keyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var keyPattern by keyPatternProperty

    val valuePatternProperty = valuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var valuePattern by valuePatternProperty

    val headerKeyPatternProperty = headerKeyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerKeyPattern by headerKeyPatternProperty

    val headerValuePatternProperty = headerValuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerValuePattern by headerValuePatternProperty

    override val discriminant: String = DoesNotContain.discriminant

    override fun anonymize(): DoesNotContain {
      return DoesNotContain(
        this.keyPattern?.let { HashUtils.hash256(it) },
        this.valuePattern?.let { HashUtils.hash256(it) },
        this.headerKeyPattern?.let { HashUtils.hash256(it) },
        this.headerValuePattern?.let { HashUtils.hash256(it) }
      )
    }

    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      json.add("keyPattern", keyPattern)
      json.add("valuePattern", valuePattern)
      json.add("headerKeyPattern", headerKeyPattern)
      json.add("headerValuePattern", headerValuePattern)
    }

    override fun updateModel(json: JsonObject) {
      keyPattern = json.string("keyPattern")
      valuePattern = json.string("valuePattern")
      headerKeyPattern = json.string("headerKeyPattern")
      headerValuePattern = json.string("headerValuePattern")
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "does_not_contain"
      override fun default(): DoesNotContain = DoesNotContain()
    }
  }

  /**
   * Same four patterns as Contains, tagged "equals" and mapped to the domain Equals filter.
   */
  class Equals(keyPattern: String? = null, valuePattern: String? = null, headerKeyPattern: String? = null, headerValuePattern: String? = null) : ConsumeFilter {
    val keyPatternProperty = keyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var keyPattern by keyPatternProperty

    val valuePatternProperty = valuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var valuePattern by valuePatternProperty

    val headerKeyPatternProperty = headerKeyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerKeyPattern by headerKeyPatternProperty

    val headerValuePatternProperty = headerValuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerValuePattern by headerValuePatternProperty

    override val discriminant: String = Equals.discriminant

    override fun anonymize(): Equals {
      return Equals(
        this.keyPattern?.let { HashUtils.hash256(it) },
        this.valuePattern?.let { HashUtils.hash256(it) },
        this.headerKeyPattern?.let { HashUtils.hash256(it) },
        this.headerValuePattern?.let { HashUtils.hash256(it) }
      )
    }

    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      json.add("keyPattern", keyPattern)
      json.add("valuePattern", valuePattern)
      json.add("headerKeyPattern", headerKeyPattern)
      json.add("headerValuePattern", headerValuePattern)
    }

    override fun updateModel(json: JsonObject) {
      keyPattern = json.string("keyPattern")
      valuePattern = json.string("valuePattern")
      headerKeyPattern = json.string("headerKeyPattern")
      headerValuePattern = json.string("headerValuePattern")
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "equals"
      override fun default(): Equals = Equals()
    }
  }

  /**
   * Same four patterns as Contains, tagged "regex"; the strings are kept as typed and are not
   * compiled here.
   */
  class Regex(keyPattern: String? = null, valuePattern: String? = null, headerKeyPattern: String? = null, headerValuePattern: String? = null) : ConsumeFilter {
    val keyPatternProperty = keyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var keyPattern by keyPatternProperty

    val valuePatternProperty = valuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var valuePattern by valuePatternProperty

    val headerKeyPatternProperty = headerKeyPattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerKeyPattern by headerKeyPatternProperty

    val headerValuePatternProperty = headerValuePattern?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var headerValuePattern by headerValuePatternProperty

    override val discriminant: String = Regex.discriminant

    override fun anonymize(): Regex {
      return Regex(
        this.keyPattern?.let { HashUtils.hash256(it) },
        this.valuePattern?.let { HashUtils.hash256(it) },
        this.headerKeyPattern?.let { HashUtils.hash256(it) },
        this.headerValuePattern?.let { HashUtils.hash256(it) }
      )
    }

    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      json.add("keyPattern", keyPattern)
      json.add("valuePattern", valuePattern)
      json.add("headerKeyPattern", headerKeyPattern)
      json.add("headerValuePattern", headerValuePattern)
    }

    override fun updateModel(json: JsonObject) {
      keyPattern = json.string("keyPattern")
      valuePattern = json.string("valuePattern")
      headerKeyPattern = json.string("headerKeyPattern")
      headerValuePattern = json.string("headerValuePattern")
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "regex"
      override fun default(): Regex = Regex()
    }
  }

  /**
   * Pairs a path with an expected value, once for the record key and once for the record value,
   * instead of the four pattern fields the text filters use.
   */
  class JsonPath(keyPath: String? = null, keyExpected: String? = null, valuePath: String? = null, valueExpected: String? = null) : ConsumeFilter {
    val keyPathProperty = keyPath?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var keyPath by keyPathProperty

    val keyExpectedProperty = keyExpected?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var keyExpected by keyExpectedProperty

    val valuePathProperty = valuePath?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var valuePath by valuePathProperty

    val valueExpectedProperty = valueExpected?.let { SimpleStringProperty(it) } ?: SimpleStringProperty()
    var valueExpected by valueExpectedProperty

    override val discriminant: String = JsonPath.discriminant

    /**
     * The paths are hashed along with the expected values, so all four strings are replaced.
     */
    override fun anonymize(): JsonPath {
      return JsonPath(
        this.keyPath?.let { HashUtils.hash256(it) },
        this.keyExpected?.let { HashUtils.hash256(it) },
        this.valuePath?.let { HashUtils.hash256(it) },
        this.valueExpected?.let { HashUtils.hash256(it) },
      )
    }

    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      json.add("keyPath", keyPath)
      json.add("keyExpected", keyExpected)
      json.add("valuePath", valuePath)
      json.add("valueExpected", valueExpected)
    }

    override fun updateModel(json: JsonObject) {
      keyPath = json.string("keyPath")
      keyExpected = json.string("keyExpected")
      valuePath = json.string("valuePath")
      valueExpected = json.string("valueExpected")
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      /**
       * The tag must equal the "type" text stored in JSON exactly; tags here mix hyphens and
       * underscores, so changing one stops saved filters from loading.
       */
      override val discriminant: String = "json-path"
      override fun default(): JsonPath = JsonPath()
    }
  }

  class SchemaId(keySchemaId: String? = null, valueSchemaId: String? = null) : ConsumeFilter {
    /**
     * SimpleStringProperty(null) already holds a null value, the same start the other variants
     * reach through let/elvis.
     */
    val keySchemaIdProperty = SimpleStringProperty(keySchemaId)
    var keySchemaId: String? by keySchemaIdProperty

    val valueSchemaIdProperty = SimpleStringProperty(valueSchemaId)
    var valueSchemaId: String? by valueSchemaIdProperty

    override val discriminant: String = SchemaId.discriminant

    override fun anonymize(): SchemaId {
      return SchemaId(
        this.keySchemaId?.let { HashUtils.hash256(it) },
        this.valueSchemaId?.let { HashUtils.hash256(it) }
      )
    }

    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      json.add("keySchemaId", keySchemaId)
      json.add("valueSchemaId", valueSchemaId)
    }

    override fun updateModel(json: JsonObject) {
      keySchemaId = json.string("keySchemaId")
      valueSchemaId = json.string("valueSchemaId")
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "schema-id"
      override fun default(): SchemaId = SchemaId()
    }
  }

  /**
   * A missing size becomes -1, which this class uses for "not set" in both the constructor and
   * updateModel.
   */
  class AboveSize(maxSize: Int? = null): ConsumeFilter {
    val maxSizeProperty = SimpleIntegerProperty(maxSize ?: -1)
    /**
     * Backed by SimpleIntegerProperty, so maxSize is a plain Int and can never be null.
     */
    var maxSize by maxSizeProperty

    override val discriminant: String = AboveSize.discriminant

    /**
     * Returns this same object, not a copy, so a change to the result also changes the original.
     */
    override fun anonymize(): AboveSize = this

    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      json.add("maxSize", maxSize)
    }

    override fun updateModel(json: JsonObject) {
      // When "maxSize" is absent, json.int gives null and the field falls back to -1 again.
      maxSize = json.int("maxSize") ?: -1
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "max-size"
      override fun default(): AboveSize = AboveSize()
    }
  }

  /**
   * Base of Or and And: each child is wrapped in ConsumeFilterFields with this composite as
   * parent; with no argument it starts with one None slot, so a new composite shows one empty
   * entry.
   */
  sealed class ComposedFilter(filters: List<ConsumeFilter> = listOf(None)) : ConsumeFilter {
    /**
     * An observable list inside a SimpleListProperty, so adding or removing a child is visible to
     * bound views.
     */
    val filtersProperty = SimpleListProperty(filters.map { ConsumeFilterFields(it, this) }.toObservable())
    var filters by filtersProperty

    override fun toJSON(json: JsonBuilder) {
      super.toJSON(json)
      // Writes the current filter of each child wrapper, in order, as the "filters" array.
      json.add("filters", filters.map { it.filterProperty.value })
    }

    /**
     * Each array element is parsed by the same dispatcher, so nested composites recurse through
     * their own updateModel; elements with an unknown or missing type come back null and are
     * dropped, e.g. [contains, bogus, or] gives two children.
     */
    override fun updateModel(json: JsonObject) {
      val jsonFilters = json.getJsonArray("filters")
        .getValuesAs { filter: JsonObject -> getConsumerFilterJsonNullable(filter) }
        .filterNotNull()
        .map { ConsumeFilterFields(it, this) }
        .toObservable()
      // Replaces the whole child list, wrapping each parsed filter with this composite as parent.
      filters = jsonFilters
    }
  }

  /**
   * Has no constructor arguments, so an Or begins with a single None child until updateModel or a
   * caller replaces the list.
   */
  class Or : ComposedFilter() {
    override fun anonymize(): Or {
      // The new Or is made first so each rebuilt child wrapper can point to it as parent, not to
      // the original.
      val anonymized = Or.default()
      anonymized.filters = this.filters.map {
            ConsumeFilterFields(it.filterProperty.value.anonymize(), anonymized)
        }
        .asObservable()
      return anonymized
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "or"
      override fun default(): Or = Or()
    }

    override val discriminant: String = Or.discriminant
  }

  /**
   * Mirrors Or, differing only in its tag and in the domain And it maps to.
   */
  class And : ComposedFilter() {
    override fun anonymize(): And {
      // As in Or, the copy exists before its children so their wrappers name the copy as parent.
      val anonymized = And.default()
      anonymized.filters = this.filters.map {
          ConsumeFilterFields(it.filterProperty.value.anonymize(), anonymized)
        }
        .asObservable()
      return anonymized
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFilter> {
      override val discriminant: String = "and"
      override fun default(): And = And()
    }

    override val discriminant: String = And.discriminant
  }

  /**
   * A single shared instance with no fields; default() and anonymize() both return it, and toJSON
   * and updateModel are not overridden here.
   */
  object None: ConsumeFilter, WithDefaultValue<ConsumeFilter> {
    override val discriminant: String = "none"

    override fun anonymize(): None = this

    override fun default(): None = None
  }

  companion object {
    /**
     * Builds new default instances on every call, so two menus never share an editable filter;
     * only None is the same object each time.
     */
    private fun simpleFilters() = mapOf (
      FilterKind.SIMPLE to listOf(
        None.default(),
        Contains.default(),
        DoesNotContain.default(),
        Equals.default(),
      )
    )

    private fun composedFilters() = mapOf (
      FilterKind.COMPOSED to listOf(And.default(), Or.default()),
    )

    /**
     * Falls back to the given filter when json is null or its "type" is unknown.
     */
    fun getConsumeFilterJson(json: JsonObject?, filter: ConsumeFilter): ConsumeFilter {
      return getConsumerFilterJsonNullable(json) ?: filter
    }

    /**
     * Matches "type" against each tag; a hit creates a blank instance through the class's
     * no-argument constructor, which Kotlin generates when every constructor parameter has a
     * default, then fills it with updateModel; None returns the singleton without reading anything
     * more.
     */
    fun getConsumerFilterJsonNullable(json: JsonObject?): ConsumeFilter? = if (json == null) null else when(json.string("type")) {
      None.discriminant -> None
      AboveSize.discriminant -> AboveSize::class.java.newInstance().also { it.updateModel(json) }
      Contains.discriminant -> Contains::class.java.newInstance().also { it.updateModel(json) }
      DoesNotContain.discriminant -> DoesNotContain::class.java.newInstance().also { it.updateModel(json) }
      Equals.discriminant -> Equals::class.java.newInstance().also { it.updateModel(json) }
      JsonPath.discriminant -> JsonPath::class.java.newInstance().also { it.updateModel(json) }
      Regex.discriminant -> Regex::class.java.newInstance().also { it.updateModel(json) }
      SchemaId.discriminant -> SchemaId::class.java.newInstance().also { it.updateModel(json) }
      Or.discriminant -> Or::class.java.newInstance().also { it.updateModel(json) }
      And.discriminant -> And::class.java.newInstance().also { it.updateModel(json) }
      else -> null
    }


    /**
     * Adds the COMPOSED group to the nested set; the keys differ, so the + on maps keeps every
     * group.
     */
    fun available(hasSchemaRegistry: Boolean): Map<FilterKind, List<ConsumeFilter>> {
      return availableNested(hasSchemaRegistry) + composedFilters()
    }

    /**
     * Offers SIMPLE and ADVANCED groups only, with no And or Or.
     */
    fun availableNested(hasSchemaRegistry: Boolean): Map<FilterKind, List<ConsumeFilter>> {
      val simpleFilters = simpleFilters()

      // SchemaId is offered only with a schema registry: false gives ADVANCED three entries, true
      // gives four.
      val advancedFilters = if (hasSchemaRegistry) {
        mapOf (
          FilterKind.ADVANCED to listOf(
            JsonPath.default(),
            Regex.default(),
            AboveSize.default(),
            SchemaId.default()
          )
        )
      } else {
        mapOf(
          FilterKind.ADVANCED to listOf(
            JsonPath.default(),
            Regex.default(),
            AboveSize.default(),
          )
        )
      }
      // SIMPLE and ADVANCED are separate keys, so joining the maps loses no entry.
      return simpleFilters + advancedFilters
    }
  }
}
