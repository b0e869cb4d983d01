/*
 * Empty class with no members; its instances differ only by identity.
 */
package parse

class TypeKey
