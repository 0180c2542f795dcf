import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

// This class is used for the JFileChooser-Dialog
// The purpose is to allow the use of more than one file-extension, as it is with
// JFileChooser-Dialog built-in
public class JWHGTFileFilter extends FileFilter {
	private static String TYPE_UNKNOWN = "Unknown Type";
	private static String HIDDEN_FILE = "Hidden File";

	private Hashtable htFilters = null;
	private String strDescription = "";
	/**
	 * Cached text for getDescription; an empty value means it must be rebuilt, so every setter
	 * that changes the output clears it.
	 */
	private String strCompleteDescription = "";
	private boolean boolIncludeExtensionsInFilterDescription = true;


	public JWHGTFileFilter() {
		htFilters = new Hashtable();
	}


	public boolean getBoolIncludeExtensionsInFilterDescription() {
		return boolIncludeExtensionsInFilterDescription;
	}


	public void setBoolIncludeExtensionsInFilterDescription(boolean boolIncludeExtensionsInFilterDescription) {
		this.boolIncludeExtensionsInFilterDescription = boolIncludeExtensionsInFilterDescription;

		// reset this EXTENSIONS-sensitive property to show any changes for the getDescription-Method
		strCompleteDescription = "";
	}


	/**
	 * Return the full description of this filter or the ext if description is null
	 */
	public String getDescription() {
		//------------------------
		// Examples:
		// combined Filter:    "TrainingCenterDatabase Files (.tcx, .xml)"
		// single Filter:      "HRM Files (.hrm)"
		//------------------------

		// generate complete description only once - renew only in case of change in extension list or description text
		if (strCompleteDescription == null || strCompleteDescription.length() == 0) {
			// Extensions are listed when there is no description text or when listing is switched
			// on; otherwise the description is returned alone.
			if ((strDescription == null || strDescription.length() == 0) || getBoolIncludeExtensionsInFilterDescription()) {
				if (strDescription != null) {
					strCompleteDescription = strDescription + " (";
				}
				else {
					// A null description gives just the extension list, e.g. "(.hrm)".
					strCompleteDescription = "(";
				}

				if (htFilters != null) {
					// Hashtable key order is not insertion order, so the extensions may be listed
					// in any order.
					Enumeration e = htFilters.keys();

					if (e != null) {
						if(e.hasMoreElements()) {
							strCompleteDescription = strCompleteDescription + "." + e.nextElement().toString();
						}

						while (e.hasMoreElements()) {
							strCompleteDescription = strCompleteDescription + ", ." + e.nextElement().toString();
						}
					}
				}

				strCompleteDescription = strCompleteDescription + ")";
			}
			else {
				strCompleteDescription = strDescription;
			}
		}

		return strCompleteDescription;
	}


	/**
	 * Set the description of this filter
	 */
	public void setDescription(String strDescription) {
		this.strDescription = strDescription;
		strCompleteDescription = "";
	}


	/**
	 * Return true if this file should be shown in the directory pane,
	 * false if it shouldn't.
	 */
	public boolean accept(File file) {
		boolean accept = false;

		if (file != null) {
			if (file.isDirectory()) {
				// Directories are always accepted so the user can browse into them.
				accept = true;
			}
			else {
				String extension = JWHGTUtil.getFileExtension(file);

				if (extension != null && extension.length() > 0) {
					String strTemp = extension.toLowerCase();
					if (htFilters.get(strTemp) != null) {
						accept = true;
					}
				}
			}
		}

		return accept;
	}


	/**
	 * Adds a filetype "dot" extension to filter against.
	 */
	public void addExtension(String extension) {
		if (htFilters == null) {
			htFilters = new Hashtable(5);
		}

		// The value stored is unused; only key presence counts, and adding the same extension
		// twice has no effect.
		htFilters.put(extension.toLowerCase(), this);
		strCompleteDescription = "";
	}
}
