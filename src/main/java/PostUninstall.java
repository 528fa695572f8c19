/*
 * Acts as an uninstaller custom step that clears the system preference node under /apc/kvmaccess.
 * It then deletes the var and LogDB folders inside the install directory's Runable folder,
 * recursing through deleteDir.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class PostUninstall extends CustomCodeAction{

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
    	
    	Preferences reg = Preferences.systemRoot().node("/apc/kvmaccess");
    	// A backing-store failure is only printed, so the folder cleanup below still runs.
    	try {
			reg.removeNode();
			reg.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
       
       //remove var and LogDB dir
       
       String installDir=up.substitute("$USER_INSTALL_DIR$");
       String dirStr=installDir+File.separator+"Runable"+File.separator+"var";
       this.deleteDir(new File(dirStr));
       dirStr=installDir+File.separator+"Runable"+File.separator+"LogDB";
       this.deleteDir(new File(dirStr));
    }
    
    /**
     * Deletes children depth-first before the folder itself and returns false at the first child
     * that cannot be deleted; a plain file or an absent path goes straight to delete, which
     * returns false for an absent one.
     */
    private boolean deleteDir(File dir){
    	if (dir.isDirectory()){
    		String[] children=dir.list();
    		for (int i=0;i<children.length;i++){
    			boolean success=deleteDir(new File(dir,children[i]));
    			if (!success){
    				return false;
    			}
    		}
    	}
    	return dir.delete();
    }
}
