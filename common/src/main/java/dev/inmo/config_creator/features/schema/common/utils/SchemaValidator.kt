/*
 * Checks a JSON tree against a schema and collects every problem as a pair of a slash-separated
 * path and an error, rather than stopping at the first one. The item-level `validate` first
 * compares the JSON's inferred kind with the item's `typeInfo`. It then runs checks specific to
 * that item type, recursing into array elements and object fields and extending the path as it
 * goes. No state is kept between calls.
 */
package dev.inmo.config_creator.features.schema.common.utils

import dev.inmo.config_creator.features.schema.common.models.ArraySchemaItem
import dev.inmo.config_creator.features.schema.common.models.BooleanSchemaItem
import dev.inmo.config_creator.features.schema.common.models.MapSchemaItem
import dev.inmo.config_creator.features.schema.common.models.NumberSchemaItem
import dev.inmo.config_creator.features.schema.common.models.Schema
import dev.inmo.config_creator.features.schema.common.models.SchemaItem
import dev.inmo.config_creator.features.schema.common.models.StringSchemaItem
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

class SchemaValidator {
    /**
     * Order matters for primitives. Quoted text is a string even if it looks numeric, `5` parses
     * as a long, `5.5` only as a double, and `true`/`false` as a boolean. Anything else, including
     * JSON null, gives null.
     */
    fun JsonElement.getSchemaItemType(): SchemaItem.SchemaItemType? = when (this) {
        is JsonArray -> ArraySchemaItem
        is JsonObject -> MapSchemaItem
        is JsonPrimitive -> when {
            isString -> StringSchemaItem
            longOrNull != null -> NumberSchemaItem.WithoutFloatingPoint
            doubleOrNull != null -> NumberSchemaItem.WithFloatingPoint
            booleanOrNull != null -> BooleanSchemaItem
            else -> null
        }
        JsonNull -> null
    }

    fun validate(json: JsonElement, schemaItem: SchemaItem, path: String): List<Pair<String, SchemaItem.Error>> {
        val errors = mutableListOf<Pair<String, SchemaItem.Error>>()

        // A kind mismatch is recorded, but the specific checks below still run. Those checks use
        // safe casts, so a value that cannot be read as the expected kind skips them.
        if (json.getSchemaItemType() != schemaItem.typeInfo) {
            errors.add(path to SchemaItem.Error.WrongTypeOfItem(
                schemaItem.typeInfo,
                json.getSchemaItemType()
            ))
        }

        when (schemaItem) {
            is ArraySchemaItem -> (json as? JsonArray) ?.let {
                // Both limits are inclusive and either may be null. A size equal to `maxItems` or
                // `minItems` passes, and breaking either limit adds one error.
                if ((schemaItem.maxItems != null && it.size > schemaItem.maxItems) || (schemaItem.minItems != null && it.size < schemaItem.minItems)) {
                    errors.add(path to ArraySchemaItem.Error.SizeExceedsBounds(schemaItem, it.size))
                }
                // Each element is checked against the same `itemsType`. Its path gets the index
                // plus "/", so element 0 under "/list/" becomes "/list/0/".
                it.forEachIndexed { index, jsonElement ->
                    errors.addAll(
                        validate(jsonElement, schemaItem.itemsType, path + index + "/")
                    )
                }
            }
            is MapSchemaItem -> (json as? JsonObject) ?.let { obj ->
                for (field in schemaItem.items) {
                    // Only a missing key gives a Kotlin null here. An explicit JSON null arrives
                    // as `JsonNull` and is validated recursively, where it gets a type error. JSON
                    // keys not listed in the schema are never checked.
                    val value = obj[field.fieldTitle]
                    when {
                        value == null && field.isRequired -> {
                            errors.add(path to MapSchemaItem.Error.RequiredFieldAbsent(schemaItem, field))
                        }
                        value == null -> {}
                        else -> {
                            errors.addAll(validate(value, field.item, path + field.fieldTitle + "/"))
                        }
                    }
                }
            }
            is BooleanSchemaItem -> {}
            is NumberSchemaItem.WithFloatingPoint -> (json as? JsonPrimitive) ?.takeIf { !it.isString } ?.doubleOrNull ?.let { jsonItemAsNumber ->
                if ((schemaItem.max != null && jsonItemAsNumber > schemaItem.max) || (schemaItem.min != null && jsonItemAsNumber < schemaItem.min)) {
                    errors.add(path to NumberSchemaItem.WithFloatingPoint.Error.ValueExceedsItsBounds(schemaItem, jsonItemAsNumber))
                }
            }
            is NumberSchemaItem.WithoutFloatingPoint -> (json as? JsonPrimitive) ?.takeIf { !it.isString } ?.longOrNull ?.let { jsonItemAsNumber ->
                if ((schemaItem.max != null && jsonItemAsNumber > schemaItem.max) || (schemaItem.min != null && jsonItemAsNumber < schemaItem.min)) {
                    errors.add(path to NumberSchemaItem.WithoutFloatingPoint.Error.ValueExceedsItsBounds(schemaItem, jsonItemAsNumber))
                }
            }
            is StringSchemaItem -> (json as? JsonPrimitive) ?.let { primitive ->
                val jsonItemAsContent = primitive.content

                // Only the first matching branch runs, so a regex mismatch hides any length error.
                // `matches` must cover the whole content, and a null regex skips that branch.
                when {
                    schemaItem.regex?.matches(jsonItemAsContent) == false -> {
                        errors.add(path to StringSchemaItem.Error.RegexDoNotMatch(schemaItem, jsonItemAsContent))
                    }
                    (schemaItem.maxSymbols != null && schemaItem.maxSymbols < jsonItemAsContent.length) || (schemaItem.minSymbols != null && schemaItem.minSymbols > jsonItemAsContent.length) -> {
                        errors.add(path to StringSchemaItem.Error.StringLengthExceedsItsBounds(schemaItem, jsonItemAsContent))
                    }
                }
            }
        }

        return errors
    }
    /**
     * Validation starts at the root with path "/", so a root field "port" is reported at "/port/".
     */
    fun validate(json: JsonElement, schema: Schema): List<Pair<String, SchemaItem.Error>> {
        return validate(json, schema.rootItem, "/")
    }
}
