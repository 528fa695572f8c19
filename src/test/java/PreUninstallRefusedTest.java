/*
 * Checks that when the system preferences store cannot be written, an uninstall run shows a dialog
 * titled "Error" and then ends the JVM with status 0, without running the service script.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.Permission;

import javax.swing.JDialog;

import org.junit.Test;

import com.zerog.ia.api.pub.UninstallerProxy;

public class PreUninstallRefusedTest {

    @Test(timeout = 20000)
    public void withoutWriteRightsTheErrorShowsAndTheUninstallerExits() throws Exception {
        // The preferences store is made a plain file rather than a folder.
        UninstallTest.systemRoot("refused-prefs", false);
        UninstallerProxy up = UninstallTest.installedIn("refused");
        String[] title = new String[1];
        // Closes the first dialog that shows and keeps its title for the check after the run.
        DlgMyMessageTest.whenShown(d -> {
            title[0] = d.getTitle();
            d.dispose();
        });
        int[] exitStatus = {-1};
        // Allows every permission but turns System.exit into an exception, so the status is
        // recorded and the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            new PreUninstall().uninstall(up);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit", e.getMessage());
        } finally {
            // Removed in finally so no later test inherits it.
            System.setSecurityManager(null);
        }
        assertEquals("Error", title[0]);
        assertEquals(0, exitStatus[0]);
        // The service script never ran.
        assertFalse(new File(UninstallTest.ROOT, "refused/Runable/ran").exists());
    }
}
