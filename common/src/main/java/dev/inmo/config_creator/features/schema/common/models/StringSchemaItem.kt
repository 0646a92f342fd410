/*
 * Defines the string schema item, with optional length bounds and a pattern, serialized with type
 * "string". The Regex goes through RegexSerializer, which SchemaTest shows writing it back as its
 * pattern text. The companion is the item's type object and creates an item without constraints.
 * Each of the two errors carries the item and the offending string, so a message can show both the
 * rule and the value.
 */
package dev.inmo.config_creator.features.schema.common.models

import dev.inmo.config_creator.features.schema.common.utils.RegexSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The regex must match the whole string; minSymbols and maxSymbols are inclusive.
 */
@SerialName("string")
@Serializable
data class StringSchemaItem(
    val minSymbols: Int? = null,
    val maxSymbols: Int? = null,
    @Serializable(RegexSerializer::class)
    val regex: Regex? = null
) : SchemaItem.Primitive {
    /**
     * The default item has no length bounds and no regex, so every string passes.
     */
    companion object : SchemaItem.Primitive.Type {
        override fun createDefault(): StringSchemaItem = StringSchemaItem()
    }

    @Serializable
    sealed interface Error : SchemaItem.Error {
        @Serializable
        data class RegexDoNotMatch(
            val item: StringSchemaItem,
            val value: String
        ) : Error

        @Serializable
        data class StringLengthExceedsItsBounds(
            val item: StringSchemaItem,
            val value: String
        ) : Error
    }

    @Transient
    override val typeInfo: Companion
        get() = Companion
}
