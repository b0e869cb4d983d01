/*
 * Marker interface for referrer callbacks, declaring no members.
 */
package app.referrer

interface ReferrerCallback
