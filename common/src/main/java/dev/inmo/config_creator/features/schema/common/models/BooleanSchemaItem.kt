/*
 * Describes a serializable boolean schema entry with an optional default, whose companion serves
 * as its type.
 */
package dev.inmo.config_creator.features.schema.common.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BooleanSchemaItem(
    val default: Boolean? = null
) : SchemaItem.Primitive {
    /**
     * The type is the companion, so it stays out of serialized output.
     */
    @Transient
    override val typeInfo
        get() = BooleanSchemaItem

    companion object : SchemaItem.Primitive.Type {
        /**
         * Creates an entry whose default is null.
         */
        override fun createDefault(): SchemaItem = BooleanSchemaItem()
    }
}
