/*
 * Marker interface for the client passed back to response callbacks.
 */
package app.http

interface RouteClient
