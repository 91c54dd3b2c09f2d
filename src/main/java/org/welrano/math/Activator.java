/*
 * Holds one static Activator that every constructor call records; getDefault, if reached before
 * any construction, prints a warning to stderr and constructs one itself.
 */
package org.welrano.math;

import org.welrano.rcp.IDUtilities;
import org.welrano.rcp.Log;
import org.eclipse.core.runtime.Plugin;

public class Activator extends Plugin {

    public static final String ID = IDUtilities.id(Activator.class);
    
    private static Activator plugin;

    public Log log = Log.get(this);
    
	public Activator() {
		setPlugin(this);
	}
	
	private static void setPlugin(Activator plugin) {
        Activator.plugin = plugin;
    }
	
	public static Activator getDefault() {
        if (plugin == null) {
            System.err.println(Activator.class.getName() + ".getDefault called before plugin initialization.");
            // The constructor stores this instance, so plugin is set on return.
            setPlugin(new Activator());
        }
        return plugin;
    }
}
