package app.install;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Charsets {
    public static final Charset ENCODING = StandardCharsets.UTF_8;
}
