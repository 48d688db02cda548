/*
 * Holds up to capacity items in a fixed array and pops them last in, first out, clearing each
 * freed slot; pop returns null when empty.
 */
package com.yy.iheima.settings.feedback

class ObjectPool<V>(capacity: Int) {

    private var count = 0
    private val items: Array<V?> = kotlin.Array<Any?>(capacity) { null } as Array<V?>

    public fun pop(): V? {
        if (count > 0) {
            val item = items[--count]
            items[count] = null
            return item
        } else {
            return null
        }
    }

}
