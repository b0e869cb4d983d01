package holders

// Kind 14 starts as the pool of freed lock entries.
class ValueBox(@JvmField var value: Any?, @JvmField val kind: Int) {
    constructor(kind: Int) : this(if (kind == 14) java.util.ArrayDeque<Any?>() else null, kind)
}
