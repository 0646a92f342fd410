/*
 * Desktop entry point: loads one or more schema files and an optional config, shows them in a
 * window through ConfigEditor, and prints the edited config as pretty JSON when the window closes.
 * The value passes from main into ConfigEditor, which keeps its own Compose state. On each edit
 * the editor redraws the item tree, the JSON text and the validation errors, and reports the new
 * value back to main's local variable; that variable is what gets printed. Values are plain Kotlin
 * structures, converted to and from JsonElement by the createJson and toStructureItem helpers.
 */
package dev.inmo.config_creator.features.json_builder.client

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import dev.inmo.config_creator.features.common.client.ui.StandardText
import dev.inmo.config_creator.features.json_builder.client.ui.schema.SchemaItemDrawer
import dev.inmo.config_creator.features.json_builder.client.utils.createDefaultNew
import dev.inmo.config_creator.features.json_builder.client.utils.createJson
import dev.inmo.config_creator.features.json_builder.client.utils.title
import dev.inmo.config_creator.features.json_builder.client.utils.toStructureItem
import dev.inmo.config_creator.features.schema.common.models.Schema
import dev.inmo.config_creator.features.schema.common.models.SchemaItem
import dev.inmo.config_creator.features.schema.common.models.plus
import dev.inmo.config_creator.features.schema.common.utils.SchemaValidator
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import java.io.File
import kotlin.system.exitProcess

/**
 * Pretty printing is used only for the JSON shown in the window and for the printed result; all
 * parsing uses the default Json.
 */
private val prettyJson = Json { prettyPrint = true }

/**
 * Schema files separated by the path separator are merged in order.
 */
fun loadSchema(paths: String): Schema = paths.split(File.pathSeparator).map {
    // Each file is decoded on its own, and reduce folds from the left, so "a:b:c" gives (a + b) +
    // c. A file that cannot be read or decoded stops the whole load with its exception.
    Json.decodeFromString(Schema.serializer(), File(it).readText())
}.reduce { first, second -> first + second }

/**
 * The file is only parsed as JSON and is not checked against the schema here. A config of any
 * shape loads, and any mismatch shows up as validator errors in the editor.
 */
fun loadConfig(path: String): Any? = Json.parseToJsonElement(File(path).readText()).toStructureItem()

/**
 * A null value becomes JsonNull; any other value goes through createJson.
 */
private fun Any?.toJson(): JsonElement = this?.createJson() ?: JsonNull

private fun JsonElement.toPrettyString(): String = prettyJson.encodeToString(JsonElement.serializer(), this)

/**
 * Draws the value by its schema, then its JSON and the validator's errors for it, one per line.
 */
@Composable
fun ConfigEditor(schema: Schema, initial: Any?, onChange: (Any?) -> Unit) {
    // Only the first initial is remembered, so later changes to the parameter are ignored while
    // this editor stays in the composition.
    var value by remember { mutableStateOf(initial) }
    // The JSON is rebuilt from the current value on each recomposition, and the same element feeds
    // both the shown text and the validator.
    val json = value.toJson()
    Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        // Assigning value recomposes this editor, so the tree, the JSON and the error list all
        // follow each edit.
        SchemaItemDrawer(schema.rootItem, value) { value = it; onChange(it) }
        StandardText(json.toPrettyString())
        // Each error is a path and error pair. A type mismatch is spelled out with type titles,
        // and found prints as "null" when it is null. Any other error is shown through its
        // toString.
        SchemaValidator().validate(json, schema).forEach { (path, error) ->
            StandardText(
                "$path: " + if (error is SchemaItem.Error.WrongTypeOfItem) {
                    "expected ${error.expected.title()}, found ${error.found?.title()}"
                } else error
            )
        }
    }
}

/**
 * Arguments: the schema file(s) and, optionally, a config file to edit. The final config is
 * printed to standard output when the window is closed.
 */
fun main(args: Array<String>) {
    // With no arguments, the usage line goes to standard error and the process exits with status 1
    // before any window opens.
    if (args.isEmpty()) {
        System.err.println("Usage: <schema.json>[${File.pathSeparator}<schema.json>...] [config.json]")
        exitProcess(1)
    }
    val schema = loadSchema(args[0])
    // When no config path is given, or loadConfig yields null, editing starts from the schema's
    // default value.
    var value: Any? = args.getOrNull(1)?.let(::loadConfig) ?: schema.rootItem.createDefaultNew()
    application {
        // The close handler reads the captured variable, so it prints the last value reported by
        // the editor, not the initial one.
        Window(onCloseRequest = { println(value.toJson().toPrettyString()); exitApplication() }, title = "Config Creator") {
            // The current value is passed on each recomposition, but ConfigEditor remembers only
            // the first one it receives.
            ConfigEditor(schema, value) { value = it }
        }
    }
}
