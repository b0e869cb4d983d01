/*
 * Carries an integer kind and nothing else.
 */
package timers

class TimerSource(@JvmField val kind: Int)
