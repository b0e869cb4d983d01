package app.compat;

import app.base.BaseConfig;

/**
 * The base value is always 0, whichever constructor runs.
 */
public class DefaultConfig extends BaseConfig {
    public DefaultConfig() {
        super(0);
    }

    // The argument is not passed on; the base always gets 0.
    public DefaultConfig(int i) {
        super(0);
    }
}
