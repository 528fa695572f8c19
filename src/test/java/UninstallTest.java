/*
 * Drives PreUninstall and PostUninstall against install folders built under target/uninstall-test,
 * with the system preferences rooted there too. installedIn writes a shell script,
 * uninstallservice.sh, into a Runable folder and returns a fresh proxy whose USER_INSTALL_DIR is
 * that folder's parent. The tests then check that the script ran, that its output was echoed with
 * the tag CCSrvRemove_out, and what remains in the preferences and the folder afterwards. A
 * writable preferences root is set once, before any test in the class, and PreUninstallRefusedTest
 * reuses both helpers with a root that cannot be written.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

public class UninstallTest {

    /**
     * Shared root for every test folder; being relative, it resolves against the working
     * directory.
     */
    static final File ROOT = new File("target/uninstall-test");

    /** Points this JVM's system preferences at a root under target/; writable unless the store is a plain file. */
    static void systemRoot(String name, boolean writable) throws Exception {
        File prefs = new File(ROOT, name);
        prefs.mkdirs();
        File store = new File(prefs, ".systemPrefs");
        if (writable) {
            store.mkdir();
        } else {
            store.createNewFile();
        }
        System.setProperty("java.util.prefs.systemRoot", prefs.getAbsolutePath());
    }

    /** An install folder whose service script prints a line and leaves the file "ran" beside it. */
    static UninstallerProxy installedIn(String name) throws Exception {
        File runable = new File(ROOT, name + "/Runable");
        runable.mkdirs();
        // Deleting a "ran" file left by an earlier run keeps the check that the script ran
        // meaningful.
        new File(runable, "ran").delete();
        // The script finds its own folder through dirname "$0", so "ran" lands beside it whatever
        // the working directory.
        Files.write(new File(runable, "uninstallservice.sh").toPath(),
                "echo service gone\ntouch \"$(dirname \"$0\")/ran\"\n".getBytes());
        UninstallerProxy up = new UninstallerProxy();
        // For the name "pre" this is the absolute path of target/uninstall-test/pre.
        up.setVariable("USER_INSTALL_DIR", runable.getParentFile().getAbsolutePath());
        return up;
    }

    @BeforeClass
    public static void writableRoot() throws Exception {
        systemRoot("prefs", true);
    }

    @Test(timeout = 20000)
    public void preUninstallRemovesTheService() throws Exception {
        UninstallerProxy up = installedIn("pre");
        ByteArrayOutputStream echoed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped so the echoed script output can be searched.
        System.setOut(new PrintStream(echoed, true));
        try {
            new PreUninstall().uninstall(up);
            // the output is echoed by a reader thread that may end just after the script
            for (int i = 0; i < 100 && !echoed.toString().contains("gone"); i++) {
                // At most 100 waits of 50 ms, about 5 seconds, before the assertions run anyway.
                Thread.sleep(50);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(new File(ROOT, "pre/Runable/ran").exists());
        assertTrue(echoed.toString(), echoed.toString().contains("CCSrvRemove_out>service gone"));
        assertNull(Preferences.systemRoot().node("/apc/kvmaccess").get("testreg", null));
        // No frame may still be displayable, so any window the run opened has been disposed.
        for (Frame f : Frame.getFrames()) {
            assertFalse(f.isDisplayable());
        }
    }

    @Test(timeout = 20000)
    public void anInterruptedServiceRemovalIsReported() throws Exception {
        UninstallerProxy up = installedIn("interrupted");
        File ran = new File(ROOT, "interrupted/Runable/ran");
        // The script is replaced: it touches "ran" at an absolute path and then sleeps 3 seconds,
        // so the uninstall is still waiting when the interrupt arrives.
        Files.write(new File(ROOT, "interrupted/Runable/uninstallservice.sh").toPath(),
                ("touch '" + ran.getAbsolutePath() + "'\nsleep 3\n").getBytes());
        Thread uninstalling = Thread.currentThread();
        // A watcher thread interrupts the test thread as soon as "ran" exists, that is, while the
        // script is still running.
        new Thread(() -> {
            while (!ran.exists()) {
                Thread.yield();
            }
            uninstalling.interrupt();
        }).start();
        try {
            new PreUninstall().uninstall(up);
            fail("no error");
        } catch (InstallException e) {
            // The exception must leave the interrupt flag set; Thread.interrupted reads and clears
            // it, so the flag does not leak into later tests.
            assertTrue(Thread.interrupted());
        }
    }

    @Test
    public void postUninstallRemovesThePreferencesAndTheDataFolders() throws Exception {
        Preferences.systemRoot().node("/apc/kvmaccess").put("k", "v");
        // Flushed so the node is in the backing store before PostUninstall runs.
        Preferences.systemRoot().flush();
        UninstallerProxy up = installedIn("post");
        File runable = new File(ROOT, "post/Runable");
        // var is given a nested folder and file, so its removal is tested on a non-empty folder.
        new File(runable, "var/run").mkdirs();
        Files.write(new File(runable, "var/run/pid").toPath(), "1".getBytes());
        new File(runable, "LogDB").mkdirs();
        // conf serves as a control: it must survive the post-uninstall.
        new File(runable, "conf").mkdirs();

        new PostUninstall().uninstall(up);

        assertFalse(Preferences.systemRoot().nodeExists("/apc/kvmaccess"));
        assertFalse(new File(runable, "var").exists());
        assertFalse(new File(runable, "LogDB").exists());
        assertTrue(new File(runable, "conf").isDirectory());
    }
}
