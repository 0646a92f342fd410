/*
 * Describes a serializable object-style schema whose entries are titled child schemas with a
 * required flag. The companion serves as its type descriptor, producing an empty instance as the
 * default, and every instance reports it through typeInfo.
 */
package dev.inmo.config_creator.features.schema.common.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("object")
data class MapSchemaItem(
    val items: List<Item>
) : SchemaItem.Collection {
    companion object : SchemaItem.Collection.Type {
        override fun createDefault(): SchemaItem = MapSchemaItem(emptyList())
    }

    @Serializable
    sealed interface Error : SchemaItem.Error {
        @Serializable
        data class RequiredFieldAbsent(
            val item: MapSchemaItem,
            val subItem: Item
        ) : Error
    }

    @Serializable
    data class Item (
        val fieldTitle: String,
        val item: SchemaItem,
        val isRequired: Boolean
    )

    /**
     * Excluded from serialization; it hands back the companion, so createDefault is reachable from
     * any instance.
     */
    @Transient
    override val typeInfo: Companion
        get() = Companion
}
