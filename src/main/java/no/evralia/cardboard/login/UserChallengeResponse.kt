package no.evralia.cardboard.login

/**
 * The user challenge handed from LoginFacade.requestUserChallenge to the captcha view: the URL of
 * the captcha page to load.
 */
typealias UserChallengeResponse = String
