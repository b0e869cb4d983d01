/*
 * Fakes the install referrer service under Robolectric so InstallReferrerClient can connect to it
 * in tests. It installs the vending package with a set version code, registers
 * GetInstallReferrerService for the bind action, stores the referrer text on the service class,
 * and routes the matching bind intent to that service's binder.
 */
package testsupport

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Installs a Play Store whose referrer service answers [referrer] to the install referrer client. */
fun installReferrerService(referrer: String?) {
    val app = RuntimeEnvironment.getApplication()
    // The component pairs the vending package with the test service class; the same component is
    // used to install, register and bind.
    val component = ComponentName("com.android.vending", GetInstallReferrerService::class.java.name)
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply { packageName = component.packageName; longVersionCode = 80837300 })
    pm.addServiceIfNotPresent(component)
    pm.addIntentFilterForService(component, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
    // The referrer is set on the class, not on an instance, so the service created below and any
    // later one answer with it.
    GetInstallReferrerService.referrer = referrer
    val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(component)
    // Robolectric's bindService for this exact intent returns the binder from a fresh service's
    // onBind.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, GetInstallReferrerService().onBind(intent))
}
