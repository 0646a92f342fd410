/*
 * Tests decoding and re-encoding a schema, merging schemas with plus, and the validator's error
 * reports. One schema text covers each item kind with its bounds. errors() validates a JSON string
 * against it and returns path and error pairs in the validator's order. The tests compare them as
 * strings or by field, since the error types differ.
 */
package dev.inmo.config_creator.features.schema.common

import dev.inmo.config_creator.features.schema.common.models.*
import dev.inmo.config_creator.features.schema.common.utils.SchemaValidator
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class SchemaTest {
    /**
     * The boolean item has no short serial name, so its type is written as the full class name.
     * Name allows 2 to 5 lowercase letters, port 1 to 10, ratio at most 1.5, and tags 1 to 2
     * strings.
     */
    private val schemaText = """{"rootItem":{"type":"object","items":[
        {"fieldTitle":"name","item":{"type":"string","minSymbols":2,"maxSymbols":5,"regex":"[a-z]+"},"isRequired":true},
        {"fieldTitle":"port","item":{"type":"integer","min":1,"max":10},"isRequired":true},
        {"fieldTitle":"ratio","item":{"type":"number","max":1.5},"isRequired":false},
        {"fieldTitle":"debug","item":{"type":"dev.inmo.config_creator.features.schema.common.models.BooleanSchemaItem"},"isRequired":false},
        {"fieldTitle":"tags","item":{"type":"array","itemsType":{"type":"string"},"minItems":1,"maxItems":2},"isRequired":false},
        {"fieldTitle":"inner","item":{"type":"object","items":[]},"isRequired":false}
    ]}}"""
    private val schema = Json.decodeFromString(Schema.serializer(), schemaText)

    private fun errors(json: String) = SchemaValidator().validate(Json.parseToJsonElement(json), schema)

    @Test
    fun schemaDecodesAndEncodesBack() {
        val root = schema.rootItem as MapSchemaItem
        assertEquals(listOf("name", "port", "ratio", "debug", "tags", "inner"), root.items.map { it.fieldTitle })
        assertEquals("[a-z]+", (root.items[0].item as StringSchemaItem).regex?.pattern)
        // Comparing JsonElements ignores whitespace and key order. The test still requires that
        // unset bounds are not written back, since the text omits them.
        assertEquals(Json.parseToJsonElement(schemaText), Json.encodeToJsonElement(Schema.serializer(), schema))
    }

    @Test
    fun plusMergesObjectFieldsRecursively() {
        fun field(title: String, item: SchemaItem, required: Boolean) = MapSchemaItem.Item(title, item, required)
        val first = Schema(MapSchemaItem(listOf(
            field("b", StringSchemaItem(), false),
            field("inner", MapSchemaItem(listOf(field("x", BooleanSchemaItem(), false))), false)
        )))
        val second = Schema(MapSchemaItem(listOf(
            field("a", NumberSchemaItem.WithoutFloatingPoint(), true),
            field("b", NumberSchemaItem.WithFloatingPoint(), true),
            field("inner", MapSchemaItem(listOf(field("y", StringSchemaItem(), true))), false)
        )))
        // The expected merge keeps the first schema's fields in their order. A field present in
        // both keeps the first one's item but becomes required if either side requires it. A
        // nested object is merged the same way, and fields only the second has are appended.
        assertEquals(
            Schema(MapSchemaItem(listOf(
                field("b", StringSchemaItem(), true),
                field("inner", MapSchemaItem(listOf(field("x", BooleanSchemaItem(), false), field("y", StringSchemaItem(), true))), false),
                field("a", NumberSchemaItem.WithoutFloatingPoint(), true)
            ))),
            first + second
        )
    }

    @Test
    fun validateReportsEachErrorKindWithItsPath() {
        val root = schema.rootItem as MapSchemaItem
        // Each field breaks exactly one rule: "ABC" fails only the regex, 11 is above 10, 2.0 is
        // above 1.5, the empty tags are below 1 item, and inner is a string, not an object. The
        // errors come in field order.
        val found = errors("""{"name":"ABC","port":11,"ratio":2.0,"tags":[],"inner":"x"}""")
        assertEquals(
            listOf(
                "/name/" to StringSchemaItem.Error.RegexDoNotMatch(root.items[0].item as StringSchemaItem, "ABC"),
                "/port/" to NumberSchemaItem.WithoutFloatingPoint.Error.ValueExceedsItsBounds(root.items[1].item as NumberSchemaItem.WithoutFloatingPoint, 11),
                "/ratio/" to NumberSchemaItem.WithFloatingPoint.Error.ValueExceedsItsBounds(root.items[2].item as NumberSchemaItem.WithFloatingPoint, 2.0),
                "/tags/" to ArraySchemaItem.Error.SizeExceedsBounds(root.items[4].item as ArraySchemaItem, 0),
                "/inner/" to SchemaItem.Error.WrongTypeOfItem(MapSchemaItem, StringSchemaItem)
            ).map { it.first to it.second.toString() },
            found.map { it.first to it.second.toString() }
        )
        // A missing required field is reported at the object's own path "/", not at the field's
        // path.
        assertEquals(listOf("/" to "port"), errors("""{"name":"abc"}""").map { (path, error) ->
            path to (error as MapSchemaItem.Error.RequiredFieldAbsent).subItem.fieldTitle
        })
    }

    @Test
    fun stringLengthIsCheckedAgainstBothBounds() {
        // "a" is below the minimum of 2 and "abcdef" above the maximum of 5. "ab", an unbounded
        // tag of 5 letters and an empty inner object all pass.
        assertEquals(listOf("/name/"), errors("""{"name":"a","port":1}""").map { it.first })
        assertEquals(listOf("/name/"), errors("""{"name":"abcdef","port":1}""").map { it.first })
        assertEquals(emptyList<Any>(), errors("""{"name":"ab","port":1,"tags":["abcde"],"inner":{}}"""))
    }

    @Test
    fun valueOfAnotherTypeGetsOnlyTheTypeError() {
        // A value of the wrong type gets only the type error, and no bounds or pattern checks.
        // Each pair names the expected item type and the type that was found.
        assertEquals(
            listOf(SchemaItem.Error.WrongTypeOfItem(NumberSchemaItem.WithoutFloatingPoint, StringSchemaItem),
                SchemaItem.Error.WrongTypeOfItem(NumberSchemaItem.WithFloatingPoint, BooleanSchemaItem),
                SchemaItem.Error.WrongTypeOfItem(ArraySchemaItem, StringSchemaItem)),
            errors("""{"name":"abc","port":"abc","ratio":true,"tags":"x"}""").map { it.second }
        )
    }
}
