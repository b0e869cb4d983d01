// Stand-in for the reCAPTCHA SDK's exception type.
package com.google.android.recaptcha;

public class RecaptchaException extends Exception {
}
