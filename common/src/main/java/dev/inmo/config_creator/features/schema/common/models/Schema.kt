/*
 * Holds a schema as its single root item and defines `+`, which combines two schemas by
 * recursively merging their roots. Two map items are merged field by field, matched by field
 * title. Any other pair of items keeps the left-hand item unchanged, so `a + b` and `b + a` can
 * differ.
 */
package dev.inmo.config_creator.features.schema.common.models

import kotlinx.serialization.Serializable

@Serializable
data class Schema(
    val rootItem: SchemaItem
) {
}

operator fun Schema.plus(other: Schema): Schema {
    return Schema(merge(rootItem, other.rootItem))
}

private fun merge(first: SchemaItem, second: SchemaItem): SchemaItem {
    return when {
        // Fields are combined only when both sides are maps. If the item types differ, or either
        // side is not a map, `first` is returned whole.
        first is MapSchemaItem && second is MapSchemaItem -> {
            // `associateBy` keeps the last item for a repeated field title. Duplicate titles
            // within one map therefore collapse to a single entry.
            val firstItemsAsMap = first.items.associateBy { it.fieldTitle }
            val secondItemsAsMap = second.items.associateBy { it.fieldTitle }
            val keys = firstItemsAsMap.keys + secondItemsAsMap.keys

            val newItems = keys.mapNotNull {
                val firstData = firstItemsAsMap[it]
                val secondData = secondItemsAsMap[it]

                // A field found on both sides merges its item recursively and is required if
                // either side requires it. Each key comes from one of the two maps, so
                // `mapNotNull` never drops a field.
                if (firstData != null && secondData != null) {
                    val newItem = merge(firstData.item, secondData.item)
                    MapSchemaItem.Item(
                        it,
                        newItem,
                        firstData.isRequired || secondData.isRequired
                    )
                } else firstData ?: secondData
            }

            // Fields keep the order of the first schema; fields only in the second one follow after them
            MapSchemaItem(
                newItems.sortedBy {
                    // Example: first has fields [a, b] and second has [c, a]. The sort keys are
                    // a→0, b→1 and c→0+2=2, giving [a, b, c].
                    val firstIndex = first.items.indexOfFirst { fi -> fi.fieldTitle == it.fieldTitle }
                    if (firstIndex != -1) {
                        firstIndex
                    } else {
                        (second.items.indexOfFirst { fi -> fi.fieldTitle == it.fieldTitle }) + first.items.size
                    }
                }
            )
        }
        else -> first
    }
}
