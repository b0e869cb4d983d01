// Stand-in for the attribution SDK's referrer task: keeps the referrer client and hands the referrer on.
package com.transsion.athena.attribution;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import java.util.function.Consumer;

public class ReferrerTask {
    public InstallReferrerClient c;
    private ReferrerDetails b;
    private final Consumer<String> e;

    public ReferrerTask(InstallReferrerClient client, Consumer<String> next) {
        c = client;
        e = next;
    }

    public static void a(ReferrerTask task, ReferrerDetails details) {
        task.b = details;
    }

    public void d() {
        e.accept(b.getInstallReferrer());
    }
}
