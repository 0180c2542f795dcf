/*
 * Shows the application's preferences in a four-tab frame and writes the values back to the JWHGT
 * instance. The constructor disables the main window and builds every control through initGUI,
 * using values from the JWHGT getters. It then enables the two start-time buttons when both
 * headers have start dates. Apply and Save both run processFieldValues, which validates the text
 * fields in turn and calls the JWHGT setters only when all of them pass; Save then calls
 * savePreferences. calculateTimeAdjustment rewrites one merge time offset from the two start
 * dates. Cancel, window closing and a successful Apply or Save end in closeWindow, which
 * re-enables the main window and disposes this frame.
 */
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Acts as both the window and the ActionListener for its own buttons and combo boxes.
 * actionPerformed therefore tells controls apart by comparing the event source with each field by
 * reference.
 */
public class JWHGTPrefsWindow extends JFrame implements ActionListener {

	
	// reference to main application class
	private JWHGT myMainApp;

	// reference to frame and main window
	private JWHGTMainWindow myOwner;

	// window icon image
	private Image imgWinIcon;

	// labels
	private JLabel jlabMain;
	/**
	 * The label fields are created and placed only inside initGUI. Nothing else in the class reads
	 * them, so their text can change without affecting any stored preference.
	 */
	private JLabel jlabImportHeadline;
	private JLabel jlabGpxImportTimeZone;
	private JLabel jlabTcxImportTimeZone;
	private JLabel jlabImportUseTcxDMSmoothing;
	private JLabel jlabPauseDetectionPeriod;
	private JLabel jlabDefaultImportDir;
	private JLabel jlabExportSettingsHeadline;
	private JLabel jlabGpxTcxExportTimeZone;
	private JLabel jlabExportTimestampValues;
	private JLabel jlabExportNoDateRecords;
	private JLabel jlabExportWaypoints;
	private JLabel jlabExportHRValues;
	private JLabel jlabExportSpeedValues;
	private JLabel jlabExportCadenceValues;
	private JLabel jlabExportAltitudeValues;
	private JLabel jlabExportPowerValues;
	private JLabel jlabExportPowerBalanceAndPedallingIndexValues;
	private JLabel jlabExportAirPressureValues;
	private JLabel jlabExportTemperatureValues;
	private JLabel jlabExportHrmGpxTcxHeaderValues;
	private JLabel jlabExportGpsValues;
	private JLabel jlabExportSatFixTypeValues;
	private JLabel jlabExportSatNumberValues;
	private JLabel jlabExportDistanceMetersValues;
	private JLabel jlabExportSensorStateValues;
	private JLabel jlabExportUsePauseRemoval;
	private JLabel jlabExportExpandedXml;
	private JLabel jlabDefaultExportDir;
	private JLabel jlabGpsAdjustmentsHeadline;
	private JLabel jlabGpsAdjZeroRecords;
    private JLabel jlabGpsAdjMultiMergedRecords;
    private JLabel jlabGpsAdjUseGpsSmoothing;
    private JLabel jlabGpsAdjGpsSmoothingThreshold;
    private JLabel jlabGpsAdjGpsSmoothingPrecedingPeriod;
    private JLabel jlabGpsAdjGpsSmoothingSubsequentPeriod;
	private JLabel jlabMergeAdjustmentsHeadline;
	private JLabel jlabMergeMode;
	private JLabel jlabHrmTimeAdj;
	private JLabel jlabGpxTimeAdj;


	// combo boxes
	private JComboBox jcomboGpxImportTimeZone;
	/**
	 * The three time zone boxes share JWHGT.strarrTimeZones as their item list. processFieldValues
	 * turns a selected index back into the zone string by indexing that same array.
	 */
	private JComboBox jcomboTcxImportTimeZone;
	/**
	 * Filled from JWHGT.strarrPrefYesNoValues. processFieldValues treats index 0 as false and
	 * every other index as true.
	 */
	private JComboBox jcomboImportUseTcxDMSmoothing;
	private JComboBox jcomboGpxTcxExportTimeZone;
	/**
	 * For string-valued export settings, the text of the selected array entry is handed to the
	 * matching JWHGT setter, not the index.
	 */
	private JComboBox jcomboExportTimestampValues;
	private JComboBox jcomboExportNoDateRecords;
	private JComboBox jcomboExportWaypoints;
	private JComboBox jcomboExportHRValues;
	private JComboBox jcomboExportSpeedValues;
	private JComboBox jcomboExportCadenceValues;
	private JComboBox jcomboExportAltitudeValues;
	private JComboBox jcomboExportPowerValues;
	/**
	 * Uses the single-field inclusion list, while the plain power box above uses the multi-field
	 * list. Each box must be read back against the same array it was filled from.
	 */
	private JComboBox jcomboExportPowerBalanceAndPedallingIndexValues;
	private JComboBox jcomboExportAirPressureValues;
	private JComboBox jcomboExportTemperatureValues;
	private JComboBox jcomboExportHrmGpxTcxHeaderValues;
	private JComboBox jcomboExportGpsValues;
	private JComboBox jcomboExportSatFixTypeValues;
	private JComboBox jcomboExportSatNumberValues;
	private JComboBox jcomboExportDistanceMetersValues;
	private JComboBox jcomboExportSensorStateValues;
	/**
	 * Yes/no box. It is read back as a boolean, where index 0 means false.
	 */
	private JComboBox jcomboExportUsePauseRemoval;
	private JComboBox jcomboExportExpandedXml;
	/**
	 * Unlike the string-valued boxes, the two GPS adjustment boxes store the selected index itself
	 * as the integer preference.
	 */
	private JComboBox jcomboGpsAdjZeroRecords;
    private JComboBox jcomboGpsAdjMultiMergedRecords;
    private JComboBox jcomboGpsAdjUseGpsSmoothing;
    /**
     * Merge mode is stored as its index into JWHGT.strarrPrefMergeModes, not as the entry text.
     */
    private JComboBox jcomboMergeMode;

	// pause detection period
	private JTextField jtxtfPauseDetectionPeriod;

	// default import directory
	private JTextField jtxtfSelectDefaultImportDir;
	/**
	 * Select opens jfcDefaultImportDir and Clear resets it. Both are handled in actionPerformed.
	 */
	private JButton jbutSelectDefaultImportDir;
	private JButton jbutClearDefaultImportDir;
	/**
	 * The chooser's selected file is what actually gets stored: processFieldValues passes
	 * getSelectedFile() to the setter. The read-only text field above only mirrors its canonical
	 * path. A cleared selection is null.
	 */
	private JFileChooser jfcDefaultImportDir;

	// default export directory
	private JTextField jtxtfSelectDefaultExportDir;
	private JButton jbutSelectDefaultExportDir;
	private JButton jbutClearDefaultExportDir;
	/**
	 * Same role for the export directory. Its selected file, possibly null, becomes the stored
	 * default export directory.
	 */
	private JFileChooser jfcDefaultExportDir;


	// GPS smoothing threshold factor
	private JTextField jtxtfGpsAdjGpsSmoothingThreshold;

	// GPS smoothing preceding period
	private JTextField jtxtfGpsAdjGpsSmoothingPrecedingPeriod;

	// GPS smoothing subsequent period
	private JTextField jtxtfGpsAdjGpsSmoothingSubsequentPeriod;

	// post-merge time adjustment fields
	private JTextField jtxtfHrmTimeAdj;
	/**
	 * Signed offsets in seconds. calculateTimeAdjustment keeps the value of one of these fields
	 * and recalculates the other.
	 */
	private JTextField jtxtfGpxTimeAdj;

	// buttons
	private JButton jbutHrmToGpxStartTime;
	/**
	 * Created disabled in initGUI. The constructor enables both only when the HRM and GPX headers
	 * each have a record start date.
	 */
	private JButton jbutGpxToHrmStartTime;
	private JButton jbutSave;
	/**
	 * Shown to the user as "Apply": it applies the values without saving them to the config file.
	 */
	private JButton jbutOK;
	private JButton jbutCancel;


	// components of tabbed pane
	private JTabbedPane jtabPanePrefs;

	// constructor
	public JWHGTPrefsWindow(JWHGT MyMainApp, JWHGTMainWindow MyOwner) {
		
		// save reference
		myMainApp = MyMainApp;
		// The owner is disabled in this constructor and re-enabled in closeWindow, so this
		// reference must stay set for the frame's whole lifetime.
		myOwner = MyOwner;


		// set window title
		setTitle("Preferences");

		// set content
		try {
			// load and set application icon
			URL url = getClass().getResource("/appicon.png");
			// getResource returns null when the icon is not on the classpath, and the frame then
			// keeps the default icon. The empty catch keeps any icon loading failure from stopping
			// construction.
			if (url != null) {
				ImageIcon ic = new ImageIcon(url);
				if (ic != null) {
					imgWinIcon = ic.getImage();
				}
				// Sets the icon only when an image was actually obtained.
				if (imgWinIcon != null) {
					setIconImage(imgWinIcon);
				}
			}
		}
		catch(Exception e) {
		}


		// call to stop main window activity
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Disabling the main window blocks input there while preferences are open. closeWindow is
		// the only code that enables it again, so every way out of this frame must go through it.
		myOwner.setEnabled(false);

		// initialize frame
		initGUI();

		// enable buttons for time adjustment calculation (if both start times available)
		if (MyMainApp.getHrmHeader() != null && MyMainApp.getHrmHeader().getDateRecordStartDate() != null && MyMainApp.getGpxHeader() != null && MyMainApp.getGpxHeader().getDateRecordStartDate() != null) {
			// This check has to follow initGUI, which creates both buttons disabled; before that
			// call the fields are still null. The && chain stops at the first missing header, so
			// getDateRecordStartDate is never called on a null header.
			jbutHrmToGpxStartTime.setEnabled(true);
			jbutGpxToHrmStartTime.setEnabled(true);
		}

		// prepare for viewing the frame
		setVisible(true);

	}


	// initialize frame
	public void initGUI() {

		// objects needed
		GridBagLayout grid;
		GridBagConstraints constr;
		Insets standardInsets;


		// set the frame's content pane layout
		JPanel pane = new JPanel();
		// Outer layout for the title, the tab pane and the three control buttons, all placed with
		// the one reused constr object.
		grid = new GridBagLayout();
		pane.setLayout(grid);
		constr = new GridBagConstraints();


		// insertion constraints
		constr.fill = GridBagConstraints.HORIZONTAL;
		constr.anchor = GridBagConstraints.CENTER;
		constr.ipadx = 10;
		constr.ipady = 10;
		constr.insets = new Insets(15, 15, 15, 15);

		// initialize main label
		jlabMain = new JLabel("Preferences",SwingConstants.CENTER);
		// Large red bold font used only by jlabMain. The tab headlines use the smaller subFont
		// below.
		Font mainFont = new Font("sanserif", Font.BOLD, 30);
		jlabMain.setForeground(Color.red);
		jlabMain.setFont(mainFont);
		// Replaces the 15-pixel insets set above before the title is placed, giving the title a
		// wider margin at the sides and bottom.
		standardInsets =  new Insets(15, 20, 20, 20);
		constr.insets = standardInsets;

		// add label to pane
		JWHGTUtil.buildConstraints(constr, 0, 0, 3, 1, 100, 20);
		grid.setConstraints(jlabMain, constr);
		pane.add(jlabMain);

		// font for tab headlines
		Font subFont = new Font("sanserif", Font.BOLD, 16);

		// create tab panel
		jtabPanePrefs = new JTabbedPane();
		// The fixed preferred size keeps the tab pane the same size whichever tab is largest.
		// pack() later sizes the frame around it, and the minimum size limits how far the layout
		// can shrink it.
		jtabPanePrefs.setMinimumSize(new Dimension(400, 300));
		jtabPanePrefs.setPreferredSize(new Dimension(650, 450));



		// panel with components: import settings
		JPanel importSettingsPane = new JPanel();
		// Each tab has its own GridBagLayout and constraints object, so values set for one tab
		// never carry into another.
		GridBagLayout importSettingsGrid = new GridBagLayout();
		importSettingsPane.setLayout(importSettingsGrid);
		GridBagConstraints importSettingsConstr = new GridBagConstraints();

		// The large internal padding applies to the headline only. It is reduced to 5 by 2 right
		// after the headline is placed.
		importSettingsConstr.ipadx = 10;
		importSettingsConstr.ipady = 10;

		// initialize label import settings
		jlabImportHeadline = new JLabel("Import Settings", SwingConstants.CENTER);
		jlabImportHeadline.setFont(subFont);

		// add label import settings
		importSettingsConstr.fill = GridBagConstraints.HORIZONTAL;
		importSettingsConstr.anchor = GridBagConstraints.CENTER;
		importSettingsConstr.insets = new Insets(15, 20, 15, 20);
		JWHGTUtil.buildConstraints(importSettingsConstr, 0, 0, 2, 1, 100, 25);
		importSettingsGrid.setConstraints(jlabImportHeadline, importSettingsConstr);
		importSettingsPane.add(jlabImportHeadline);

		// Smaller padding for all setting rows beneath the headline on this tab.
		importSettingsConstr.ipadx = 5;
		importSettingsConstr.ipady = 2;

		// initialize label GPX import time zone
		jlabGpxImportTimeZone = new JLabel(" GPX Time Zone:", SwingConstants.CENTER);

		// add label GPX import time zone
		importSettingsConstr.fill = GridBagConstraints.NONE;
		importSettingsConstr.anchor = GridBagConstraints.EAST;
		importSettingsConstr.insets = new Insets(15, 5, 5, 2);
		JWHGTUtil.buildConstraints(importSettingsConstr, 0, 1, 1, 1, 40, 20);
		importSettingsGrid.setConstraints(jlabGpxImportTimeZone, importSettingsConstr);
		importSettingsPane.add(jlabGpxImportTimeZone);

		// initialize combo box GPX import time zone
		jcomboGpxImportTimeZone = new JComboBox();
		// Items are added in array order, so the combo index equals the index into
		// JWHGT.strarrTimeZones, which processFieldValues relies on. The entry matching the stored
		// GPX import zone is selected. If none matches, the first item stays selected, because
		// adding to an empty combo box selects that item.
		for (int count = 0; count < JWHGT.strarrTimeZones.length; count++) {
			jcomboGpxImportTimeZone.addItem(JWHGT.strarrTimeZones[count]);
			if (JWHGT.strarrTimeZones[count] == myMainApp.getStrPrefGpxImportTimeZone()) {
				jcomboGpxImportTimeZone.setSelectedIndex(count);
			}
		}
		jcomboGpxImportTimeZone.setToolTipText("Time zone used for GPX file import.");

		// add combo box GPX import time zone
		importSettingsConstr.fill = GridBagConstraints.NONE;
		importSettingsConstr.anchor = GridBagConstraints.WEST;
		importSettingsConstr.insets = new Insets(15, 2, 5, 5);
		JWHGTUtil.buildConstraints(importSettingsConstr, 1, 1, 1, 1, 60, 20);
		importSettingsGrid.setConstraints(jcomboGpxImportTimeZone, importSettingsConstr);
		// Registering this frame has no visible effect here, because actionPerformed has no branch
		// for combo boxes. A new selection takes effect only when processFieldValues reads it on
		// Apply or Save.
		jcomboGpxImportTimeZone.addActionListener(this);
		importSettingsPane.add(jcomboGpxImportTimeZone);

		// initialize label TCX import time zone
		jlabTcxImportTimeZone = new JLabel(" TCX Time Zone:", SwingConstants.CENTER);

		// add label TCX import time zone
		importSettingsConstr.fill = GridBagConstraints.NONE;
		importSettingsConstr.anchor = GridBagConstraints.EAST;
		importSettingsConstr.insets = new Insets(5, 20, 5, 2);
		JWHGTUtil.buildConstraints(importSettingsConstr, 0, 2, 1, 1, 40, 20);
		importSettingsGrid.setConstraints(jlabTcxImportTimeZone, importSettingsConstr);
		importSettingsPane.add(jlabTcxImportTimeZone);

		// initialize combo box TCX import time zone
		jcomboTcxImportTimeZone = new JComboBox();
		// Same list and same index mapping as the GPX box, preset from the stored TCX import zone.
		for (int count = 0; count < JWHGT.strarrTimeZones.length; count++) {
			jcomboTcxImportTimeZone.addItem(JWHGT.strarrTimeZones[count]);
			if (JWHGT.strarrTimeZones[count] == myMainApp.getStrPrefTcxImportTimeZone()) {
				jcomboTcxImportTimeZone.setSelectedIndex(count);
			}
		}
		jcomboTcxImportTimeZone.setToolTipText("Time zone used for TCX file import.");

		// add combo box TCX import time zone
		importSettingsConstr.fill = GridBagConstraints.NONE;
		importSettingsConstr.anchor = GridBagConstraints.WEST;
		importSettingsConstr.insets = new Insets(5, 2, 5, 4);
		JWHGTUtil.buildConstraints(importSettingsConstr, 1, 2, 1, 1, 60, 20);
		importSettingsGrid.setConstraints(jcomboTcxImportTimeZone, importSettingsConstr);
		jcomboTcxImportTimeZone.addActionListener(this);
		importSettingsPane.add(jcomboTcxImportTimeZone);

		// initialize label import Use TCX DM Smoothing
		jlabImportUseTcxDMSmoothing = new JLabel("TCX Distance Meters Smoothing:", SwingConstants.CENTER);

		// add label import Use TCX DM Smoothing
		importSettingsConstr.fill = GridBagConstraints.NONE;
		importSettingsConstr.anchor = GridBagConstraints.EAST;
		importSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(importSettingsConstr, 0, 3, 1, 1, 30, 20);
		importSettingsGrid.setConstraints(jlabImportUseTcxDMSmoothing, importSettingsConstr);
		importSettingsPane.add(jlabImportUseTcxDMSmoothing);

		// initialize combo box import Use TCX DM Smoothing
		jcomboImportUseTcxDMSmoothing = new JComboBox();
		// When the preference is false, every pass selects index 0. When it is true, every pass
		// selects the current index, so the last yes/no entry ends up selected. With a two-entry
		// list, true selects index 1 and false selects index 0, which matches processFieldValues
		// reading index 0 as false and any other index as true.
		for (int count = 0; count < JWHGT.strarrPrefYesNoValues.length; count++) {
			jcomboImportUseTcxDMSmoothing.addItem(JWHGT.strarrPrefYesNoValues[count]);
			if (!myMainApp.getBoolPrefImportUseTcxDMSmoothing()) {
				jcomboImportUseTcxDMSmoothing.setSelectedIndex(0);
			}
			else {
				jcomboImportUseTcxDMSmoothing.setSelectedIndex(count);
			}
		}
		jcomboImportUseTcxDMSmoothing.setToolTipText("Interpolate Distance Meters values from TCX import file to achive smoother distance/speed values.");

		// add combo box import Use TCX DM Smoothing
		importSettingsConstr.fill = GridBagConstraints.NONE;
		importSettingsConstr.anchor = GridBagConstraints.WEST;
		importSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(importSettingsConstr, 1, 3, 3, 1, 70, 20);
		importSettingsGrid.setConstraints(jcomboImportUseTcxDMSmoothing, importSettingsConstr);
		jcomboImportUseTcxDMSmoothing.addActionListener(this);
		importSettingsPane.add(jcomboImportUseTcxDMSmoothing);

		// initialize label pause detection period
		jlabPauseDetectionPeriod = new JLabel("Pause Detection Period (sec):", SwingConstants.CENTER);

		// add label pause detection period
		importSettingsConstr.fill = GridBagConstraints.NONE;
		importSettingsConstr.anchor = GridBagConstraints.EAST;
		importSettingsConstr.insets = new Insets(5, 5, 5, 2);
		JWHGTUtil.buildConstraints(importSettingsConstr, 0, 4, 1, 1, 40, 20);
		importSettingsGrid.setConstraints(jlabPauseDetectionPeriod, importSettingsConstr);
		importSettingsPane.add(jlabPauseDetectionPeriod);

		// initialize text field pause detection period
		jtxtfPauseDetectionPeriod = new JTextField(new JWHGTLimitedLengthDocument(5), "" + myMainApp.getIntPrefPauseDetectionPeriod(), 5);

		// add text field pause detection period
		importSettingsConstr.fill = GridBagConstraints.NONE;
		// The field above uses a JWHGTLimitedLengthDocument of 5 and is preset with the stored
		// period as text. Its content is parsed and range-checked only in processFieldValues.
		importSettingsConstr.anchor = GridBagConstraints.WEST;
		// The current minimum size is read only to keep its height while forcing the width to 40
		// pixels. This keeps the five-column field usable when GridBagLayout falls back to minimum
		// sizes in a small frame. The null check skips the change when no size is returned.
		Dimension itemDim = jtxtfPauseDetectionPeriod.getMinimumSize();
		if (itemDim != null)
			jtxtfPauseDetectionPeriod.setMinimumSize(new Dimension(40, (int) itemDim.getHeight()));
		importSettingsConstr.insets = new Insets(5, 2, 5, 5);
		JWHGTUtil.buildConstraints(importSettingsConstr, 1, 4, 1, 1, 60, 20);
		importSettingsGrid.setConstraints(jtxtfPauseDetectionPeriod, importSettingsConstr);
		importSettingsPane.add(jtxtfPauseDetectionPeriod);


		// sub-panel with components: default import directory
		JPanel defaultImportDirPane = new JPanel();
		// A nested panel with its own grid keeps the directory label, path field and two buttons
		// together as one block inside the import tab.
		GridBagLayout defaultImportDirGrid = new GridBagLayout();
		defaultImportDirPane.setLayout(defaultImportDirGrid);
		GridBagConstraints defaultImportDirConstr = new GridBagConstraints();

		// Zero padding here, since the sub-panel as a whole gets its margins when it is placed in
		// the import tab.
		defaultImportDirConstr.ipadx = 0;
		defaultImportDirConstr.ipady = 0;

		// initialize label default import directory
		jlabDefaultImportDir = new JLabel("Default Import Directory:", SwingConstants.CENTER);

		// add label default import directory
		defaultImportDirConstr.fill = GridBagConstraints.NONE;
		defaultImportDirConstr.anchor = GridBagConstraints.WEST;
		defaultImportDirConstr.insets = new Insets(0, 0, 0, 0);
		JWHGTUtil.buildConstraints(defaultImportDirConstr, 0, 0, 3, 1, 100, 50);
		defaultImportDirGrid.setConstraints(jlabDefaultImportDir, defaultImportDirConstr);
		defaultImportDirPane.add(jlabDefaultImportDir);

		// initialize text field default import directory
		jtxtfSelectDefaultImportDir = new JTextField("", 40);
		// Read-only and without a highlighter, so the path can be neither typed nor selected. It
		// changes only through the chooser and the Clear button, and processFieldValues reads the
		// chooser, never this text.
		jtxtfSelectDefaultImportDir.setEditable(false);
		jtxtfSelectDefaultImportDir.setHighlighter(null);

		// add text field default import directory
		defaultImportDirConstr.fill = GridBagConstraints.HORIZONTAL;
		defaultImportDirConstr.anchor = GridBagConstraints.WEST;
		defaultImportDirConstr.insets = new Insets(4, 0, 0, 0);
		JWHGTUtil.buildConstraints(defaultImportDirConstr, 0, 1, 1, 1, 90, 50);
		defaultImportDirGrid.setConstraints(jtxtfSelectDefaultImportDir, defaultImportDirConstr);
		defaultImportDirPane.add(jtxtfSelectDefaultImportDir);

		// initialize button select default import directory
		jbutSelectDefaultImportDir = new JButton("Select");
		// Handled in actionPerformed by opening jfcDefaultImportDir in directory-only mode.
		jbutSelectDefaultImportDir.addActionListener(this);
		jbutSelectDefaultImportDir.setToolTipText("Select Default Import Directory");

		// add button select default import directory
		defaultImportDirConstr.fill = GridBagConstraints.NONE;
		defaultImportDirConstr.anchor = GridBagConstraints.EAST;
		defaultImportDirConstr.insets = new Insets(0, 5, 0, 0);
		JWHGTUtil.buildConstraints(defaultImportDirConstr, 1, 1, 1, 1, 5, 50);
		defaultImportDirGrid.setConstraints(jbutSelectDefaultImportDir, defaultImportDirConstr);
		defaultImportDirPane.add(jbutSelectDefaultImportDir);

		// initialize button clear default import directory
		jbutClearDefaultImportDir = new JButton("Clear");
		// Clearing sets the chooser selection to null, which processFieldValues then stores as no
		// default import directory.
		jbutClearDefaultImportDir.addActionListener(this);
		jbutClearDefaultImportDir.setToolTipText("Clear Default Import Directory");

		// add button clear default import directory
		defaultImportDirConstr.fill = GridBagConstraints.NONE;
		defaultImportDirConstr.anchor = GridBagConstraints.WEST;
		defaultImportDirConstr.insets = new Insets(0, 5, 0, 0);
		JWHGTUtil.buildConstraints(defaultImportDirConstr, 2, 1, 1, 1, 5, 50);
		defaultImportDirGrid.setConstraints(jbutClearDefaultImportDir, defaultImportDirConstr);
		defaultImportDirPane.add(jbutClearDefaultImportDir);


		// add sub-panel
		importSettingsConstr.fill = GridBagConstraints.HORIZONTAL;
		importSettingsConstr.anchor = GridBagConstraints.CENTER;
		// Wide side margins indent the directory block relative to the setting rows above it.
		importSettingsConstr.insets = new Insets(5, 40, 30, 40);
		JWHGTUtil.buildConstraints(importSettingsConstr, 0, 5, 2, 1, 100, 45);
		importSettingsGrid.setConstraints(defaultImportDirPane, importSettingsConstr);
		importSettingsPane.add(defaultImportDirPane);




		// add import settings pane as tab
		jtabPanePrefs.addTab("Import Settings", importSettingsPane);




		// panel with components: export settings
		JPanel exportSettingsPane = new JPanel();
		// Export tab, built with the same pattern as the import tab: a headline, then label and
		// combo box pairs, then a directory sub-panel.
		GridBagLayout exportSettingsGrid = new GridBagLayout();
		exportSettingsPane.setLayout(exportSettingsGrid);
		GridBagConstraints exportSettingsConstr = new GridBagConstraints();

		exportSettingsConstr.ipadx = 10;
		exportSettingsConstr.ipady = 10;

		// initialize label export settings
		jlabExportSettingsHeadline = new JLabel("Export Settings", SwingConstants.CENTER);
		jlabExportSettingsHeadline.setFont(subFont);

		// add label export settings
		exportSettingsConstr.fill = GridBagConstraints.BOTH;
		exportSettingsConstr.anchor = GridBagConstraints.CENTER;
		exportSettingsConstr.insets = new Insets(15, 20, 25, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 0, 4, 1, 100, 20);
		exportSettingsGrid.setConstraints(jlabExportSettingsHeadline, exportSettingsConstr);
		exportSettingsPane.add(jlabExportSettingsHeadline);

		// Padding for all export rows below the headline.
		exportSettingsConstr.ipadx = 5;
		exportSettingsConstr.ipady = 2;

		// initialize label GPX/TCX export time zone
		jlabGpxTcxExportTimeZone = new JLabel("GPX/TCX Time Zone:", SwingConstants.CENTER);

		// add label GPX/TCX export time zone
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 1, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabGpxTcxExportTimeZone, exportSettingsConstr);
		exportSettingsPane.add(jlabGpxTcxExportTimeZone);

		// initialize combo box GPX/TCX export time zone
		jcomboGpxTcxExportTimeZone = new JComboBox();
		// Same time zone list as the import boxes. The entry matching the stored export zone is
		// selected, otherwise the first item.
		for (int count = 0; count < JWHGT.strarrTimeZones.length; count++) {
			jcomboGpxTcxExportTimeZone.addItem(JWHGT.strarrTimeZones[count]);
			if (JWHGT.strarrTimeZones[count] == myMainApp.getStrPrefGpxTcxExportTimeZone()) {
				jcomboGpxTcxExportTimeZone.setSelectedIndex(count);
			}
		}
		jcomboGpxTcxExportTimeZone.setToolTipText("Time zone used for GPX and TCX file export.");

		// add combo box time zone for GPX/TCX
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 4, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 1, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboGpxTcxExportTimeZone, exportSettingsConstr);
		jcomboGpxTcxExportTimeZone.addActionListener(this);
		exportSettingsPane.add(jcomboGpxTcxExportTimeZone);



		// initialize label timestamp values for export
		jlabExportTimestampValues = new JLabel("Timestamp Values:", SwingConstants.CENTER);

		// add label timestamp values for export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 1, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportTimestampValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportTimestampValues);

		// initialize combo box timestamp values for export
		jcomboExportTimestampValues = new JComboBox();
		// Backed by JWHGT.strarrPrefExportSingleFieldInclusionValues, and processFieldValues reads
		// this index against the same array. Moving this box to another list means changing both
		// places.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportTimestampValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportTimestampValues()) {
				jcomboExportTimestampValues.setSelectedIndex(count);
			}
		}
		jcomboExportTimestampValues.setToolTipText("Export Timestamp values.");

		// add combo box timestamp values for export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 1, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportTimestampValues, exportSettingsConstr);
		jcomboExportTimestampValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportTimestampValues);



		// initialize label export no-date record values
		jlabExportNoDateRecords = new JLabel("No-Date Records:", SwingConstants.CENTER);

		// add label no-date records export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 2, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportNoDateRecords, exportSettingsConstr);
		exportSettingsPane.add(jlabExportNoDateRecords);

		// initialize combo box no-date records export
		jcomboExportNoDateRecords = new JComboBox();
		// Also the single-field inclusion list. The selected entry's text becomes the no-date
		// records preference.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportNoDateRecords.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportNoDateRecords()) {
				jcomboExportNoDateRecords.setSelectedIndex(count);
			}
		}
		jcomboExportNoDateRecords.setToolTipText("Export records with no date/time information.");

		// add combo box no-date records export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 2, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportNoDateRecords, exportSettingsConstr);
		jcomboExportNoDateRecords.addActionListener(this);
		exportSettingsPane.add(jcomboExportNoDateRecords);


		// initialize label export waypoints (laps) values
		jlabExportWaypoints = new JLabel("Lap Times / Waypoints:", SwingConstants.CENTER);

		// add label waypoints export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 2, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportWaypoints, exportSettingsConstr);
		exportSettingsPane.add(jlabExportWaypoints);

		// initialize combo box waypoints (laps) export
		jcomboExportWaypoints = new JComboBox();
		// Waypoints use the multi-field inclusion list, unlike timestamps and no-date records. The
		// stored text must match an entry of that list to be preselected.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportWaypoints.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportWaypoints()) {
				jcomboExportWaypoints.setSelectedIndex(count);
			}
		}
		jcomboExportWaypoints.setToolTipText("Export HRM Lap Times or GPX Waypoints as GPX Waypoints.");

		// add combo box waypoints (laps) export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 2, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportWaypoints, exportSettingsConstr);
		jcomboExportWaypoints.addActionListener(this);
		exportSettingsPane.add(jcomboExportWaypoints);



		// initialize label export hr values
		jlabExportHRValues = new JLabel("HR Values:", SwingConstants.CENTER);

		// add label hr values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 3, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportHRValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportHRValues);

		// initialize combo box hr values export
		jcomboExportHRValues = new JComboBox();
		// HR values use the multi-field inclusion list, read back against the same array in
		// processFieldValues.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportHRValues.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportHRValues()) {
				jcomboExportHRValues.setSelectedIndex(count);
			}
		}
		jcomboExportHRValues.setToolTipText("Export HR values.");

		// add combo box hr values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 3, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportHRValues, exportSettingsConstr);
		jcomboExportHRValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportHRValues);



		// initialize label speed values export
		jlabExportSpeedValues = new JLabel("Speed Values:", SwingConstants.CENTER);

		// add label speed values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 3, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportSpeedValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportSpeedValues);

		// initialize combo box speed values export
		jcomboExportSpeedValues = new JComboBox();
		// Multi-field list. The stored speed setting selects its entry, otherwise the first entry
		// stays selected.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportSpeedValues.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportSpeedValues()) {
				jcomboExportSpeedValues.setSelectedIndex(count);
			}
		}
		jcomboExportSpeedValues.setToolTipText("Export Speed values.");

		// add combo box speed values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 3, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportSpeedValues, exportSettingsConstr);
		jcomboExportSpeedValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportSpeedValues);



		// initialize label cadence values export
		jlabExportCadenceValues = new JLabel("Cadence Values:", SwingConstants.CENTER);

		// add label cadence values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 4, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportCadenceValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportCadenceValues);

		// initialize combo box cadence values export
		jcomboExportCadenceValues = new JComboBox();
		// Cadence uses the multi-field list as well.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportCadenceValues.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportCadenceValues()) {
				jcomboExportCadenceValues.setSelectedIndex(count);
			}
		}
		jcomboExportCadenceValues.setToolTipText("Export Cadence values.");

		// add combo box cadence values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 4, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportCadenceValues, exportSettingsConstr);
		jcomboExportCadenceValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportCadenceValues);



		// initialize label altitude values export
		jlabExportAltitudeValues = new JLabel("Altitude Values:", SwingConstants.CENTER);

		// add label altitude values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 4, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportAltitudeValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportAltitudeValues);

		// initialize combo box altitude values export
		jcomboExportAltitudeValues = new JComboBox();
		// Altitude uses the multi-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportAltitudeValues.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportAltitudeValues()) {
				jcomboExportAltitudeValues.setSelectedIndex(count);
			}
		}
		jcomboExportAltitudeValues.setToolTipText("Export Altitude values.");

		// add combo box altitude values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 4, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportAltitudeValues, exportSettingsConstr);
		jcomboExportAltitudeValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportAltitudeValues);


		// initialize label power values export
		jlabExportPowerValues = new JLabel("Power Values:", SwingConstants.CENTER);

		// add label power values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 5, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportPowerValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportPowerValues);

		// initialize combo box power values export
		jcomboExportPowerValues = new JComboBox();
		// Power values use the multi-field list, while the power balance and pedalling index box
		// beside it uses the single-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportPowerValues.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportPowerValues()) {
				jcomboExportPowerValues.setSelectedIndex(count);
			}
		}
		jcomboExportPowerValues.setToolTipText("Export Power values.");

		// add combo box power values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 5, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportPowerValues, exportSettingsConstr);
		jcomboExportPowerValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportPowerValues);



		// initialize label power balance and pedalling index values export
		jlabExportPowerBalanceAndPedallingIndexValues = new JLabel(" HRM PB and PI Values:", SwingConstants.CENTER);

		// add label power balance and pedalling index values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 5, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportPowerBalanceAndPedallingIndexValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportPowerBalanceAndPedallingIndexValues);

		// initialize combo box power balance and pedalling index export
		jcomboExportPowerBalanceAndPedallingIndexValues = new JComboBox();
		// Single-field list, matched against the stored power balance and pedalling index setting.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportPowerBalanceAndPedallingIndexValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportPowerBalanceAndPedallingIndexValues()) {
				jcomboExportPowerBalanceAndPedallingIndexValues.setSelectedIndex(count);
			}
		}
		jcomboExportPowerBalanceAndPedallingIndexValues.setToolTipText("Export HRM Power Balance and Ped. Index values.");

		// add combo box power balance and pedalling index values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 5, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportPowerBalanceAndPedallingIndexValues, exportSettingsConstr);
		jcomboExportPowerBalanceAndPedallingIndexValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportPowerBalanceAndPedallingIndexValues);



		// initialize label air pressure values export
		jlabExportAirPressureValues = new JLabel("HRM Air Pressure Values:", SwingConstants.CENTER);

		// add label air pressure values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 6, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportAirPressureValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportAirPressureValues);

		// initialize combo box air pressure values export
		jcomboExportAirPressureValues = new JComboBox();
		// Air pressure uses the single-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportAirPressureValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportAirPressureValues()) {
				jcomboExportAirPressureValues.setSelectedIndex(count);
			}
		}
		jcomboExportAirPressureValues.setToolTipText("Export HRM Air Pressure values.");

		// add combo box air pressure values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 6, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportAirPressureValues, exportSettingsConstr);
		jcomboExportAirPressureValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportAirPressureValues);



		// initialize label temperature values export
		jlabExportTemperatureValues = new JLabel("Temperature Values:", SwingConstants.CENTER);

		// add label temperature values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 6, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportTemperatureValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportTemperatureValues);

		// initialize combo box temperature values export
		jcomboExportTemperatureValues = new JComboBox();
		// Temperature uses the multi-field list, unlike air pressure in the same row.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportTemperatureValues.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportTemperatureValues()) {
				jcomboExportTemperatureValues.setSelectedIndex(count);
			}
		}
		jcomboExportTemperatureValues.setToolTipText("Export Temperature values.");

		// add combo box temperature values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 6, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportTemperatureValues, exportSettingsConstr);
		jcomboExportTemperatureValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportTemperatureValues);


		// initialize HRM/GPX/TCX header values export label
		jlabExportHrmGpxTcxHeaderValues = new JLabel("Header Values:", SwingConstants.CENTER);

		// add HRM/GPX/TCX header values export label
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 7, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportHrmGpxTcxHeaderValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportHrmGpxTcxHeaderValues);

		// initialize HRM/GPX/TCX header values export combo box
		jcomboExportHrmGpxTcxHeaderValues = new JComboBox();
		// Header values use the single-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportHrmGpxTcxHeaderValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportHrmGpxTcxHeaderValues()) {
				jcomboExportHrmGpxTcxHeaderValues.setSelectedIndex(count);
			}
		}
		jcomboExportHrmGpxTcxHeaderValues.setToolTipText("Export of HRM/GPX/TCX Header values.");

		// add HRM/GPX/TCX header values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 7, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportHrmGpxTcxHeaderValues, exportSettingsConstr);
		jcomboExportHrmGpxTcxHeaderValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportHrmGpxTcxHeaderValues);


		// initialize label gps values export
		jlabExportGpsValues = new JLabel("GPS Values:", SwingConstants.CENTER);

		// add label gps values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 7, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportGpsValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportGpsValues);

		// initialize combo box gps values export
		jcomboExportGpsValues = new JComboBox();
		// GPS values use the multi-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportMultiFieldInclusionValues.length; count++) {
			jcomboExportGpsValues.addItem(JWHGT.strarrPrefExportMultiFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportMultiFieldInclusionValues[count] == myMainApp.getStrPrefExportGpsValues()) {
				jcomboExportGpsValues.setSelectedIndex(count);
			}
		}
		jcomboExportGpsValues.setToolTipText("Export GPS values.");

		// add combo box gps values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 7, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportGpsValues, exportSettingsConstr);
		jcomboExportGpsValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportGpsValues);



		// initialize label sat fix type values export
		jlabExportSatFixTypeValues = new JLabel("GPX Sat Fix Type Values:", SwingConstants.CENTER);

		// add label sat fix type values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 8, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportSatFixTypeValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportSatFixTypeValues);

		// initialize combo box sat fix type values export
		jcomboExportSatFixTypeValues = new JComboBox();
		// Sat fix type uses the single-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportSatFixTypeValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportSatFixTypeValues()) {
				jcomboExportSatFixTypeValues.setSelectedIndex(count);
			}
		}
		jcomboExportSatFixTypeValues.setToolTipText("Export GPX Sat Fix Type values.");

		// add combo box sat fix type values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 8, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportSatFixTypeValues, exportSettingsConstr);
		jcomboExportSatFixTypeValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportSatFixTypeValues);


		// initialize label sat number values export
		jlabExportSatNumberValues = new JLabel("Sat Number Values:", SwingConstants.CENTER);

		// add label sat number values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 8, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportSatNumberValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportSatNumberValues);

		// initialize combo box sat number values export
		jcomboExportSatNumberValues = new JComboBox();
		// Sat number uses the single-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportSatNumberValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportSatNumberValues()) {
				jcomboExportSatNumberValues.setSelectedIndex(count);
			}
		}
		jcomboExportSatNumberValues.setToolTipText("Export Sat Number values.");

		// add combo box sat number values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 8, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportSatNumberValues, exportSettingsConstr);
		jcomboExportSatNumberValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportSatNumberValues);


		// initialize label distance meters values export
		jlabExportDistanceMetersValues = new JLabel("TCX Distance Meters Values:", SwingConstants.CENTER);

		// add label distance meters values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 9, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportDistanceMetersValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportDistanceMetersValues);

		// initialize combo box distance meters values export
		jcomboExportDistanceMetersValues = new JComboBox();
		// Distance meters values use the single-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportDistanceMetersValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportDistanceMetersValues()) {
				jcomboExportDistanceMetersValues.setSelectedIndex(count);
			}
		}
		jcomboExportDistanceMetersValues.setToolTipText("Export TCX Distance Meters values.");

		// add combo box distance meters values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 9, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportDistanceMetersValues, exportSettingsConstr);
		jcomboExportDistanceMetersValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportDistanceMetersValues);


		// initialize label sensor state values export
		jlabExportSensorStateValues = new JLabel("TCX Sensor State Values:", SwingConstants.CENTER);

		// add label sensor state values export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 9, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportSensorStateValues, exportSettingsConstr);
		exportSettingsPane.add(jlabExportSensorStateValues);

		// initialize combo box sensor state values export
		jcomboExportSensorStateValues = new JComboBox();
		// Sensor state values use the single-field list.
		for (int count = 0; count < JWHGT.strarrPrefExportSingleFieldInclusionValues.length; count++) {
			jcomboExportSensorStateValues.addItem(JWHGT.strarrPrefExportSingleFieldInclusionValues[count]);
			if (JWHGT.strarrPrefExportSingleFieldInclusionValues[count] == myMainApp.getStrPrefExportSensorStateValues()) {
				jcomboExportSensorStateValues.setSelectedIndex(count);
			}
		}
		jcomboExportSensorStateValues.setToolTipText("Export TCX Sensor State values.");

		// add combo box sensor state values export
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 9, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportSensorStateValues, exportSettingsConstr);
		jcomboExportSensorStateValues.addActionListener(this);
		exportSettingsPane.add(jcomboExportSensorStateValues);



		// initialize label export use pause removal
		jlabExportUsePauseRemoval = new JLabel("Pause Removal:", SwingConstants.CENTER);

		// add label pause removal export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 10, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportUsePauseRemoval, exportSettingsConstr);
		exportSettingsPane.add(jlabExportUsePauseRemoval);

		// initialize combo box export use pause removal
		jcomboExportUsePauseRemoval = new JComboBox();
		// Same yes/no preset rule as the TCX smoothing box: false selects index 0, true ends on
		// the last entry.
		for (int count = 0; count < JWHGT.strarrPrefYesNoValues.length; count++) {
			jcomboExportUsePauseRemoval.addItem(JWHGT.strarrPrefYesNoValues[count]);
			if (!myMainApp.getBoolPrefExportUsePauseRemoval()) {
				jcomboExportUsePauseRemoval.setSelectedIndex(0);
			}
			else {
				jcomboExportUsePauseRemoval.setSelectedIndex(count);
			}
		}
		jcomboExportUsePauseRemoval.setToolTipText("Cut out record date differences greater than defined in Pause Detection Period setting. Record dates will be changed!");

		// add combo box export use pause removal
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 1, 10, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportUsePauseRemoval, exportSettingsConstr);
		jcomboExportUsePauseRemoval.addActionListener(this);
		exportSettingsPane.add(jcomboExportUsePauseRemoval);


		// initialize label export use expanded (human-readable) XML
		jlabExportExpandedXml = new JLabel("Expanded XML:", SwingConstants.CENTER);

		// add label expanded XML export combo box
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.EAST;
		exportSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 2, 10, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jlabExportExpandedXml, exportSettingsConstr);
		exportSettingsPane.add(jlabExportExpandedXml);

		// initialize combo box export use expanded (human-readable) XML
		jcomboExportExpandedXml = new JComboBox();
		// Same yes/no preset rule, driven by getBoolPrefExportExpandedXml.
		for (int count = 0; count < JWHGT.strarrPrefYesNoValues.length; count++) {
			jcomboExportExpandedXml.addItem(JWHGT.strarrPrefYesNoValues[count]);
			if (!myMainApp.getBoolPrefExportExpandedXml()) {
				jcomboExportExpandedXml.setSelectedIndex(0);
			}
			else {
				jcomboExportExpandedXml.setSelectedIndex(count);
			}
		}
		jcomboExportExpandedXml.setToolTipText("Expand XML (GPX, TCX) files with technically not required characters for better human readability. Increases file size significantly.");

		// add combo box export use expanded (human-readable) XML
		exportSettingsConstr.fill = GridBagConstraints.NONE;
		exportSettingsConstr.anchor = GridBagConstraints.WEST;
		exportSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 3, 10, 1, 1, 25, 10);
		exportSettingsGrid.setConstraints(jcomboExportExpandedXml, exportSettingsConstr);
		jcomboExportUsePauseRemoval.addActionListener(this);
		exportSettingsPane.add(jcomboExportExpandedXml);


		// sub-panel with components: default export directory
		JPanel defaultExportDirPane = new JPanel();
		// The export directory block mirrors the import one, with its own grid, a read-only path
		// field and Select and Clear buttons.
		GridBagLayout defaultExportDirGrid = new GridBagLayout();
		defaultExportDirPane.setLayout(defaultExportDirGrid);
		GridBagConstraints defaultExportDirConstr = new GridBagConstraints();

		defaultExportDirConstr.ipadx = 0;
		defaultExportDirConstr.ipady = 0;

		// initialize label default export directory
		jlabDefaultExportDir = new JLabel("Default Export Directory:", SwingConstants.CENTER);

		// add label default export directory
		defaultExportDirConstr.fill = GridBagConstraints.NONE;
		defaultExportDirConstr.anchor = GridBagConstraints.WEST;
		defaultExportDirConstr.insets = new Insets(0, 0, 0, 0);
		JWHGTUtil.buildConstraints(defaultExportDirConstr, 0, 0, 3, 1, 100, 50);
		defaultExportDirGrid.setConstraints(jlabDefaultExportDir, defaultExportDirConstr);
		defaultExportDirPane.add(jlabDefaultExportDir);

		// initialize text field default export directory
		jtxtfSelectDefaultExportDir = new JTextField("", 40);
		// Display only. The stored export directory comes from jfcDefaultExportDir.
		jtxtfSelectDefaultExportDir.setEditable(false);
		jtxtfSelectDefaultExportDir.setHighlighter(null);

		// add text field default export directory
		defaultExportDirConstr.fill = GridBagConstraints.HORIZONTAL;
		defaultExportDirConstr.anchor = GridBagConstraints.WEST;
		defaultExportDirConstr.insets = new Insets(4, 0, 0, 0);
		JWHGTUtil.buildConstraints(defaultExportDirConstr, 0, 1, 1, 1, 90, 50);
		defaultExportDirGrid.setConstraints(jtxtfSelectDefaultExportDir, defaultExportDirConstr);
		defaultExportDirPane.add(jtxtfSelectDefaultExportDir);

		// initialize button select default export directory
		jbutSelectDefaultExportDir = new JButton("Select");
		// Opens jfcDefaultExportDir through actionPerformed.
		jbutSelectDefaultExportDir.addActionListener(this);
		jbutSelectDefaultExportDir.setToolTipText("Select Default Export Directory");

		// add button select default export directory
		defaultExportDirConstr.fill = GridBagConstraints.NONE;
		defaultExportDirConstr.anchor = GridBagConstraints.EAST;
		defaultExportDirConstr.insets = new Insets(0, 5, 0, 0);
		JWHGTUtil.buildConstraints(defaultExportDirConstr, 1, 1, 1, 1, 5, 50);
		defaultExportDirGrid.setConstraints(jbutSelectDefaultExportDir, defaultExportDirConstr);
		defaultExportDirPane.add(jbutSelectDefaultExportDir);

		// initialize button clear default export directory
		jbutClearDefaultExportDir = new JButton("Clear");
		// Sets the export chooser selection to null, which is stored as no default export
		// directory on Apply or Save.
		jbutClearDefaultExportDir.addActionListener(this);
		jbutClearDefaultExportDir.setToolTipText("Clear Default Export Directory");

		// add button clear default export directory
		defaultExportDirConstr.fill = GridBagConstraints.NONE;
		defaultExportDirConstr.anchor = GridBagConstraints.WEST;
		defaultExportDirConstr.insets = new Insets(0, 5, 0, 0);
		JWHGTUtil.buildConstraints(defaultExportDirConstr, 2, 1, 1, 1, 5, 50);
		defaultExportDirGrid.setConstraints(jbutClearDefaultExportDir, defaultExportDirConstr);
		defaultExportDirPane.add(jbutClearDefaultExportDir);


		// add sub-panel
		exportSettingsConstr.fill = GridBagConstraints.HORIZONTAL;
		exportSettingsConstr.anchor = GridBagConstraints.CENTER;
		// Placed below every export row, across the full width of the tab.
		exportSettingsConstr.insets = new Insets(20, 40, 20, 40);
		JWHGTUtil.buildConstraints(exportSettingsConstr, 0, 11, 4, 1, 100, 30);
		exportSettingsGrid.setConstraints(defaultExportDirPane, exportSettingsConstr);
		exportSettingsPane.add(defaultExportDirPane);




		// add export settings pane as tab
		jtabPanePrefs.addTab("Export Settings", exportSettingsPane);



		// panel with components: GPS adjustments
		JPanel gpsSettingsPane = new JPanel();
		// GPS adjustments tab: two index-valued combo boxes, a yes/no box and three numeric text
		// fields.
		GridBagLayout gpsSettingsGrid = new GridBagLayout();
		gpsSettingsPane.setLayout(gpsSettingsGrid);
		GridBagConstraints gpsSettingsConstr = new GridBagConstraints();

		gpsSettingsConstr.ipadx = 10;
		gpsSettingsConstr.ipady = 10;

		// initialize GPS adjustments settings label
		jlabGpsAdjustmentsHeadline = new JLabel("GPS Adjustments", SwingConstants.CENTER);
		jlabGpsAdjustmentsHeadline.setFont(subFont);

		// add label GPS adjustments settings
		gpsSettingsConstr.fill = GridBagConstraints.HORIZONTAL;
		gpsSettingsConstr.anchor = GridBagConstraints.CENTER;
		gpsSettingsConstr.insets = new Insets(15, 20, 15, 20);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 0, 0, 4, 1, 100, 10);
		gpsSettingsGrid.setConstraints(jlabGpsAdjustmentsHeadline, gpsSettingsConstr);
		gpsSettingsPane.add(jlabGpsAdjustmentsHeadline);

		gpsSettingsConstr.ipadx = 5;
		gpsSettingsConstr.ipady = 2;



		// initialize label GPS adjustments zero records
		jlabGpsAdjZeroRecords = new JLabel("GPS Zero Records:", SwingConstants.CENTER);

		// add label GPS adjustments zero records
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.EAST;
		gpsSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 0, 1, 1, 1, 30, 10);
		gpsSettingsGrid.setConstraints(jlabGpsAdjZeroRecords, gpsSettingsConstr);
		gpsSettingsPane.add(jlabGpsAdjZeroRecords);

		// initialize combo box GPS Zero Records adjustment
		jcomboGpsAdjZeroRecords = new JComboBox();
		// Here the preference is an index, so the loop compares each position with
		// getIntPrefGpsAdjZeroRecords(). A stored value outside the array selects nothing in the
		// loop and leaves the first item selected.
		for (int count = 0; count < JWHGT.strarrPrefGpsAdjZeroRecords.length; count++) {
			jcomboGpsAdjZeroRecords.addItem(JWHGT.strarrPrefGpsAdjZeroRecords[count]);
			if (count == myMainApp.getIntPrefGpsAdjZeroRecords()) {
				jcomboGpsAdjZeroRecords.setSelectedIndex(count);
			}
		}
		jcomboGpsAdjZeroRecords.setToolTipText("Adjustment of records with GPS Latitude and Longitude zero.");

		// add combo box GPS Zero Records adjustment
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.WEST;
		gpsSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 1, 1, 3, 1, 70, 10);
		gpsSettingsGrid.setConstraints(jcomboGpsAdjZeroRecords, gpsSettingsConstr);
		jcomboGpsAdjZeroRecords.addActionListener(this);
		gpsSettingsPane.add(jcomboGpsAdjZeroRecords);



		// initialize label GPS adjustments multimerged records
		jlabGpsAdjMultiMergedRecords = new JLabel("GPS Multi-Merged Records:", SwingConstants.CENTER);

		// add label GPS adjustments multimerged records
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.EAST;
		gpsSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 0, 2, 1, 1, 30, 10);
		gpsSettingsGrid.setConstraints(jlabGpsAdjMultiMergedRecords, gpsSettingsConstr);
		gpsSettingsPane.add(jlabGpsAdjMultiMergedRecords);

		// initialize combo box GPS Multi-Merged Records adjustment
		jcomboGpsAdjMultiMergedRecords = new JComboBox();
		// Same index-based preset as the zero-records box, using
		// getIntPrefGpsAdjMultiMergedRecords().
		for (int count = 0; count < JWHGT.strarrPrefGpsAdjMultiMergedRecords.length; count++) {
			jcomboGpsAdjMultiMergedRecords.addItem(JWHGT.strarrPrefGpsAdjMultiMergedRecords[count]);
			if (count == myMainApp.getIntPrefGpsAdjMultiMergedRecords()) {
				jcomboGpsAdjMultiMergedRecords.setSelectedIndex(count);
			}
		}
		jcomboGpsAdjMultiMergedRecords.setToolTipText("Adjustment of multiple merged records with therefore same GPS position.");

		// add combo box multi-merged records adjustment
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.WEST;
		gpsSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 1, 2, 3, 1, 70, 10);
		gpsSettingsGrid.setConstraints(jcomboGpsAdjMultiMergedRecords, gpsSettingsConstr);
		jcomboGpsAdjMultiMergedRecords.addActionListener(this);
		gpsSettingsPane.add(jcomboGpsAdjMultiMergedRecords);



		// initialize label GPS adjustments use GPS smoothing
		jlabGpsAdjUseGpsSmoothing = new JLabel("GPS Smoothing:", SwingConstants.CENTER);

		// add label GPS adjustments use GPS smoothing
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.EAST;
		gpsSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 0, 3, 1, 1, 30, 10);
		gpsSettingsGrid.setConstraints(jlabGpsAdjUseGpsSmoothing, gpsSettingsConstr);
		gpsSettingsPane.add(jlabGpsAdjUseGpsSmoothing);

		// initialize combo box GPS adjustments use GPS smoothing
		jcomboGpsAdjUseGpsSmoothing = new JComboBox();
		// Yes/no preset from getBoolPrefGpsAdjUseGpsSmoothing, with the same last-entry rule when
		// it is true.
		for (int count = 0; count < JWHGT.strarrPrefYesNoValues.length; count++) {
			jcomboGpsAdjUseGpsSmoothing.addItem(JWHGT.strarrPrefYesNoValues[count]);
			if (!myMainApp.getBoolPrefGpsAdjUseGpsSmoothing()) {
				jcomboGpsAdjUseGpsSmoothing.setSelectedIndex(0);
			}
			else {
				jcomboGpsAdjUseGpsSmoothing.setSelectedIndex(count);
			}
		}
		jcomboGpsAdjUseGpsSmoothing.setToolTipText("Interpolate GPS values exceeding a threshold factor within a certain range.");

		// add combo box GPS adjustment use GPS smoothing
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.WEST;
		gpsSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 1, 3, 3, 1, 70, 10);
		gpsSettingsGrid.setConstraints(jcomboGpsAdjUseGpsSmoothing, gpsSettingsConstr);
		jcomboGpsAdjUseGpsSmoothing.addActionListener(this);
		gpsSettingsPane.add(jcomboGpsAdjUseGpsSmoothing);



		// initialize label GPS adjustments gps smoothing threshold factor
		jlabGpsAdjGpsSmoothingThreshold = new JLabel("GPS Smoothing Threshold Factor:", SwingConstants.CENTER);

		// add label GPS adjustments gps smoothing threshold factor
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.EAST;
		gpsSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 0, 4, 1, 1, 30, 10);
		gpsSettingsGrid.setConstraints(jlabGpsAdjGpsSmoothingThreshold, gpsSettingsConstr);
		gpsSettingsPane.add(jlabGpsAdjGpsSmoothingThreshold);

		// initialize text field GPS adjustments GPS smoothing threshold factor
		jtxtfGpsAdjGpsSmoothingThreshold = new JTextField(new JWHGTLimitedLengthDocument(4),  JWHGTUtil.doubleToTwoDigitsString(myMainApp.getDoublePrefGpsAdjGpsSmoothingThreshold()), 4);

		// add text field GPS adjustments GPS smoothing threshold factor
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		// The threshold field above is preset through doubleToTwoDigitsString and limited by a
		// document of length 4. processFieldValues parses it with strGBToDouble, not with the
		// integer parser used for the period fields.
		gpsSettingsConstr.anchor = GridBagConstraints.WEST;
		gpsSettingsConstr.insets = new Insets(2, 4, 2, 4);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 1, 4, 1, 1, 70, 10);
		gpsSettingsGrid.setConstraints(jtxtfGpsAdjGpsSmoothingThreshold, gpsSettingsConstr);
		gpsSettingsPane.add(jtxtfGpsAdjGpsSmoothingThreshold);



		// initialize label GPS adjustments gps smoothing preceding period
		jlabGpsAdjGpsSmoothingPrecedingPeriod = new JLabel("GPS Smoothing Preceding Period (sec):", SwingConstants.CENTER);

		// add label GPS adjustments gps smoothing preceding period
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.EAST;
		gpsSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 0, 5, 1, 1, 30, 10);
		gpsSettingsGrid.setConstraints(jlabGpsAdjGpsSmoothingPrecedingPeriod, gpsSettingsConstr);
		gpsSettingsPane.add(jlabGpsAdjGpsSmoothingPrecedingPeriod);

		// initialize text field GPS adjustments GPS smoothing preceding period
		jtxtfGpsAdjGpsSmoothingPrecedingPeriod = new JTextField(new JWHGTLimitedLengthDocument(3), "" + myMainApp.getIntPrefGpsAdjGpsSmoothingPrecedingPeriod(), 3);

		// add text field GPS adjustments GPS smoothing preceding period
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		// The preceding period field above holds an integer of up to three characters. It is
		// range-checked by JWHGT.checkIntPrefGpsAdjGpsSmoothingPrecedingPeriod on Apply or Save.
		gpsSettingsConstr.anchor = GridBagConstraints.WEST;
		gpsSettingsConstr.insets = new Insets(2, 4, 2, 4);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 1, 5, 1, 1, 70, 10);
		gpsSettingsGrid.setConstraints(jtxtfGpsAdjGpsSmoothingPrecedingPeriod, gpsSettingsConstr);
		gpsSettingsPane.add(jtxtfGpsAdjGpsSmoothingPrecedingPeriod);



		// initialize label GPS adjustments gps smoothing subsequent period
		jlabGpsAdjGpsSmoothingSubsequentPeriod = new JLabel("GPS Smoothing Subsequent Period (sec):", SwingConstants.CENTER);

		// add label GPS adjustments gps smoothing subsequent period
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		gpsSettingsConstr.anchor = GridBagConstraints.EAST;
		// The last row on this tab gets a 20-pixel bottom inset to leave space under the grid, and
		// its text field gets the same.
		gpsSettingsConstr.insets = new Insets(2, 20, 20, 0);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 0, 6, 1, 1, 30, 10);
		gpsSettingsGrid.setConstraints(jlabGpsAdjGpsSmoothingSubsequentPeriod, gpsSettingsConstr);
		gpsSettingsPane.add(jlabGpsAdjGpsSmoothingSubsequentPeriod);

		// initialize text field GPS adjustments GPS smoothing subsequent period
		jtxtfGpsAdjGpsSmoothingSubsequentPeriod = new JTextField(new JWHGTLimitedLengthDocument(3), "" + myMainApp.getIntPrefGpsAdjGpsSmoothingSubsequentPeriod(), 3);

		// add text field GPS adjustments GPS smoothing subsequent period
		gpsSettingsConstr.fill = GridBagConstraints.NONE;
		// Subsequent period field: three characters, parsed as an integer and checked by
		// JWHGT.checkIntPrefGpsAdjGpsSmoothingSubsequentPeriod.
		gpsSettingsConstr.anchor = GridBagConstraints.WEST;
		gpsSettingsConstr.insets = new Insets(2, 4, 20, 4);
		JWHGTUtil.buildConstraints(gpsSettingsConstr, 1, 6, 1, 1, 70, 10);
		gpsSettingsGrid.setConstraints(jtxtfGpsAdjGpsSmoothingSubsequentPeriod, gpsSettingsConstr);
		gpsSettingsPane.add(jtxtfGpsAdjGpsSmoothingSubsequentPeriod);




		// add GPS settings pane as tab
		jtabPanePrefs.addTab("GPS Adjustments", gpsSettingsPane);



		// panel with components: merge adjustments
		JPanel mergeSettingsPane = new JPanel();
		// Merge tab: the merge mode box plus the two time offset fields, each followed by a button
		// that recalculates it.
		GridBagLayout mergeSettingsGrid = new GridBagLayout();
		mergeSettingsPane.setLayout(mergeSettingsGrid);
		GridBagConstraints mergeSettingsConstr = new GridBagConstraints();

		mergeSettingsConstr.ipadx = 10;
		mergeSettingsConstr.ipady = 10;

		// initialize merge adjustments settings label
		jlabMergeAdjustmentsHeadline = new JLabel("Merge Adjustments", SwingConstants.CENTER);
		jlabMergeAdjustmentsHeadline.setFont(subFont);

		// add label Merge adjustments settings
		mergeSettingsConstr.fill = GridBagConstraints.HORIZONTAL;
		mergeSettingsConstr.anchor = GridBagConstraints.CENTER;
		mergeSettingsConstr.insets = new Insets(15, 20, 15, 20);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 0, 0, 4, 1, 100, 10);
		mergeSettingsGrid.setConstraints(jlabMergeAdjustmentsHeadline, mergeSettingsConstr);
		mergeSettingsPane.add(jlabMergeAdjustmentsHeadline);

		mergeSettingsConstr.ipadx = 5;
		mergeSettingsConstr.ipady = 2;


		// initialize label for merge mode
		jlabMergeMode = new JLabel("Merge Mode:", SwingConstants.CENTER);

		// add label merge mode choice
		mergeSettingsConstr.fill = GridBagConstraints.NONE;
		mergeSettingsConstr.anchor = GridBagConstraints.EAST;
		mergeSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 0, 1, 1, 1, 30, 10);
		mergeSettingsGrid.setConstraints(jlabMergeMode, mergeSettingsConstr);
		mergeSettingsPane.add(jlabMergeMode);

		// initialize combo box for merge mode
		jcomboMergeMode = new JComboBox();
		// Merge mode is preset by position, like the GPS index boxes: the entry whose index equals
		// getIntPrefMergeMode() is selected.
		for (int count = 0; count < JWHGT.strarrPrefMergeModes.length; count++) {
			jcomboMergeMode.addItem(JWHGT.strarrPrefMergeModes[count]);
			if (count == myMainApp.getIntPrefMergeMode()) {
				jcomboMergeMode.setSelectedIndex(count);
			}
		}
		jcomboMergeMode.setToolTipText("Mode for merging GPS and HRM data");

		// add combo box merge mode choice
		mergeSettingsConstr.fill = GridBagConstraints.NONE;
		mergeSettingsConstr.anchor = GridBagConstraints.WEST;
		mergeSettingsConstr.insets = new Insets(2, 5, 2, 20);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 1, 1, 3, 1, 70, 10);
		mergeSettingsGrid.setConstraints(jcomboMergeMode, mergeSettingsConstr);
		jcomboMergeMode.addActionListener(this);
		mergeSettingsPane.add(jcomboMergeMode);

		// initialize label for post merge hrm time adjustment
		jlabHrmTimeAdj = new JLabel("HRM/TCX Time Adjustment (sec):", SwingConstants.CENTER);

		// add label post merge HRM time adjustment
		mergeSettingsConstr.fill = GridBagConstraints.NONE;
		mergeSettingsConstr.anchor = GridBagConstraints.EAST;
		mergeSettingsConstr.insets = new Insets(2, 20, 2, 0);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 0, 2, 1, 1, 40, 10);
		mergeSettingsGrid.setConstraints(jlabHrmTimeAdj, mergeSettingsConstr);
		mergeSettingsPane.add(jlabHrmTimeAdj);

		// initialize text field for post merge HRM time adjustment
		jtxtfHrmTimeAdj = new JTextField(new JWHGTLimitedLengthDocument(9), "" + myMainApp.getIntPrefHrmTimeAdjustment(), 9);
		// add text field post merge HRM time adjustment
		mergeSettingsConstr.fill = GridBagConstraints.HORIZONTAL;
		// The HRM/TCX offset field above uses a nine-character document. calculateTimeAdjustment
		// clamps computed values to bounds that fit in nine characters, including a minus sign.
		mergeSettingsConstr.anchor = GridBagConstraints.WEST;
		mergeSettingsConstr.insets = new Insets(2, 4, 2, 4);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 1, 2, 1, 1, 20, 10);
		mergeSettingsGrid.setConstraints(jtxtfHrmTimeAdj, mergeSettingsConstr);
		mergeSettingsPane.add(jtxtfHrmTimeAdj);


		// initialize HRM start time button
		jbutHrmToGpxStartTime = new JButton("Adjust to GPX/NMEA");
		jbutHrmToGpxStartTime.addActionListener(this);
		jbutHrmToGpxStartTime.setToolTipText("Adjust value to match with GPX/NMEA start time");
		// add HRM start time button
		mergeSettingsConstr.fill = GridBagConstraints.NONE;
		mergeSettingsConstr.anchor = GridBagConstraints.WEST;
		mergeSettingsConstr.insets = new Insets(2, 4, 2, 20);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 2, 2, 2, 1, 40, 10);
		mergeSettingsGrid.setConstraints(jbutHrmToGpxStartTime, mergeSettingsConstr);
		mergeSettingsPane.add(jbutHrmToGpxStartTime);
		// Disabled here and enabled by the constructor only after initGUI returns, and only when
		// both start dates exist.
		jbutHrmToGpxStartTime.setEnabled(false);

		// initialize label for post merge GPS time adjustment
		jlabGpxTimeAdj = new JLabel("GPX/NMEA Time Adjustment (sec):", SwingConstants.CENTER);

		// add label post merge GPS time adjustment
		mergeSettingsConstr.fill = GridBagConstraints.NONE;
		mergeSettingsConstr.anchor = GridBagConstraints.EAST;
		// A bottom inset of 20 on this last row, repeated for its text field and button, leaves
		// space under the merge grid.
		mergeSettingsConstr.insets = new Insets(2, 20, 20, 0);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 0, 3, 1, 1, 40, 10);
		mergeSettingsGrid.setConstraints(jlabGpxTimeAdj, mergeSettingsConstr);
		mergeSettingsPane.add(jlabGpxTimeAdj);

		// initialize text field for post merge GPS time adjustment
		jtxtfGpxTimeAdj = new JTextField(new JWHGTLimitedLengthDocument(9), "" + myMainApp.getIntPrefGpxTimeAdjustment(), 9);
		// add text field post merge GPS time adjustment
		mergeSettingsConstr.fill = GridBagConstraints.HORIZONTAL;
		// Same nine-character limit as the HRM/TCX field.
		mergeSettingsConstr.anchor = GridBagConstraints.WEST;
		mergeSettingsConstr.insets = new Insets(2, 4, 20, 4);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 1, 3, 2, 1, 20, 10);
		mergeSettingsGrid.setConstraints(jtxtfGpxTimeAdj, mergeSettingsConstr);
		mergeSettingsPane.add(jtxtfGpxTimeAdj);


		// initialize GPX start time button
		jbutGpxToHrmStartTime = new JButton("Adjust to HRM/TCX");
		jbutGpxToHrmStartTime.addActionListener(this);
		jbutGpxToHrmStartTime.setToolTipText("Adjust value to match with HRM/TCX start time");
		// add GPX start time button
		mergeSettingsConstr.fill = GridBagConstraints.NONE;
		mergeSettingsConstr.anchor = GridBagConstraints.WEST;
		mergeSettingsConstr.insets = new Insets(2, 4, 20, 20);
		JWHGTUtil.buildConstraints(mergeSettingsConstr, 3, 3, 1, 1, 40, 10);
		mergeSettingsGrid.setConstraints(jbutGpxToHrmStartTime, mergeSettingsConstr);
		mergeSettingsPane.add(jbutGpxToHrmStartTime);
		// Disabled here for the same reason as the other start-time button.
		jbutGpxToHrmStartTime.setEnabled(false);


		// add merge settings pane as tab
		jtabPanePrefs.addTab("Merge Adjustments", mergeSettingsPane);



		// add tabbed panel to main panel
		constr.fill = GridBagConstraints.HORIZONTAL;
		// The tab pane sits in the middle row of the outer grid, between the title and the control
		// buttons.
		constr.anchor = GridBagConstraints.WEST;
		constr.insets = new Insets(0, 20, 0, 20);
		JWHGTUtil.buildConstraints(constr, 0, 1, 3, 1, 100, 65);
		grid.setConstraints(jtabPanePrefs, constr);
		pane.add(jtabPanePrefs);


		// initialize control buttons
		constr.fill = GridBagConstraints.NONE;
		constr.anchor = GridBagConstraints.CENTER;
		constr.ipadx = 10;
		constr.ipady = 10;
		constr.insets = new Insets(30, 20, 15, 20);

		// init and add save button
		jbutSave = new JButton("Save");
		// Keyboard mnemonics S, A and C trigger Save, Apply and Cancel.
		jbutSave.setMnemonic('s');
		JWHGTUtil.buildConstraints(constr, 0, 2, 1, 1, 33, 15);
		jbutSave.addActionListener(this);
		jbutSave.setToolTipText("Apply changes and save to config file as default values");
		grid.setConstraints(jbutSave, constr);
		pane.add(jbutSave);

		// init and add OK button
		jbutOK = new JButton("Apply");
		jbutOK.setMnemonic('a');
		JWHGTUtil.buildConstraints(constr, 1, 2, 1, 1, 33, 15);
		jbutOK.addActionListener(this);
		jbutOK.setToolTipText("Apply changes without saving to config file");
		grid.setConstraints(jbutOK, constr);
		pane.add(jbutOK);

		// init and add cancel button
		jbutCancel = new JButton("Cancel");
		jbutCancel.setMnemonic('c');
		JWHGTUtil.buildConstraints(constr, 2, 2, 1, 1, 33, 15);
		jbutCancel.addActionListener(this);
		jbutCancel.setToolTipText("Discard changes");
		grid.setConstraints(jbutCancel, constr);
		pane.add(jbutCancel);


		// set main panel
		setContentPane(pane);
		// pack must run after the content pane is set, so the frame takes the preferred sizes of
		// the finished layout. It must also run before centring, so centerComponent works with the
		// final size.
		pack();

		JWHGTUtil.centerComponent(this);

		// init file choosers for default directories
		jfcDefaultImportDir = new JFileChooser();
		// Directory-only chooser. showDialog in actionPerformed uses it with the custom approve
		// text "Select".
		jfcDefaultImportDir.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jfcDefaultImportDir.setDialogTitle("Select Default Import Directory");
		jfcDefaultImportDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Preselects the stored default import directory. A null preference leaves the chooser
		// without a selection and the path field empty.
		jfcDefaultImportDir.setSelectedFile(myMainApp.getFilPrefDefaultImportDir());
		// pre-set text field
		if (jfcDefaultImportDir.getSelectedFile() != null)
			try {
				// getCanonicalPath can throw IOException. In that case the path field stays empty,
				// while the chooser still holds the selection that Apply will store.
				jtxtfSelectDefaultImportDir.setText(jfcDefaultImportDir.getSelectedFile().getCanonicalPath());
			}
			catch (IOException ioe) {
				// Prints to standard output and continues, so the window still opens.
				System.out.println("An exception occured during default import directory processing:\n" + ioe);
			}

		// Set up the same way as the import chooser, preset from the stored export directory.
		jfcDefaultExportDir = new JFileChooser();
		jfcDefaultExportDir.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jfcDefaultExportDir.setDialogTitle("Select Default Export Directory");
		jfcDefaultExportDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfcDefaultExportDir.setSelectedFile(myMainApp.getFilPrefDefaultExportDir());
		// pre-set text field
		if (jfcDefaultExportDir.getSelectedFile() != null)
			try {
				// Same canonical path display and IOException handling as for the import
				// directory.
				jtxtfSelectDefaultExportDir.setText(jfcDefaultExportDir.getSelectedFile().getCanonicalPath());
			}
			catch (IOException ioe) {
				System.out.println("An exception occured during default export directory processing:\n" + ioe);
			}



		// register for window closing event
		addWindowListener(
			new WindowAdapter() {
				// DISPOSE_ON_CLOSE alone would not re-enable the main window, so closing through
				// the title bar is routed to closeWindow as well.
				public void windowClosing(WindowEvent weEvent) {
					closeWindow();
				}
			}
		);

	}


	// action performed
	public void actionPerformed(ActionEvent aevCurrent) {
		// get action source
		Object objActionSource = aevCurrent.getSource();
		// take according action
		// cancel button: discard changes
		if (objActionSource == jbutCancel) {
			// Cancel closes without reading any control, so nothing set in the window reaches
			// JWHGT.
			closeWindow();
		}
		// OK button: apply changes
		else if (objActionSource == jbutOK) {
			// Apply keeps the window open when validation fails. processFieldValues has already
			// shown the error dialog, and no setter has run.
			if (processFieldValues()) {				// successful?
				closeWindow();
			}
		}
		// Save button: apply and save changes as default
		else if (objActionSource == jbutSave) {
			// Save first applies the values, so savePreferences runs only after every setter has
			// been called.
			if (processFieldValues()) {				// successful?
				// If saving fails, the values remain applied in memory. The window stays open so
				// the user can retry or cancel.
				if (myMainApp.savePreferences()) {
					closeWindow();
				}
				else {
					// Beep plus a modal error dialog; the window stays open after the dialog is
					// dismissed.
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(this, "Preferences could not be saved to config file.\nThere might be no write access to the application directory or config file.", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// HRM to GPX start time button: calculate post merge HRM time adjustment
		else if (objActionSource == jbutHrmToGpxStartTime) {
			// Direction 0 keeps the GPX/NMEA offset and recalculates the HRM/TCX field.
			calculateTimeAdjustment(0);
		}
		// GPX to HRM start time button: calculate post merge GPX time adjustment
		else if (objActionSource == jbutGpxToHrmStartTime) {
			// Direction 1 keeps the HRM/TCX offset and recalculates the GPX/NMEA field.
			calculateTimeAdjustment(1);
		}
		// select default import directory button
		else if (objActionSource == jbutSelectDefaultImportDir) {
			// showDialog blocks until the user approves or cancels. Any result other than
			// APPROVE_OPTION leaves both the selection and the text unchanged.
			int intState = jfcDefaultImportDir.showDialog(this, "Select");

			File filTemp = null;
			if (intState == JFileChooser.APPROVE_OPTION) {
				filTemp = jfcDefaultImportDir.getSelectedFile();
				// Only an existing directory is shown and made the chooser's current directory.
				// Any other approved choice clears the selection and the display text.
				if (filTemp != null && filTemp.exists() && filTemp.isDirectory()) {
					// setCurrentDirectory makes the next dialog open inside the chosen directory.
					// If getCanonicalPath throws, the old text stays, but the chooser already
					// holds the new directory, and that is what gets stored.
					try {
						jfcDefaultImportDir.setCurrentDirectory(filTemp);
						jtxtfSelectDefaultImportDir.setText(filTemp.getCanonicalPath());
					}
					catch (IOException ioe) {
						System.out.println("An exception occured during selection of the file:\n" + ioe);
					}
				}
				else {
					// A null selection is what processFieldValues later stores, so an approved
					// path that no longer exists results in no default import directory.
					jfcDefaultImportDir.setSelectedFile(null);
					jtxtfSelectDefaultImportDir.setText("");
				}
			}
		}
		// clear select default import directory button
		else if (objActionSource == jbutClearDefaultImportDir) {
			// Clear needs no dialog. setCurrentDirectory(null) returns the chooser to the user's
			// default directory, so the next Select starts there.
			jfcDefaultImportDir.setSelectedFile(null);
			jfcDefaultImportDir.setCurrentDirectory(null);
			jtxtfSelectDefaultImportDir.setText("");
		}
		// select default export directory button
		else if (objActionSource == jbutSelectDefaultExportDir) {
			// Same flow as the import directory: an approved existing directory is shown, anything
			// else approved clears the selection and the text, and cancel changes nothing.
			int intState = jfcDefaultExportDir.showDialog(this, "Select");

			File filTemp = null;
			if (intState == JFileChooser.APPROVE_OPTION) {
				filTemp = jfcDefaultExportDir.getSelectedFile();
				if (filTemp != null && filTemp.exists() && filTemp.isDirectory()) {
					try {
						jfcDefaultExportDir.setCurrentDirectory(filTemp);
						// The canonical form is used for display only; the stored value is still
						// the chooser's File.
						jtxtfSelectDefaultExportDir.setText(filTemp.getCanonicalPath());
					}
					catch (IOException ioe) {
						System.out.println("An exception occured during selection of the file:\n" + ioe);
					}
				}
				else {
					// Null here means the export directory preference is cleared on the next Apply
					// or Save.
					jfcDefaultExportDir.setSelectedFile(null);
					jtxtfSelectDefaultExportDir.setText("");
				}
			}
		}
		// clear select default export directory button
		else if (objActionSource == jbutClearDefaultExportDir) {
			// Same reset as the import Clear button, applied to the export chooser.
			jfcDefaultExportDir.setSelectedFile(null);
			jfcDefaultExportDir.setCurrentDirectory(null);
			jtxtfSelectDefaultExportDir.setText("");
		}
	}


	// process field values, return false if input not valid
	public boolean processFieldValues( ) {

		// valid input values flag
		boolean blnValid = true;
		// Holds the message of the failing check. Each later check is skipped once blnValid is
		// false, so the message names the first invalid field in the order checked.
		String strError = "";

		// Each combo value starts at the array's first entry and is replaced only when the
		// selected index lies inside the array. getSelectedIndex returns -1 when nothing is
		// selected, so such a box falls back to entry 0. These combo reads are not gated by
		// blnValid.
		String strGpxImportTimeZone = JWHGT.strarrTimeZones[0];
		if (jcomboGpxImportTimeZone.getSelectedIndex() >= 0 && jcomboGpxImportTimeZone.getSelectedIndex() < JWHGT.strarrTimeZones.length) {
			strGpxImportTimeZone = JWHGT.strarrTimeZones[jcomboGpxImportTimeZone.getSelectedIndex()];
		}
		String strTcxImportTimeZone = JWHGT.strarrTimeZones[0];
		if (jcomboTcxImportTimeZone.getSelectedIndex() >= 0 && jcomboTcxImportTimeZone.getSelectedIndex() < JWHGT.strarrTimeZones.length) {
			strTcxImportTimeZone = JWHGT.strarrTimeZones[jcomboTcxImportTimeZone.getSelectedIndex()];
		}
		// Yes/no boxes are kept as an index and turned into a boolean only when the values are
		// applied.
		int intImportUseTcxDMSmoothing = 0;
		if (jcomboImportUseTcxDMSmoothing.getSelectedIndex() >= 0 && jcomboImportUseTcxDMSmoothing.getSelectedIndex() < JWHGT.strarrPrefYesNoValues.length) {
			intImportUseTcxDMSmoothing = jcomboImportUseTcxDMSmoothing.getSelectedIndex();
		}

		// flag and stub for pause detection period
		Object objPauseDetectionPeriod = null;
		// -1 is only a placeholder. It is never applied, because a null parse result sets blnValid
		// to false.
		int intPauseDetectionPeriod = -1;

		// Always true at this point; the guard follows the same pattern as the later text-field
		// checks.
		if (blnValid) {
			// editStringToInteger yields null for text it cannot turn into an integer. The value
			// is then checked with JWHGT.checkIntPrefPauseDetectionPeriod, and either failure
			// stops all later text-field checks.
			objPauseDetectionPeriod = JWHGTUtil.editStringToInteger(jtxtfPauseDetectionPeriod.getText());
			if (objPauseDetectionPeriod != null) {
				intPauseDetectionPeriod = (Integer) objPauseDetectionPeriod;
			}
			if (objPauseDetectionPeriod == null || !JWHGT.checkIntPrefPauseDetectionPeriod(intPauseDetectionPeriod)) {
				blnValid = false;
				strError = "Please enter a valid Pause Detection Period value.";
			}
		}



		// The export time zone is read the same way, against JWHGT.strarrTimeZones.
		String strGpxTcxExportTimeZone = JWHGT.strarrTimeZones[0];
		if (jcomboGpxTcxExportTimeZone.getSelectedIndex() >= 0 && jcomboGpxTcxExportTimeZone.getSelectedIndex() < JWHGT.strarrTimeZones.length) {
			strGpxTcxExportTimeZone = JWHGT.strarrTimeZones[jcomboGpxTcxExportTimeZone.getSelectedIndex()];
		}


		// Each export box is read against the array used to fill it in initGUI. The single-field
		// list serves timestamps, no-date records, power balance, air pressure, headers, sat fix
		// type, sat number, distance meters and sensor state; the multi-field list serves the
		// others.
		String strExportTimestampValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportTimestampValues.getSelectedIndex() >= 0 && jcomboExportTimestampValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportTimestampValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportTimestampValues.getSelectedIndex()];
		}

		String strExportNoDateRecords = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportNoDateRecords.getSelectedIndex() >= 0 && jcomboExportNoDateRecords.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportNoDateRecords = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportNoDateRecords.getSelectedIndex()];
		}

		// Multi-field reads: waypoints, HR, speed, cadence, altitude, power, temperature and GPS.
		String strExportWaypoints = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportWaypoints.getSelectedIndex() >= 0 && jcomboExportWaypoints.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportWaypoints = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportWaypoints.getSelectedIndex()];
		}

		String strExportHRValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportHRValues.getSelectedIndex() >= 0 && jcomboExportHRValues.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportHRValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportHRValues.getSelectedIndex()];
		}

		String strExportSpeedValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportSpeedValues.getSelectedIndex() >= 0 && jcomboExportSpeedValues.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportSpeedValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportSpeedValues.getSelectedIndex()];
		}

		String strExportCadenceValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportCadenceValues.getSelectedIndex() >= 0 && jcomboExportCadenceValues.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportCadenceValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportCadenceValues.getSelectedIndex()];
		}

		String strExportAltitudeValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportAltitudeValues.getSelectedIndex() >= 0 && jcomboExportAltitudeValues.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportAltitudeValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportAltitudeValues.getSelectedIndex()];
		}

		String strExportPowerValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportPowerValues.getSelectedIndex() >= 0 && jcomboExportPowerValues.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportPowerValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportPowerValues.getSelectedIndex()];
		}

		String strExportPowerBalanceAndPedallingIndexValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportPowerBalanceAndPedallingIndexValues.getSelectedIndex() >= 0 && jcomboExportPowerBalanceAndPedallingIndexValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportPowerBalanceAndPedallingIndexValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportPowerBalanceAndPedallingIndexValues.getSelectedIndex()];
		}

		String strExportAirPressureValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportAirPressureValues.getSelectedIndex() >= 0 && jcomboExportAirPressureValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportAirPressureValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportAirPressureValues.getSelectedIndex()];
		}

		String strExportTemperatureValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportTemperatureValues.getSelectedIndex() >= 0 && jcomboExportTemperatureValues.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportTemperatureValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportTemperatureValues.getSelectedIndex()];
		}

		String strExportHrmGpxTcxHeaderValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportHrmGpxTcxHeaderValues.getSelectedIndex() >= 0 && jcomboExportHrmGpxTcxHeaderValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportHrmGpxTcxHeaderValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportHrmGpxTcxHeaderValues.getSelectedIndex()];
		}

		String strExportGpsValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[0];
		if (jcomboExportGpsValues.getSelectedIndex() >= 0 && jcomboExportGpsValues.getSelectedIndex() < JWHGT.strarrPrefExportMultiFieldInclusionValues.length) {
			strExportGpsValues = JWHGT.strarrPrefExportMultiFieldInclusionValues[jcomboExportGpsValues.getSelectedIndex()];
		}

		String strExportSatFixTypeValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportSatFixTypeValues.getSelectedIndex() >= 0 && jcomboExportSatFixTypeValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportSatFixTypeValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportSatFixTypeValues.getSelectedIndex()];
		}

		String strExportSatNumberValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportSatNumberValues.getSelectedIndex() >= 0 && jcomboExportSatNumberValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportSatNumberValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportSatNumberValues.getSelectedIndex()];
		}

		String strExportDistanceMetersValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportDistanceMetersValues.getSelectedIndex() >= 0 && jcomboExportDistanceMetersValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportDistanceMetersValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportDistanceMetersValues.getSelectedIndex()];
		}

		String strExportSensorStateValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[0];
		if (jcomboExportSensorStateValues.getSelectedIndex() >= 0 && jcomboExportSensorStateValues.getSelectedIndex() < JWHGT.strarrPrefExportSingleFieldInclusionValues.length) {
			strExportSensorStateValues = JWHGT.strarrPrefExportSingleFieldInclusionValues[jcomboExportSensorStateValues.getSelectedIndex()];
		}

		// Pause removal and expanded XML are yes/no boxes, kept as indices like the TCX smoothing
		// box.
		int intExportUsePauseRemoval = 0;
		if (jcomboExportUsePauseRemoval.getSelectedIndex() >= 0 && jcomboExportUsePauseRemoval.getSelectedIndex() < JWHGT.strarrPrefYesNoValues.length) {
			intExportUsePauseRemoval = jcomboExportUsePauseRemoval.getSelectedIndex();
		}

		int intExportExpandedXml = 0;
		if (jcomboExportExpandedXml.getSelectedIndex() >= 0 && jcomboExportExpandedXml.getSelectedIndex() < JWHGT.strarrPrefYesNoValues.length) {
			intExportExpandedXml = jcomboExportExpandedXml.getSelectedIndex();
		}


		// get GPS adjustment settings
		// GPS zero records
		int intGpsAdjZeroRecords = 0;
		// GPS adjustment indices are applied as they are, so the integer preference equals the
		// position in JWHGT.strarrPrefGpsAdjZeroRecords.
		if (jcomboGpsAdjZeroRecords.getSelectedIndex() >= 0 && jcomboGpsAdjZeroRecords.getSelectedIndex() < JWHGT.strarrPrefGpsAdjZeroRecords.length) {
			intGpsAdjZeroRecords = jcomboGpsAdjZeroRecords.getSelectedIndex();
		}

		// GPS multi-merged records
		int intGpsAdjMultiMergedRecords = 0;
		if (jcomboGpsAdjMultiMergedRecords.getSelectedIndex() >= 0 && jcomboGpsAdjMultiMergedRecords.getSelectedIndex() < JWHGT.strarrPrefGpsAdjMultiMergedRecords.length) {
			intGpsAdjMultiMergedRecords = jcomboGpsAdjMultiMergedRecords.getSelectedIndex();
		}

		// GPS use GPS smoothing
		int intGpsAdjUseGpsSmoothing = 0;
		if (jcomboGpsAdjUseGpsSmoothing.getSelectedIndex() >= 0 && jcomboGpsAdjUseGpsSmoothing.getSelectedIndex() < JWHGT.strarrPrefYesNoValues.length) {
			intGpsAdjUseGpsSmoothing = jcomboGpsAdjUseGpsSmoothing.getSelectedIndex();
		}

		// GPS smoothing threshold factor
		Object objGpsAdjGpsSmoothingThreshold = null;
		// Placeholder like the integer ones. It is applied only when both parsing and
		// checkDoublePrefGpsAdjGpsSmoothingThreshold succeed.
		double dblGpsAdjGpsSmoothingThreshold = -1;
		if (blnValid) {
			// strGBToDouble yields a Double or null. A null result, or a value the JWHGT check
			// rejects, sets the error message.
			objGpsAdjGpsSmoothingThreshold = JWHGTUtil.strGBToDouble(jtxtfGpsAdjGpsSmoothingThreshold.getText());
			if (objGpsAdjGpsSmoothingThreshold != null) {
				dblGpsAdjGpsSmoothingThreshold = (Double) objGpsAdjGpsSmoothingThreshold;
			}
			if (objGpsAdjGpsSmoothingThreshold == null || !JWHGT.checkDoublePrefGpsAdjGpsSmoothingThreshold(dblGpsAdjGpsSmoothingThreshold)) {
				blnValid = false;
				strError = "Please enter a valid GPS Smoothing Threshold value.";
			}
		}

		// GPS smoothing preceding period
		Object objGpsAdjGpsSmoothingPrecedingPeriod = null;
		// The preceding and subsequent periods follow the same parse, cast and check steps as the
		// pause detection period, each with its own JWHGT range check.
		int intGpsAdjGpsSmoothingPrecedingPeriod = -1;
		if (blnValid) {
			objGpsAdjGpsSmoothingPrecedingPeriod = JWHGTUtil.editStringToInteger(jtxtfGpsAdjGpsSmoothingPrecedingPeriod.getText());
			if (objGpsAdjGpsSmoothingPrecedingPeriod != null) {
				intGpsAdjGpsSmoothingPrecedingPeriod = (Integer) objGpsAdjGpsSmoothingPrecedingPeriod;
			}
			if (objGpsAdjGpsSmoothingPrecedingPeriod == null || !JWHGT.checkIntPrefGpsAdjGpsSmoothingPrecedingPeriod(intGpsAdjGpsSmoothingPrecedingPeriod)) {
				blnValid = false;
				strError = "Please enter a valid GPS Smoothing Preceding Period value.";
			}
		}

		// GPS smoothing subsequent period
		Object objGpsAdjGpsSmoothingSubsequentPeriod = null;
		// Skipped entirely if an earlier field has already failed.
		int intGpsAdjGpsSmoothingSubsequentPeriod = -1;
		if (blnValid) {
			objGpsAdjGpsSmoothingSubsequentPeriod = JWHGTUtil.editStringToInteger(jtxtfGpsAdjGpsSmoothingSubsequentPeriod.getText());
			if (objGpsAdjGpsSmoothingSubsequentPeriod != null) {
				intGpsAdjGpsSmoothingSubsequentPeriod = (Integer) objGpsAdjGpsSmoothingSubsequentPeriod;
			}
			if (objGpsAdjGpsSmoothingSubsequentPeriod == null || !JWHGT.checkIntPrefGpsAdjGpsSmoothingSubsequentPeriod(intGpsAdjGpsSmoothingSubsequentPeriod)) {
				blnValid = false;
				strError = "Please enter a valid GPS Smoothing Subsequent Period value.";
			}
		}


		// get merge mode
		int intMergeMode = 0;
		// take value only if still valid
		if (blnValid) {
			// Merge mode is read only while all checks so far have passed; otherwise it stays 0.
			// It is never applied in that case, since the setters run only when blnValid holds.
			if (jcomboMergeMode.getSelectedIndex() >= 0 && jcomboMergeMode.getSelectedIndex() < JWHGT.strarrPrefMergeModes.length) {
				intMergeMode = jcomboMergeMode.getSelectedIndex();
			}
		}

		// post merge HRM time adjustment
		Object objHrmTimeAdj = null;
		// The offset fields are checked last, so a bad offset is reported only when every other
		// text field is valid.
		int intHrmTimeAdj = -1;
		if (blnValid) {
			objHrmTimeAdj = JWHGTUtil.editStringToInteger(jtxtfHrmTimeAdj.getText());
			if (objHrmTimeAdj != null) {
				intHrmTimeAdj = (Integer) objHrmTimeAdj;
			}
			// The allowed range for the HRM/TCX offset is decided by
			// JWHGT.checkIntPrefHrmTimeAdjustment.
			if (objHrmTimeAdj == null || !JWHGT.checkIntPrefHrmTimeAdjustment(intHrmTimeAdj)) {
				blnValid = false;
				strError = "Please enter a valid HRM/TCX Time Adjustment value.";
			}
		}
		// post merge GPX time adjustment
		Object objGpxTimeAdj = null;
		int intGpxTimeAdj = -1;
		if (blnValid) {
			objGpxTimeAdj = JWHGTUtil.editStringToInteger(jtxtfGpxTimeAdj.getText());
			if (objGpxTimeAdj != null) {
				intGpxTimeAdj = (Integer) objGpxTimeAdj;
			}
			// Same check for the GPX/NMEA offset, using its own JWHGT check.
			if (objGpxTimeAdj == null || !JWHGT.checkIntPrefGpxTimeAdjustment(intGpxTimeAdj)) {
				blnValid = false;
				strError = "Please enter a valid GPX/NMEA Time Adjustment value.";
			}
		}
		// all values returned and corresponding fields valid: set data and return true
		if (blnValid) {
			// Setters run only here, after every check has passed. An invalid field therefore
			// leaves every preference unchanged instead of applying part of the form.
			myMainApp.setStrPrefGpxImportTimeZone(strGpxImportTimeZone);
			myMainApp.setStrPrefTcxImportTimeZone(strTcxImportTimeZone);
			// Index 0 of the yes/no list maps to false and any other index to true, matching how
			// initGUI preselects these boxes.
			if (intImportUseTcxDMSmoothing == 0)
				myMainApp.setBoolPrefImportUseTcxDMSmoothing(false);
			else
				myMainApp.setBoolPrefImportUseTcxDMSmoothing(true);
			myMainApp.setIntPrefPauseDetectionPeriod(intPauseDetectionPeriod);
			myMainApp.setStrPrefGpxTcxExportTimeZone(strGpxTcxExportTimeZone);
			myMainApp.setStrPrefExportTimestampValues(strExportTimestampValues);
			myMainApp.setStrPrefExportNoDateRecords(strExportNoDateRecords);
			myMainApp.setStrPrefExportWaypoints(strExportWaypoints);
			myMainApp.setStrPrefExportHRValues(strExportHRValues);
			myMainApp.setStrPrefExportSpeedValues(strExportSpeedValues);
			myMainApp.setStrPrefExportCadenceValues(strExportCadenceValues);
			myMainApp.setStrPrefExportAltitudeValues(strExportAltitudeValues);
			myMainApp.setStrPrefExportPowerValues(strExportPowerValues);
			myMainApp.setStrPrefExportPowerBalanceAndPedallingIndexValues(strExportPowerBalanceAndPedallingIndexValues);
			myMainApp.setStrPrefExportAirPressureValues(strExportAirPressureValues);
			myMainApp.setStrPrefExportTemperatureValues(strExportTemperatureValues);
			myMainApp.setStrPrefExportHrmGpxTcxHeaderValues(strExportHrmGpxTcxHeaderValues);
			myMainApp.setStrPrefExportGpsValues(strExportGpsValues);
			myMainApp.setStrPrefExportSatFixTypeValues(strExportSatFixTypeValues);
			myMainApp.setStrPrefExportSatNumberValues(strExportSatNumberValues);
			myMainApp.setStrPrefExportDistanceMetersValues(strExportDistanceMetersValues);
			myMainApp.setStrPrefExportSensorStateValues(strExportSensorStateValues);
			if (intExportUsePauseRemoval == 0)
				myMainApp.setBoolPrefExportUsePauseRemoval(false);
			else
				myMainApp.setBoolPrefExportUsePauseRemoval(true);
			if (intExportExpandedXml == 0)
				myMainApp.setBoolPrefExportExpandedXml(false);
			else
				myMainApp.setBoolPrefExportExpandedXml(true);
			// The chooser selections are applied directly, so a cleared or missing directory is
			// stored as null.
			myMainApp.setFilPrefDefaultImportDir(jfcDefaultImportDir.getSelectedFile());
			myMainApp.setFilPrefDefaultExportDir(jfcDefaultExportDir.getSelectedFile());
			myMainApp.setIntPrefGpsAdjZeroRecords(intGpsAdjZeroRecords);
			myMainApp.setIntPrefGpsAdjMultiMergedRecords(intGpsAdjMultiMergedRecords);
			if (intGpsAdjUseGpsSmoothing == 0)
				myMainApp.setBoolPrefGpsAdjUseGpsSmoothing(false);
			else
				myMainApp.setBoolPrefGpsAdjUseGpsSmoothing(true);
			myMainApp.setDoublePrefGpsAdjGpsSmoothingThreshold(dblGpsAdjGpsSmoothingThreshold);
			myMainApp.setIntPrefGpsAdjGpsSmoothingPrecedingPeriod(intGpsAdjGpsSmoothingPrecedingPeriod);
			myMainApp.setIntPrefGpsAdjGpsSmoothingSubsequentPeriod(intGpsAdjGpsSmoothingSubsequentPeriod);
			myMainApp.setIntPrefMergeMode(intMergeMode);
			myMainApp.setIntPrefHrmTimeAdjustment(intHrmTimeAdj);
			myMainApp.setIntPrefGpxTimeAdjustment(intGpxTimeAdj);
		}
		// some value not valid: tell user and return false
		else {
			// On failure, only the collected message is shown; the caller sees false and keeps the
			// window open.
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(this, strError, "Error", JOptionPane.ERROR_MESSAGE);
		}
		// Callers use the result to decide whether to close the window or go on to save.
		return blnValid;
	}


	// calculate possible time adjustment
	// @param Direction: 0 = HRM to GPX time adjustment; 1 = GPX to HRM time adjustment
	public void calculateTimeAdjustment(int Direction) {
		// Start dates are read from the headers JWHGT holds at the time of the click, not at
		// window creation.
		JWHGTHrmHeader hrmHeader = myMainApp.getHrmHeader();
		JWHGTGpxHeader gpxHeader = myMainApp.getGpxHeader();

		// Returns silently when either header or start date is missing. The constructor enables
		// the buttons only when all four are present; this check covers the state at the time of
		// the call.
		if (hrmHeader == null || gpxHeader == null || hrmHeader.getDateRecordStartDate() == null || gpxHeader.getDateRecordStartDate() == null)	{
			return;
		}
		// declare and init temporary string to hold the string from the respective text field
		String strTemp = "";
		// take the text field of the side that is kept fixed
		if (Direction == 1) {
			// The field read here is the one kept fixed: direction 1 keeps the HRM/TCX offset,
			// direction 0 keeps the GPX/NMEA offset.
			strTemp = jtxtfHrmTimeAdj.getText();
		}
		else {
			strTemp = jtxtfGpxTimeAdj.getText();
		}
		// get Integer value from string
		Integer intTemp = JWHGTUtil.editStringToInteger(strTemp);
		// calculate new time difference if datatype for value is OK
		if (intTemp != null) {
			// get dates in msec and calculate difference
			long lngTimeDiff = 0;
			// The result makes both adjusted start times equal. Example for direction 0: GPX
			// starts 30 s after HRM and the GPX offset is 5. The difference is 30000 ms, or 30 s,
			// so the new HRM offset is 35, and HRM start plus 35 equals GPX start plus 5.
			if (Direction == 1)
				lngTimeDiff = hrmHeader.getDateRecordStartDate().getTime() - gpxHeader.getDateRecordStartDate().getTime();
			else
				lngTimeDiff = gpxHeader.getDateRecordStartDate().getTime() - hrmHeader.getDateRecordStartDate().getTime();
			// get difference in seconds
			long lngTimeDiffSec = lngTimeDiff/1000;
			// calculate new value
			long lngNewTimeAdj = lngTimeDiffSec + intTemp.intValue();
			// limit value if necessary
			if (Direction == 1) {
				// Integer division above truncates toward zero: 1999 ms gives 1 s and -1500 ms
				// gives -1 s. The bounds "999999999" and "-99999999" are both nine characters
				// long, the same length the offset fields' documents were created with, and both
				// directions clamp the same way.
				if (lngNewTimeAdj > 999999999L)
					lngNewTimeAdj = 999999999L;
				else if (lngNewTimeAdj < -99999999L)
					lngNewTimeAdj = -99999999L;
			}
			else {
				if (lngNewTimeAdj > 999999999L)
					lngNewTimeAdj = 999999999L;
				else if (lngNewTimeAdj < -99999999L)
					lngNewTimeAdj = -99999999L;
			}
			// put new value into text field and corresponding text field
			if (Direction == 1) {
				// Writes the recalculated offset into the GPX/NMEA field and rewrites the kept
				// HRM/TCX field from its parsed value.
				jtxtfGpxTimeAdj.setText("" + lngNewTimeAdj);
				jtxtfHrmTimeAdj.setText("" + intTemp.intValue());
			}
			else {
				// Mirror case for direction 0: the HRM/TCX field gets the new offset and the
				// GPX/NMEA field is rewritten from its parsed value.
				jtxtfHrmTimeAdj.setText("" + lngNewTimeAdj);
				jtxtfGpxTimeAdj.setText("" + intTemp.intValue());
			}

		}
		// value not valid, message to user
		else {
			// Unparseable text in the kept field changes neither field. The message names the
			// field that could not be parsed.
			Toolkit.getDefaultToolkit().beep();
			strTemp = "";
			if (Direction == 1)
				strTemp = "Please enter a valid HRM Time Adjustment value.";
			else
				strTemp = "Please enter a valid GPX Time Adjustment value.";
			JOptionPane.showMessageDialog(this, strTemp, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}


	// close window and return to main window
	private void closeWindow() {
		// close this frame
		myOwner.setEnabled(true);
		// Runs after the owner has been re-enabled, which undoes the constructor's
		// setEnabled(false). validate lays out the owner's components again before it is brought
		// back.
		myOwner.validate();
		// Focus can be requested only because the owner is enabled again; a disabled window cannot
		// take it.
		myOwner.requestFocus();
		// Hiding this frame before toFront lets the main window come forward without this frame on
		// top of it.
		setVisible(false);
		myOwner.toFront();
		// dispose releases the frame's native resources. Values already applied through the
		// setters stay in JWHGT.
		dispose();
	}

}
