// Stand-in for the obfuscated c_2: the call to continue with a recaptcha token.
package com.bumptech.glide;

import java.util.function.Function;

public class c_2 {
    private final Function<String, Object> call;

    public c_2(Function<String, Object> call) {
        this.call = call;
    }

    public Object u(String token) {
        return call.apply(token);
    }
}
