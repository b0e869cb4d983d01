/*
 * Holds an optional TelemetryServiceProxy and has no behavior of its own.
 */
package telemetry

class TelemetryServiceClient(val service: TelemetryServiceProxy?)
