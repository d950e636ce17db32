/*
 * Guesses whether the device is rooted from three signals: test-keys in the build tags, a
 * Superuser APK at a fixed system path, and any output from running which su. isRooted checks them
 * in that order and stops at the first one that is true. The shell check goes through the inner
 * ShellRunner, which runs a command from SHELL_CMD and collects its standard output lines.
 */
package com.alnonia.mobiledissector.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootTool {
	// check root
	public boolean isRooted() {	     
	      
	    return (hasTestKeys() || hasSuperuserApk() || hasSuBinary());
	}
	
	// method 1
	public boolean hasTestKeys() {
	    String buildTags = android.os.Build.TAGS;
	    return (buildTags != null && buildTags.contains("test-keys"));
	}
	
	// method 2
	public boolean hasSuperuserApk() {		    
	    try {
	        File file = new File("/system/app/Superuser.apk");
	        if (file.exists()) {
	            return true;
	        }
	    } catch (Exception e) { }
	    return false;
	}
	
	// method 3
	public boolean hasSuBinary() {
	    ShellRunner respShell = new ShellRunner();
	    // Any line of output means which found an su binary. A null list, meaning the command
	    // could not start, counts as not rooted.
	    ArrayList<String> resp = respShell.run(SHELL_CMD.check_su_binary);
	    return (resp!=null && !resp.isEmpty());
	}
	
	public enum SHELL_CMD {
	    check_su_binary(new String[] { "/system/xbin/which", "su" });;
	
	    String[] command;
	    SHELL_CMD(String[] command) {
	        this.command = command;
	    }
	}

	public class ShellRunner
	{
	    /**
	     * Reads stdout to end of stream, logging each line, then closes the reader and destroys
	     * the process. Returns null only when exec itself fails, and an empty list when the
	     * command prints nothing.
	     */
	    public ArrayList<String> run(SHELL_CMD shellCmd) 
	    {
	        ArrayList<String> fullResponse = new ArrayList<String>(); 
	
	        Process localProcess = null;
	
	        try {
	            localProcess = Runtime.getRuntime().exec(shellCmd.command);
	        } catch (Exception e) {
	            return null;
	        }
	        BufferedReader in = new BufferedReader(
	                new InputStreamReader(localProcess.getInputStream()));
	        String response = "";
	        try {
	            while ((response=in.readLine()) != null) {
	                TrackerLog.error("GSTracker", "--> Line received: " + response);
	                fullResponse.add(response);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                in.close();
	            } catch (Exception e) { }
	            localProcess.destroy();
	        }
	        TrackerLog.error("GSTracker", "--> Full response was: " + fullResponse);
	        return fullResponse;
	    }
	}
}
