/*
 * Lets the user pick one source file for each of two import paths, a heart-rate file (HRM/TCX) and
 * a track file (GPX/NMEA), and start an import for one of them. The constructor disables the owner
 * window, builds the filters, then the layout, and shows the frame. The Select buttons store the
 * chosen File in a field and show its canonical path. A Run button records the format extension
 * from the chooser's active filter, checks it with processFieldValues, and on success opens a
 * JWHGTImportStatusWindow. That window is given this frame and can read the file and format
 * through the public getters; closeWindow re-enables the owner.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JWHGTImportWindow extends JFrame implements ActionListener {
	// parent stuff:
	private JWHGT myMainApp;
	private JWHGTMainWindow myOwner = null;

	// container for various variables:
	private String strImportFileFormatExtension; // + .hrm or .tcx + .gpx or .log or .nmea

	private boolean boolLog = false;

	// window icon:
	private Image imgWinIcon;

	// window label:
	private JLabel jlabMain;

	/**
	 * Stays null until a file is approved in the HRM/TCX chooser; a later cancel keeps the earlier
	 * choice.
	 */
	private File filSourceFileHrm = null; // selected HRM or TCX file
	private JLabel jlabSourceFileHrm;
	private JTextField jtxtfSelectSourceFileHrm;
	private JButton jbutSelectSourceFileHrm;
	private JFileChooser jfcSourceFileHrm;
	private JWHGTFileFilter jwhgffHrm = null; // filter for HRM Files
	private JWHGTFileFilter jwhgffTcx = null; // filter for TCX Files
	private JButton jbutRunHrm;

	private File filSourceFileGpx = null; // selected GPX or NMEA file
	private JLabel jlabSourceFileGpx;
	private JTextField jtxtfSelectSourceFileGpx;
	private JButton jbutSelectSourceFileGpx;
	private JFileChooser jfcSourceFileGpx;
	private JWHGTFileFilter jwhgffGpx = null; // filter for GPX Files
	private JWHGTFileFilter jwhgffLog = null; // filter for NMEA Log Files
	private JButton jbutRunGpx;

	private JButton jbutClose;

	/**
	 * Constructor
	 */
	public JWHGTImportWindow(JWHGT inMyMainApp, JWHGTMainWindow inMyOwner) {
		super();
		myMainApp = inMyMainApp;
		myOwner = inMyOwner;
		this.setTitle("Import Data");
		try {
			URL urlWinIcon = this.getClass().getResource("/appicon.png");
			if (urlWinIcon != null) {
				imgWinIcon = (new ImageIcon(urlWinIcon)).getImage();
				if (imgWinIcon != null) {
					this.setIconImage(imgWinIcon);
				}
			}
		} catch (Exception e) {
		}
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The owner stays disabled while this window is open; closeWindow is the only code here
		// that enables it again.
		myOwner.setEnabled(false);
		// initGUI adds these filters to the choosers, so initVars must run before it.
		initVars();
		initGUI();
		setVisible(true);
	}

	/**
	 * Builds the four chooser filters from the shared extension arrays. The HRM filter takes HRM
	 * entry 0 and the TCX filter takes entry 1. The GPX filter takes GPX entry 0, and the NMEA
	 * filter accepts both GPX entries 1 and 2.
	 */
	private void initVars() {
		filSourceFileHrm = null;
		filSourceFileGpx = null;
		// Starts in the HRM format, so getFilSourceFile returns the HRM file until a Run button
		// changes the format.
		strImportFileFormatExtension = JWHGT.strarrHrmImportFileFormatExtensions[0];
		jwhgffHrm = new JWHGTFileFilter();
		jwhgffHrm.setDescription("Polar HRM Format");
		jwhgffHrm.addExtension(JWHGT.strarrHrmImportFileFormatExtensions[0]);
		jwhgffTcx = new JWHGTFileFilter();
		jwhgffTcx.setDescription("Training Center Database Format");
		jwhgffTcx.addExtension(JWHGT.strarrHrmImportFileFormatExtensions[1]);
		jwhgffGpx = new JWHGTFileFilter();
		jwhgffGpx.setDescription("GPS Exchange Format");
		jwhgffGpx.addExtension(JWHGT.strarrGpxImportFileFormatExtensions[0]);
		jwhgffLog = new JWHGTFileFilter();
		jwhgffLog.setDescription("NMEA Log Format");
		jwhgffLog.addExtension(JWHGT.strarrGpxImportFileFormatExtensions[1]);
		jwhgffLog.addExtension(JWHGT.strarrGpxImportFileFormatExtensions[2]);
	}

	/**
	 * Build the GUI
	 **/
	public void initGUI() {
		JPanel panMain = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		panMain.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 10;
		gbc.ipady = 10;
		gbc.insets = new Insets(15, 15, 15, 15);

		// window label:
		jlabMain = new JLabel("Import Data", JLabel.CENTER);
		Font fMainLabel = new Font("sanserif", Font.BOLD, 30);
		jlabMain.setForeground(Color.red);
		jlabMain.setFont(fMainLabel);
		gbc.insets = new Insets(15, 20, 30, 20);
		// Main panel grid: title at row 0, HRM panel at row 1, GPX panel at row 2 and Close at row
		// 3, each spanning two columns.
		JWHGTUtil.buildConstraints(gbc, 0, 0, 2, 1, 100, 20);
		gbl.setConstraints(jlabMain, gbc);
		panMain.add(jlabMain);

		JPanel panImportHrm = new JPanel();
		GridBagLayout gblIH = new GridBagLayout();
		panImportHrm.setLayout(gblIH);
		GridBagConstraints gbcIH = new GridBagConstraints();
		gbcIH.ipadx = 0;
		gbcIH.ipady = 0;

		jlabSourceFileHrm = new JLabel("HRM/TCX Source File:", JLabel.CENTER);
		gbcIH.fill = GridBagConstraints.NONE;
		gbcIH.anchor = GridBagConstraints.WEST;
		gbcIH.insets = new Insets(0, 0, 0, 0);
		JWHGTUtil.buildConstraints(gbcIH, 0, 0, 2, 1, 100, 30);
		gblIH.setConstraints(jlabSourceFileHrm, gbcIH);
		panImportHrm.add(jlabSourceFileHrm);

		// The field is read-only and has no highlighter, so it only displays the path the Select
		// handler writes into it.
		jtxtfSelectSourceFileHrm = new JTextField("", 40);
		jtxtfSelectSourceFileHrm.setEditable(false);
		jtxtfSelectSourceFileHrm.setHighlighter(null);
		gbcIH.fill = GridBagConstraints.HORIZONTAL;
		gbcIH.anchor = GridBagConstraints.WEST;
		gbcIH.insets = new Insets(2, 0, 0, 0);
		// The weights 90 and 10 give the text field nine tenths of any extra width, leaving the
		// Select button near its preferred size.
		JWHGTUtil.buildConstraints(gbcIH, 0, 1, 1, 1, 90, 35);
		gblIH.setConstraints(jtxtfSelectSourceFileHrm, gbcIH);
		panImportHrm.add(jtxtfSelectSourceFileHrm);

		jbutSelectSourceFileHrm = new JButton("Select");
		jbutSelectSourceFileHrm.addActionListener(this);
		jbutSelectSourceFileHrm.setToolTipText("Select HRM/TCX Source File");
		gbcIH.fill = GridBagConstraints.NONE;
		gbcIH.anchor = GridBagConstraints.WEST;
		gbcIH.insets = new Insets(0, 10, 0, 0);
		JWHGTUtil.buildConstraints(gbcIH, 1, 1, 1, 1, 10, 35);
		gblIH.setConstraints(jbutSelectSourceFileHrm, gbcIH);
		panImportHrm.add(jbutSelectSourceFileHrm);

		jfcSourceFileHrm = new JFileChooser();
		jfcSourceFileHrm.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jfcSourceFileHrm.setDialogTitle("Select HRM/TCX Source File");
		jfcSourceFileHrm.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// With the accept-all filter turned off, the active filter is always HRM or TCX, and the
		// Run handler reads it to choose the format.
		jfcSourceFileHrm.setAcceptAllFileFilterUsed(false);
		jfcSourceFileHrm.addChoosableFileFilter(jwhgffHrm);
		jfcSourceFileHrm.addChoosableFileFilter(jwhgffTcx);
		jfcSourceFileHrm.setFileFilter(jwhgffHrm);

		gbcIH.ipadx = 5;
		gbcIH.ipady = 5;
		jbutRunHrm = new JButton("Run HRM/TCX Import");
		jbutRunHrm.setMnemonic('r');
		jbutRunHrm.addActionListener(this);
		jbutRunHrm.setToolTipText("Run HRM/TCX Import Process");
		gbcIH.fill = GridBagConstraints.NONE;
		gbcIH.anchor = GridBagConstraints.CENTER;
		gbcIH.insets = new Insets(10, 10, 10, 10);
		JWHGTUtil.buildConstraints(gbcIH, 0, 2, 2, 1, 100, 35);
		gblIH.setConstraints(jbutRunHrm, gbcIH);
		panImportHrm.add(jbutRunHrm);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(15, 20, 15, 20);
		JWHGTUtil.buildConstraints(gbc, 0, 1, 2, 1, 100, 20);
		gbl.setConstraints(panImportHrm, gbc);
		panMain.add(panImportHrm);

		JPanel panImportGpx = new JPanel();
		GridBagLayout gblIG = new GridBagLayout();
		panImportGpx.setLayout(gblIG);
		GridBagConstraints gbcIG = new GridBagConstraints();
		gbcIG.ipadx = 0;
		gbcIG.ipady = 0;

		jlabSourceFileGpx = new JLabel("GPX/NMEA Source File:", JLabel.CENTER);
		gbcIG.fill = GridBagConstraints.NONE;
		gbcIG.anchor = GridBagConstraints.WEST;
		gbcIG.insets = new Insets(0, 0, 0, 0);
		JWHGTUtil.buildConstraints(gbcIG, 0, 0, 2, 1, 100, 40);
		gblIG.setConstraints(jlabSourceFileGpx, gbcIG);
		panImportGpx.add(jlabSourceFileGpx);

		jtxtfSelectSourceFileGpx = new JTextField("", 40);
		jtxtfSelectSourceFileGpx.setEditable(false);
		jtxtfSelectSourceFileGpx.setHighlighter(null);
		gbcIG.fill = GridBagConstraints.HORIZONTAL;
		gbcIG.anchor = GridBagConstraints.WEST;
		gbcIG.insets = new Insets(2, 0, 0, 0);
		JWHGTUtil.buildConstraints(gbcIG, 0, 1, 1, 1, 90, 60);
		gblIG.setConstraints(jtxtfSelectSourceFileGpx, gbcIG);
		panImportGpx.add(jtxtfSelectSourceFileGpx);

		jbutSelectSourceFileGpx = new JButton("Select");
		jbutSelectSourceFileGpx.addActionListener(this);
		jbutSelectSourceFileGpx.setToolTipText("Select GPX/NMEA Source File");
		gbcIG.fill = GridBagConstraints.NONE;
		gbcIG.anchor = GridBagConstraints.WEST;
		gbcIG.insets = new Insets(0, 10, 0, 0);
		JWHGTUtil.buildConstraints(gbcIG, 1, 1, 1, 1, 10, 60);
		gblIG.setConstraints(jbutSelectSourceFileGpx, gbcIG);
		panImportGpx.add(jbutSelectSourceFileGpx);

		jfcSourceFileGpx = new JFileChooser();
		jfcSourceFileGpx.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jfcSourceFileGpx.setDialogTitle("Select GPX/NMEA Source File");
		jfcSourceFileGpx.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfcSourceFileGpx.setAcceptAllFileFilterUsed(false);
		jfcSourceFileGpx.addChoosableFileFilter(jwhgffGpx);
		jfcSourceFileGpx.addChoosableFileFilter(jwhgffLog);
		jfcSourceFileGpx.setFileFilter(jwhgffGpx);

		gbcIG.ipadx = 5;
		gbcIG.ipady = 5;
		jbutRunGpx = new JButton("Run GPX/NMEA Import");
		jbutRunGpx.setMnemonic('i');
		jbutRunGpx.addActionListener(this);
		jbutRunGpx.setToolTipText("Run GPX/NMEA Import Process");
		gbcIG.fill = GridBagConstraints.NONE;
		gbcIG.anchor = GridBagConstraints.CENTER;
		gbcIG.insets = new Insets(10, 10, 10, 10);
		JWHGTUtil.buildConstraints(gbcIG, 0, 2, 2, 1, 100, 35);
		gblIG.setConstraints(jbutRunGpx, gbcIG);
		panImportGpx.add(jbutRunGpx);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(15, 20, 15, 20);
		JWHGTUtil.buildConstraints(gbc, 0, 2, 2, 1, 100, 20);
		gbl.setConstraints(panImportGpx, gbc);
		panMain.add(panImportGpx);

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 10;
		gbc.ipady = 10;
		gbc.insets = new Insets(30, 20, 15, 20);

		jbutClose = new JButton("Close");
		jbutClose.setMnemonic('c');
		JWHGTUtil.buildConstraints(gbc, 0, 3, 2, 1, 100, 20);
		jbutClose.addActionListener(this);
		jbutClose.setToolTipText("Close Window");
		gbl.setConstraints(jbutClose, gbc);
		panMain.add(jbutClose);

		this.setContentPane(panMain);
		// pack sizes the frame to its preferred layout before centerComponent places it, so
		// centering uses the final size.
		this.pack();
		JWHGTUtil.centerComponent(this);

		// set chooser path to the default import directory:
		File touchFile = myMainApp.getFilPrefDefaultImportDir();
		if ((touchFile != null) && touchFile.exists() && touchFile.isDirectory()) {
			jfcSourceFileHrm.setCurrentDirectory(touchFile);
			jfcSourceFileGpx.setCurrentDirectory(touchFile);
		}

		// Closing from the title bar runs closeWindow as well, so the owner is re-enabled on every
		// way out.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});
	}

	public JWHGTMainWindow getMyOwner() {
		return (myOwner);
	}

	public String getStrImportFileFormatExtension() {
		return (strImportFileFormatExtension);
	}

	public File getFilSourceFileHrm() {
		return (filSourceFileHrm);
	}

	public File getFilSourceFileGpx() {
		return (filSourceFileGpx);
	}

	/**
	 * Returns the HRM/TCX file when the current extension is found in the HRM array (index >= 0),
	 * otherwise the GPX/NMEA file.
	 */
	public File getFilSourceFile() {
		if (JWHGTUtil.getStrArrayIndex(getStrImportFileFormatExtension(),
				JWHGT.strarrHrmImportFileFormatExtensions, false) >= 0) {
			return (getFilSourceFileHrm());
		} else {
			return (getFilSourceFileGpx());
		}
	}

	/**
	 * Check the entered values of the dialog fields for consistency
	 **/
	public boolean processFieldValues() {
		boolean boolOK = false;
		if (JWHGTUtil.getStrArrayIndex(getStrImportFileFormatExtension(), JWHGT.strarrHrmImportFileFormatExtensions,
				false) >= 0) {
			// check if selected file is a HRM or TCX file:
			if ((filSourceFileHrm != null) && filSourceFileHrm.exists()) {
				boolOK = true;
			} else {
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(this, "Please select a valid HRM/TCX file.", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (JWHGTUtil.getStrArrayIndex(getStrImportFileFormatExtension(),
				JWHGT.strarrGpxImportFileFormatExtensions, false) >= 0) {
			// check if selected file is a GPX or LOG file:
			if ((filSourceFileGpx != null) && filSourceFileGpx.exists()) {
				boolOK = true;
			} else {
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(this, "Please select a valid GPX/NMEA file.", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return (boolOK);
	}

	public void actionPerformed(ActionEvent e) {
		Object objEvt = e.getSource();
		if (objEvt == jbutClose) {
			closeWindow();
		} else if (objEvt == jbutRunHrm) {
			// The format is reset to HRM on every run and switched to TCX only when the chooser's
			// active filter is the TCX filter. Example: after a TCX file is picked, the run uses
			// HRM entry 1.
			strImportFileFormatExtension = JWHGT.strarrHrmImportFileFormatExtensions[0];
			if ((jfcSourceFileHrm.getFileFilter() != null) && (jfcSourceFileHrm.getFileFilter() == jwhgffTcx)) {
				strImportFileFormatExtension = JWHGT.strarrHrmImportFileFormatExtensions[1];
			}
			if (processFieldValues()) {
				new JWHGTImportStatusWindow(myMainApp, this);
			}
		} else if (objEvt == jbutRunGpx) {
			// This works like the HRM branch: GPX entry 0 by default, and GPX entry 1 when the
			// NMEA filter is active.
			strImportFileFormatExtension = JWHGT.strarrGpxImportFileFormatExtensions[0];
			if ((jfcSourceFileGpx.getFileFilter() != null) && (jfcSourceFileGpx.getFileFilter() == jwhgffLog)) {
				strImportFileFormatExtension = JWHGT.strarrGpxImportFileFormatExtensions[1];
			}
			if (processFieldValues()) {
				new JWHGTImportStatusWindow(myMainApp, this);
			}
		} else if (objEvt == jbutSelectSourceFileHrm) {
			// showOpenDialog blocks until the chooser closes. Only APPROVE_OPTION with a non-null
			// selection replaces the stored file.
			int rVal = jfcSourceFileHrm.showOpenDialog(this);
			if (rVal == JFileChooser.APPROVE_OPTION) {
				if (jfcSourceFileHrm.getSelectedFile() != null) {
					filSourceFileHrm = jfcSourceFileHrm.getSelectedFile();
				}
			}
			// The text field is refreshed from the stored file even after a cancel, so it keeps
			// showing the earlier choice. If getCanonicalPath fails, the field is left unchanged
			// and the error goes to standard output.
			if (filSourceFileHrm != null) {
				try {
					jtxtfSelectSourceFileHrm.setText(filSourceFileHrm.getCanonicalPath());
				} catch (IOException ioex) {
					System.out.println("An exception occured during selection of the HRM/TCX file:" + "\n" + ioex);
				}
			} else {
				jtxtfSelectSourceFileHrm.setText("");
			}
		} else if (objEvt == jbutSelectSourceFileGpx) {
			int rVal = jfcSourceFileGpx.showOpenDialog(this);
			if (rVal == JFileChooser.APPROVE_OPTION) {
				if (jfcSourceFileGpx.getSelectedFile() != null) {
					filSourceFileGpx = jfcSourceFileGpx.getSelectedFile();
				}
			}
			if (filSourceFileGpx != null) {
				try {
					jtxtfSelectSourceFileGpx.setText(filSourceFileGpx.getCanonicalPath());
				} catch (IOException ioex) {
					System.out.println("An exception occured during selection of the GPX/NMEA file:" + "\n" + ioex);
				}
			} else {
				jtxtfSelectSourceFileGpx.setText("");
			}
		}
	}

	/**
	 * Re-enables, revalidates and focuses the owner, then hides this frame and brings the owner to
	 * the front.
	 */
	private void closeWindow() {
		myOwner.setEnabled(true);
		myOwner.validate();
		myOwner.requestFocus();
		this.setVisible(false);
		myOwner.toFront();
	}
}
