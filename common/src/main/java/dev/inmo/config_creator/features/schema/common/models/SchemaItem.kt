package dev.inmo.config_creator.features.schema.common.models

import kotlinx.serialization.Serializable

/**
 * The root of the schema items; the serial name of each item is its "type" in the schema JSON.
 */
@Serializable
sealed interface SchemaItem {
    /**
     * Title.kt matches on this value, one companion per item kind.
     */
    val typeInfo: SchemaItemType

    /**
     * Implemented by the companion of each item, so an item type is compared by identity.
     */
    sealed interface SchemaItemType {
        fun createDefault(): SchemaItem
    }

    sealed interface Primitive : SchemaItem {
        /**
         * Primitive and collection types are split so each item kind can be handled by category.
         */
        sealed interface Type : SchemaItemType
    }

    sealed interface Collection : SchemaItem {
        sealed interface Type : SchemaItemType
    }

    /**
     * Each item kind adds its own error types under this interface.
     */
    sealed interface Error {
        /**
         * found is null when the JSON value is null or fits no item type.
         */
        data class WrongTypeOfItem(
            val expected: SchemaItemType,
            val found: SchemaItemType?
        ) : Error
    }
}
