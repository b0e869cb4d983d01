/*
 * One shared strategy instance; the private constructor allows no others.
 */
package app.strategy

class NoOpStrategy private constructor() : Strategy {
    companion object {
        @JvmField
        val INSTANCE: Strategy = NoOpStrategy()
    }
}
