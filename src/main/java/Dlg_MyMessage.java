/*
 * Shows Swing option-pane dialogs through two static helpers. Each builds a JOptionPane, wraps it
 * in a modal dialog owned by the given frame, and attaches a listener that drags the dialog's
 * parent along whenever the dialog moves. showConfirmDialog then reads the pane's value once the
 * blocking setVisible call returns.
 */
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class Dlg_MyMessage {

	public Dlg_MyMessage() {
		
	}
	
	public static void showMessageDialog(Frame frame, String strMsg, String strTitle, int messageType) {
		JOptionPane questionPane = new JOptionPane(strMsg, messageType);
		JDialog dialog = questionPane.createDialog(frame, strTitle);
		// Only componentMoved acts: it places the parent at the dialog's new top-left point, and
		// the other three callbacks do nothing.
		dialog.addComponentListener(new ComponentListener(){

			public void componentHidden(ComponentEvent arg0) {				
			}
			public void componentResized(ComponentEvent arg0) {				
			}
			public void componentShown(ComponentEvent arg0) {				
			}
			public void componentMoved(ComponentEvent arg0) {
				Point pt = arg0.getComponent().getLocation();
				arg0.getComponent().getParent().setLocation(pt);
			}
			
		});
		dialog.setVisible(true);
	}
	
	public static int showConfirmDialog(Frame frame, String strMsg, String strTitle, int optionType, int messageType) {

		JOptionPane questionPane = new JOptionPane(strMsg, messageType, optionType);
		JDialog dialog = questionPane.createDialog(frame, strTitle);
		dialog.addComponentListener(new ComponentListener(){

			public void componentHidden(ComponentEvent arg0) {				
			}
			public void componentResized(ComponentEvent arg0) {				
			}
			public void componentShown(ComponentEvent arg0) {				
			}
			public void componentMoved(ComponentEvent arg0) {
				Point pt = arg0.getComponent().getLocation();
				arg0.getComponent().getParent().setLocation(pt);
			}
			
		});
		dialog.setVisible(true);
		// setVisible blocks on this modal dialog, so the value is read only after the user closes
		// it; a pressed button yields its Integer option, for example YES_OPTION as 0.
		Object option = questionPane.getValue();
		// A closed window or a non-button value gives CLOSED_OPTION.
		if ((null == option) ||!(option instanceof Integer)) {
			return JOptionPane.CLOSED_OPTION;
		}
		return ((Integer)option).intValue();
	}

}
