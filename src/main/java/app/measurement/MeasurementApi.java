/*
 * The calls a measurement backend offers: logging events, setting the user id, screen and user
 * properties, reading conditional and current user properties, and reading the app instance id,
 * app id, screen name and class, and session id.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    void logEvent(String origin, String name, Bundle extras);

    void setConditionalUserProperty(Bundle extras);

    void setUserId(String userId);

    void setCurrentScreen(String screenName);

    void setUserProperty(String origin, String name, Bundle extras);

    List getConditionalUserProperties(String origin, String name);

    int getMaxUserProperties(String origin);

    Map getUserProperties(String origin, String name, boolean includeInternal);

    String getAppInstanceId();

    String getCurrentScreenName();

    String getGmpAppId();

    String getCurrentScreenClass();

    long getSessionId();
}
