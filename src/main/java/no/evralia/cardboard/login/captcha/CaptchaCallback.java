/*
 * Package-private callback that receives either a successful or a failed captcha result.
 */
package no.evralia.cardboard.login.captcha;

interface CaptchaCallback {

    void onSuccess(CaptchaResult.Success result);

    void onError(CaptchaResult.Error result);

}
