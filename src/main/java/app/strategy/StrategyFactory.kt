/*
 * Picks the strategy to use for a numeric kind.
 */
package app.strategy

interface StrategyFactory {
    fun forType(kind: Int): Strategy
}
