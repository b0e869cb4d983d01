/*
 * A factory is an InstanceProvider with no members of its own.
 */
package app.di

import inject.InstanceProvider

interface Factory : InstanceProvider
