import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Point;
import java.awt.Window;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class DlgMyMessageTest {

    /**
     * Once a dialog shows and the calling thread waits in its modal loop, runs the action on it on
     * the event thread, as a user would act. Closing it before the loop starts would leave the
     * loop waiting for good.
     */
    static void whenShown(Consumer<JDialog> action) {
        Thread caller = Thread.currentThread();
        Thread t = new Thread(() -> {
            while (true) {
                boolean inModalLoop = Arrays.stream(caller.getStackTrace())
                        .anyMatch(f -> f.getClassName().equals("java.awt.WaitDispatchSupport"));
                for (Window w : Window.getWindows()) {
                    if (inModalLoop && w instanceof JDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> action.accept((JDialog) w));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @Test(timeout = 20000)
    public void confirmReturnsTheChosenOptionOrClosedOptionWhenClosed() {
        JFrame frame = new JFrame();
        whenShown(d -> ((JOptionPane) d.getContentPane().getComponent(0)).setValue(JOptionPane.NO_OPTION));
        assertEquals(JOptionPane.NO_OPTION, Dlg_MyMessage.showConfirmDialog(frame, "Sure?", "Q",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE));
        whenShown(JDialog::dispose);
        assertEquals(JOptionPane.CLOSED_OPTION, Dlg_MyMessage.showConfirmDialog(frame, "Sure?", "Q",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE));
    }

    @Test(timeout = 20000)
    public void movingTheMessageDialogMovesItsOwnerAndReturnsOnceClosed() {
        JFrame frame = new JFrame();
        Point to = new Point(123, 77);
        JDialog[] shown = new JDialog[1];
        whenShown(d -> {
            shown[0] = d;
            // the window system reports moves later, and a late report of where the dialog first
            // showed undoes the move: repeat it until the owner follows, then close
            long end = System.currentTimeMillis() + 10000;
            new Timer(50, e -> {
                if (frame.getLocation().equals(to) || System.currentTimeMillis() > end) {
                    ((Timer) e.getSource()).stop();
                    d.dispose();
                } else if (!d.getLocation().equals(to)) {
                    d.setLocation(to);
                }
            }).start();
        });
        Dlg_MyMessage.showMessageDialog(frame, "Hello", "Info", JOptionPane.INFORMATION_MESSAGE);
        assertFalse(shown[0].isShowing());
        assertEquals(to, frame.getLocation());
    }
}
