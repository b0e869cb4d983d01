/*
 * Implements MeasurementApi by passing each call, with its arguments unchanged, to one zzfb object
 * and returning that object's result as-is. No method in this class checks, converts or caches
 * anything. So the behavior, including what happens on null arguments, comes entirely from the
 * delegate.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzfb;

import java.util.List;
import java.util.Map;

import app.measurement.MeasurementApi;

public final class AnalyticsBridge implements MeasurementApi {
    /**
     * Public and final: set once by the constructor, but other code can read and use it directly.
     */
    public final zzfb delegate;

    /**
     * No null check here; a null delegate fails with a NullPointerException only when a method is
     * first called.
     */
    public AnalyticsBridge(zzfb delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle extras) {
        delegate.zzi(origin, name, extras);
    }

    @Override
    public final void setConditionalUserProperty(Bundle extras) {
        delegate.zzl(extras);
    }

    @Override
    public final void setUserId(String userId) {
        delegate.zzv(userId);
    }

    @Override
    public final void setCurrentScreen(String screenName) {
        delegate.zzu(screenName);
    }

    @Override
    public final void setUserProperty(String origin, String name, Bundle extras) {
        delegate.zzm(origin, name, extras);
    }

    /**
     * Raw List; its element type is whatever the delegate returns.
     */
    @Override
    public final List getConditionalUserProperties(String origin, String name) {
        return delegate.zzn(origin, name);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return delegate.zzF(origin);
    }

    /**
     * Raw Map from the delegate; includeInternal is passed through without being read here.
     */
    @Override
    public final Map getUserProperties(String origin, String name, boolean includeInternal) {
        return delegate.zzC(origin, name, includeInternal);
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.zzA();
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.zzB();
    }

    @Override
    public final String getGmpAppId() {
        return delegate.zzy();
    }

    @Override
    public final String getCurrentScreenClass() {
        return delegate.zzx();
    }

    @Override
    public final long getSessionId() {
        return delegate.zzz();
    }
}
