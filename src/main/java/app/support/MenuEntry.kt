package app.support

interface MenuEntry
