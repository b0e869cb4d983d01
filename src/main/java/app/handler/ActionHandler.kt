package app.handler

// The toolbar's listener for its menu view's item clicks.
class ActionHandler(val toolbar: Any?)
