/*
 * UI tests for the schema drawers and for the editor's window content, run with a Compose test
 * rule. draw() hosts SchemaItemDrawer with state that feeds each change back, as the real parents
 * do, and copies each reported value into the value field that the tests check. Text inputs are
 * found by their set-text action and picked by their index in drawing order.
 */
package dev.inmo.config_creator.features.json_builder.client

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import dev.inmo.config_creator.features.json_builder.client.ui.schema.SchemaItemDrawer
import dev.inmo.config_creator.features.json_builder.client.utils.createDefaultNew
import dev.inmo.config_creator.features.json_builder.client.utils.createJson
import dev.inmo.config_creator.features.json_builder.client.utils.toStructureItem
import dev.inmo.config_creator.features.schema.common.models.*
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ClientTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * Holds the last value reported by the drawer, or the initial value until the first report.
     */
    private var value: Any? = null

    private fun draw(item: SchemaItem, initial: Any?) {
        value = initial
        rule.setContent {
            // This local state feeds each change back into the stateless drawer; without it the
            // drawer would keep showing initial.
            var state by remember { mutableStateOf(initial) }
            SchemaItemDrawer(item, state) { state = it; value = it }
        }
        // Waiting for idle lets reports made during the first composition land before any assert,
        // such as the array filled up to its minimum.
        rule.waitForIdle()
    }

    /**
     * The index counts every text field in the tree, in drawing order, including those of nested
     * rows.
     */
    private fun input(index: Int = 0) = rule.onAllNodes(hasSetTextAction())[index]

    @Test
    fun arrayDrawerKeepsItsBoundsAndEditsRowsByPosition() {
        // The array has between 2 and 3 items. The empty list is filled with two defaults at once,
        // so Remove is hidden at the minimum. After one Add the size is 3, the maximum, so Add
        // disappears. input(1) and Remove [2] address the second and third rows.
        draw(ArraySchemaItem(StringSchemaItem(), 2, 3), emptyList<Any?>())
        assertEquals(listOf("", ""), value)
        rule.onAllNodesWithText("Remove item").assertCountEquals(0)
        rule.onNodeWithText("Add item").performClick()
        rule.onAllNodesWithText("Add item").assertCountEquals(0)
        input(1).performTextInput("x")
        assertEquals(listOf("", "x", ""), value)
        rule.onAllNodesWithText("Remove item")[2].performClick()
        assertEquals(listOf("", "x"), value)
    }

    @Test
    fun floatingPointDrawerTakesTypedNumbersWithinBounds() {
        draw(NumberSchemaItem.WithFloatingPoint(0.0, 10.0), 1.0)
        // After clearing, the empty text is not a number, and the old value stays.
        input().performTextClearance()
        "2.5".forEach { input().performTextInput(it.toString()) }
        assertEquals(2.5, value)
        // Text that is not a number leaves the value at 2.5.
        input().performTextReplacement("abc")
        assertEquals(2.5, value)
        // 50 is clamped to the upper bound 10.0. The field then shows "10.0", because the text
        // "50" no longer matches the value.
        input().performTextReplacement("50")
        assertEquals(10.0, value)
        rule.onNodeWithText("10.0").assertExists()
    }

    @Test
    fun wholeNumberDrawerKeepsTypedNumbersWithinBounds() {
        draw(NumberSchemaItem.WithoutFloatingPoint(1, 100), 5L)
        input().performTextReplacement("500")
        assertEquals(100L, value)
        // "-" is not a Long, so the old value 100 is reported again.
        input().performTextReplacement("-")
        assertEquals(100L, value)
    }

    @Test
    fun stringDrawerReportsTypedText() {
        draw(StringSchemaItem(), "")
        input().performTextInput("abc")
        assertEquals("abc", value)
    }

    @Test
    fun booleanDrawerToggles() {
        draw(BooleanSchemaItem(), false)
        rule.onNode(isToggleable()).performClick()
        assertEquals(true, value)
    }

    @Test
    fun objectDrawerAddsAndRemovesOptionalFields() {
        val item = MapSchemaItem(listOf(
            MapSchemaItem.Item("name", StringSchemaItem(), true),
            MapSchemaItem.Item("debug", BooleanSchemaItem(), false)
        ))
        // The default of this object holds only the required name field, which is why no checkbox
        // is drawn at first.
        draw(item, item.createDefaultNew())
        rule.onAllNodes(isToggleable()).assertCountEquals(0)
        rule.onNodeWithText("Add field").performClick()
        assertEquals(mapOf("name" to "", "debug" to false), value)
        rule.onNodeWithText("Remove field").performClick()
        assertEquals(mapOf("name" to ""), value)
    }

    @Test
    fun valuesOfAnotherTypeShowTheDefault() {
        // Each field holds a value of the wrong kind. The Long 3 is still a Number and shows as
        // 3.0. The string for port falls back to the default, which the test expects to be the
        // lower bound 7. The boolean for tags falls back to an empty list with its Add button.
        draw(MapSchemaItem(listOf(
            MapSchemaItem.Item("ratio", NumberSchemaItem.WithFloatingPoint(), true),
            MapSchemaItem.Item("port", NumberSchemaItem.WithoutFloatingPoint(7, null), true),
            MapSchemaItem.Item("tags", ArraySchemaItem(StringSchemaItem(), null, null), true)
        )), mapOf("ratio" to 3L, "port" to "x", "tags" to true))
        rule.onNodeWithText("3.0").assertExists()
        rule.onNodeWithText("7").assertExists()
        rule.onNodeWithText("Add item").assertExists()
    }

    @Test
    fun defaultValueGoesToJsonAndBack() {
        val item = MapSchemaItem(listOf(
            MapSchemaItem.Item("ports", ArraySchemaItem(NumberSchemaItem.WithoutFloatingPoint(80, null), 2, null), true),
            MapSchemaItem.Item("inner", MapSchemaItem(listOf(MapSchemaItem.Item("ratio", NumberSchemaItem.WithFloatingPoint(0.5), true))), true),
            MapSchemaItem.Item("optional", StringSchemaItem(), false)
        ))
        // The default leaves out the optional field. It fills ports up to its two-item minimum
        // with 80, and the ratio default is expected to be its lower bound 0.5.
        val json = item.createDefaultNew().createJson()
        assertEquals("""{"ports":[80,80],"inner":{"ratio":0.5}}""", json.toString())
        // Whole numbers read back from JSON come back as Long, so the map equals the default only
        // with 80L.
        assertEquals(mapOf("ports" to listOf(80L, 80L), "inner" to mapOf("ratio" to 0.5)), json.toStructureItem())
        // A null element inside an array survives the trip from JSON to structure and back.
        assertEquals("""["a",null]""", Json.parseToJsonElement("""["a",null]""").toStructureItem()!!.createJson().toString())
    }

    @Test
    fun windowContentShowsJsonAndErrorsOfTheExample() {
        // The relative paths are resolved against the working directory. The example config's port
        // 70000 is expected to fail validation until it is replaced.
        val schema = loadSchema("../example/schema.json")
        rule.setContent { ConfigEditor(schema, loadConfig("../example/config.json")) { value = it } }
        rule.onNodeWithText("\"port\": 70000", substring = true).assertExists()
        rule.onNodeWithText("/port/: ", substring = true).assertExists()
        rule.onNodeWithText("70000").performTextReplacement("8080")
        rule.onNodeWithText("\"port\": 8080", substring = true).assertExists()
        rule.onAllNodesWithText("/port/: ", substring = true).assertCountEquals(0)
    }
}
