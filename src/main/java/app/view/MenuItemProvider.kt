/*
 * Marker interface for menu item providers, declaring no members.
 */
package app.view

interface MenuItemProvider
