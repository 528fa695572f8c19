/*
 * Runs before uninstall and first checks that the current user can write system preferences; if
 * not, it shows an error dialog and ends the process. Otherwise it removes the service by running
 * the bundled wrapper.exe on Windows or uninstallservice.sh elsewhere, with StreamGobbler threads
 * draining the child's output while the uninstaller thread waits for it.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PreUninstall extends CustomCodeAction{

    public String getInstallStatusMessage()
    {
       return "Refreshing Environment...";
    }

    public String getUninstallStatusMessage()
    {
       return "";
    }

    public void install(InstallerProxy ip)
       throws InstallException
    {
       ip.substitute("$SAMPLE_ACTION_TITLE$");
    }

    public void uninstall(UninstallerProxy up)
       throws InstallException
    {
    	//check uninstaller run as Administrator
    	
       String installPath = up.substitute("$USER_INSTALL_DIR$");
       Dimension screen=Toolkit.getDefaultToolkit().getScreenSize();//screen resolution
       // A tiny 20 by 20 frame serves only as the dialog's owner; its top-left corner sits at the
       // screen centre, e.g. (960, 540) on a 1920 by 1080 screen.
       JFrame jf = new JFrame("Error");
       jf.pack();
       jf.setBounds((int)screen.getWidth()/2,(int)screen.getHeight()/2,20,20);
       
       // Any nonzero code from the write test counts as lacking privilege; System.exit(0) then
       // ends the whole process, so the service removal below and any later uninstall steps never
       // run.
       if (haveRegright() != 0){
    	   jf.setVisible(true);
    	   Toolkit.getDefaultToolkit().beep();
   		   Dlg_MyMessage.showMessageDialog(jf,"Current user don't have administrator privilege to uninstall KVM Access.","Error",JOptionPane.ERROR_MESSAGE);
   		   jf.dispose();
   		   System.exit(0);
    	   
       }
       jf.dispose();
       
       removeCCService(installPath);

    }
    
    private void removeCCService(String installPath) throws InstallException
    {    	
        // Any os.name containing WINDOWS, in any letter case, takes the wrapper branch; every
        // other system runs the shell script.
        String os = System.getProperty("os.name").toUpperCase();
        String cmd = null;
        String cmdpath = null;
        String op = null;
        String runablepath = installPath + File.separator + "Runable";

        try
        {
            if (os.indexOf("WINDOWS") >= 0)//windows
            {	
            	cmd = runablepath + File.separator + "wrapper.exe";
                op = "-r";
                cmdpath = runablepath + File.separator + "conf"+ File.separator + "wrapper.conf";
                String[] args = {cmd,op,cmdpath};
                Process process = Runtime.getRuntime().exec(args);
                
                // Both streams are drained on their own threads, because a child blocked on a full
                // stdout or stderr pipe would never exit and waitFor would hang.
                StreamGobbler errorGobbler = new 
                    StreamGobbler(process.getErrorStream(), 
                                  "CCSrvRemove_err");            
                
                // any output?
                StreamGobbler outputGobbler = new 
                    StreamGobbler(process.getInputStream(), 
                                  "CCSrvRemove_out");
                    
                // kick them off
                errorGobbler.start();
                outputGobbler.start();
                // The 500 ms pause gives the reader threads a start before waiting; an
                // interrupt here is reported like one during the wait.
                Thread.yield();
                Thread.sleep(500);

                // Blocks until wrapper.exe exits; only an IOException from exec or an interrupt
                // turns into an InstallException.
                process.waitFor();
            }
            else//unix like
            {
                cmd = runablepath + File.separator + "uninstallservice.sh";
                String[] cmdarr = {"sh",cmd};
                Process process = Runtime.getRuntime().exec(cmdarr, null);
                
                // any error message?
                StreamGobbler errorGobbler = new 
                StreamGobbler(process.getErrorStream(), 
                              "CCSrvRemove_err");            
            
                // any output?
                StreamGobbler outputGobbler = new 
                StreamGobbler(process.getInputStream(), 
                              "CCSrvRemove_out");
                
                // kick them off
                errorGobbler.start();
                outputGobbler.start();
                // Same head start for the reader threads as in the Windows branch.
                Thread.yield();
                Thread.sleep(500);
                process.waitFor();
            }
            
        }
        catch (IOException ex)
        {
            // Failures are printed and reported to the uninstaller, as the service may still be there.
            ex.printStackTrace();           
            throw new InstallException("Could not remove the service: " + ex);
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace(); 
            // Restoring the interrupt flag lets code above the installer exception still see that
            // the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new InstallException("Could not remove the service: " + ex);
        }
          
    }
    
    /**
     * Probes write access by storing testreg=writereg in the system node, flushing, reading it
     * back and removing it again. Returns 0 on success, -1 if writing or flushing throws, -2 if
     * the key is missing, -3 if the value differs and -4 if removal fails.
     */
    private int haveRegright(){    	
    	String strkey = "/apc/kvmaccess";
        
        Preferences jPrefs = Preferences.systemRoot().node(strkey); 
        try{
        	jPrefs.put("testreg", "writereg");
            jPrefs.flush();
        }catch(Exception e){
        	e.printStackTrace();
        	return -1;
        }
        
        String temp=Preferences.systemRoot().node(strkey).get("testreg", null);
        if (null==temp){
        	return -2;
        }
        if (!temp.equals("writereg")){
        	return -3;
        }
        
        Preferences jPrefs1 = Preferences.systemRoot().node(strkey); 
        try{
        	jPrefs1.remove("testreg");
            jPrefs1.flush();
            return 0;
        }catch(Exception e){
        	e.printStackTrace();
        	return -4;
        }
    	
		
    }

    
}
