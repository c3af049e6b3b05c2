/*
 * BaseResult that adds a single token string.
 */
package app.oauth;

public final class TokenResult extends BaseResult {

    public String token;

}
