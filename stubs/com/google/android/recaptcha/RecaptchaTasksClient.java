// Stand-in for the reCAPTCHA SDK's task client, named as a type only.
package com.google.android.recaptcha;

public interface RecaptchaTasksClient {
}
