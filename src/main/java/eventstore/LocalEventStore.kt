/*
 * Bundles a clock, a timer, the store configuration and an optional schema helper and names
 * provider as fields.
 */
package eventstore

import clocks.ClockSource
import inject.InstanceProvider
import timers.TimerSource

class LocalEventStore(
    @JvmField val clock: ClockSource,
    @JvmField val timer: TimerSource,
    @JvmField val config: StoreConfig,
    @JvmField val schema: SchemaHelper?,
    @JvmField val names: InstanceProvider?
)
