// Stand-in for the login module's build info (lib.app.account.core), outside code that cannot be had.
package lib.app.account.core;

public class RelyInfo {
    public static final String version = "1.0.0";
}
