package app.strategy

interface StrategyFactory {
    fun forType(i: Int): Strategy
}
