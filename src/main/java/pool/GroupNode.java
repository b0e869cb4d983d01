package pool;

import java.util.List;

// One group of a grouped LRU map: a node of a circular list, holding the values under key.
public class GroupNode {
    public final PoolKey key;
    public List<Object> values;
    public GroupNode prev = this;
    public GroupNode next = this;

    public GroupNode(PoolKey key) {
        this.key = key;
    }
}
