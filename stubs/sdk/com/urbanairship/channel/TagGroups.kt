// Stand-in for the Urban Airship SDK's named user and channel (not served by any registry): keeps their id and tag groups.
package com.urbanairship.channel

/** Tags by group, as the applied edits left them. */
abstract class TagGroupsHolder {
    val tagGroups: MutableMap<String, MutableSet<String>> = linkedMapOf()

    fun editTagGroups(): TagGroupsEditor = TagGroupsEditor(tagGroups)
}

class NamedUser : TagGroupsHolder() {
    private var namedUserId: String? = null

    val id: String?
        get() = namedUserId

    fun setId(id: String?) {
        namedUserId = id
    }
}

class AirshipChannel : TagGroupsHolder()

/** Collects tag edits; [apply] makes them in the order they were given. */
class TagGroupsEditor internal constructor(private val target: MutableMap<String, MutableSet<String>>) {
    private val edits = mutableListOf<() -> Unit>()

    fun addTag(group: String, tag: String): TagGroupsEditor {
        edits += { target.getOrPut(group) { linkedSetOf() }.add(tag) }
        return this
    }

    fun removeTag(group: String, tag: String): TagGroupsEditor {
        edits += { target[group]?.remove(tag) }
        return this
    }

    fun apply() {
        edits.forEach { it() }
        edits.clear()
    }
}
