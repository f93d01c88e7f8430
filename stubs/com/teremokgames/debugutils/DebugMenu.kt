// Stand-in for the private debug-menu library com.teremokgames.debugutils: only the types and
// members that unnamed/DebugMenu.kt builds the game's debug menu from and that MainActivity shows it
// with. It shows the menu in plain list dialogs: a block or a menu opens its items, an action runs, a
// switch flips and a slider takes a value from a seek bar; what they run goes through `post`.
package com.teremokgames.debugutils

import android.app.Activity
import android.app.AlertDialog
import android.widget.SeekBar

class DebugMenu(val items: List<Block>) {
    fun show(activity: Activity, post: (() -> Unit) -> Unit) {
        showList(activity, "Debug", items.map { it.name }) { showItems(activity, items[it].name, items[it].items, post) }
    }

    private fun showItems(activity: Activity, title: String, items: List<SettingsItem>, post: (() -> Unit) -> Unit) {
        showList(activity, title, items.map { it.label() }) { index ->
            when (val item = items[index]) {
                is SettingsItem.Action -> post(item.action)
                is SettingsItem.Menu -> showItems(activity, item.name, item.items, post)
                is SettingsItem.Switch -> {
                    item.value = !item.value
                    post { item.onChange(item.value) }
                }
                is SettingsItem.Slider -> {
                    val bar = SeekBar(activity).apply {
                        max = STEPS
                        progress = ((item.value - item.min) / (item.max - item.min) * STEPS).toInt()
                    }
                    AlertDialog.Builder(activity).setTitle(item.name).setView(bar)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            item.value = item.min + (item.max - item.min) * bar.progress / STEPS
                            post { item.onChange(item.value) }
                        }
                        .show()
                }
            }
        }
    }

    private fun showList(activity: Activity, title: String, labels: List<String>, onChoice: (Int) -> Unit) {
        AlertDialog.Builder(activity).setTitle(title)
            .setItems(labels.toTypedArray()) { _, index -> onChoice(index) }
            .show()
    }

    private fun SettingsItem.label() = when (this) {
        is SettingsItem.Switch -> "$name: ${if (value) "on" else "off"}"
        is SettingsItem.Slider -> "$name: $value"
        else -> name
    }

    private companion object {
        const val STEPS = 100
    }
}

class Block(val name: String, val items: List<SettingsItem>)

sealed class SettingsItem(val name: String) {
    class Action(name: String, val action: () -> Unit) : SettingsItem(name)

    class Menu(name: String, val items: List<SettingsItem>) : SettingsItem(name)

    class Switch(name: String, var value: Boolean, val onChange: (Boolean) -> Unit) : SettingsItem(name)

    class Slider(name: String, var value: Float, val min: Float, val max: Float, val onChange: (Float) -> Unit) :
        SettingsItem(name)
}
