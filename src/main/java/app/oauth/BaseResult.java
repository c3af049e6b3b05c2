package app.oauth;

/**
 * Fields shared by every OAuth result: the return code and message, the sub code and message, and
 * the flags the auth page reports.
 */
public class BaseResult {

    public int retCode;
    public String retMsg;
    public int retSubCode;
    public String retSubMsg;
    public boolean isDegrade;
    public boolean isVisibleAuth;
    public boolean isInstallBdApp;
    public boolean isPassNewVersion;

    public String getRetMsg() {
        return retMsg;
    }
}
