/*
 * Marker interface for listeners, declaring no members.
 */
package callbacks

interface Listener
