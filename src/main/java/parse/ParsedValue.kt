package parse

// One value read by TextParser: a String, Boolean, Number, JSONArray, JSONObject or JSONObject.NULL.
class ParsedValue(@JvmField val raw: Any?)
