// Stand-in for AgentWeb (com.just.agentweb, not served), written from its callers: a real Android
// WebView placed in the given parent.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK
    }
}
