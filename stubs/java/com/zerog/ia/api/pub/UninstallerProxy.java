// Stand-in for InstallAnywhere's custom code API: the proxy handed to an action at uninstall time.
package com.zerog.ia.api.pub;

public class UninstallerProxy extends InstallerProxy {
}
