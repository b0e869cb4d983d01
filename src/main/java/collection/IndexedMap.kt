/*
 * A HashMap of any keys and values, sized by the given capacity.
 */
package collection

class IndexedMap(capacity: Int) : HashMap<Any?, Any?>(capacity)
