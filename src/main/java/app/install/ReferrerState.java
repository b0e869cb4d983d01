/*
 * Static state shared by the referrer listener and whoever waits on the latch.
 */
package app.install;

import java.util.concurrent.CountDownLatch;

public final class ReferrerState {
    public static Object client;
    public static CountDownLatch latch = new CountDownLatch(1);
    public static volatile String referrer;
}
