/*
 * Builds and runs a Swing frame where the user picks which loaded data set to export, a target
 * file and an output format, then starts the export on a background thread. The constructor
 * disables the owning main window, calls initVars to build one file filter per format and initGUI
 * to lay out the controls and the save dialog. initGUI ends by calling initExportSettings, which
 * fills the combo box from the headers and record lists held by the main application;
 * updateFileFilters then offers only the formats JWHGTExporter allows for the chosen source.
 * Pressing Run validates the fields in processFieldValues and hands the source type, extension and
 * file to a JWHGTExporter. closeWindow re-enables the owner.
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
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates window for user selections for export process.
 *
 */
public class JWHGTExportWindow extends JFrame implements ActionListener {
    /** Main application instance. */
    private JWHGT myMainApp;
    /** Main window of application. */
    private JWHGTMainWindow myOwner;

    /** Thread of export process. */
    private Thread threadExport;

    /** Reference to progress status object. */
    private JWHGTProgressStatusWindow pbar;

    /** File to be exported. */
    private File filExportFile;

    /** File filter for CSV file type. */
    private JWHGTFileFilter jwhgffCSV=null;
    /** File filter for GPX file type. */
    private JWHGTFileFilter jwhgffGPX=null;
    /** File filter for TCX file type. */
    private JWHGTFileFilter jwhgffTCX=null;
    /** File filter for HRM file type. */
    private JWHGTFileFilter jwhgffHRM=null;

    /** Image corresponding to appliacation icon. */
    private Image imgWinIcon;

    /** Simple label instance for title of window. */
    private JLabel jlabMain;

    /** Label for selection of data for export. */
    private JLabel jlabExportSelection;
    /** Combo box for selection of data for export. */
    private JComboBox jcomboExportSelection;

    /** Label for selection of the export file. */
    private JLabel jlabExportFile;
    /** Text field for displaying the full path of the selected export file. Default value is blank. */
    private JTextField jtxtfSelectExportFile;
    /** Button for initiating the file dialog for selection of the export file. */
    private JButton jbutSelectExportFile;
    /** File chooser for displaying directories and files for selection of the export file. */
    private JFileChooser jfcExportFile;

    /** Label for the export file format. */
    private JLabel jlabExportFileFormat;
    /** Non-editable text field for displaying the export file format. */
    private JTextField jtxtfExportFileFormat;

    /** Button for executing export process. */
    private JButton jbutRun;
    /** Button for closing window. */
    private JButton jbutClose;

    /** Class constructor.
     *
     * @param myMainApp              Reference to main application instance.
     * @param myOwner                Reference to owner component which started the window.
     * */
    public JWHGTExportWindow(JWHGT myMainApp, JWHGTMainWindow myOwner) {
	// Everything up to setVisible runs before the frame is shown, so the combo box and file
	// chooser are fully set up by the time the user can act.
	super();

	this.myMainApp = myMainApp;
	this.myOwner = myOwner;

	this.setTitle("Export Data");

	// A missing or unreadable icon resource only leaves the default frame icon; any exception
	// while loading it is swallowed so the window still opens.
	try {
	    URL urlWinIcon = this.getClass().getResource("/appicon.png");
	    if (urlWinIcon != null) {
		imgWinIcon = new ImageIcon(urlWinIcon).getImage();
		if (imgWinIcon != null)
		    this.setIconImage(imgWinIcon);
	    }
	} catch (Exception e) { }

	// For a window-manager close, the listener added in initGUI runs closeWindow first and then
	// the frame is disposed; the Close button only calls closeWindow.
	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	// The owner stays disabled until closeWindow runs, which makes this frame behave like a modal
	// dialog without being one.
	myOwner.setEnabled(false);

	//Init vars.
	this.initVars();

	//Init GUI.
	this.initGUI();

	// Created after initGUI so it can use this frame as its parent; other code reaches it through
	// getProgressStatusWindow.
	this.pbar = new JWHGTProgressStatusWindow(this, "Progress Status", false);

	this.setVisible(true);
    }

    /** Initialize instance vars. */
    private void initVars() {
	// No file is chosen yet; processFieldValues rejects a Run until the Select dialog sets this
	// field.
	this.filExportFile = null;

	// Array index 0 is CSV, 1 is GPX, 2 is TCX and 3 is HRM here, in updateFileFilters and in
	// getStrCurrentExportFileFormatExtension, so the order of the JWHGT extension and description
	// arrays must match.
	this.jwhgffCSV = new JWHGTFileFilter();
	this.jwhgffCSV.addExtension(JWHGT.strarrExportFileFormatExtensions[0]);
	this.jwhgffCSV.setDescription(JWHGT.strarrExportFileFormatDescriptions[0]);

	this.jwhgffGPX = new JWHGTFileFilter();
	this.jwhgffGPX.addExtension(JWHGT.strarrExportFileFormatExtensions[1]);
	this.jwhgffGPX.setDescription(JWHGT.strarrExportFileFormatDescriptions[1]);

	this.jwhgffTCX = new JWHGTFileFilter();
	this.jwhgffTCX.addExtension(JWHGT.strarrExportFileFormatExtensions[2]);
	this.jwhgffTCX.setDescription(JWHGT.strarrExportFileFormatDescriptions[2]);

	this.jwhgffHRM = new JWHGTFileFilter();
	this.jwhgffHRM.addExtension(JWHGT.strarrExportFileFormatExtensions[3]);
	this.jwhgffHRM.setDescription(JWHGT.strarrExportFileFormatDescriptions[3]);
    }

    /** Getter and setter methods. */
    public JWHGTProgressStatusWindow getProgressStatusWindow()
    {
        // Returns the progress window created in the constructor, or whatever
        // setProgressStatusWindow last stored.
        return pbar;
    }

    public void setProgressStatusWindow(JWHGTProgressStatusWindow pbar)
    {
        this.pbar = pbar;
    }

    /** Initialize GUI. */
    public void initGUI() {
	// The outer grid has the title in row 0 across two columns, then the source, file and format
	// panels in rows 1 to 3, and Run and Close side by side in row 4.
	JPanel jpContentPane           = new JPanel();
	GridBagLayout gblOverall       = new GridBagLayout();
	jpContentPane.setLayout(gblOverall);
	GridBagConstraints gbcOverall  = new GridBagConstraints();

	gbcOverall.fill                = GridBagConstraints.BOTH;
	gbcOverall.anchor              = GridBagConstraints.CENTER;
	gbcOverall.ipadx               = 10;
	gbcOverall.ipady               = 10;
	// The single gbcOverall object is changed and reused for each component; this works because
	// GridBagLayout.setConstraints stores a copy rather than the object itself.
	gbcOverall.insets              = new Insets(15,15,15,15);

	//Simple label instance for title of window.
	this.jlabMain                  = new JLabel("Export Data", JLabel.CENTER);
	Font fontLabelMain             = new Font("sanserif", Font.BOLD, 30);
	this.jlabMain.setForeground(Color.red);
	this.jlabMain.setFont(fontLabelMain);
	gbcOverall.insets              = new Insets(15,20,30,20);
	JWHGTUtil.buildConstraints(gbcOverall,0,0,2,1,100,20);
	gblOverall.setConstraints(this.jlabMain,gbcOverall);
	jpContentPane.add(this.jlabMain);

	gbcOverall.ipadx               = 5;
	gbcOverall.ipady               = 2;

	//Panel containing export selection settings
	JPanel jpExportSelection       = new JPanel();
	GridBagLayout gblExportSelection       = new GridBagLayout();
	jpExportSelection.setLayout(gblExportSelection);
	GridBagConstraints gbcExportSelection  = new GridBagConstraints();

	gbcExportSelection.ipadx                = 0;
	gbcExportSelection.ipady                = 0;

	//Label for selection instruction.
	this.jlabExportSelection                  = new JLabel("Export Data:", JLabel.CENTER);
	gbcExportSelection.fill                 = GridBagConstraints.NONE;
	gbcExportSelection.anchor               = GridBagConstraints.EAST;
	gbcExportSelection.insets               = new Insets(0,20,15,0);
	JWHGTUtil.buildConstraints(gbcExportSelection,0,0,1,1,50,100);
	gblExportSelection.setConstraints(this.jlabExportSelection,gbcExportSelection);
	jpExportSelection.add(this.jlabExportSelection);

	//Combo box for selection of data for export.
	this.jcomboExportSelection                  = new JComboBox();
	this.jcomboExportSelection.setToolTipText("Select Source Data");
	gbcExportSelection.fill                 = GridBagConstraints.NONE;
	gbcExportSelection.anchor               = GridBagConstraints.WEST;
	gbcExportSelection.insets               = new Insets(0,4,15,20);
	JWHGTUtil.buildConstraints(gbcExportSelection,1,0,1,1,50,100);
	gblExportSelection.setConstraints(this.jcomboExportSelection,gbcExportSelection);

	// Registered before initExportSettings fills the box, so selection changes made while it is
	// filled also reach actionPerformed.
	this.jcomboExportSelection.addActionListener(this);

	jpExportSelection.add(this.jcomboExportSelection);

	gbcOverall.fill                = GridBagConstraints.HORIZONTAL;
	gbcOverall.anchor              = GridBagConstraints.WEST;
	gbcOverall.insets              = new Insets(15,20,15,20);
	JWHGTUtil.buildConstraints(gbcOverall,0,1,2,1,100,15);
	gblOverall.setConstraints(jpExportSelection,gbcOverall);

	jpContentPane.add(jpExportSelection);

	//Panel containing export file selection components.
	JPanel jpExportFile               = new JPanel();
	GridBagLayout gblExportFile       = new GridBagLayout();
	jpExportFile.setLayout(gblExportFile);
	GridBagConstraints gbcExportFile  = new GridBagConstraints();

	gbcExportFile.ipadx                = 0;
	gbcExportFile.ipady                = 0;

	//Label for selection of the export file.
	this.jlabExportFile                   = new JLabel("Export File:", JLabel.CENTER);
	gbcExportFile.fill                  = GridBagConstraints.NONE;
	gbcExportFile.anchor                = GridBagConstraints.WEST;
	gbcExportFile.insets                = new Insets(0,0,0,0);
	JWHGTUtil.buildConstraints(gbcExportFile,0,0,2,1,100,40);
	gblExportFile.setConstraints(this.jlabExportFile,gbcExportFile);
	jpExportFile.add(this.jlabExportFile);

	//Text field for displaying the full path of the selected export file. Default value is blank.
	this.jtxtfSelectExportFile            = new JTextField("", 40);
	// Read-only with no highlighter, so the path can only come from the Select dialog and never
	// from typing.
	this.jtxtfSelectExportFile.setEditable(false);
	this.jtxtfSelectExportFile.setHighlighter(null);
	gbcExportFile.fill                  = GridBagConstraints.HORIZONTAL;
	gbcExportFile.anchor                = GridBagConstraints.WEST;
	gbcExportFile.insets                = new Insets(2,0,0,0);
	JWHGTUtil.buildConstraints(gbcExportFile,0,1,1,1,90,60);
	gblExportFile.setConstraints(this.jtxtfSelectExportFile,gbcExportFile);
	jpExportFile.add(this.jtxtfSelectExportFile);

	//Button for initiating the file dialog for selection of the export file.
	this.jbutSelectExportFile             = new JButton("Select");
	this.jbutSelectExportFile.setMnemonic('s');
	this.jbutSelectExportFile.addActionListener(this);
	this.jbutSelectExportFile.setToolTipText("Select Export File");
	gbcExportFile.fill                  = GridBagConstraints.NONE;
	gbcExportFile.anchor                = GridBagConstraints.WEST;
	gbcExportFile.insets                = new Insets(0,10,0,0);
	JWHGTUtil.buildConstraints(gbcExportFile,1,1,1,1,10,60);
	gblExportFile.setConstraints(this.jbutSelectExportFile,gbcExportFile);
	jpExportFile.add(this.jbutSelectExportFile);

	gbcOverall.fill                = GridBagConstraints.HORIZONTAL;
	gbcOverall.anchor              = GridBagConstraints.WEST;
	gbcOverall.insets              = new Insets(15,20,15,20);
	JWHGTUtil.buildConstraints(gbcOverall,0,2,2,1,100,30);
	gblOverall.setConstraints(jpExportFile,gbcOverall);

	jpContentPane.add(jpExportFile);

	//Panel containing export file format components.
	JPanel jpExportFileFormat               = new JPanel();
	GridBagLayout gblExportFileFormat       = new GridBagLayout();
	jpExportFileFormat.setLayout(gblExportFileFormat);
	GridBagConstraints gbcExportFileFormat  = new GridBagConstraints();

	gbcExportFile.ipadx                = 0;
	gbcExportFile.ipady                = 0;

	//Label for the export file format.
	this.jlabExportFileFormat                   = new JLabel("Export File Format:", JLabel.CENTER);
	gbcExportFileFormat.fill                  = GridBagConstraints.NONE;
	gbcExportFileFormat.anchor                = GridBagConstraints.WEST;
	gbcExportFileFormat.insets                = new Insets(0,0,0,0);
	JWHGTUtil.buildConstraints(gbcExportFileFormat,0,0,1,1,100,40);
	gblExportFileFormat.setConstraints(this.jlabExportFileFormat,gbcExportFileFormat);
	jpExportFileFormat.add(this.jlabExportFileFormat);

	//Non-editable text field for displaying the export file format.
	this.jtxtfExportFileFormat                  = new JTextField("", 40);
	// Shows only the description of the chooser's current filter; updateFileFilters and the Select
	// handler rewrite it.
	this.jtxtfExportFileFormat.setEditable(false);
	this.jtxtfExportFileFormat.setHighlighter(null);
	gbcExportFileFormat.fill                  = GridBagConstraints.HORIZONTAL;
	gbcExportFileFormat.anchor                = GridBagConstraints.WEST;
	gbcExportFileFormat.insets                = new Insets(2,0,0,0);
	JWHGTUtil.buildConstraints(gbcExportFileFormat,0,1,1,1,100,60);
	gblExportFileFormat.setConstraints(this.jtxtfExportFileFormat,gbcExportFileFormat);
	jpExportFileFormat.add(this.jtxtfExportFileFormat);

	gbcOverall.fill                = GridBagConstraints.HORIZONTAL;
	gbcOverall.anchor              = GridBagConstraints.WEST;
	gbcOverall.insets              = new Insets(15,20,15,20);
	JWHGTUtil.buildConstraints(gbcOverall,0,3,2,1,100,30);
	gblOverall.setConstraints(jpExportFileFormat,gbcOverall);

	jpContentPane.add(jpExportFileFormat);

	gbcOverall.fill                = GridBagConstraints.NONE;
	gbcOverall.anchor              = GridBagConstraints.CENTER;
	gbcOverall.ipadx               = 10;
	gbcOverall.ipady               = 10;
	gbcOverall.insets              = new Insets(30,20,15,20);

	//Button for executing export process.
	this.jbutRun = new JButton("Run");
	this.jbutRun.setMnemonic('r');
	JWHGTUtil.buildConstraints(gbcOverall,0,4,1,1,50,25);
	this.jbutRun .addActionListener(this);
	this.jbutRun .setToolTipText("Run Export Process");
	gblOverall.setConstraints(this.jbutRun ,gbcOverall);
	jpContentPane.add(this.jbutRun );

	//Button for closing window.
	this.jbutClose = new JButton("Close");
	this.jbutClose.setMnemonic('c');
	JWHGTUtil.buildConstraints(gbcOverall,1,4,1,1,50,25);
	this.jbutClose.addActionListener(this);
	this.jbutClose.setToolTipText("Close Window");
	gblOverall.setConstraints(this.jbutClose,gbcOverall);
	jpContentPane.add(this.jbutClose);

	this.setContentPane(jpContentPane);

	// pack sizes the frame to its preferred layout before centering, so the centering works from
	// the final size.
	this.pack();
	JWHGTUtil.centerComponent(this);

	//init file chooser
	this.jfcExportFile = new JFileChooser();
	this.jfcExportFile.setDialogType(JFileChooser.SAVE_DIALOG);
	this.jlabExportFile.setText("Export File:");
	this.jbutSelectExportFile.setToolTipText("Select Export File");
	this.jfcExportFile.setDialogTitle("Select Export File");
	this.jfcExportFile.setFileSelectionMode(JFileChooser.FILES_ONLY);
	// With the accept-all filter off, the only filters the dialog offers are the ones
	// updateFileFilters adds, so the current filter always decides the export extension.
	this.jfcExportFile.setAcceptAllFileFilterUsed(false);

	File filPrefDefaultExportDir = this.myMainApp.getFilPrefDefaultExportDir();
	// The saved default export directory is used only if it still exists and is a directory;
	// otherwise the chooser keeps its own start directory.
	if (filPrefDefaultExportDir != null && filPrefDefaultExportDir.exists() && filPrefDefaultExportDir.isDirectory()) {
	    this.jfcExportFile.setCurrentDirectory(filPrefDefaultExportDir);
	}

	// Has to run after the chooser is created, because updateFileFilters does nothing while either
	// the combo box or the chooser is null.
	this.initExportSettings();

	//Manage window closing.
	this.addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		closeWindow();
	    }
	});
    }

    /** Initializes combo box and file filters according to available application data. */
    public void initExportSettings() {
	// The empty string marks that no source should be preselected; the case at the end also treats
	// it as a request to choose the merged entry.
	String strExportSourceDataTypeComboSelection = "";
	JWHGTFileFilter jwhfColFileFilterSelection = null;

	// Writes the labels into the shared static JWHGT array, so the first four entries take the
	// loaded file's type as a prefix, for example a type "HRM" gives "HRM Header Data" and "HRM
	// Unmerged Data".
	if (this.myMainApp.getHrmHeader() != null) {
	    JWHGT.strarrExportSourceDataTypes[0] = this.myMainApp.getHrmHeader().getStrFileType() + " Header Data";
	    JWHGT.strarrExportSourceDataTypes[1] = this.myMainApp.getHrmHeader().getStrFileType() + " Unmerged Data";
	}

	if (this.myMainApp.getGpxHeader() != null) {
	    JWHGT.strarrExportSourceDataTypes[2] = this.myMainApp.getGpxHeader().getStrFileType() + " Header Data";
	    JWHGT.strarrExportSourceDataTypes[3] = this.myMainApp.getGpxHeader().getStrFileType() + " Unmerged Data";
	}

	// When the box already has items, as on a repeat call, the current selection and current
	// filter are kept so they can be restored after the box is rebuilt.
	if (this.jcomboExportSelection != null) {
	    if (this.jfcExportFile != null)
		jwhfColFileFilterSelection = (JWHGTFileFilter)(this.jfcExportFile.getFileFilter());

	    // On a first call the default source is the richest data available: merged when both sides
	    // have records, then GPX records, then HRM records, then a GPX header, then an HRM header,
	    // each paired with a preferred output filter.
	    if (this.jcomboExportSelection.getItemCount() > 0) {
		strExportSourceDataTypeComboSelection = this.jcomboExportSelection.getSelectedItem().toString();
		// removeAllItems leaves no selection for a moment; actionPerformed ignores events with a
		// null selection, so this does not rebuild the filters.
		this.jcomboExportSelection.removeAllItems();
	    }
	    else if (this.myMainApp.getHrmHeader() != null && this.myMainApp.getVecHrmHrRecords() != null && this.myMainApp.getVecHrmHrRecords().size() > 0 &&
		this.myMainApp.getGpxHeader() != null && this.myMainApp.getVecGpxRecords() != null && this.myMainApp.getVecGpxRecords().size() > 0) {

		strExportSourceDataTypeComboSelection = JWHGT.strarrExportSourceDataTypes[4];
		jwhfColFileFilterSelection = this.jwhgffGPX;
	    }
	    else if (this.myMainApp.getGpxHeader() != null && this.myMainApp.getVecGpxRecords() != null && this.myMainApp.getVecGpxRecords().size() > 0) {
		strExportSourceDataTypeComboSelection = JWHGT.strarrExportSourceDataTypes[3];
		jwhfColFileFilterSelection = this.jwhgffGPX;
	    }
	    else if (this.myMainApp.getHrmHeader() != null && this.myMainApp.getVecHrmHrRecords() != null && this.myMainApp.getVecHrmHrRecords().size() > 0) {
		strExportSourceDataTypeComboSelection = JWHGT.strarrExportSourceDataTypes[1];
		jwhfColFileFilterSelection = this.jwhgffTCX;
	    }
	    else if (this.myMainApp.getGpxHeader() != null) {
		strExportSourceDataTypeComboSelection = JWHGT.strarrExportSourceDataTypes[2];
		jwhfColFileFilterSelection = this.jwhgffCSV;
	    }
	    else if (this.myMainApp.getHrmHeader() != null) {
		strExportSourceDataTypeComboSelection = JWHGT.strarrExportSourceDataTypes[0];
		jwhfColFileFilterSelection = this.jwhgffCSV;
	    }

	    // Entries are added in a fixed order: HRM header, HRM records, GPX header, GPX records,
	    // then merged. Adding to an empty combo box selects the first entry, so it stays selected
	    // when no stored choice matches.
	    if (this.myMainApp.getHrmHeader() != null) {
		this.jcomboExportSelection.addItem(JWHGT.strarrExportSourceDataTypes[0]);
		if (strExportSourceDataTypeComboSelection != null && strExportSourceDataTypeComboSelection.equals(JWHGT.strarrExportSourceDataTypes[0]))
		    this.jcomboExportSelection.setSelectedItem(JWHGT.strarrExportSourceDataTypes[0]);

		// The unmerged entry appears only when the record list is non-null and non-empty; a header
		// with no records offers only its header entry.
		if (this.myMainApp.getVecHrmHrRecords() != null && this.myMainApp.getVecHrmHrRecords().size() > 0) {
		    this.jcomboExportSelection.addItem(JWHGT.strarrExportSourceDataTypes[1]);
		    if (strExportSourceDataTypeComboSelection != null && strExportSourceDataTypeComboSelection.equals(JWHGT.strarrExportSourceDataTypes[1]))
			this.jcomboExportSelection.setSelectedItem(JWHGT.strarrExportSourceDataTypes[1]);
		}
	    }

	    if (this.myMainApp.getGpxHeader() != null) {
		this.jcomboExportSelection.addItem(JWHGT.strarrExportSourceDataTypes[2]);
		if (strExportSourceDataTypeComboSelection != null && strExportSourceDataTypeComboSelection.equals(JWHGT.strarrExportSourceDataTypes[2]))
		    this.jcomboExportSelection.setSelectedItem(JWHGT.strarrExportSourceDataTypes[2]);

		if (this.myMainApp.getVecGpxRecords() != null && this.myMainApp.getVecGpxRecords().size() > 0) {
		    this.jcomboExportSelection.addItem(JWHGT.strarrExportSourceDataTypes[3]);
		    if (strExportSourceDataTypeComboSelection != null && strExportSourceDataTypeComboSelection.equals(JWHGT.strarrExportSourceDataTypes[3]))
			this.jcomboExportSelection.setSelectedItem(JWHGT.strarrExportSourceDataTypes[3]);

		    // The merged entry, index 4 of the array, needs an HRM header and records as well as
		    // GPX records, the same test the first default case uses.
		    if (this.myMainApp.getHrmHeader() != null && this.myMainApp.getVecHrmHrRecords() != null && this.myMainApp.getVecHrmHrRecords().size() > 0) {
			this.jcomboExportSelection.addItem(JWHGT.strarrExportSourceDataTypes[4]);
			if (strExportSourceDataTypeComboSelection != null && (strExportSourceDataTypeComboSelection.equals(JWHGT.strarrExportSourceDataTypes[4]) || strExportSourceDataTypeComboSelection.length() == 0))
			    this.jcomboExportSelection.setSelectedItem(JWHGT.strarrExportSourceDataTypes[4]);
		    }
		}
	    }

	    // Selection changes made while the box is filled may already have triggered
	    // updateFileFilters with no preference; this final call applies the preferred filter
	    // worked out above.
	    this.updateFileFilters(jwhfColFileFilterSelection);
	}
    }

    /**
     * Update file filters according to selected data. The export file format text field also gets updated according to the selected file filter.
     *
     * @param jwhgffToBeSelected        File filter to be selected.
     * */
    public void updateFileFilters(JWHGTFileFilter jwhgffToBeSelected) {
	if (this.jcomboExportSelection != null && this.jfcExportFile != null) {
	    // With no filter passed in, the chooser's current filter is the preferred one, so a format
	    // the user picked survives a change of source when the new source also allows it.
	    if (jwhgffToBeSelected == null)
		jwhgffToBeSelected = (JWHGTFileFilter)(this.jfcExportFile.getFileFilter());

	    // All choosable filters are dropped first, and only the formats that JWHGTExporter allows
	    // for the selected source are added back.
	    this.jfcExportFile.resetChoosableFileFilters();

	    if (this.jcomboExportSelection.getSelectedItem() != null) {
		// Formats are tried in the order GPX, TCX, CSV, HRM. The first allowed one becomes
		// current, and a later allowed one replaces it only if it is the preferred filter.
		// Example: preferred CSV, GPX and CSV allowed, so GPX is set first and then CSV wins.
		boolean bIsFileFilterSet = false;
		if (this.jwhgffGPX != null && JWHGTExporter.isOutputFileFormatAllowed(this.jcomboExportSelection.getSelectedItem().toString(), JWHGT.strarrExportFileFormatExtensions[1])) {
		    this.jfcExportFile.addChoosableFileFilter(this.jwhgffGPX);
		    if (jwhgffToBeSelected != null && jwhgffToBeSelected == this.jwhgffGPX) {
			this.jfcExportFile.setFileFilter(this.jwhgffGPX);
			bIsFileFilterSet = true;
		    }
		    else if (bIsFileFilterSet == false) {
			this.jfcExportFile.setFileFilter(this.jwhgffGPX);
			bIsFileFilterSet = true;
		    }
		}

		if (this.jwhgffTCX != null && JWHGTExporter.isOutputFileFormatAllowed(this.jcomboExportSelection.getSelectedItem().toString(), JWHGT.strarrExportFileFormatExtensions[2])) {
		    this.jfcExportFile.addChoosableFileFilter(this.jwhgffTCX);
		    if (jwhgffToBeSelected != null && jwhgffToBeSelected == this.jwhgffTCX) {
			this.jfcExportFile.setFileFilter(this.jwhgffTCX);
			bIsFileFilterSet = true;
		    }
		    else if (bIsFileFilterSet == false) {
			this.jfcExportFile.setFileFilter(this.jwhgffTCX);
			bIsFileFilterSet = true;
		    }
		}

		if (this.jwhgffCSV != null && JWHGTExporter.isOutputFileFormatAllowed(this.jcomboExportSelection.getSelectedItem().toString(), JWHGT.strarrExportFileFormatExtensions[0])) {
		    this.jfcExportFile.addChoosableFileFilter(this.jwhgffCSV);
		    if (jwhgffToBeSelected != null && jwhgffToBeSelected == this.jwhgffCSV) {
			this.jfcExportFile.setFileFilter(this.jwhgffCSV);
			bIsFileFilterSet = true;
		    }
		    else if (bIsFileFilterSet == false) {
			this.jfcExportFile.setFileFilter(this.jwhgffCSV);
			bIsFileFilterSet = true;
		    }
		}

		if (this.jwhgffHRM != null && JWHGTExporter.isOutputFileFormatAllowed(this.jcomboExportSelection.getSelectedItem().toString(), JWHGT.strarrExportFileFormatExtensions[3])) {
		    this.jfcExportFile.addChoosableFileFilter(this.jwhgffHRM);
		    if (jwhgffToBeSelected != null && jwhgffToBeSelected == this.jwhgffHRM) {
			this.jfcExportFile.setFileFilter(this.jwhgffHRM);
			bIsFileFilterSet = true;
		    }
		    else if (bIsFileFilterSet == false) {
			this.jfcExportFile.setFileFilter(this.jwhgffHRM);
			bIsFileFilterSet = true;
		    }
		}
	    }

	    // The format field shows the current filter's description, or is cleared when the chooser
	    // has no current filter.
	    if (this.jtxtfExportFileFormat != null) {
		JWHGTFileFilter fileFilter = (JWHGTFileFilter)(this.jfcExportFile.getFileFilter());
		if (fileFilter != null) {
		    this.jtxtfExportFileFormat.setText(fileFilter.getDescription());
		}
		else {
		    this.jtxtfExportFileFormat.setText("");
		}
	    }
	}
    }

    /**
     * Update file filters according to the selected source data. The call is forwarded to updateFileFilters(JWHGTFileFilter) with null.
     * */
    public void updateFileFilters() {
	// Passing null means the chooser's current filter is the preference.
	this.updateFileFilters(null);
    }

    /** Getter and setter methods. */
    public JWHGTMainWindow getMyOwner() {
	return this.myOwner;
    }

    /**
     * Checks field entries, only used for GUI mode.
     *
     * @return     Is field entries processed successfully?
     * */
    public boolean processFieldValues() {
	// Starts false, so every error branch returns false without setting it again.
	boolean bValidFieldValues = false;
	if (this.filExportFile != null) {
	    if (this.jcomboExportSelection.getSelectedItem() != null && this.jcomboExportSelection.getSelectedItem().toString().length() > 0) {
		if (this.getStrCurrentExportFileFormatExtension() != null && this.getStrCurrentExportFileFormatExtension().length() > 0) {
		    // The file's extension is lower-cased before it is compared with the filter extension,
		    // so "ride.CSV" matches a CSV filter.
		    if (JWHGTUtil.getFileExtension(this.filExportFile) != null && JWHGTUtil.getFileExtension(this.filExportFile).length() > 0 && JWHGTUtil.getFileExtension(this.filExportFile).toLowerCase().equals(this.getStrCurrentExportFileFormatExtension()))
			bValidFieldValues = true;
		    else {
			// A missing or different extension is not an error; the user can confirm and still
			// export under the name as typed.
			Toolkit.getDefaultToolkit().beep();
			int nAnswer = JOptionPane.showConfirmDialog(this, "File extension is not set or does not fit to export file format. Do you want to continue?", "File Extension Confirmation", JOptionPane.YES_NO_OPTION);
			if (nAnswer == JOptionPane.YES_OPTION)
			    bValidFieldValues = true;
			else
			    bValidFieldValues = false;
		    }

		    // The overwrite question is asked only after the extension check has passed or been
		    // confirmed; refusing either question stops the export.
		    if (bValidFieldValues) {
			if (this.filExportFile.exists() == false)
			    bValidFieldValues = true;
			else {
			    Toolkit.getDefaultToolkit().beep();
			    int nAnswer = JOptionPane.showConfirmDialog(this, "Selected file already exists. Do you want to overwrite file?", "File Overwrite Confirmation", JOptionPane.YES_NO_OPTION);
			    if (nAnswer == JOptionPane.YES_OPTION)
				bValidFieldValues = true;
			    else
				bValidFieldValues = false;
			}
		    }
		}
		else {
		    // Reached when getStrCurrentExportFileFormatExtension returns an empty string, that
		    // is, when the current filter is none of the four built in initVars.
		    Toolkit.getDefaultToolkit().beep();
		    JOptionPane.showMessageDialog(this, "Please select a valid file extension.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	    }
	    else {
		Toolkit.getDefaultToolkit().beep();
		JOptionPane.showMessageDialog(this, "Please select a valid source data type.", "Error", JOptionPane.ERROR_MESSAGE);
	    }
	}
	else {
	    Toolkit.getDefaultToolkit().beep();
	    JOptionPane.showMessageDialog(this, "Please select a valid file.", "Error", JOptionPane.ERROR_MESSAGE);
	}

	return bValidFieldValues;
    }


    /**
     * Manages the buttons and the combo box on the panel of the window.
     *
     * @param ae        ActionEvent object itself.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
	// Each branch is found by comparing the event source by identity with the button and combo box
	// fields.
	Object object = ae.getSource();

	if (object == this.jbutClose) {
	    this.closeWindow();
	}
	else if (object == this.jcomboExportSelection) {
	    // A null selection happens while initExportSettings clears and rebuilds the box, and is
	    // ignored.
	    if (this.jcomboExportSelection.getSelectedItem() != null)
		this.updateFileFilters();
	}
	else if (object == this.jbutRun) {
	    // The frame is disabled while the confirmation dialogs in processFieldValues are open and
	    // is enabled again whether or not the export starts.
	    this.setEnabled(false);

	    if (this.processFieldValues()) {
		//Run exporter.
		JWHGTExporter jwhgtExporter = new JWHGTExporter(this.myMainApp);
		jwhgtExporter.setBoolConsoleMode(false);

		//...and pass source data type and file format to exporter as well.
		jwhgtExporter.setStrExportSourceDataType(this.jcomboExportSelection.getSelectedItem().toString());
		jwhgtExporter.setStrExportFileFormatExtension(this.getStrCurrentExportFileFormatExtension());

		//including file to be exported.
		jwhgtExporter.setFilExportFile(this.filExportFile);

		//including current window again.
		jwhgtExporter.setJframeGuiOwner(this);

		//Use thread for calling the exporter object as well.
		this.threadExport = new Thread(jwhgtExporter);
		// The export runs on its own thread, so this handler returns at once and the event thread
		// stays free while the export runs.
		this.threadExport.start();
	    }

	    this.setEnabled(true);
	    this.toFront();
	}
	else if (object == this.jbutSelectExportFile) {
	    //Select output file manually.
	    if (this.jfcExportFile != null) {
		// The current filter is saved so that it can be put back if the dialog is cancelled.
		JWHGTFileFilter filterHold = (JWHGTFileFilter)(this.jfcExportFile.getFileFilter());

		if (this.jfcExportFile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
		    this.filExportFile = this.jfcExportFile.getSelectedFile();
		    if (this.filExportFile != null) {
			String strCanonicalPath              = "";
			try {
			    strCanonicalPath = this.filExportFile.getCanonicalPath();
			} catch (IOException e) {
			    System.out.println("An exception occured during getting file path:" + "\n" + e);
			    strCanonicalPath = "";
			}

			// A name with no extension gets the current filter's extension added to its canonical
			// path; for example "/tmp/ride" with the CSV filter current becomes "/tmp/ride.csv".
			if (JWHGTUtil.getFileExtension(this.filExportFile) == null || (JWHGTUtil.getFileExtension(this.filExportFile).length() <= 0 && strCanonicalPath != null && strCanonicalPath.length() > 0)) {
			    this.filExportFile = new File(strCanonicalPath + "." + this.getStrCurrentExportFileFormatExtension());
			}
		    }
		}
		else {
		    if (filterHold != null)
			this.jfcExportFile.setFileFilter(filterHold);
		}

		// On cancel, filExportFile keeps the earlier choice, so the text field and the dialog's
		// selected file still show it.
		if (this.filExportFile != null) {
		    try {
			this.jtxtfSelectExportFile.setText(this.filExportFile.getCanonicalPath());
		    } catch (IOException e) {
			System.out.println("An exception occured during selection of the file:" + "\n" + e);
		    }
		    // Passing the file back to the chooser makes the next Select dialog open on it.
		    this.jfcExportFile.setSelectedFile(this.filExportFile);
		}
		else {
		    this.jtxtfSelectExportFile.setText("");
		}

		// The user may have changed the filter inside the dialog, so the format field is refreshed
		// from the chooser.
		if (this.jtxtfExportFileFormat != null) {
		    JWHGTFileFilter fileFilter = (JWHGTFileFilter)(this.jfcExportFile.getFileFilter());
		    if (fileFilter != null) {
			this.jtxtfExportFileFormat.setText(fileFilter.getDescription());
		    }
		    else {
			this.jtxtfExportFileFormat.setText("");
		    }
		}
	    }
	}
    }

    /**
     * Gets file format extension of selected file format.
     *
     * @return          File format extension of selected file format excl. point as separator, e.g. csv.
     * */
    private String getStrCurrentExportFileFormatExtension() {
	// The extension comes from which of the four filter instances is current, compared by
	// identity, not from the chosen file's name; an empty string means no match.
	String strExport = "";
	if (this.jfcExportFile != null) {
	    JWHGTFileFilter fileFilter = (JWHGTFileFilter)(this.jfcExportFile.getFileFilter());
	    if (fileFilter != null && fileFilter == this.jwhgffCSV)
		strExport = JWHGT.strarrExportFileFormatExtensions[0];
	    else if (fileFilter != null && fileFilter == this.jwhgffGPX)
		strExport = JWHGT.strarrExportFileFormatExtensions[1];
	    else if (fileFilter != null && fileFilter == this.jwhgffTCX)
		strExport = JWHGT.strarrExportFileFormatExtensions[2];
	    else if (fileFilter != null && fileFilter == this.jwhgffHRM)
		strExport = JWHGT.strarrExportFileFormatExtensions[3];
	}

	return strExport;
    }

    /** Closes current window. */
    private void closeWindow() {
	// Enabling the owner here undoes the disable done in the constructor; without it the main
	// window would stay unusable after this frame closes.
	this.myOwner.setEnabled(true);
	this.myOwner.validate();
	this.myOwner.requestFocus();
	// The frame is only hidden here; a Close button press leaves it undisposed, while a
	// window-manager close also disposes it through DISPOSE_ON_CLOSE.
	this.setVisible(false);

	this.myOwner.toFront();
    }

}
