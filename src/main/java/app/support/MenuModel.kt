package app.support

interface MenuModel
