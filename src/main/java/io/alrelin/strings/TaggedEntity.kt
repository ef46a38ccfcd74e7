package io.alrelin.strings

/**
 * How an entity shows when grouped: a short name and the values of its named groups (its tags),
 * read by group name for the extra columns.
 */
data class TaggedEntity(val shortName: String, val tags: List<CapturingGroup>) {
    companion object {
        /**
         * The tags of the entity called [name], from its entry in [matches]. The short name is the
         * value of group [groupAsName], else [nameOf] of the matched entity; an entity without a
         * match keeps its name and has no tags.
         */
        fun <T> fromMatches(
            name: String,
            matches: Map<String, RootCapturingGroup<T>>,
            groupAsName: String,
            nameOf: (T) -> String
        ): TaggedEntity {
            // An entry whose groups are empty counts as no match, so the name passed in is kept.
            val root = matches[name]?.takeIf { it.groups.isNotEmpty() } ?: return TaggedEntity(name, emptyList())
            // This also falls back when the group exists but captured nothing.
            val shortName = root.groups.firstOrNull { it.name == groupAsName }?.value ?: nameOf(root.entity)
            // All groups stay in the tags, including the one used as the short name.
            return TaggedEntity(shortName, root.groups)
        }
    }
}
