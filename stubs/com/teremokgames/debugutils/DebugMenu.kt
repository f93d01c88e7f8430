// Stand-in for the private debug-menu library com.teremokgames.debugutils: only the types and
// members that unnamed/DebugMenu.kt builds the game's debug menu from. It holds the menu; it draws
// nothing.
package com.teremokgames.debugutils

class DebugMenu(val items: List<Block>)

class Block(val name: String, val items: List<SettingsItem>)

sealed class SettingsItem(val name: String) {
    class Action(name: String, val action: () -> Unit) : SettingsItem(name)

    class Menu(name: String, val items: List<SettingsItem>) : SettingsItem(name)

    class Switch(name: String, val value: Boolean, val onChange: (Boolean) -> Unit) : SettingsItem(name)

    class Slider(name: String, val value: Float, val min: Float, val max: Float, val onChange: (Float) -> Unit) :
        SettingsItem(name)
}
