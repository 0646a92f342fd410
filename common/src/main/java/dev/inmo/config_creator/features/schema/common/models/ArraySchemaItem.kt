/*
 * Models an array entry of a schema, serialized under the "array" tag, with an element schema and
 * optional minimum and maximum counts. The companion is its type descriptor and builds a default
 * with string elements and no bounds; the nested error records an item together with an array
 * size.
 */
package dev.inmo.config_creator.features.schema.common.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@SerialName("array")
@Serializable
data class ArraySchemaItem(
    val itemsType: SchemaItem,
    val minItems: Int?,
    val maxItems: Int?,
) : SchemaItem.Collection {
    companion object : SchemaItem.Collection.Type {
        override fun createDefault(): ArraySchemaItem {
            return ArraySchemaItem(
                StringSchemaItem.createDefault(),
                null,
                null
            )
        }
    }

    @Serializable
    sealed interface Error : SchemaItem.Error {
        @Serializable
        data class SizeExceedsBounds(
            val item: ArraySchemaItem,
            val arraySize: Int
        ) : Error {
            companion object
        }

        companion object
    }

    /**
     * Returns the companion, so every array item shares the same type descriptor.
     */
    @Transient
    override val typeInfo: Companion
        get() = ArraySchemaItem
}
