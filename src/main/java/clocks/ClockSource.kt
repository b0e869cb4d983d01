/*
 * Identifies a clock by a numeric kind exposed as a field.
 */
package clocks

class ClockSource(@JvmField val kind: Int)
