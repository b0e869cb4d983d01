/*
 * Gathers one piece of install data per run, picked by kind, and ends each case by offering a
 * single key/value Pair to the shared results queue. The keys are "pbH", "pbT" or "pbR" from
 * settings, "gR" for the Play install referrer, "aI" for encoded signing data read from the
 * installed package file, "si" for an instance id, "ga" for the installer and "oa" for a probed
 * origin. Several tasks sharing one queue let the owner collect one answer from each as it
 * finishes.
 */
package app.install;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class InstallInfoTask implements Runnable {
    public final ReferrerCollector owner;
    public final LinkedBlockingQueue results;
    public final int kind;

    public InstallInfoTask(ReferrerCollector owner, LinkedBlockingQueue results, int kind) {
        this.owner = owner;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ReferrerCollector collector = owner;
                Settings settings = collector.settings().load(true);
                androidx.appcompat.widget.b0_2 info = collector.resolve(settings);
                boolean optOut = collector.settings().optOut;
                Pair identity;
                // The pair sent depends on the case. Opted out with nothing resolved gives "pbR" =
                // "false". A resolved info for which f(2) is true gives "pbH" with its c.
                // Otherwise the key is "pbT", with info.b when f(1) holds and null in all other
                // cases. Every branch clears pending after offering.
                if (!optOut || info != null) {
                    if (info != null) {
                        boolean suppress = info.f(2);
                        if (suppress) {
                            identity = Pair.create("pbH", (String) info.c);
                            results.offer(identity);
                            collector.settings().pending = false;
                            break;
                        } else {
                            String token;
                            if (info.f(1)) {
                                token = (String) info.b;
                            } else {
                                token = null;
                            }
                            identity = Pair.create("pbT", token);
                            results.offer(identity);
                            collector.settings().pending = false;
                            break;
                        }
                    } else {
                        identity = Pair.create("pbT", null);
                        results.offer(identity);
                        collector.settings().pending = false;
                        break;
                    }
                } else {
                    identity = Pair.create("pbR", String.valueOf(false));
                    results.offer(identity);
                    collector.settings().pending = false;
                }
            }
            break;
            case 1: {
                ReferrerCollector collector = this.owner;
                Context context = collector.context;
                try {
                    // Every step goes through reflection, so a missing class or method, or any
                    // error it throws, lands in the catch below instead of escaping run.
                    Method newBuilder = InstallReferrerClient.class.getDeclaredMethod("newBuilder", Context.class);
                    Object builder = newBuilder.invoke(null, context);
                    Method build = InstallReferrerClient.Builder.class.getDeclaredMethod("build");
                    ReferrerState.client = build.invoke(builder);
                    ReferrerListener listeners = new ReferrerListener(0);
                    Object listener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{InstallReferrerStateListener.class}, listeners);
                    Method startConnection = InstallReferrerClient.class.getDeclaredMethod("startConnection", InstallReferrerStateListener.class);
                    startConnection.invoke(ReferrerState.client, listener);
                } catch (Throwable t) {
                    // Lowering the latch here keeps the wait below from being held by a connection
                    // that never started; the wait returns at once once the count reaches zero.
                    ReferrerState.latch.countDown();
                    if (Utils.debug) {
                        Utils.log("InstallReferrerClient Connection Failed");
                    }
                }
                try {
                    // Waits at most three seconds; on timeout or interrupt, ReferrerState.referrer
                    // is reported as it stands at that moment.
                    ReferrerState.latch.await(3L, TimeUnit.SECONDS);
                } catch (InterruptedException interruptedException) {
                }
                if (Utils.debug) {
                    Utils.logf("PlayInstallReferrer getReferrer : %s", ReferrerState.referrer);
                }
                Pair pair = Pair.create("gR", ReferrerState.referrer);
                results.offer(pair);
                break;
            }
            case 2: {
                String path = ((androidx.appcompat.widget.w_2) owner.host).f().a.getApplicationInfo().sourceDir;
                // file starts null so the close below is skipped when the package file cannot be
                // opened.
                FileChannel file = null;
                byte[] digest = null;
                String signature;
                // There are three outcomes. Success gives the URL-safe Base64 of the signing
                // bytes. The result is "" when no signing info or no bytes are found, and null
                // when opening or reading throws.
                try {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r");
                    file = randomAccessFile.getChannel();
                    SigningInfo signingInfo = Utils.findSigningInfo(file);
                    if (signingInfo != null) {
                        digest = signingInfo.getBytes();
                        if (digest != null) {
                            // The output has no line breaks and uses '-' and '_' in place of
                            // '+' and '/'.
                            digest = Base64.encode(digest, Base64.URL_SAFE | Base64.NO_WRAP);
                            // For example, bytes FB FF encode to "-_8=", with the padding kept
                            // since NO_PADDING is not set.
                            signature = new String(digest, StandardCharsets.UTF_8);
                        } else {
                            signature = "";
                        }
                    } else {
                        signature = "";
                    }
                } catch (Throwable ignored) {
                    signature = null;
                }
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException ignored) {
                    }
                }
                Pair info = Pair.create("aI", signature);
                results.offer(info);
                break;
            }
            case 3: {
                Pair pair = Pair.create("si", String.valueOf(AppIds.get().getInstanceId(this.owner.context)));
                results.offer(pair);
                break;
            }
            case 4: {
                Context context = this.owner.context;
                InstallerInfo info = Utils.readInstaller(context);
                String source = null;
                // The installer is reported only when info exists and is not flagged unknown;
                // otherwise "ga" carries null.
                if (info != null && !info.unknown) {
                    source = info.installer;
                }
                Pair pair = Pair.create("ga", source);
                results.offer(pair);
                break;
            }
            default: {
                ReferrerCollector host = this.owner;
                Context context = host.context;
                // probe must run first, because origin is read from the probe after the call;
                // swapping these lines would report whatever origin held before.
                host.probe.probe(context);
                Pair pair = Pair.create("oa", host.probe.origin);
                results.offer(pair);
                break;
            }
        }
    }
}
