package pool;

import java.util.List;

// One group of a grouped LRU map: a node of a circular list, holding the values under key.
public class RouteResponse {
    public final PoolKey key;
    public List<Object> values;
    public RouteResponse prev = this;
    public RouteResponse next = this;

    public RouteResponse(PoolKey key) {
        this.key = key;
    }
}
