/*
 * Marker interface implemented by strategies; it declares no members.
 */
package app.strategy

interface Strategy
