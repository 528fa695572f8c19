// Stand-in for InstallAnywhere's custom code API: the error an action reports to the host.
package com.zerog.ia.api.pub;

public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }
}
