package app.di

interface Factory {
    fun get(): Any?
}
