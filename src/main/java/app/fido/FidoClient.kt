/*
 * Marker interface for a FIDO client, declaring no members.
 */
package app.fido

interface FidoClient
