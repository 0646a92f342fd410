/*
 * Defines the two numeric schema items, one for floating-point numbers and one for whole numbers,
 * each with optional bounds. Their serial names "number" and "integer" are the type values in
 * schema JSON, as SchemaTest decodes them. Each class's companion is its type object: typeInfo
 * returns it, and createDefault builds an item with no bounds. Each class has its own bounds
 * error, which carries the item and the offending value.
 */
package dev.inmo.config_creator.features.schema.common.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Both bounds are inclusive; an unset bound leaves that side open.
 */
@Serializable
sealed interface NumberSchemaItem : SchemaItem.Primitive {
    @SerialName("number")
    @Serializable
    data class WithFloatingPoint(
        val min: Double? = null,
        val max: Double? = null
    ) : NumberSchemaItem {
        /**
         * The default item has no bounds, so any value of this kind passes.
         */
        companion object : SchemaItem.Primitive.Type {
            override fun createDefault(): SchemaItem = WithFloatingPoint()
        }

        @Serializable
        sealed interface Error : SchemaItem.Error {
            @Serializable
            data class ValueExceedsItsBounds(
                val item: WithFloatingPoint,
                val value: Double
            ) : Error
        }

        @Transient
        override val typeInfo: Companion
            get() = Companion
    }

    /**
     * Bounds and values of this item are Long, matching the Long values that the client uses for
     * whole numbers.
     */
    @SerialName("integer")
    @Serializable
    data class WithoutFloatingPoint(
        val min: Long? = null,
        val max: Long? = null
    ) : NumberSchemaItem {
        companion object : SchemaItem.Primitive.Type {
            /**
             * The default item has no bounds.
             */
            override fun createDefault(): SchemaItem = WithoutFloatingPoint()
        }

        @Serializable
        sealed interface Error : SchemaItem.Error {
            @Serializable
            data class ValueExceedsItsBounds(
                val item: WithoutFloatingPoint,
                val value: Long
            ) : Error
        }

        @Transient
        override val typeInfo: Companion
            get() = Companion
    }
}
