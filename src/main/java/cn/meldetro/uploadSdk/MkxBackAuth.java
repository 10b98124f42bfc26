package cn.meldetro.uploadSdk;

/**
 * Result of MkxServer.auth.
 */
public interface MkxBackAuth
{
    /**
     * @param success whether the recognition server accepted the account
     * @param message the server's reason when it did not
     */
    void onAuthBack(boolean success, String message);
}
