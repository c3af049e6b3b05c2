package app.oauth;

/**
 * BaseResult that adds the code and state strings.
 */
public final class OauthResult extends BaseResult {

    public String code;
    public String state;

    @Override
    public final String toString() {
        // Joins both fields with the inherited flags and return codes; the message comes from
        // getRetMsg rather than a field.
        return "BdOauthResult: "
                + ", code=" + code
                + ", state = " + state
                + ", isDegrade = " + isDegrade
                + ", isVisibleAuth = " + isVisibleAuth
                + ", isInstallBdApp = " + isInstallBdApp
                + ", isPassNewVersion = " + isPassNewVersion
                + ", retCode = " + retCode
                + ", retMsg = " + getRetMsg()
                + ", retSubCode = " + retSubCode
                + ", retSubMsg = " + retSubMsg;
    }
}
