package com.cs.bd.bdMediation.data.model.calendar

/**
 * Map that creates and stores a value for a missing key on first access.
 */
class DataStore<V : Any>(
    private val store: MutableMap<Int, V> = HashMap(),
    private val create: (Int) -> V
) : MutableMap<Int, V> by store {

    /**
     * The first get of a key calls create, stores the result, and later reads reuse it.
     */
    override fun get(key: Int): V = store[key] ?: create(key).also { put(key, it) }
}
