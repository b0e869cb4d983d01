/*
 * A strategy implementation with no behaviour of its own.
 */
package app.strategy

class DefaultStrategy : Strategy
