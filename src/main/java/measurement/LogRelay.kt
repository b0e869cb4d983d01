/*
 * Holds a MeasurementCore reference and adds no behavior.
 */
package measurement

class LogRelay(val host: MeasurementCore)
