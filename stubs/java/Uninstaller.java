// Example host: does the uninstaller's part and no more. It runs PreUninstall, then PostUninstall,
// on the install folder given as the argument.
import com.zerog.ia.api.pub.UninstallerProxy;

public class Uninstaller {

    public static void main(String[] args) throws Exception {
        UninstallerProxy up = new UninstallerProxy();
        up.setVariable("USER_INSTALL_DIR", args[0]);
        new PreUninstall().uninstall(up);
        new PostUninstall().uninstall(up);
        System.exit(0);
    }
}
