/*
 * Shows the imported heart-rate file header and records, the GPX header and records, their merged
 * records and GPS-adjusted position comparisons as tables, one view at a time, chosen from a combo
 * box. The constructor disables the owner window and this window, builds the GUI, then starts a
 * thread whose run() calls readData(). readData() rebuilds every row Vector and table model from
 * the JWHGT application object, then re-selects the current combo item so that actionPerformed
 * swaps the chosen model into the single JTable. Each read method turns source objects into rows
 * of display strings whose cell order must match the columns it adds. Closing re-enables and
 * raises the owner before disposing this window.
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
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

//------------------------------------------------------------------------------
// CLASS DEFINITION
//------------------------------------------------------------------------------

  public class JWHGTViewDataWindow extends JFrame implements ActionListener, Runnable {

//------------------------------------------------------------------------------
// VARIABLES
//------------------------------------------------------------------------------

  /** Application object reference */
  private JWHGT myMainApp = null;

  /** Main window object reference (parent window for owned dialog) */
  private JWHGTMainWindow myOwner = null;

  /** Data table data */
  private Vector vecViewHrmRecordData = null;
  /**
   * Each of these row Vectors holds one inner Vector of display strings per table row. readData
   * replaces all of them with new empty Vectors, and each read method clears and refills its own
   * Vector before passing it to the matching table model's fillTable or tableUpdated.
   */
  private Vector vecViewHrmHeaderData = null;
  private Vector vecViewGpxRecordData = null;
  private Vector vecViewGpxHeaderData = null;
  private Vector vecViewMergedData = null;
  /**
   * GPS-adjusted comparison rows are kept apart for the heart-rate source and the GPX source,
   * because readGpsAdjustmentsData runs once per source and picks its target Vector by the "HR" or
   * "GPX" type string.
   */
  private Vector vecViewGpsAdjustmentsDataHr = null;
  private Vector vecViewGpsAdjustmentsDataGpx = null;

  /** Data view selection */
  private int intViewType = 0;

  /** Data view types */
  private String strarrViewType[] = null;

  /** Window icon */
  private Image imgWinIcon = null;

  /** Main window controls */
  private JLabel jlabMain = null;
  /**
   * The combo box drives which table model is shown; its items are the exact String objects from
   * strarrViewType, which getSelectedViewType relies on when it compares by identity.
   */
  private JLabel jlabViewSelection = null;
  private JComboBox jcomboViewSelection = null;
  private JScrollPane jscrpViewData = null;
  private JButton jbutClose = null;

  /** Table Controls */
  private JTable jtabViewData = null;
  /**
   * One model per view; readData creates all seven afresh, the read methods add columns and rows
   * to them, and actionPerformed installs one of them into jtabViewData at a time.
   */
  JWHGTViewDataTabMod tabmViewHrmRecordData = null;
  JWHGTViewDataTabMod tabmViewHrmHeaderData = null;
  JWHGTViewDataTabMod tabmViewGpxRecordData = null;
  JWHGTViewDataTabMod tabmViewGpxHeaderData = null;
  JWHGTViewDataTabMod tabmViewMergedData = null;
  JWHGTViewDataTabMod tabViewGpsAdjustmentsDataHr = null;
  JWHGTViewDataTabMod tabViewGpsAdjustmentsDataGpx = null;

  /**  Reader thread */
  private Thread threadReadData = null;

  /** Progress bar window dialog */
  JWHGTProgressStatusWindow pbar = null;

//------------------------------------------------------------------------------
// METHODS
//------------------------------------------------------------------------------

  /**
   * Constructor
   */
  public JWHGTViewDataWindow(JWHGT myMainApp, JWHGTMainWindow myOwner) {

    // Get main app reference
    this.myMainApp = myMainApp;

    // Get main window reference to set behaviour for owned windows
    this.myOwner = myOwner;

    // Set window Title
    setTitle("View Data");

    // Window Icon
    try {
      // A missing resource gives a null URL, so the frame simply keeps the default icon; any
      // exception while loading the image is swallowed so icon trouble cannot stop the window from
      // opening.
      URL urlIconWin = getClass().getResource("/appicon.png");
      if (urlIconWin != null) {
        imgWinIcon = new ImageIcon(urlIconWin).getImage();
        if (imgWinIcon != null) {
          setIconImage(imgWinIcon);
        }
      }
    } catch (Exception e) {}

    // Set close operation
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    // Set parent window to disabled
    myOwner.setEnabled(false);

    // Initialize variables
    initVars();

    // Initialize GUI
    initGUI();

    // Disable window, to prevent input before/while loading data
    setEnabled(false);

    // Create and start reader thread
    Thread threadReader = new Thread(this);
    // The reader thread starts only after initGUI, because run() ends by re-selecting the combo
    // item, which needs the combo box and table to exist; the window stays disabled while the
    // thread fills the models.
    threadReader.start();

    // Display window
    setVisible(true);
  }

  /**
   * Initializes variables
   */
  private void initVars() {

    // Set view type to headers by default
    intViewType = 0;

    // Initialize view types
    strarrViewType = new String[7];

    // Labels are prefixed with the imported file's own type string when a header exists, so the
    // combo box names the actual format; otherwise fixed HRM/GPX labels are used.
    if (myMainApp.getHrmHeader() != null) {
      strarrViewType[0] = myMainApp.getHrmHeader().getStrFileType() + " Header Data";
      strarrViewType[1] = myMainApp.getHrmHeader().getStrFileType() + " Record Data";
      // Index 6 is the heart-rate adjusted view and index 5 the GPX adjusted view;
      // getSelectedViewType and actionPerformed use these same index numbers, so the three places
      // must change together.
      strarrViewType[6] = myMainApp.getHrmHeader().getStrFileType() + " GPS Adjusted Data";
    } else {
      strarrViewType[0] = "HRM Header Data";
      strarrViewType[1] = "HRM Record Data";
      strarrViewType[6] = "HRM GPS Adjusted Data";
    }
    // The GPX side fills indices 2, 3 and 5 in the same way as the heart-rate side, using the GPX
    // header's file type when one is loaded.
    if (myMainApp.getGpxHeader() != null) {
      strarrViewType[2] = myMainApp.getGpxHeader().getStrFileType() + " Header Data";
      strarrViewType[3] = myMainApp.getGpxHeader().getStrFileType() + " Record Data";
      strarrViewType[5] = myMainApp.getGpxHeader().getStrFileType() + " GPS Adjusted Data";
    } else {
      strarrViewType[2] = "GPX Header Data";
      strarrViewType[3] = "GPX Record Data";
      strarrViewType[5] = "GPX GPS Adjusted Data";
    }
    // The merged label is fixed because it combines both sources and depends on neither header.
    strarrViewType[4] = "Merged Data";
  }

  /**
   * Creates GUI
   */
  public void initGUI() {

    // Create main panel and set layout
    JPanel jpanMain = new JPanel();
    // One GridBagConstraints object is reused for every component; GridBagLayout.setConstraints
    // stores a copy, so each component keeps the settings in force at its call, and any field not
    // reset carries over to the next component.
    GridBagLayout gridbaMainPan = new GridBagLayout();
    jpanMain.setLayout(gridbaMainPan);
    GridBagConstraints gridboMainCons = new GridBagConstraints();
    // defaults for all components
    gridboMainCons.fill = GridBagConstraints.BOTH;
    gridboMainCons.anchor = GridBagConstraints.CENTER;
    // Internal padding of 10 pixels each way enlarges each component's minimum size; the button
    // section later sets it again to the same values.
    gridboMainCons.ipadx = 10;
    gridboMainCons.ipady = 10;
    gridboMainCons.insets = new Insets(15,15,15,15); // top,left,bottom,right

    // Create and add main label to main panel
    jlabMain = new JLabel("View Data", JLabel.CENTER);
    // The title label uses a 30-point bold font in red; the insets below replace the default
    // 15-pixel margins with a larger bottom gap of 30 under the title.
    Font fontMain = new Font("sanserif", Font.BOLD, 30);
    jlabMain.setForeground(Color.red);
    jlabMain.setFont(fontMain);
    // These insets apply to the title only, because the next component sets its own insets before
    // its setConstraints call.
    gridboMainCons.insets = new Insets(15,20,30,20); // top,left,bottom,right
    JWHGTUtil.buildConstraints(gridboMainCons,0,0,2,1,100,20);
    gridbaMainPan.setConstraints(jlabMain, gridboMainCons);
    jpanMain.add(jlabMain);

    // Create and add view selection label to main panel
    jlabViewSelection = new JLabel("View Data:", JLabel.CENTER);
    // The selection label is not stretched and is anchored east so that it sits right next to the
    // combo box in the neighbouring cell.
    gridboMainCons.fill = GridBagConstraints.NONE;
    gridboMainCons.anchor = GridBagConstraints.EAST;
    gridboMainCons.insets = new Insets(0,20,15,0);
    JWHGTUtil.buildConstraints(gridboMainCons,0,1,1,1,50,10);
    gridbaMainPan.setConstraints(jlabViewSelection, gridboMainCons);
    jpanMain.add(jlabViewSelection);

    // Create and add view selection combo box
    jcomboViewSelection = new JComboBox();
    // Items are added only for data that exists: the header view needs a header, the record view
    // also needs at least one record, and the adjusted view also needs GPS adjustments enabled and
    // GPS values in the header.
    if (myMainApp.getHrmHeader() != null) {
      jcomboViewSelection.addItem(strarrViewType[0]);
      if (myMainApp.getVecHrmHrRecords() != null && myMainApp.getVecHrmHrRecords().size() > 0) {
        jcomboViewSelection.addItem(strarrViewType[1]);
        // The adjusted view sits inside the record check because readGpsAdjustmentsData is only
        // run by readData when records exist.
        if (myMainApp.useGpsAdjustments() && myMainApp.getHrmHeader().getBoolGpsValues()) {
          jcomboViewSelection.addItem(strarrViewType[6]);
        }
      }
    }
    if (myMainApp.getGpxHeader() != null) {
      jcomboViewSelection.addItem(strarrViewType[2]);
      // The GPX items follow the same rule as the heart-rate items, so an empty GPX record list
      // hides both the record view and the adjusted view.
      if (myMainApp.getVecGpxRecords() != null && myMainApp.getVecGpxRecords().size() > 0) {
        jcomboViewSelection.addItem(strarrViewType[3]);
        if (myMainApp.useGpsAdjustments() && myMainApp.getGpxHeader().getBoolGpsValues()) {
          jcomboViewSelection.addItem(strarrViewType[5]);
        }
        // Merged data needs GPX records, a heart-rate header and heart-rate records; in merge mode
        // 3 both headers must also report a total import distance above 0. For example, mode 3
        // with a GPX import distance of 0 hides the merged view.
        if (myMainApp.getHrmHeader() != null &&
            myMainApp.getVecHrmHrRecords() != null && myMainApp.getVecHrmHrRecords().size() > 0 &&
            (myMainApp.getIntPrefMergeMode() != 3 ||
             (myMainApp.getHrmHeader().getDoubleTotalImportDistanceMeters() > 0 &&
              myMainApp.getGpxHeader().getDoubleTotalImportDistanceMeters() > 0))) {
          jcomboViewSelection.addItem(strarrViewType[4]);
          // Merged becomes the default selection when it is offered; otherwise the combo box keeps
          // its first added item, which JComboBox selects on the first addItem.
          jcomboViewSelection.setSelectedItem(strarrViewType[4]);
        }
      }
    }
    // Adding items and selecting one both fire combo events, so the action listener is registered
    // only afterwards; earlier registration would reach actionPerformed while the table models are
    // still null.
    jcomboViewSelection.setToolTipText("Select Data Type");
      gridboMainCons.fill = GridBagConstraints.NONE;
      gridboMainCons.anchor = GridBagConstraints.WEST;
      gridboMainCons.insets = new Insets(0,4,15,20); // top,left,bottom,right
      JWHGTUtil.buildConstraints(gridboMainCons, 1,1,1,1,50,10);
      gridbaMainPan.setConstraints(jcomboViewSelection, gridboMainCons);
      jcomboViewSelection.addActionListener(this);
      jpanMain.add(jcomboViewSelection);

    // Create panel and table to display view data content
    // A panel is necessary so that it resizes with resizing of window
    JPanel jpanViewData = new JPanel();
    // The inner panel has its own GridBagLayout and constraints, so its settings never affect the
    // main panel's constraints object.
    GridBagLayout gridbaViewData = new GridBagLayout();
    jpanViewData.setLayout(gridbaViewData);
    GridBagConstraints gridboInfoCons = new GridBagConstraints();
    gridboInfoCons.fill = GridBagConstraints.BOTH;
    gridboInfoCons.anchor = GridBagConstraints.CENTER;
    gridboInfoCons.ipadx = 0;
    gridboInfoCons.ipady = 0;
    gridboInfoCons.insets = new Insets(2,2,2,2);

    // Create table
    jtabViewData = new JWHGTViewDataJTable();
    // Disable cell and row and column selection
    jtabViewData.setCellSelectionEnabled(false);
    // With all selection modes disabled, clicks do not highlight cells, rows or columns.
    jtabViewData.setRowSelectionAllowed(false);
    jtabViewData.setColumnSelectionAllowed(false);
    // Wrapping the table in a JScrollPane supplies the column header and scroll bars for wide
    // record tables.
    jscrpViewData = new JScrollPane(jtabViewData);
    // Give px min and preferred size to control width of scroll pane
    jscrpViewData.setMinimumSize(new Dimension(250,150));
    // The minimum size keeps the pane usable when the frame shrinks, and the preferred size sets
    // the width that pack() gives the frame.
    jscrpViewData.setPreferredSize(new Dimension(750,350));
    JWHGTUtil.buildConstraints(gridboInfoCons, 0,0,3,1,100,90);
    gridboInfoCons.fill = GridBagConstraints.BOTH;
    gridboInfoCons.anchor = GridBagConstraints.CENTER;
    gridbaViewData.setConstraints(jscrpViewData, gridboInfoCons);
    jpanViewData.add(jscrpViewData);
    // The view panel stretches horizontally and takes weight 60 vertically in its row, giving the
    // table most of the extra height.
    gridboMainCons.fill = GridBagConstraints.HORIZONTAL;
    gridboMainCons.anchor = GridBagConstraints.WEST;
    gridboMainCons.insets = new Insets(15,20,15,20);
    JWHGTUtil.buildConstraints(gridboMainCons,0,2,2,1,100,60);
    gridbaMainPan.setConstraints(jpanViewData,gridboMainCons);
    jpanMain.add(jpanViewData);

    // Set defaults for buttons
    gridboMainCons.fill = GridBagConstraints.NONE;
    // The button section resets fill, anchor and padding, because the view panel's settings would
    // otherwise carry over to the Close button.
    gridboMainCons.anchor = GridBagConstraints.CENTER;
    gridboMainCons.ipadx = 10;
    gridboMainCons.ipady = 10;
    gridboMainCons.insets = new Insets(30,20,15,20);

    // Create and add close button to main panel
    jbutClose = new JButton("Close");
    // The mnemonic lets Alt+C activate Close.
    jbutClose.setMnemonic('c');
    JWHGTUtil.buildConstraints(gridboMainCons, 0,3,2,1,100,10);
    jbutClose.addActionListener(this);
    jbutClose.setToolTipText("Close Window");
    gridbaMainPan.setConstraints(jbutClose,gridboMainCons);
    jpanMain.add(jbutClose);

    // Add main panel to content pane and pack
    setContentPane(jpanMain);
    // pack() runs before centering so that the frame already has its packed size when it is
    // positioned.
    pack();
    JWHGTUtil.centerComponent(this);

    // Create window listener to close window if user clicks
    // close window button in menu bar
    this.addWindowListener(
      new WindowAdapter() {
        // The close-box path calls the same closeWindow as the Close button, so the owner is
        // re-enabled either way; without it a window closed from the title bar would leave the
        // main window disabled.
        public void windowClosing(WindowEvent e) {
          closeWindow();
        }
      }
    );

  }

  /**
   * Performs Runnable activity
   */
  public void run() {

    // Read data and fill table
    readData();

    // Fire selected item in combo box select being modified
    // as it would be if user selected it from drop down list
    // if combo box has been initialized
    if (jcomboViewSelection != null) {
      // JComboBox fires an ActionEvent from setSelectedItem even when the item is unchanged, so
      // this routes into actionPerformed, which installs the now-filled model for the pre-selected
      // view.
      jcomboViewSelection.setSelectedItem(jcomboViewSelection.getSelectedItem());
    }

  }

  /**
   * Reads data from objects and fills tables
   */
  private void readData() {

    // If progress status bar is not available, go on gracefully
    pbar = new JWHGTProgressStatusWindow(this, "Progress Status",true);

    // Initialize progress bar
    if (pbar != null) {
      // A null check follows the constructor call so the reading steps still run if no progress
      // window is available.
      pbar.setLabel("Preprocessing Data");
      // The bar has two steps: one after the heart-rate data and one after the GPX data; merging
      // reports through the same window, which is passed to mergeObjectData.
      pbar.setMax(2);
      pbar.setValue(0); // reset progress bar
    }

    ///////////////////////////////////////////////////////////////////////
    // Preset for all data in and prepare everytime before reading data //
    ///////////////////////////////////////////////////////////////////////

    // Prepare HRM record vector
    vecViewHrmRecordData = new Vector();
    // Fresh models are created before each read, so the column lists built by the read methods
    // start empty instead of adding to columns from an earlier read.
    tabmViewHrmRecordData = new JWHGTViewDataTabMod();

    // Prepare HRM header vector
    vecViewHrmHeaderData = new Vector();
    tabmViewHrmHeaderData = new JWHGTViewDataTabMod();

    // Prepare GPX record vector
    vecViewGpxRecordData = new Vector();
    tabmViewGpxRecordData = new JWHGTViewDataTabMod();

    // Prepare GPX header vector
    vecViewGpxHeaderData = new Vector();
    tabmViewGpxHeaderData = new JWHGTViewDataTabMod();

    // Prepare merged data vector
    vecViewMergedData = new Vector();
    tabmViewMergedData = new JWHGTViewDataTabMod();

    // Prepare GPS adjustment comparison data vector
    vecViewGpsAdjustmentsDataHr = new Vector();
    // Both adjustment models are created even when no adjusted view is offered, so actionPerformed
    // never installs a null model for these views.
    tabViewGpsAdjustmentsDataHr = new JWHGTViewDataTabMod();
    vecViewGpsAdjustmentsDataGpx  = new Vector();
    tabViewGpsAdjustmentsDataGpx = new JWHGTViewDataTabMod();

    // Read HRM data
    if (myMainApp.getHrmHeader() != null &&
        myMainApp.getVecHrmHrRecords() != null && myMainApp.getVecHrmHrRecords().size() > 0) {

      // Read HRM record data
      readHrmRecordData(false);
      // Prepare HRM GPS adjustments data
      if (myMainApp.useGpsAdjustments() && myMainApp.getHrmHeader().getBoolGpsValues()) {
        // The adjusted comparison for the heart-rate source is built only when records exist and
        // the header reports GPS values, which matches when initGUI offers that view.
        readGpsAdjustmentsData(false, "HR");
      }
    }

    // Read HRM header data
    if (myMainApp.getHrmHeader() != null) {
      // The header view is read whenever a header exists, even with no records, so the header
      // table can show a file that has no data rows.
      readHrmHeaderData(false);
    }

    // Update progress bar
    if (pbar != null) {
      // The first progress step marks the heart-rate data as done.
      pbar.goFurther();
    }

    // Read GPX data
    if (myMainApp.getGpxHeader() != null &&
        myMainApp.getVecGpxRecords() != null && myMainApp.getVecGpxRecords().size() > 0) {

      // Read GPX record data
      readGpxRecordData(false);
      // Prepare GPX GPS adjustments data
      if (myMainApp.useGpsAdjustments() && myMainApp.getGpxHeader().getBoolGpsValues()) {
        readGpsAdjustmentsData(false, "GPX");
      }
    }

    // Read GPX header data
    if (myMainApp.getGpxHeader() != null) {
      readGpxHeaderData(false);
    }

    // Update progress bar
    if (pbar != null) {
      pbar.goFurther();
    }

    // Read merged data (only if both record data sets contain records)
    if (vecViewHrmRecordData != null && vecViewHrmRecordData.size() > 0 &&
        vecViewGpxRecordData != null && vecViewGpxRecordData .size() > 0) {
      // Merging needs rows on both sides; the check uses the display row Vectors, which hold one
      // row per non-null source record after the two record reads above.
      readMergedData(false);
    }

    // Close progress status window plus main frame in modal (i.e., "true") mode
    if (pbar != null) {
      // The progress window is closed in its modal mode once all tables are filled; run() then
      // re-selects the combo item.
      pbar.closeWindow(true);
    }

  }

  /**
   * Executes actions fired from components
   */
  public void actionPerformed(ActionEvent evt) {
    // Two sources reach this method: the Close button and the combo box; other events are ignored.
    Object objSource = evt.getSource();

    if (objSource == jbutClose) {
      closeWindow();
    } else if (objSource == jcomboViewSelection) {

      // Check selected view type
      intViewType = getSelectedViewType();

      // Show appropriate data in table
      if (intViewType == 0) { // HRM header data
        // The model is set first and the widths after, because installing a new model lets JTable
        // rebuild its column set, which would drop widths set earlier.
        jtabViewData.setModel(tabmViewHrmHeaderData);
        setDataViewTableColumnsWidth();
        // The renderer for cell (1,1) of the header table is fetched and prepared against that
        // cell right after the model switch.
        TableCellRenderer cellRenderer = jtabViewData.getCellRenderer(1,1);
        jtabViewData.prepareRenderer(cellRenderer,1,1);
      } else if (intViewType == 1) { // HRM record data
        jtabViewData.setModel(tabmViewHrmRecordData);
        setDataViewTableColumnsWidth();
      } else if (intViewType == 2) { // GPX header data
        jtabViewData.setModel(tabmViewGpxHeaderData);
        setDataViewTableColumnsWidth();
      } else if (intViewType == 3) { // GPX record data
        jtabViewData.setModel(tabmViewGpxRecordData);
        setDataViewTableColumnsWidth();
      } else if (intViewType == 4) { // Merged data
        jtabViewData.setModel(tabmViewMergedData);
        setDataViewTableColumnsWidth();
      } else if (intViewType == 5) { // GPX GPS adjusted data
        jtabViewData.setModel(tabViewGpsAdjustmentsDataGpx);
        setDataViewTableColumnsWidth();
      } else if (intViewType == 6) { // HRM GPS adjusted data
        jtabViewData.setModel(tabViewGpsAdjustmentsDataHr);
        setDataViewTableColumnsWidth();
      } else { // Not yet supported in the app
        // A beep and an error dialog handle any view number that has no table branch.
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(this, "Selected view not yet supported in this application version.", "Error", JOptionPane.ERROR_MESSAGE);
      }

    }

  }

  /**
   * Closes View Data window
   */
  private void closeWindow() {

    // Enable parent window
    myOwner.setEnabled(true);
    // Bring parent window in front
    myOwner.validate();
    // The owner gets focus and is raised while this window is hidden and then disposed, so focus
    // lands on the main window once it is enabled again.
    myOwner.requestFocus();
    setVisible(false);
    myOwner.toFront();
    // dispose() releases this frame's native resources; the table models go with the frame because
    // nothing outside it holds them.
    dispose();

  }

  /**
   * Sets focus to table
   */
  public void setTableFocus() {
    // requestFocusInWindow asks for focus only within this frame, without raising the window.
    jtabViewData.requestFocusInWindow();
  }

  /**
   * Reads HRM record data in vector
   */
  private void readHrmRecordData(boolean boolUpdateTable) {

    // Clear and prepare vector
    if (vecViewHrmRecordData != null) {
      // The row Vector is cleared rather than replaced when it exists, so a model that already
      // holds this Vector sees the new rows after an update.
      vecViewHrmRecordData.clear();
    } else {
      vecViewHrmRecordData = new Vector();
    }

    // Get object references
    JWHGTHrmHeader hrmHeaderTemp = myMainApp.getHrmHeader();
    // Header and records are read fresh from the application object on each call, so the table
    // reflects the data at read time.
    Vector vecHrmHrRecordsTemp = myMainApp.getVecHrmHrRecords();

    // With a missing header or record list, no columns or rows are built and the table is filled
    // with an empty Vector below.
    if (hrmHeaderTemp != null && vecHrmHrRecordsTemp != null) {

      // Create variables
      JWHGTHrmHrRecord hrmHrRecordTemp = null;
      Vector vecHrmHrRecordDataTemp = null; // One data record
      Date dateTrainingTime = null;
      Date dateTemp = null;
      double dblTemp = 0.0;

      // Create columns
      tabmViewHrmRecordData.addColumn("Training Time");
      // Column order here must equal the order of cells appended to each row below: training time,
      // date, record ID, then each optional column under the same header flag.
      tabmViewHrmRecordData.addColumn("Date");
      tabmViewHrmRecordData.addColumn("Rec. ID");
      // Each optional column depends on one header flag, and the row loop checks the same flag
      // before adding the matching cell, keeping rows aligned with columns.
      if (hrmHeaderTemp.getBoolHRValues()) {
        tabmViewHrmRecordData.addColumn("HR");
      }
      if (hrmHeaderTemp.getBoolDistanceMetersValues()) {
        tabmViewHrmRecordData.addColumn("Distance Meters");
      }
      if (hrmHeaderTemp.getBoolSpeedValues()) {
        tabmViewHrmRecordData.addColumn("Speed");
      }
      if (hrmHeaderTemp.getBoolCadenceValues()) {
        tabmViewHrmRecordData.addColumn("Cadence");
      }
      if (hrmHeaderTemp.getBoolAltitudeValues()) {
        tabmViewHrmRecordData.addColumn("Altitude");
      }
      if (hrmHeaderTemp.getBoolPowerValues()) {
        tabmViewHrmRecordData.addColumn("Power");
      }
      // Balance and pedalling index share one column, added once if either flag is set, matching
      // the single cell added per row under the same either-flag test.
      if (hrmHeaderTemp.getBoolPowerLRBalanceValues()) {
        tabmViewHrmRecordData.addColumn("PowerBalPed");
      } else if (hrmHeaderTemp.getBoolPowerPedallingIndexValues()) {
        tabmViewHrmRecordData.addColumn("PowerBalPed");
      }
      if (hrmHeaderTemp.getBoolAirPressureValues()) {
        tabmViewHrmRecordData.addColumn("AirPressure");
      }
      if (hrmHeaderTemp.getBoolTemperatureValues()) {
        tabmViewHrmRecordData.addColumn("Temperature");
      }
      if (hrmHeaderTemp.getBoolSensorStateValues()) {
        tabmViewHrmRecordData.addColumn("Sensor State");
      }
      if (hrmHeaderTemp.getBoolGpsValues()) {
        tabmViewHrmRecordData.addColumn("Latitude");
        tabmViewHrmRecordData.addColumn("Longitude");
      }
      // The import distance column appears only in merge mode 3 with a positive total import
      // distance, matching the per-row condition at the end of each row.
      if (myMainApp.getIntPrefMergeMode() == 3 &&
          hrmHeaderTemp.getDoubleTotalImportDistanceMeters() > 0) {
        tabmViewHrmRecordData.addColumn("Import Distance");
      }

      // Add records
      dateTemp = hrmHeaderTemp.getDateRecordStartDate();
      // The record start date is read once; each record's training time is its time minus this
      // start, in milliseconds.
      for (int i = 0; i < vecHrmHrRecordsTemp.size(); i++) {
        hrmHrRecordTemp = (JWHGTHrmHrRecord)vecHrmHrRecordsTemp.get(i);
        // A null entry in the record list produces no row at all, so the row count can be lower
        // than the source list size.
        if (hrmHrRecordTemp != null) {
          vecHrmHrRecordDataTemp = new Vector();
          dateTrainingTime = hrmHrRecordTemp.getDateTimeValue();
          // Training time needs both the record time and the start date; subtracting the start
          // from the record time gives a Date that holds elapsed milliseconds. Example: 5,400,000
          // ms gives 5400 seconds for secondsToHHMMSS. The int cast applies before the division by
          // 1000, so the span must fit in an int of milliseconds (about 24.8 days).
          if (dateTrainingTime != null && dateTemp != null) {

            // Calculate training time and save as date
            dateTrainingTime = new Date(dateTrainingTime.getTime() - dateTemp.getTime());

            // Add training time to vector data record
            vecHrmHrRecordDataTemp.add(
              JWHGTUtil.secondsToHHMMSS((int)dateTrainingTime.getTime()/1000));
            // Add date to vector data record
            vecHrmHrRecordDataTemp.add(
              JWHGTUtil.dateToString(hrmHrRecordTemp.getDateTimeValue()) + " " +
              JWHGTUtil.dateTimeToString(hrmHrRecordTemp.getDateTimeValue()));
          } else {
            // No training time available
            dateTrainingTime = null;
            // Two "-" cells replace training time and date so later cells stay under their
            // columns.
            vecHrmHrRecordDataTemp.add("-");
            vecHrmHrRecordDataTemp.add("-");
          }

          // The record number is always shown, with no missing-value test.
          vecHrmHrRecordDataTemp.add(
            "" + hrmHrRecordTemp.getIntRecordNumber());

          // Do not add Recovery Time

          if (hrmHeaderTemp.getBoolHRValues()) {
            // Add heart rate to vector data record
            if (hrmHrRecordTemp.getIntHRValue() >= 0) {
              // A negative heart rate marks a missing value and becomes an empty cell; the same
              // rule holds for distance, speed, cadence, power, balance, air pressure and import
              // distance below.
              vecHrmHrRecordDataTemp.add(
                "" + hrmHrRecordTemp.getIntHRValue());
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          // The distance value comes from the TCX distance field of the record and is formatted by
          // doubleToDistanceMetersString.
          if (hrmHeaderTemp.getBoolDistanceMetersValues()) {
            // Add distance meters to vector data record
            if (hrmHrRecordTemp.getDoubleTcxDistanceMetersValue() >= 0) {
              vecHrmHrRecordDataTemp.add(
                JWHGTUtil.doubleToDistanceMetersString(hrmHrRecordTemp.getDoubleTcxDistanceMetersValue()));
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          if (hrmHeaderTemp.getBoolSpeedValues()) {
            // Add speed to vector data record
            if (hrmHrRecordTemp.getDoubleSpeedValue() >= 0) {
              vecHrmHrRecordDataTemp.add(
                JWHGTUtil.doubleToSpeedString(hrmHrRecordTemp.getDoubleSpeedValue()));
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          if (hrmHeaderTemp.getBoolCadenceValues()) {
            // Add cadence to vector data record
            if (hrmHrRecordTemp.getIntCadenceValue() >= 0) {
              vecHrmHrRecordDataTemp.add(
                "" + hrmHrRecordTemp.getIntCadenceValue());
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          // Altitude goes straight to the formatter with no missing-value test, so a negative
          // altitude is shown as a number.
          if (hrmHeaderTemp.getBoolAltitudeValues()) {
            // Add altitude to vector data record
            vecHrmHrRecordDataTemp.add(
              JWHGTUtil.doubleToAltitudeString(hrmHrRecordTemp.getDoubleAltitudeValue()));
          }

          if (hrmHeaderTemp.getBoolPowerValues()) {
            // Add power to vector data record
            if (hrmHrRecordTemp.getIntPowerValue() >= 0) {
              vecHrmHrRecordDataTemp.add(
                "" + hrmHrRecordTemp.getIntPowerValue());
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          // The shared balance/pedalling value is added under the same either-flag test as its
          // column.
          if (hrmHeaderTemp.getBoolPowerLRBalanceValues() ||
              hrmHeaderTemp.getBoolPowerPedallingIndexValues()) {
            // Add power L/R balance or pedalling index to vector data record
            if (hrmHrRecordTemp.getIntPowerBalanceAndPedallingIndexValue() >= 0) {
              vecHrmHrRecordDataTemp.add(
                "" + hrmHrRecordTemp.getIntPowerBalanceAndPedallingIndexValue());
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          if (hrmHeaderTemp.getBoolAirPressureValues()) {
            // Add air pressure to vector data record
            if (hrmHrRecordTemp.getIntAirPressureValue() >= 0) {
              vecHrmHrRecordDataTemp.add(
                "" + hrmHrRecordTemp.getIntAirPressureValue());
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          if (hrmHeaderTemp.getBoolTemperatureValues()) {
            // Calculate temperature
            dblTemp = 0.0;
            // Reading current lap time record temperature
            // only makes sense for HRM files since here lap times are in headers
            if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0])) {
              Vector vecHrmHeaderLapTimeRecordsTemp = hrmHeaderTemp.getVecLapTimeRecords();
              if (vecHrmHeaderLapTimeRecordsTemp != null && vecHrmHeaderLapTimeRecordsTemp.size() > 0) {
                // Reset for every new record
                JWHGTHrmLapTimeRecord hrmHeaderLapTimeRecordTemp = null;
                // Start with lap time date set to training time
                Date dateTemp1 = dateTrainingTime;
                // Laps are scanned from last to first, and each lap whose time is at or after the
                // training time overwrites dblTemp, so the last one kept is the first lap ending
                // at or after that time. Example: laps at 600, 1200 and 1800 s and training time
                // 900 s pick the 1200 s lap; training time 2000 s matches none, so 0.0 remains.
                for (int j = vecHrmHeaderLapTimeRecordsTemp.size()-1; j >= 0; j--) {
                  // Break if no longer in range
                  if (dateTrainingTime.getTime() > dateTemp1.getTime()) {
                    break;
                  }
                  hrmHeaderLapTimeRecordTemp = (JWHGTHrmLapTimeRecord)vecHrmHeaderLapTimeRecordsTemp.get(j);
                  if (hrmHeaderLapTimeRecordTemp != null) {
                    dateTemp1 = hrmHeaderLapTimeRecordTemp.getDateDateValue();
                    // Lap dates are compared as elapsed milliseconds, the same scale as the
                    // training time computed above.
                    if (dateTrainingTime.getTime() <= dateTemp1.getTime()) {
                      dblTemp = hrmHeaderLapTimeRecordTemp.getDoubleTemperatureValue();
                    }
                  }
                }
              }
            }
            // Add temperature to vector data record
            vecHrmHrRecordDataTemp.add(
              JWHGTUtil.doubleToTemperatureString(dblTemp));
          }

          // The sensor state string is added as it is, with no formatting or missing-value
          // handling.
          if (hrmHeaderTemp.getBoolSensorStateValues()) {
            // Add sensor state to vector data record
            vecHrmHrRecordDataTemp.add(
              hrmHrRecordTemp.getStrTcxSensorStateValue());
          }

          // Latitude and longitude are added as a pair, matching the two columns added under the
          // same GPS flag.
          if (hrmHeaderTemp.getBoolGpsValues()) {
            // Add latitude and longitude to vector data record
            vecHrmHrRecordDataTemp.add(
              JWHGTUtil.doubleToPositionString(hrmHrRecordTemp.getDoubleLatitudeValue()));
            vecHrmHrRecordDataTemp.add(
              JWHGTUtil.doubleToPositionString(hrmHrRecordTemp.getDoubleLongitudeValue()));
          }
          // This test repeats the column condition, so the import distance cell exists exactly
          // when its column does.
          if (myMainApp.getIntPrefMergeMode() == 3 &&
              hrmHeaderTemp.getDoubleTotalImportDistanceMeters() > 0) {
            if (hrmHrRecordTemp.getDoubleImportDistanceMetersValue() >= 0) {
              vecHrmHrRecordDataTemp.add(
                JWHGTUtil.doubleToDistanceMetersString(hrmHrRecordTemp.getDoubleImportDistanceMetersValue()));
            } else {
              vecHrmHrRecordDataTemp.add(
                "");
            }
          }

          // Each finished row is appended in source order, so row i of the table matches the i-th
          // non-null record.
          if (vecViewHrmRecordData != null) vecViewHrmRecordData.add(vecHrmHrRecordDataTemp);
        }
      }
   }

    // Check if table needs to be re-initialized
    if (vecViewHrmRecordData == null) {
      vecViewHrmRecordData = new Vector();
    }

    // Update or fill table
    if (boolUpdateTable) {
      // readData always passes false, so fillTable is the path taken from this window;
      // tableUpdated is the other path offered for a refresh.
      tabmViewHrmRecordData.tableUpdated(vecViewHrmRecordData);
    } else {
      tabmViewHrmRecordData.fillTable(vecViewHrmRecordData);
    }

    if (vecViewHrmRecordData.size() > 0) {
    }

  }

  /**
   * Reads HRM header in vector
   */
  private void readHrmHeaderData(boolean boolUpdateTable) {

    // Clear and prepare vector
    if (vecViewHrmHeaderData != null) {
      // Clearing keeps the same Vector instance, as in the record reader.
      vecViewHrmHeaderData.clear();
    } else {
      vecViewHrmHeaderData = new Vector();
    }

    // Get object references
    JWHGTHrmHeader hrmHeaderTemp = myMainApp.getHrmHeader();

    // The header table has two columns, and every row below is a two-cell Vector of a label and a
    // value.
    if (hrmHeaderTemp != null && vecViewHrmHeaderData != null) {

      // Create variables
      Vector vecHrmHeaderDataTemp = null; // One data record

      // Create columns
      tabmViewHrmHeaderData.addColumn("Data Field");
      tabmViewHrmHeaderData.addColumn("Value");

      // Add header data

      // File type
      vecHrmHeaderDataTemp = new Vector();
      // The file type row comes first; the later blocks test that same type string to decide which
      // format-specific rows to add.
      vecHrmHeaderDataTemp.add("Import File Type");
      vecHrmHeaderDataTemp.add(
        hrmHeaderTemp.getStrFileType());
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      // Version is shown only for the first heart-rate file type (strarrHrmFileTypes[0]).
      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0])) {
        // HRM data
        // File version
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("HRM Version");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getStrHrmVersion());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // XML version and encoding rows apply to the second file type (strarrHrmFileTypes[1]);
      // concatenating with "" turns a null value into the text "null".
      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
        // TCX data
        // XML version
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("XML Version");
        vecHrmHeaderDataTemp.add(""+
          hrmHeaderTemp.getStrXmlVersion());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // XML encoding
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("XML Encoding");
        vecHrmHeaderDataTemp.add(""+
          hrmHeaderTemp.getStrXmlEncoding());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Interval and SMode rows apply only to the first file type; the interval is labelled in
      // seconds.
      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0])) {
        // HRM data
        // Interval
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("HRM Interval Value");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getIntInterval() + " s");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // SMode
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("SMode");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getStrSMode());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Application, creator, unit, product and activity rows are added only for the second file
      // type.
      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
        // TCX data
        // Application name
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Application");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getStrTcxApplicationName());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // TCX Creator name
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Creator Name");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getStrTcxCreatorName());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // TCX creator unit ID
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Creator Unit ID");
        // A negative creator unit ID marks a missing value and shows as an empty cell; the product
        // ID below follows the same rule.
        if (hrmHeaderTemp.getIntTcxCreatorUnitID() >= 0) {
          vecHrmHeaderDataTemp.add(""+hrmHeaderTemp.getIntTcxCreatorUnitID());
        } else {
          vecHrmHeaderDataTemp.add("");
        }
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // TCX creator product ID
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Creator Product ID");
        if (hrmHeaderTemp.getIntTcxCreatorProductID() >= 0) {
          vecHrmHeaderDataTemp.add(""+hrmHeaderTemp.getIntTcxCreatorProductID());
        } else {
          vecHrmHeaderDataTemp.add("");
        }
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // TCX activity ID
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Activity ID");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getStrTcxActivityID());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Date
      vecHrmHeaderDataTemp = new Vector();
      vecHrmHeaderDataTemp.add("Header Start Date");
      // A null header start date gives an empty value cell instead of a formatting call.
      if (hrmHeaderTemp.getDateHeaderStartDate() != null) {
        vecHrmHeaderDataTemp.add(""+
          JWHGTUtil.dateToString(hrmHeaderTemp.getDateHeaderStartDate()) + " " +
          JWHGTUtil.dateTimeToString((hrmHeaderTemp.getDateHeaderStartDate())));
      } else {
        vecHrmHeaderDataTemp.add("");
      }
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
        // TCX data
        // Date
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("Record Start Date");
        if (hrmHeaderTemp.getDateRecordStartDate() != null) {
          vecHrmHeaderDataTemp.add(""+
            JWHGTUtil.dateToString(hrmHeaderTemp.getDateRecordStartDate()) + " " +
            JWHGTUtil.dateTimeToString((hrmHeaderTemp.getDateRecordStartDate())));
        } else {
          vecHrmHeaderDataTemp.add("");
        }
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Activity Notes
      vecHrmHeaderDataTemp = new Vector();
      vecHrmHeaderDataTemp.add("Activity Notes");
      vecHrmHeaderDataTemp.add(
        hrmHeaderTemp.getStrActivityNotes());
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
        // TCX data
        // Activity Sport
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Activity Sport");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getStrTcxActivitySport());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Calories
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Header Calories");
        // Calories of 0 or less are shown as an empty cell.
        if (hrmHeaderTemp.getIntCalories() > 0) {
          vecHrmHeaderDataTemp.add(""+hrmHeaderTemp.getIntCalories());
        } else {
          vecHrmHeaderDataTemp.add("");
        }
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Do not display SMode here as it is already shown above

      // HR values
      vecHrmHeaderDataTemp = new Vector();
      // Concatenating a boolean with "" yields "true" or "false" for the flag rows that follow.
      vecHrmHeaderDataTemp.add("HR Values");
      vecHrmHeaderDataTemp.add(
        hrmHeaderTemp.getBoolHRValues() + "");
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
        // TCX data
        // Distance meters values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Distance Meters Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolDistanceMetersValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Speed values
      vecHrmHeaderDataTemp = new Vector();
      vecHrmHeaderDataTemp.add("Speed Values");
      vecHrmHeaderDataTemp.add(
        hrmHeaderTemp.getBoolSpeedValues() + "");
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      // Cadence values
      vecHrmHeaderDataTemp = new Vector();
      vecHrmHeaderDataTemp.add("Cadence Values");
      vecHrmHeaderDataTemp.add(
        hrmHeaderTemp.getBoolCadenceValues() + "");
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      // Altitude values
      vecHrmHeaderDataTemp = new Vector();
      vecHrmHeaderDataTemp.add("Altitude Values");
      vecHrmHeaderDataTemp.add(
        hrmHeaderTemp.getBoolAltitudeValues() + "");
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      // Power values
      vecHrmHeaderDataTemp = new Vector();
      vecHrmHeaderDataTemp.add("Power Values");
      vecHrmHeaderDataTemp.add(
        hrmHeaderTemp.getBoolPowerValues() + "");
      vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[0])) {
        // HRM data
        // Power L/R Balance values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("Power LR Balance Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolPowerLRBalanceValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Power Pedalling Index values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("Power Pedalling Index Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolPowerPedallingIndexValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // HR/CC values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("HR/CC Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolHrCcValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // US units
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("US Units");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolUsUnits() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Air pressure values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("Air Pressure Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolAirPressureValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Temperature values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("Temperature Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolTemperatureValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
        // TCX data
        // Sensor State values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("TCX Sensor State Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolSensorStateValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        //GPS values
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("GPS Values");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getBoolGpsValues() + "");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Total training time of all data records
      if (hrmHeaderTemp.getIntTotalHeaderTrainingTime() >= 0) {
        // A negative total header training time suppresses the row, so -1 or any other negative
        // value means not available.
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("Total Header Training Time");
        vecHrmHeaderDataTemp.add("" +
          JWHGTUtil.secondsToHHMMSS(
            hrmHeaderTemp.getIntTotalHeaderTrainingTime()));
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }
      // Total record training time of all data records
      if (hrmHeaderTemp.getIntTotalRecordTrainingTime() >= 0) {
        vecHrmHeaderDataTemp = new Vector();
        // The gross record time row is added when the value is 0 or more; the pause and net rows
        // depend on it.
        vecHrmHeaderDataTemp.add("Total Record Training Time (Gross)");
        vecHrmHeaderDataTemp.add("" +
          JWHGTUtil.secondsToHHMMSS(
            hrmHeaderTemp.getIntTotalRecordTrainingTime()));
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Pause and net rows apply to the second file type and need a pause time of 0 or more.
        if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1]) &&
            hrmHeaderTemp.getIntTotalPauseTime() >= 0) {
          // Total Pause time
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("Total Record Pause Time");
          vecHrmHeaderDataTemp.add("" +
            JWHGTUtil.secondsToHHMMSS(
              hrmHeaderTemp.getIntTotalPauseTime()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
          // If pause time was subtracted, display net time
          if (hrmHeaderTemp.getIntTotalRecordTrainingTime() -
              hrmHeaderTemp.getIntTotalPauseTime() > 0) {
            // Net time is gross minus pause and is shown only when positive. Example: gross 4000 s
            // with pause 400 s gives a net 3600 s row.
            vecHrmHeaderDataTemp = new Vector();
            vecHrmHeaderDataTemp.add("Total Record Training Time (Net)");
            vecHrmHeaderDataTemp.add("" +
              JWHGTUtil.secondsToHHMMSS(
                hrmHeaderTemp.getIntTotalRecordTrainingTime() -
                hrmHeaderTemp.getIntTotalPauseTime()));
            vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
          }
        }
      }
      // Calculate values based on distance meters
      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1]) &&
          hrmHeaderTemp.getDoubleTotalDistanceDm() > 0) {
        // Total distance
        vecHrmHeaderDataTemp = new Vector();
        // The distance-meters block applies to the second file type with a positive total
        // distance; the distance is shown with an " m" suffix.
        vecHrmHeaderDataTemp.add("Approx. Total Distance (Distance Meters)");
        vecHrmHeaderDataTemp.add(
          JWHGTUtil.doubleToDistanceMetersString(hrmHeaderTemp.getDoubleTotalDistanceDm()) + " m");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Average speed
        if (hrmHeaderTemp.getIntTotalHeaderTrainingTime() > 0 && hrmHeaderTemp.getIntTotalRecordTrainingTime() > 0) {
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("Approx. Average Speed (Distance Meters)");
          // Average speed divides the double distance by the gross record time in seconds.
          // Example: 10,000 m over 3600 s gives about 2.78, which doubleToEuroMultiSpeedString
          // formats.
          vecHrmHeaderDataTemp.add(
            JWHGTUtil.doubleToEuroMultiSpeedString(hrmHeaderTemp.getDoubleTotalDistanceDm() /
              hrmHeaderTemp.getIntTotalRecordTrainingTime()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
          // Show net time speed only if pause time available
          if (hrmHeaderTemp.getIntTotalPauseTime() > 0 &&
              hrmHeaderTemp.getIntTotalRecordTrainingTime() > hrmHeaderTemp.getIntTotalPauseTime()) {
            // Show only if net time different to gross
            if (hrmHeaderTemp.getIntTotalHeaderTrainingTime() !=
                hrmHeaderTemp.getIntTotalRecordTrainingTime()-hrmHeaderTemp.getIntTotalPauseTime()) {
              // The net speed divides by gross minus pause. It needs a positive pause, a gross
              // time above the pause, and a header time different from that net time. Example:
              // 10,000 m, 4000 s gross, 400 s pause gives 10,000 / 3600; a header time of 3600 s
              // skips this row.
              vecHrmHeaderDataTemp = new Vector();
              vecHrmHeaderDataTemp.add("Approx. Average Net Time Speed (Distance Meters)");
              vecHrmHeaderDataTemp.add(
                JWHGTUtil.doubleToEuroMultiSpeedString(hrmHeaderTemp.getDoubleTotalDistanceDm() /
                  (hrmHeaderTemp.getIntTotalRecordTrainingTime()-hrmHeaderTemp.getIntTotalPauseTime())));
              vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
            }
          }
        }
      }
      // Calculate values based on GPS
      if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1]) &&
          hrmHeaderTemp.getIntTotalDistanceGps() > 0) {
        // Total distance
        vecHrmHeaderDataTemp = new Vector();
        // The GPS distance is an int in meters, shown with an " m" suffix.
        vecHrmHeaderDataTemp.add("Approx. Total Distance (GPS)");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getIntTotalDistanceGps() + " m");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Average speed
        if (hrmHeaderTemp.getIntTotalHeaderTrainingTime() > 0 && hrmHeaderTemp.getIntTotalRecordTrainingTime() > 0) {
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("Approx. Average Speed (GPS)");
          // The cast to double keeps the division from truncating: 5000 m over 3600 s gives about
          // 1.39 instead of integer 1.
          vecHrmHeaderDataTemp.add(
            JWHGTUtil.doubleToEuroMultiSpeedString(hrmHeaderTemp.getIntTotalDistanceGps() /
              (double)hrmHeaderTemp.getIntTotalRecordTrainingTime()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
          // Show net time speed only if pause time available
          if (hrmHeaderTemp.getIntTotalPauseTime() > 0 &&
              hrmHeaderTemp.getIntTotalRecordTrainingTime() > hrmHeaderTemp.getIntTotalPauseTime()) {
            // Show only if net time different to gross
            if (hrmHeaderTemp.getIntTotalHeaderTrainingTime() !=
                hrmHeaderTemp.getIntTotalRecordTrainingTime()-hrmHeaderTemp.getIntTotalPauseTime()) {
              vecHrmHeaderDataTemp = new Vector();
              vecHrmHeaderDataTemp.add("Approx. Average Net Time Speed (GPS)");
              vecHrmHeaderDataTemp.add(
                JWHGTUtil.doubleToEuroMultiSpeedString(hrmHeaderTemp.getIntTotalDistanceGps() /
                  (double)(hrmHeaderTemp.getIntTotalRecordTrainingTime()-hrmHeaderTemp.getIntTotalPauseTime())));
              vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
            }
          }
        }
      }
      // Calculate values based on speed (meters per second)
      if (hrmHeaderTemp.getIntTotalDistanceSpeed() > 0) {
        // Total distance
        vecHrmHeaderDataTemp = new Vector();
        // The speed-based distance block has no file type test, so it applies to both heart-rate
        // file types when the total is positive.
        vecHrmHeaderDataTemp.add("Approx. Total Distance (Speed)");
        vecHrmHeaderDataTemp.add(
          hrmHeaderTemp.getIntTotalDistanceSpeed() + " m");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Average speed
        if (hrmHeaderTemp.getIntTotalHeaderTrainingTime() > 0 && hrmHeaderTemp.getIntTotalRecordTrainingTime() > 0) {
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("Approx. Average Speed (Speed)");
          vecHrmHeaderDataTemp.add(
            JWHGTUtil.doubleToEuroMultiSpeedString((double)hrmHeaderTemp.getIntTotalDistanceSpeed() /
              (double)hrmHeaderTemp.getIntTotalRecordTrainingTime()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
          // Show net time speed only if pause time available
          if (hrmHeaderTemp.getIntTotalPauseTime() > 0 &&
              hrmHeaderTemp.getIntTotalRecordTrainingTime() > hrmHeaderTemp.getIntTotalPauseTime()) {
            // Show only if net time different to gross
            if (hrmHeaderTemp.getIntTotalHeaderTrainingTime() !=
                hrmHeaderTemp.getIntTotalRecordTrainingTime()-hrmHeaderTemp.getIntTotalPauseTime()) {
              vecHrmHeaderDataTemp = new Vector();
              vecHrmHeaderDataTemp.add("Approx. Average Net Time Speed (Speed)");
              vecHrmHeaderDataTemp.add(
                JWHGTUtil.doubleToEuroMultiSpeedString((double)hrmHeaderTemp.getIntTotalDistanceSpeed() /
                  (double)(hrmHeaderTemp.getIntTotalRecordTrainingTime()-hrmHeaderTemp.getIntTotalPauseTime())));
              vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
            }
          }
        }
      }

      // Total import distance
      if (myMainApp.getIntPrefMergeMode() == 3 &&
          hrmHeaderTemp.getDoubleTotalImportDistanceMeters() > 0) {
        // The total import distance row appears only in merge mode 3 with a positive value,
        // matching the import distance column of the record view.
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("Total Import Distance");
        vecHrmHeaderDataTemp.add(
          JWHGTUtil.doubleToDistanceMetersString(hrmHeaderTemp.getDoubleTotalImportDistanceMeters()) + " m");
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
      }

      // Lap times
      Vector vecHrmHeaderLapDataRecordsTemp = hrmHeaderTemp.getVecLapTimeRecords();
      // Each lap adds a gross time row followed by indented detail rows; the loop condition stops
      // at once if the lap list is null.
      JWHGTHrmLapTimeRecord hrmHeaderLapDataRecordTemp = null;
      for (int j = 0; vecHrmHeaderLapDataRecordsTemp != null && j <vecHrmHeaderLapDataRecordsTemp.size() &&
                      vecViewHrmHeaderData != null; j++) {
        // Check if lap time data record exists
        hrmHeaderLapDataRecordTemp = (JWHGTHrmLapTimeRecord)vecHrmHeaderLapDataRecordsTemp.get(j);
        if (hrmHeaderLapDataRecordTemp != null) {
          vecHrmHeaderDataTemp = new Vector();
        }
        // Total lap time
        vecHrmHeaderDataTemp.add("Lap Time " + hrmHeaderLapDataRecordTemp.getIntRecordNumber() + " (Gross)");
        // The lap Date holds elapsed milliseconds; dividing by 1000 before the int cast gives
        // seconds. Example: 754,000 ms gives 754 seconds.
        vecHrmHeaderDataTemp.add("" + // training time == number of seconds
          JWHGTUtil.secondsToHHMMSS(
          (int) (hrmHeaderLapDataRecordTemp.getDateDateValue().getTime() / (long) 1000)));  // ms/1000
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

        // Temperature
        if (hrmHeaderTemp.getBoolTemperatureValues()) {
          // Lap temperature rows appear only when the header reports temperature values.
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("    Temperature");
          vecHrmHeaderDataTemp.add(""+
            JWHGTUtil.doubleToTemperatureString(hrmHeaderLapDataRecordTemp.getDoubleTemperatureValue()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        }

        if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
          // TCX data
          // Total net lap time
          vecHrmHeaderDataTemp = new Vector();
          // For the second file type the lap's own total seconds are cast to int, dropping any
          // fraction, before formatting.
          vecHrmHeaderDataTemp.add("    Header Training Time");
          vecHrmHeaderDataTemp.add("" +
            JWHGTUtil.secondsToHHMMSS(
              (int)hrmHeaderLapDataRecordTemp.getDoubleTotalTimeSecondsValue()));
              vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

          // Distance Meters
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("    Distance Meters");
          vecHrmHeaderDataTemp.add(""+
            JWHGTUtil.doubleToDistanceMetersString(hrmHeaderLapDataRecordTemp.getDoubleDistanceMetersValue()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

          // Intensity
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("    TCX Intensity");
          vecHrmHeaderDataTemp.add(hrmHeaderLapDataRecordTemp.getStrTcxIntensity());
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

          // TriggerMethod
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("    TCX Trigger Method");
          vecHrmHeaderDataTemp.add(hrmHeaderLapDataRecordTemp.getStrTcxTriggerMethod());
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

          // Maximum speed
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("    Max. Speed");
          vecHrmHeaderDataTemp.add(
            JWHGTUtil.doubleToEuroMultiSpeedString(hrmHeaderLapDataRecordTemp.getDoubleMaximumSpeedValue()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        }

        // Average HR
        vecHrmHeaderDataTemp = new Vector();
        // Average and maximum heart rate rows are added for every lap in every file type, with no
        // missing-value test.
        vecHrmHeaderDataTemp.add("    Average HR");
        vecHrmHeaderDataTemp.add("" + hrmHeaderLapDataRecordTemp.getIntAverageHRValue());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        // Maximum HR
        vecHrmHeaderDataTemp = new Vector();
        vecHrmHeaderDataTemp.add("    Max. HR");
        vecHrmHeaderDataTemp.add("" + hrmHeaderLapDataRecordTemp.getIntMaximumHRValue());
        vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);

        if (hrmHeaderTemp.getStrFileType().equals(JWHGT.strarrHrmFileTypes[1])) {
          // Average speed
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("    Average Speed");
          vecHrmHeaderDataTemp.add("" +
            JWHGTUtil.doubleToEuroMultiSpeedString(hrmHeaderLapDataRecordTemp.getDoubleAverageSpeedValue()));
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
          // Calories
          vecHrmHeaderDataTemp = new Vector();
          vecHrmHeaderDataTemp.add("    Calories");
          vecHrmHeaderDataTemp.add("" + hrmHeaderLapDataRecordTemp.getIntCaloriesValue());
          vecViewHrmHeaderData.add(vecHrmHeaderDataTemp);
        }
      }

    }

    // Check if table needs to be re-initialized
    if (vecViewHrmHeaderData == null) {
      vecViewHrmHeaderData = new Vector();
    }

    // Update or fill table
    if (boolUpdateTable) {
      tabmViewHrmHeaderData.tableUpdated(vecViewHrmHeaderData);
    } else {
      tabmViewHrmHeaderData.fillTable(vecViewHrmHeaderData);
    }

  }

  /**
   * Reads GPX record data in vector
   */
  private void readGpxRecordData(boolean boolUpdateTable) {

    // Clear and prepare vector
    if (vecViewGpxRecordData != null) {
      // Clearing keeps the same Vector instance, as in the heart-rate record reader.
      vecViewGpxRecordData.clear();
    } else {
      vecViewGpxRecordData = new Vector();
    }

    // Get object references
    JWHGTGpxHeader gpxHeaderTemp = myMainApp.getGpxHeader();
    Vector vecGpxRecordsTemp = myMainApp.getVecGpxRecords();

    // With no GPX header or record list, no columns or rows are built and the model is filled with
    // an empty Vector.
    if (gpxHeaderTemp != null && vecGpxRecordsTemp != null) {

      // Create variables
      JWHGTGpxRecord gpxRecordTemp = null;
      Vector vecGpxRecordDataTemp = null; // One data record
      Date dateTrainingTime = null;

      // Create columns
      tabmViewGpxRecordData.addColumn("Date");
      // Column order must match cell order per row: date, record ID, then the optional columns in
      // the same order as the row code below.
      tabmViewGpxRecordData.addColumn("Rec. ID");
      if (gpxHeaderTemp.getBoolGpsValues()) {
        tabmViewGpxRecordData.addColumn("Latitude");
        tabmViewGpxRecordData.addColumn("Longitude");
      }
      // Fix type, heart rate, cadence, power and temperature columns exist only for the first GPX
      // file type, and the row code repeats this type test.
      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        if (gpxHeaderTemp.getBoolSatFixTypeValues()) {
          tabmViewGpxRecordData.addColumn("Sat Fix Type");
        }
      }
      if (gpxHeaderTemp.getBoolSatNumberValues()) {
        tabmViewGpxRecordData.addColumn("Sat Number");
      }
      if (gpxHeaderTemp.getBoolAltitudeValues()) {
        tabmViewGpxRecordData.addColumn("Altitude");
      }
      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        if (gpxHeaderTemp.getBoolHRValues()) {
          tabmViewGpxRecordData.addColumn("HR");
        }
      }
      if (gpxHeaderTemp.getBoolSpeedValues()) {
        tabmViewGpxRecordData.addColumn("Speed");
      }
      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        if (gpxHeaderTemp.getBoolCadenceValues()) {
          tabmViewGpxRecordData.addColumn("Cadence");
        }
        if (gpxHeaderTemp.getBoolPowerValues()) {
          tabmViewGpxRecordData.addColumn("Power");
        }
        if (gpxHeaderTemp.getBoolTemperatureValues()) {
          tabmViewGpxRecordData.addColumn("Temperature");
        }
      }
      // The import distance column follows the same mode 3 rule as in the heart-rate record view.
      if (myMainApp.getIntPrefMergeMode() == 3 &&
          gpxHeaderTemp.getDoubleTotalImportDistanceMeters() > 0) {
        tabmViewGpxRecordData.addColumn("Import Distance");
      }

      // Add records
      for (int i = 0; i < vecGpxRecordsTemp.size(); i++) {
        // Null entries in the GPX list produce no row.
        gpxRecordTemp = (JWHGTGpxRecord)vecGpxRecordsTemp.get(i);
        if (gpxRecordTemp != null) {
          vecGpxRecordDataTemp = new Vector();
          dateTrainingTime = gpxRecordTemp.getDateTimeValue();
          // GPX rows show the absolute record date and no training time; a missing date becomes
          // "-".
          if (dateTrainingTime != null) {
            // Add date to vector data record
            vecGpxRecordDataTemp.add(
              JWHGTUtil.dateToString(gpxRecordTemp.getDateTimeValue()) + " " +
              JWHGTUtil.dateTimeToString(gpxRecordTemp.getDateTimeValue()));
          } else {
            vecGpxRecordDataTemp.add("-");
          }

          vecGpxRecordDataTemp.add(
            "" + gpxRecordTemp.getIntRecordNumber());

          if (gpxHeaderTemp.getBoolGpsValues()) {
            // Add latitude and longitude to vector data record
            vecGpxRecordDataTemp.add(
              JWHGTUtil.doubleToPositionString(gpxRecordTemp.getDoubleLatitudeValue()));
            vecGpxRecordDataTemp.add(
              JWHGTUtil.doubleToPositionString(gpxRecordTemp.getDoubleLongitudeValue()));
          }

          // The fix type is added as text; concatenation with "" turns null into "null".
          if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
            if (gpxHeaderTemp.getBoolSatFixTypeValues()) {
              // Add satellite fix type to vector data record
              vecGpxRecordDataTemp.add(
                "" + gpxRecordTemp.getStrSatFixType());
            }
          }

          // A negative satellite count marks a missing value and becomes an empty cell.
          if (gpxHeaderTemp.getBoolSatNumberValues()) {
            // Add satellite number to vector data record
            if (gpxRecordTemp.getIntSatNumberValue() >= 0) {
              vecGpxRecordDataTemp.add(
                "" + gpxRecordTemp.getIntSatNumberValue());
            } else {
              vecGpxRecordDataTemp.add(
                "");
            }
          }

          if (gpxHeaderTemp.getBoolAltitudeValues()) {
            // Add altitude to vector data record
            vecGpxRecordDataTemp.add(
              JWHGTUtil.doubleToAltitudeString(gpxRecordTemp.getDoubleAltitudeValue()));
          }

          if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
             if (gpxHeaderTemp.getBoolHRValues()) {
              // Add heart rate to vector data record
              if (gpxRecordTemp.getIntHRValue() >= 0) {
                vecGpxRecordDataTemp.add(
                  "" + gpxRecordTemp.getIntHRValue());
              } else {
                vecGpxRecordDataTemp.add(
                  "");
              }
            }
          }

          // Speed follows the negative-means-missing rule and is formatted by doubleToSpeedString,
          // as in the heart-rate view.
          if (gpxHeaderTemp.getBoolSpeedValues()) {
            // Add speed to vector data record
            if (gpxRecordTemp.getDoubleSpeedValue() >= 0) {
              vecGpxRecordDataTemp.add(
                JWHGTUtil.doubleToSpeedString(gpxRecordTemp.getDoubleSpeedValue()));
            } else {
              vecGpxRecordDataTemp.add(
                "");
            }
          }

          if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
             if (gpxHeaderTemp.getBoolCadenceValues()) {
              // Add cadence to vector data record
              if (gpxRecordTemp.getIntCadenceValue() >= 0) {
                vecGpxRecordDataTemp.add(
                  "" + gpxRecordTemp.getIntCadenceValue());
              } else {
                vecGpxRecordDataTemp.add(
                  "");
              }
            }
            if (gpxHeaderTemp.getBoolPowerValues()) {
              // Add power to vector data record
              if (gpxRecordTemp.getIntPowerValue() >= 0) {
                vecGpxRecordDataTemp.add(
                  "" + gpxRecordTemp.getIntPowerValue());
              } else {
                vecGpxRecordDataTemp.add(
                  "");
              }
            }
            if (gpxHeaderTemp.getBoolTemperatureValues()) {
              // Add temperature to vector data record
              vecGpxRecordDataTemp.add(
                JWHGTUtil.doubleToTemperatureString(gpxRecordTemp.getDoubleTemperatureValue()));
            }
          }

          // This repeats the column test so that the last cell lines up with the import distance
          // column.
          if (myMainApp.getIntPrefMergeMode() == 3 &&
              gpxHeaderTemp.getDoubleTotalImportDistanceMeters() > 0) {
            if (gpxRecordTemp.getDoubleImportDistanceMetersValue() >= 0) {
              vecGpxRecordDataTemp.add(
                JWHGTUtil.doubleToDistanceMetersString(gpxRecordTemp.getDoubleImportDistanceMetersValue()));
            } else {
              vecGpxRecordDataTemp.add(
                "");
            }
          }

          // Rows are appended in source order, one per non-null GPX record.
          if (vecViewGpxRecordData != null) vecViewGpxRecordData.add(vecGpxRecordDataTemp);
        }
      }
   }

    // Check if table needs to be re-initialized
    if (vecViewGpxRecordData == null) {
      vecViewGpxRecordData = new Vector();
    }

    // Update or fill table
    if (boolUpdateTable) {
      // readData passes false, so fillTable is used when the window opens.
      tabmViewGpxRecordData.tableUpdated(vecViewGpxRecordData);
    } else {
      tabmViewGpxRecordData.fillTable(vecViewGpxRecordData);
    }

  }

  /**
   * Reads GPX header in vector
   */
  private void readGpxHeaderData(boolean boolUpdateTable) {

    // Clear and prepare vector
    if (vecViewGpxHeaderData != null) {
      // The GPX header reader uses the same two-column label/value layout as the heart-rate header
      // reader.
      vecViewGpxHeaderData.clear();
    } else {
      vecViewGpxHeaderData = new Vector();
    }

    // Get object references
    JWHGTGpxHeader gpxHeaderTemp = myMainApp.getGpxHeader();

    // With no GPX header, the model gets neither columns nor rows before fillTable.
    if (gpxHeaderTemp != null && vecViewGpxHeaderData != null) {

      // Create variables
      Vector vecGpxHeaderDataTemp = null; // One data record

      // Create columns
      tabmViewGpxHeaderData.addColumn("Data Field");
      tabmViewGpxHeaderData.addColumn("Value");

      // Add header data

      // File type
      vecGpxHeaderDataTemp = new Vector();
      // The import file type row comes first, and later blocks compare it with
      // strarrGpxFileTypes[0].
      vecGpxHeaderDataTemp.add("Import File Type");
      vecGpxHeaderDataTemp.add(
        gpxHeaderTemp.getStrFileType());
      vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);

      // XML version and encoding are shown only for the first GPX file type.
      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        // GPX data
        // XML version
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("XML Version");
        vecGpxHeaderDataTemp.add(""+
          gpxHeaderTemp.getStrXmlVersion());
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // XML Encoding
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("XML Encoding");
        vecGpxHeaderDataTemp.add(""+
          gpxHeaderTemp.getStrXmlEncoding());
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }
      // File version
      vecGpxHeaderDataTemp = new Vector();
      // The version and creator labels take the file type as a prefix, so they read correctly for
      // each GPX-side format.
      vecGpxHeaderDataTemp.add(gpxHeaderTemp.getStrFileType() + " Version");
      vecGpxHeaderDataTemp.add(""+
        gpxHeaderTemp.getStrGpxVersion());
      vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);

      // Creator
      vecGpxHeaderDataTemp = new Vector();
      vecGpxHeaderDataTemp.add(gpxHeaderTemp.getStrFileType() + " Creator");
      vecGpxHeaderDataTemp.add(""+
        gpxHeaderTemp.getStrGpxCreator());
      vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);

      // Name, description, author, link and header date rows apply only to the first GPX file
      // type.
      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        // GPX data
        // Name
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Name");
        vecGpxHeaderDataTemp.add(""+
          gpxHeaderTemp.getStrName());
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Description
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Description");
        vecGpxHeaderDataTemp.add(""+
          gpxHeaderTemp.getStrDescription());
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Author Name
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Author Name");
        vecGpxHeaderDataTemp.add(""+
          gpxHeaderTemp.getStrAuthorName());
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Link URL
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Link URL");
        vecGpxHeaderDataTemp.add(""+
          gpxHeaderTemp.getStrLinkUrl());
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Link Text
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Link Text");
        vecGpxHeaderDataTemp.add(""+
          gpxHeaderTemp.getStrLinkText());
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Date
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Header Date");
          vecGpxHeaderDataTemp.add(
            JWHGTUtil.dateToString(gpxHeaderTemp.getDateHeaderDate()) + " " +
            JWHGTUtil.dateTimeToString((gpxHeaderTemp.getDateHeaderDate())));
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }

      // Start date
      if (gpxHeaderTemp.getDateRecordStartDate() != null) {
        // The start date row is skipped entirely when the date is null, rather than showing an
        // empty value.
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Start Date");
        vecGpxHeaderDataTemp.add(""+
          JWHGTUtil.dateToString(gpxHeaderTemp.getDateRecordStartDate()) + " " +
          JWHGTUtil.dateTimeToString((gpxHeaderTemp.getDateRecordStartDate())));
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }

      // GPS values
      vecGpxHeaderDataTemp = new Vector();
      // Flag rows use string concatenation to show "true" or "false".
      vecGpxHeaderDataTemp.add("GPS Values");
      vecGpxHeaderDataTemp.add(
        gpxHeaderTemp.getBoolGpsValues() + "");
      vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);

      // Sat. fix type values
      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Sat Fix Type Values");
        vecGpxHeaderDataTemp.add(
          gpxHeaderTemp.getBoolSatFixTypeValues() + "");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }

      // Sat. number values
      vecGpxHeaderDataTemp = new Vector();
      vecGpxHeaderDataTemp.add("Sat Number Values");
      vecGpxHeaderDataTemp.add(
        gpxHeaderTemp.getBoolSatNumberValues() + "");
      vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);

      // Altitude values
      vecGpxHeaderDataTemp = new Vector();
      vecGpxHeaderDataTemp.add("Altitude Values");
      vecGpxHeaderDataTemp.add(
        gpxHeaderTemp.getBoolAltitudeValues() + "");
      vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);

      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        // HR values
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("HR Values");
        vecGpxHeaderDataTemp.add(
          gpxHeaderTemp.getBoolHRValues() + "");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }

      // Speed values
      vecGpxHeaderDataTemp = new Vector();
      vecGpxHeaderDataTemp.add("Speed Values");
      vecGpxHeaderDataTemp.add(
        gpxHeaderTemp.getBoolSpeedValues() + "");
      vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);

      if (gpxHeaderTemp.getStrFileType().equals(JWHGT.strarrGpxFileTypes[0])) {
        // Cadence values
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Cadence Values");
        vecGpxHeaderDataTemp.add(
          gpxHeaderTemp.getBoolCadenceValues() + "");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Power values
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Power Values");
        vecGpxHeaderDataTemp.add(
          gpxHeaderTemp.getBoolPowerValues() + "");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Temperature Values
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Temperature Values");
        vecGpxHeaderDataTemp.add(
          gpxHeaderTemp.getBoolTemperatureValues() + "");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }

      // Total time of all data records
      if (gpxHeaderTemp.getIntTotalRecordTrainingTime() >= 0) {
        // Total record training time
        vecGpxHeaderDataTemp = new Vector();
        // A negative total record time suppresses the gross row; 0 or more shows it.
        vecGpxHeaderDataTemp.add("Total Record Training Time (Gross)");
        vecGpxHeaderDataTemp.add("" +
          JWHGTUtil.secondsToHHMMSS(gpxHeaderTemp.getIntTotalRecordTrainingTime()));
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }
      // The pause row needs a pause time of 0 or more; net time is derived from it.
      if (gpxHeaderTemp.getIntTotalPauseTime() >= 0) {
        // Total Pause time
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Total Record Pause Time");
        vecGpxHeaderDataTemp.add("" +
          JWHGTUtil.secondsToHHMMSS(
            gpxHeaderTemp.getIntTotalPauseTime()));
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // If pause time was subtracted, display net time
        if (gpxHeaderTemp.getIntTotalRecordTrainingTime() -
            gpxHeaderTemp.getIntTotalPauseTime() > 0) {
          // Net time is gross minus pause, shown only when positive. Example: 3000 s gross with
          // 300 s pause shows 2700 s.
          vecGpxHeaderDataTemp = new Vector();
          vecGpxHeaderDataTemp.add("Total Record Training Time (Net)");
          vecGpxHeaderDataTemp.add("" +
            JWHGTUtil.secondsToHHMMSS(
              gpxHeaderTemp.getIntTotalRecordTrainingTime() -
              gpxHeaderTemp.getIntTotalPauseTime()));
          vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        }
      }

      // Calculate values based on GPS
      if (gpxHeaderTemp.getIntTotalDistanceGps() > 0) {
        // Total distance
        vecGpxHeaderDataTemp = new Vector();
        // GPS distance rows need a positive total; speeds also need a positive record time so the
        // division never uses zero.
        vecGpxHeaderDataTemp.add("Approx. Total Distance (GPS)");
        vecGpxHeaderDataTemp.add(
          gpxHeaderTemp.getIntTotalDistanceGps() + " m");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Average speed
        if (gpxHeaderTemp.getIntTotalRecordTrainingTime() > 0) {
          vecGpxHeaderDataTemp = new Vector();
          vecGpxHeaderDataTemp.add("Approx. Average Speed (GPS)");
          // Both operands are cast to double. Example: 12,000 m over 3000 s gives 4.0 before
          // formatting.
          vecGpxHeaderDataTemp.add(
            JWHGTUtil.doubleToEuroMultiSpeedString((double)
              gpxHeaderTemp.getIntTotalDistanceGps() /
              (double)gpxHeaderTemp.getIntTotalRecordTrainingTime()));
          vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
          // Show net time speed only if pause time available
          if (gpxHeaderTemp.getIntTotalPauseTime() > 0 &&
              gpxHeaderTemp.getIntTotalRecordTrainingTime() > gpxHeaderTemp.getIntTotalPauseTime()) {
            // Show only if net time different to gross
            if (gpxHeaderTemp.getIntTotalRecordTrainingTime() !=
                gpxHeaderTemp.getIntTotalRecordTrainingTime()-gpxHeaderTemp.getIntTotalPauseTime()) {
              vecGpxHeaderDataTemp = new Vector();
              vecGpxHeaderDataTemp.add("Approx. Average Net Time Speed (GPS)");
              // The net speed divides by gross minus pause; the enclosing test requires gross
              // above pause, so the divisor is positive. Example: 12,000 m, 3000 s gross, 600 s
              // pause gives 5.0.
              vecGpxHeaderDataTemp.add(
                JWHGTUtil.doubleToEuroMultiSpeedString((double)
                  gpxHeaderTemp.getIntTotalDistanceGps() /
                  (double)(gpxHeaderTemp.getIntTotalRecordTrainingTime()-gpxHeaderTemp.getIntTotalPauseTime())));
              vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
            }
          }
        }
      }
      // Calculate values based on speed (meters per second)
      if (gpxHeaderTemp.getIntTotalDistanceSpeed() > 0) {
        // Total distance
        vecGpxHeaderDataTemp = new Vector();
        // The speed-based totals follow the same pattern as the GPS totals, using the distance
        // summed from speed values.
        vecGpxHeaderDataTemp.add("Approx. Total Distance (Speed)");
        vecGpxHeaderDataTemp.add(
          gpxHeaderTemp.getIntTotalDistanceSpeed() + " m");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        // Average speed
        if (gpxHeaderTemp.getIntTotalRecordTrainingTime() > 0) {
          vecGpxHeaderDataTemp = new Vector();
          vecGpxHeaderDataTemp.add("Approx. Average Speed (Speed)");
          vecGpxHeaderDataTemp.add(
            JWHGTUtil.doubleToEuroMultiSpeedString((double)
              gpxHeaderTemp.getIntTotalDistanceSpeed() /
              (double)gpxHeaderTemp.getIntTotalRecordTrainingTime()));
          vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
          // Show net time speed only if pause time available
          if (gpxHeaderTemp.getIntTotalPauseTime() > 0 &&
              gpxHeaderTemp.getIntTotalRecordTrainingTime() > gpxHeaderTemp.getIntTotalPauseTime()) {
            // Show only if net time different to gross
            if (gpxHeaderTemp.getIntTotalRecordTrainingTime() !=
                gpxHeaderTemp.getIntTotalRecordTrainingTime()-gpxHeaderTemp.getIntTotalPauseTime()) {
              vecGpxHeaderDataTemp = new Vector();
              vecGpxHeaderDataTemp.add("Approx. Average Net Time Speed (Speed)");
              vecGpxHeaderDataTemp.add(
                JWHGTUtil.doubleToEuroMultiSpeedString((double)
                  gpxHeaderTemp.getIntTotalDistanceSpeed() /
                  (double)(gpxHeaderTemp.getIntTotalRecordTrainingTime()-gpxHeaderTemp.getIntTotalPauseTime())));
              vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
            }
          }
        }
      }

      // Total import distance
      if (myMainApp.getIntPrefMergeMode() == 3 &&
          gpxHeaderTemp.getDoubleTotalImportDistanceMeters() > 0) {
        // The total import distance row appears only in merge mode 3 with a positive value.
        vecGpxHeaderDataTemp = new Vector();
        vecGpxHeaderDataTemp.add("Total Import Distance");
        vecGpxHeaderDataTemp.add(
          JWHGTUtil.doubleToDistanceMetersString(gpxHeaderTemp.getDoubleTotalImportDistanceMeters()) + " m");
        vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
      }

      // Waypoint records
      Vector vecGpxHeaderWaypointRecordsTemp = gpxHeaderTemp.getVecWaypointRecords();
      // Each waypoint takes four rows: the first names the waypoint and shows latitude, and the
      // next three leave the label empty and show longitude, date/time and name.
      JWHGTGpxWaypointRecord gpxHeaderWaypointRecordTemp = null;
      for (int j = 0; vecGpxHeaderWaypointRecordsTemp != null && j < vecGpxHeaderWaypointRecordsTemp.size() &&
                 vecViewGpxHeaderData != null; j++) {
        // Get waypoint data record
        gpxHeaderWaypointRecordTemp = (JWHGTGpxWaypointRecord)vecGpxHeaderWaypointRecordsTemp.get(j);
        if (gpxHeaderWaypointRecordTemp != null) {
          // Waypoint ID
          vecGpxHeaderDataTemp = new Vector();
          vecGpxHeaderDataTemp.add("Waypoint " + gpxHeaderWaypointRecordTemp.getIntRecordNumber());
          vecGpxHeaderDataTemp.add("Latitude: " + gpxHeaderWaypointRecordTemp.getDoubleLatitudeValue());
          vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
          // Coordinates
          vecGpxHeaderDataTemp = new Vector();
          vecGpxHeaderDataTemp.add("");
          vecGpxHeaderDataTemp.add("Longitude: " + gpxHeaderWaypointRecordTemp.getDoubleLongitudeValue());
          vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
          // Date/time
          vecGpxHeaderDataTemp = new Vector();
          vecGpxHeaderDataTemp.add("");
          vecGpxHeaderDataTemp.add("Date/Time: " +
            JWHGTUtil.dateToString(gpxHeaderWaypointRecordTemp.getDateTimeValue()) + " " +
            JWHGTUtil.dateTimeToString(gpxHeaderWaypointRecordTemp.getDateTimeValue()));
          vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
          // Name
          vecGpxHeaderDataTemp = new Vector();
          vecGpxHeaderDataTemp.add("");
          vecGpxHeaderDataTemp.add("Name: " + gpxHeaderWaypointRecordTemp.getStrNameValue());
          vecViewGpxHeaderData.add(vecGpxHeaderDataTemp);
        }
      }

    }

    // Check if table needs to be re-initialized
    if (vecViewGpxHeaderData == null) {
      vecViewGpxHeaderData = new Vector();
    }

    // Update or fill table
    if (boolUpdateTable) {
      tabmViewGpxHeaderData.tableUpdated(vecViewGpxHeaderData);
    } else {
      tabmViewGpxHeaderData.fillTable(vecViewGpxHeaderData);
    }

  }

  /**
   * Reads merged data in memory
   */
  private void readMergedData(boolean boolUpdateTable) {

    // Clear and prepare vector
    if (vecViewMergedData != null) {
      // The merged rows are rebuilt from scratch on every call.
      vecViewMergedData.clear();
    } else {
      vecViewMergedData = new Vector();
    }

    // Get object references
    JWHGTHrmHeader hrmHeaderTemp = myMainApp.getHrmHeader();
    JWHGTGpxHeader gpxHeaderTemp = myMainApp.getGpxHeader();

    // Merge data records (needs to be done to get the contents)
    myMainApp.mergeObjectData(pbar);
    // mergeObjectData must run before this getter, because the merged list is what that call
    // produces; the progress window is passed so the merge can report into it.
    Vector vecMergedObjectDataTemp = myMainApp.getVecMergedObjectData();

    // When the merged list or the heart-rate header is missing, no columns are added and the model
    // is never filled, so the merged view shows an empty table.
    if (vecMergedObjectDataTemp != null && hrmHeaderTemp != null) {

      // Create variables
      JWHGTMergedDataRecord mergedDataRecordTemp = null;
      Vector vecMergedDataDataTemp = null; // One data record
      int intTemp = 0;
      int intTemp1 = 0;

      // Create columns
      tabmViewMergedData.addColumn("Date");
      // Column order: date, heart-rate import distance (mode 3), GPX date (heart-rate leading),
      // GPX import distance (mode 3), GPX record, latitude, longitude, heart-rate date (GPX
      // leading), heart-rate record, HR (if HR values). The row code below appends cells in this
      // same sequence.
      if (myMainApp.getIntPrefMergeMode() == 3) {
        tabmViewMergedData.addColumn(hrmHeaderTemp.getStrFileType() + " Import Distance");
      }
      // The leading source's date fills the first column, so only the other source's date needs a
      // column of its own; which one depends on isHrmLeading or isGpxLeading.
      if (myMainApp.isHrmLeading()) {
        tabmViewMergedData.addColumn(gpxHeaderTemp.getStrFileType() + " Date");
      }
      if (myMainApp.getIntPrefMergeMode() == 3) {
        tabmViewMergedData.addColumn(gpxHeaderTemp.getStrFileType() + " Import Distance");
      }
      tabmViewMergedData.addColumn(gpxHeaderTemp.getStrFileType() + " Rec.");
      tabmViewMergedData.addColumn("Latitude");
      tabmViewMergedData.addColumn("Longitude");
      if (myMainApp.isGpxLeading()) {
        tabmViewMergedData.addColumn(hrmHeaderTemp.getStrFileType() + " Date");
      }
      tabmViewMergedData.addColumn(hrmHeaderTemp.getStrFileType() + " Rec.");
      if (hrmHeaderTemp.getBoolHRValues()) {
        tabmViewMergedData.addColumn("HR");
      }

      // Add records
      intTemp = 0;
      intTemp1 = 0;
      // Each non-null merged record becomes one row, in merged-list order.
      for (int i = 0; i < vecMergedObjectDataTemp.size(); i++) {
        mergedDataRecordTemp = (JWHGTMergedDataRecord)vecMergedObjectDataTemp.get(i);
        if (mergedDataRecordTemp != null) {
          vecMergedDataDataTemp = new Vector();
          // Strategy for both combinations: Leading date, if exists, then rest independent

          if (mergedDataRecordTemp.getDateTimeValue() != null) {
            // Add date (date of either hrm or gpx, depending on leading mode)
            vecMergedDataDataTemp.add(
              JWHGTUtil.dateToString(mergedDataRecordTemp.getDateTimeValue()) + " " +
              JWHGTUtil.dateTimeToString(mergedDataRecordTemp.getDateTimeValue()));
          } else {
            // "-" fills the leading date cell when the merged record has no time.
            vecMergedDataDataTemp.add("-");
          }
          // In mode 3 the heart-rate import distance cell is added whether or not a GPX match
          // exists, matching its fixed column position.
          if (myMainApp.getIntPrefMergeMode() == 3) { // Add import distance for both files
            // hrm import distance
            if (mergedDataRecordTemp.getDoubleHrmImportDistanceMetersValue() >= 0) {
              vecMergedDataDataTemp.add(
                JWHGTUtil.doubleToDistanceMetersString(mergedDataRecordTemp.getDoubleHrmImportDistanceMetersValue()));
            } else { // Add empty if no distance value
              vecMergedDataDataTemp.add("");
            }
          }

          // Record numbers above 0 mark a match on that side; 0 or less means no match.
          intTemp = mergedDataRecordTemp.getIntHrmRecordNumber();

          intTemp1 = mergedDataRecordTemp.getIntGpxRecordNumber();
          // Check if there is a matching GPX record
          if (intTemp1 > 0) {

            // With heart-rate leading, the GPX date column exists and gets either the GPX time or
            // "-".
            if (myMainApp.isHrmLeading()) { // Only if hrm leading, otherwise the data is already there
              if (mergedDataRecordTemp.getDateTimeValueGpx() != null) {
                // Add gpx date
                vecMergedDataDataTemp.add(
                  JWHGTUtil.dateToString(mergedDataRecordTemp.getDateTimeValueGpx()) + " " +
                  JWHGTUtil.dateTimeToString(mergedDataRecordTemp.getDateTimeValueGpx()));
              } else {
                vecMergedDataDataTemp.add("-");
              }
            }

            if (myMainApp.getIntPrefMergeMode() == 3) { // Add import distance for both files
              // gpx import distance
              if (mergedDataRecordTemp.getDoubleGpxImportDistanceMetersValue() >= 0) {
                vecMergedDataDataTemp.add(
                  JWHGTUtil.doubleToDistanceMetersString(mergedDataRecordTemp.getDoubleGpxImportDistanceMetersValue()));
              } else { // Add empty if no distance value
                vecMergedDataDataTemp.add("");
              }
            }

            vecMergedDataDataTemp.add(
              "" + intTemp1);

          } else { // No GPX match
            // With no GPX match, "No ... match." fills each GPX cell that has a column: the GPX
            // date (heart-rate leading), the import distance (mode 3) and the record number.
            if (myMainApp.isHrmLeading()) {
              vecMergedDataDataTemp.add("No " + gpxHeaderTemp.getStrFileType() + " match.");
            }
            if (myMainApp.getIntPrefMergeMode() == 3) { // Add import distance for both files
              vecMergedDataDataTemp.add("No " + gpxHeaderTemp.getStrFileType() + " match.");
            }
            vecMergedDataDataTemp.add("No " + gpxHeaderTemp.getStrFileType() + " match.");
          }

          // GPS values
          // Add GPS values only if either file in merged objects supports it
          if (myMainApp.getStrPrefExportGpsValues() != JWHGT.strarrPrefExportMultiFieldInclusionValues[0] &&
              ((hrmHeaderTemp != null && hrmHeaderTemp.getBoolGpsValues()) ||
               (gpxHeaderTemp != null && gpxHeaderTemp.getBoolGpsValues()))) {
            // gpx only
            if (gpxHeaderTemp.getBoolGpsValues() &&
                myMainApp.getStrPrefExportGpsValues() == JWHGT.strarrPrefExportMultiFieldInclusionValues[2] ||
                (gpxHeaderTemp.getBoolGpsValues() &&
                 myMainApp.getStrPrefExportGpsValues() == JWHGT.strarrPrefExportMultiFieldInclusionValues[1] && !hrmHeaderTemp.getBoolGpsValues())) {
              // This branch takes positions from the GPX side: when the preference equals
              // strarrPrefExportMultiFieldInclusionValues[2] and GPX has GPS, or equals [1] while
              // only GPX has GPS. The values come from the merged record; a missing GPX match
              // gives "-". The preference is compared by reference, so it must be that exact array
              // element.
              if (intTemp1 > 0) { // gpx match
                // gpx
                vecMergedDataDataTemp.add(
                  JWHGTUtil.doubleToPositionString(mergedDataRecordTemp.getDoubleLatitudeValue()));
                vecMergedDataDataTemp.add(
                  JWHGTUtil.doubleToPositionString(mergedDataRecordTemp.getDoubleLongitudeValue()));
              } else { // No GPX match
                vecMergedDataDataTemp.add("-");
                vecMergedDataDataTemp.add("-");
              }
            // hrm only
            } else if ((hrmHeaderTemp.getBoolGpsValues() &&
                        myMainApp.getStrPrefExportGpsValues() == JWHGT.strarrPrefExportMultiFieldInclusionValues[1]) ||
                       (hrmHeaderTemp.getBoolGpsValues() &&
                        myMainApp.getStrPrefExportGpsValues() == JWHGT.strarrPrefExportMultiFieldInclusionValues[2] && !gpxHeaderTemp.getBoolGpsValues())) {
              // This branch takes positions from the heart-rate side: when the preference equals
              // [1] and heart-rate has GPS, or equals [2] while only heart-rate has GPS. The
              // coordinates come from the same merged record fields, but a missing heart-rate
              // match gives "-".
              if (intTemp > 0) { // hrm match
                // hrm
                vecMergedDataDataTemp.add(
                  JWHGTUtil.doubleToPositionString(mergedDataRecordTemp.getDoubleLatitudeValue()));
                vecMergedDataDataTemp.add(
                  JWHGTUtil.doubleToPositionString(mergedDataRecordTemp.getDoubleLongitudeValue()));
              } else { // No HRM match
                vecMergedDataDataTemp.add("-");
                vecMergedDataDataTemp.add("-");
              }
            }
          } else {
            // "-" pairs fill latitude and longitude when the preference equals [0] or neither
            // header reports GPS values.
            vecMergedDataDataTemp.add("-");
            vecMergedDataDataTemp.add("-");
          }

          if (intTemp > 0) { // Only add hrm data if matching record available

            // With GPX leading, the heart-rate date column exists and is filled here, since the
            // leading date column already holds the GPX time.
            if (myMainApp.isGpxLeading()) { // Only if gpx leading, otherwise the datetime is already present
              if (mergedDataRecordTemp.getDateTimeValueHrm() != null) {
                // Add hrm date
                vecMergedDataDataTemp.add(
                  JWHGTUtil.dateToString(mergedDataRecordTemp.getDateTimeValueHrm()) + " " +
                  JWHGTUtil.dateTimeToString(mergedDataRecordTemp.getDateTimeValueHrm()));
              } else {
                vecMergedDataDataTemp.add("-");
              }
            }

            // The heart-rate record number, then the HR value if the header has HR values, using
            // the negative-means-missing rule.
            vecMergedDataDataTemp.add(
              "" + intTemp);

            if (hrmHeaderTemp.getBoolHRValues()) {
              // Add heart rate to vector data record
              if (mergedDataRecordTemp.getIntHrmHRValue() >= 0) {
                vecMergedDataDataTemp.add(
                  "" + mergedDataRecordTemp.getIntHrmHRValue());
              } else {
                vecMergedDataDataTemp.add(
                  "");
              }
            }

          } else { // No HRM match
            // With no heart-rate match, "No ... match." fills the heart-rate date (GPX leading)
            // plus two more cells for the record number and HR columns.
            if (myMainApp.isGpxLeading()) {
              vecMergedDataDataTemp.add("No " + hrmHeaderTemp.getStrFileType() + " match.");
            }
            vecMergedDataDataTemp.add("No " + hrmHeaderTemp.getStrFileType() + " match.");
            vecMergedDataDataTemp.add("No " + hrmHeaderTemp.getStrFileType() + " match.");
          }

          // The finished row is appended in merged-list order.
          if (vecViewMergedData != null) vecViewMergedData.add(vecMergedDataDataTemp);
        }
      }

      // Update or fill table
      if (boolUpdateTable) {
        // readData passes false, so fillTable fills the merged model.
        tabmViewMergedData.tableUpdated(vecViewMergedData);
      } else {
        tabmViewMergedData.fillTable(vecViewMergedData);
      }

      if (vecViewMergedData.size() > 0) {
      }

    }

  }

  /**
   * Reads GPS position adjustments data in vector
   */
  private void readGpsAdjustmentsData(boolean boolUpdateTable, String strDataTypeVal) {

    // Set default for data type if not given
    if (strDataTypeVal == null) {
      // A null type falls back to "GPX"; any type other than "HR" takes the GPX branches below.
      strDataTypeVal = "GPX";
    }

    ///////////////////////
    // Object variables //
    /////////////////////

    /** hrm object variables */
    JWHGTHrmHeader hrmHeaderTemp = null;
    // The previous-record variables persist across loop passes and are updated only on an adjusted
    // match, so distances and speeds are measured from the last matched record.
    JWHGTHrmHrRecord hrmRecordTemp = null;
    JWHGTHrmHrRecord hrmRecordTempPrev = null;
    JWHGTHrmHrRecord hrmRecordAdjustedTemp = null;
    JWHGTHrmHrRecord hrmRecordAdjustedTempPrev = null;

    /** GPX object variables */
    JWHGTGpxHeader gpxHeaderTemp = null;
    JWHGTGpxRecord gpxRecordTemp = null;
    JWHGTGpxRecord gpxRecordTempPrev = null;
    JWHGTGpxRecord gpxRecordAdjustedTemp = null;
    JWHGTGpxRecord gpxRecordAdjustedTempPrev = null;

    /** Record vectors of the selected data type */
    Vector vecRecordsTemp = null;
    // vecRecordsTemp holds the source records and vecGpsRecordsAdjustedTemp the adjusted records
    // for the same source, paired by record number.
    Vector vecGpsRecordsAdjustedTemp = null;

    // Clear and prepare vector
    if (strDataTypeVal.equals("HR")) {
      // Each source has its own row Vector, which is cleared or created here before any columns or
      // rows are built.
      if (vecViewGpsAdjustmentsDataHr != null) {
        vecViewGpsAdjustmentsDataHr.clear();
      } else {
        vecViewGpsAdjustmentsDataHr = new Vector();
      }
      // Init object references hrm
      hrmHeaderTemp = myMainApp.getHrmHeader();
      vecRecordsTemp = myMainApp.getVecHrmHrRecords();
      // The adjusted list comes from the application object for the requested type, "HR" or "GPX".
      vecGpsRecordsAdjustedTemp = myMainApp.getVecGpsRecordsAdjusted("HR");
    } else {
      if (vecViewGpsAdjustmentsDataGpx != null) {
        vecViewGpsAdjustmentsDataGpx.clear();
      } else {
        vecViewGpsAdjustmentsDataGpx = new Vector();
      }
      // Init object references GPX
      gpxHeaderTemp = myMainApp.getGpxHeader();
      vecRecordsTemp = myMainApp.getVecGpxRecords();
      vecGpsRecordsAdjustedTemp = myMainApp.getVecGpsRecordsAdjusted("GPX");
    }

    // A header, a record list and an adjusted list must all exist for the chosen type; otherwise
    // the table is filled with an empty Vector.
    if (((strDataTypeVal.equals("HR") && hrmHeaderTemp != null) ||
         (!strDataTypeVal.equals("HR") && gpxHeaderTemp != null)) &&
        vecRecordsTemp != null && vecGpsRecordsAdjustedTemp != null) {

      // Create columns
      if (strDataTypeVal.equals("HR")) {
        // Both sources use the same ten columns: four for the original point and six for the
        // comparison, matching the cells per row below.
        tabViewGpsAdjustmentsDataHr.addColumn("Date");
        tabViewGpsAdjustmentsDataHr.addColumn("Rec. ID");
        tabViewGpsAdjustmentsDataHr.addColumn("Orig. Latitude");
        tabViewGpsAdjustmentsDataHr.addColumn("Orig. Longitude");
        tabViewGpsAdjustmentsDataHr.addColumn("Dist.");
        tabViewGpsAdjustmentsDataHr.addColumn("Speed");
        tabViewGpsAdjustmentsDataHr.addColumn("Adj. Latitude");
        tabViewGpsAdjustmentsDataHr.addColumn("Adj. Longitude");
        tabViewGpsAdjustmentsDataHr.addColumn("Adj. Di.");
        tabViewGpsAdjustmentsDataHr.addColumn("Adj. Sp.");
      } else {
        tabViewGpsAdjustmentsDataGpx.addColumn("Date");
        tabViewGpsAdjustmentsDataGpx.addColumn("Rec. ID");
        tabViewGpsAdjustmentsDataGpx.addColumn("Orig. Latitude");
        tabViewGpsAdjustmentsDataGpx.addColumn("Orig. Longitude");
        tabViewGpsAdjustmentsDataGpx.addColumn("Dist.");
        tabViewGpsAdjustmentsDataGpx.addColumn("Speed");
        tabViewGpsAdjustmentsDataGpx.addColumn("Adj. Latitude");
        tabViewGpsAdjustmentsDataGpx.addColumn("Adj. Longitude");
        tabViewGpsAdjustmentsDataGpx.addColumn("Adj. Di.");
        tabViewGpsAdjustmentsDataGpx.addColumn("Adj. Sp.");
      }

      // Create variables
      Vector vecGpsAdjustedDataTemp = null; // One data record
      int intRecordNumberTemp = -1;
      int intRecordNumberAdjustedTemp = -1;
      Date dateTemp = null;

      // GPS data variables
      double dblGpsDataDistanceMeters = 0.0;
      // Distance and speed start at -1 for each row; any value still negative when formatted is
      // shown as "-".
      double dblGpsDataSpeed = 0.0;
      double dblGpsDataLatitude = 0.0;
      double dblGpsDataLongitude = 0.0;
      double dblGpsDataLatitudeAdj = 0.0;
      double dblGpsDataLongitudeAdj = 0.0;
      double dblGpsDataDistanceMetersAdj = 0.0;
      double dblGpsDataSpeedAdj = 0.0;

      // Add Records
      intRecordNumberTemp = -1;
      // -1 means no record number; record numbers are expected to be above 0.
      intRecordNumberAdjustedTemp = -1;

      // Each source record gets one row if it is non-null and has a positive record number; null
      // entries and non-positive numbers produce no row.
      for (int i = 0; i < vecRecordsTemp.size(); i++) {

        // Get object reference var to retrieve record data
        if (strDataTypeVal.equals("HR")) {
          // Only the variable for the chosen type is set; the other type's variables stay null.
          hrmRecordTemp = (JWHGTHrmHrRecord)vecRecordsTemp.get(i);
        } else { // GPX data type
          gpxRecordTemp = (JWHGTGpxRecord)vecRecordsTemp.get(i);
        }

        // Attempt to find matching GPS adjusted record if data record available
        if ((strDataTypeVal.equals("HR") && hrmRecordTemp != null) ||
            (!strDataTypeVal.equals("HR") && gpxRecordTemp != null)) {

          // Initialize temporary data variables
          intRecordNumberTemp = -1;
          // The adjusted number is reset to -1 for each record, so a match left over from the
          // previous record cannot count for this one.
          intRecordNumberAdjustedTemp = -1;
          // Get GPS data record number
          if (strDataTypeVal.equals("HR")) {
            intRecordNumberTemp = hrmRecordTemp.getIntRecordNumber();
          } else { // GPX data type
            intRecordNumberTemp = gpxRecordTemp.getIntRecordNumber();
          }

          // Attempt to find matching GPS adjusted record if record number available
          if (intRecordNumberTemp > 0) {
            // A linear scan from the start of the adjusted list for the same record number. The
            // match test runs at the top of the next pass, so the loop ends right after the
            // matching record is read and the adjusted record variable keeps that match; scanning
            // every record costs one scan per source record.
            for (int j = 0; j < vecGpsRecordsAdjustedTemp.size(); j++) {
              // A matching number means the adjusted record variable points at this record's
              // counterpart, so the scan stops.
              if (intRecordNumberAdjustedTemp == intRecordNumberTemp) { // match found
                // Adjusted record already found if record number adjusted now the same as the original one
                break;
              }
              if (strDataTypeVal.equals("HR")) {
                hrmRecordAdjustedTemp = (JWHGTHrmHrRecord)vecGpsRecordsAdjustedTemp.get(j);
              } else { // GPX data type
                gpxRecordAdjustedTemp = (JWHGTGpxRecord)vecGpsRecordsAdjustedTemp.get(j);
              }
              if ((strDataTypeVal.equals("HR") && hrmRecordAdjustedTemp != null) ||
                  (!strDataTypeVal.equals("HR") && gpxRecordAdjustedTemp != null)) { // valid object
                // Initialize temporary data variable
                intRecordNumberAdjustedTemp = -1;
                if (strDataTypeVal.equals("HR")) {
                  // The adjusted record number is read here and checked for a match at the start
                  // of the next pass or after the loop.
                  intRecordNumberAdjustedTemp = hrmRecordAdjustedTemp.getIntRecordNumber();
                } else { // GPX data type
                  intRecordNumberAdjustedTemp = gpxRecordAdjustedTemp.getIntRecordNumber();
                }
              }
            }
          }

        // If hrm or gpx record available AND record number available then add data record
        if (((strDataTypeVal.equals("HR") && hrmRecordTemp != null) ||
             (!strDataTypeVal.equals("HR") && gpxRecordTemp != null))
             &&
             intRecordNumberTemp > 0) {

            // Get GPS data values
            if (strDataTypeVal.equals("HR")) {
              // Date and original coordinates come from the source record and fill the first four
              // cells of the row.
              dateTemp = hrmRecordTemp.getDateTimeValue();
              dblGpsDataLatitude = hrmRecordTemp.getDoubleLatitudeValue();
              dblGpsDataLongitude = hrmRecordTemp.getDoubleLongitudeValue();
            } else { // GPX data type
              dateTemp = gpxRecordTemp.getDateTimeValue();
              dblGpsDataLatitude = gpxRecordTemp.getDoubleLatitudeValue();
              dblGpsDataLongitude = gpxRecordTemp.getDoubleLongitudeValue();
            }

            // The row holds the four original cells, then six comparison cells or six "-"
            // placeholders.
            vecGpsAdjustedDataTemp = new Vector();

            // Date
            if (dateTemp != null) {
              vecGpsAdjustedDataTemp.add(
                JWHGTUtil.dateToString(dateTemp) + " " +
                JWHGTUtil.dateTimeToString(dateTemp));
            } else {
              vecGpsAdjustedDataTemp.add("-");
            }

            // Rec. ID
            vecGpsAdjustedDataTemp.add("" + intRecordNumberTemp);

            // Orig. Latitude
            vecGpsAdjustedDataTemp.add(
              JWHGTUtil.doubleToPositionString(dblGpsDataLatitude));

            // Orig. Longitude
            vecGpsAdjustedDataTemp.add(
              JWHGTUtil.doubleToPositionString(dblGpsDataLongitude));

            // Initialize adjusted GPS data values
            dblGpsDataLatitudeAdj = -1;
            // All comparison values start at -1 so that missing parts show as "-".
            dblGpsDataLongitudeAdj = -1;
            dblGpsDataDistanceMeters = -1;
            dblGpsDataSpeed = -1;
            dblGpsDataDistanceMetersAdj = -1;
            dblGpsDataSpeedAdj = -1;

            // Retrieve GPS adjusted data and calculate where both records and record number available
            if ((
                 (strDataTypeVal.equals("HR") && hrmRecordTemp != null &&
                  hrmRecordAdjustedTemp != null)
                  ||
                  (!strDataTypeVal.equals("HR") && gpxRecordTemp != null &&
                    gpxRecordAdjustedTemp != null)
                )
                &&
                intRecordNumberTemp > 0 &&
                intRecordNumberTemp == intRecordNumberAdjustedTemp) {

              // Get orig. distance Meters and Speed
              if (strDataTypeVal.equals("HR")) {

                // The original distance and speed are measured from the previous matched source
                // record; on the first match there is no previous record, so both show "-".
                // Example: source records 1, 2, 3 and adjusted records 1, 3 give record 3 a
                // distance from record 1, because record 2 had no match.
                if (hrmRecordTempPrev != null) {
                  // Calculate both distance and speed if point and previous point are available

                  dblGpsDataDistanceMeters = JWHGTUtil.calculateGpsPosDistance(
                    hrmRecordTempPrev.getDoubleLatitudeValue(),
                    hrmRecordTempPrev.getDoubleLongitudeValue(),
                    hrmRecordTemp.getDoubleLatitudeValue(),
                    hrmRecordTemp.getDoubleLongitudeValue());

                  // Speed uses both points' positions and times through calculateGpsPosSpeed.
                  dblGpsDataSpeed = JWHGTUtil.calculateGpsPosSpeed(
                    hrmRecordTempPrev.getDoubleLatitudeValue(),
                    hrmRecordTempPrev.getDoubleLongitudeValue(),
                    hrmRecordTempPrev.getDateTimeValue(),
                    hrmRecordTemp.getDoubleLatitudeValue(),
                    hrmRecordTemp.getDoubleLongitudeValue(),
                    hrmRecordTemp.getDateTimeValue());
                }

                // The adjusted distance and speed use the previous matched adjusted record, so
                // both series skip the same unmatched records.
                if (hrmRecordAdjustedTempPrev != null) {
                  // Calculate both distance and speed if point and previous point are available

                  dblGpsDataDistanceMetersAdj = JWHGTUtil.calculateGpsPosDistance(
                    hrmRecordAdjustedTempPrev.getDoubleLatitudeValue(),
                    hrmRecordAdjustedTempPrev.getDoubleLongitudeValue(),
                    hrmRecordAdjustedTemp.getDoubleLatitudeValue(),
                    hrmRecordAdjustedTemp.getDoubleLongitudeValue());

                  dblGpsDataSpeedAdj = JWHGTUtil.calculateGpsPosSpeed(
                    hrmRecordAdjustedTempPrev.getDoubleLatitudeValue(),
                    hrmRecordAdjustedTempPrev.getDoubleLongitudeValue(),
                    hrmRecordAdjustedTempPrev.getDateTimeValue(),
                    hrmRecordAdjustedTemp.getDoubleLatitudeValue(),
                    hrmRecordAdjustedTemp.getDoubleLongitudeValue(),
                    hrmRecordAdjustedTemp.getDateTimeValue());
                }

              } else { // GPX data type

                if (gpxRecordTempPrev != null) {
                  // Calculate both distance and speed if point and previous point are available

                  dblGpsDataDistanceMeters = JWHGTUtil.calculateGpsPosDistance(
                    gpxRecordTempPrev.getDoubleLatitudeValue(),
                    gpxRecordTempPrev.getDoubleLongitudeValue(),
                    gpxRecordTemp.getDoubleLatitudeValue(),
                    gpxRecordTemp.getDoubleLongitudeValue());

                  dblGpsDataSpeed = JWHGTUtil.calculateGpsPosSpeed(
                    gpxRecordTempPrev.getDoubleLatitudeValue(),
                    gpxRecordTempPrev.getDoubleLongitudeValue(),
                    gpxRecordTempPrev.getDateTimeValue(),
                    gpxRecordTemp.getDoubleLatitudeValue(),
                    gpxRecordTemp.getDoubleLongitudeValue(),
                    gpxRecordTemp.getDateTimeValue());
                }

                if (gpxRecordAdjustedTempPrev != null) {
                  // Calculate both distance and speed if point and previous point are available

                  dblGpsDataDistanceMetersAdj = JWHGTUtil.calculateGpsPosDistance(
                    gpxRecordAdjustedTempPrev.getDoubleLatitudeValue(),
                    gpxRecordAdjustedTempPrev.getDoubleLongitudeValue(),
                    gpxRecordAdjustedTemp.getDoubleLatitudeValue(),
                    gpxRecordAdjustedTemp.getDoubleLongitudeValue());

                  dblGpsDataSpeedAdj = JWHGTUtil.calculateGpsPosSpeed(
                    gpxRecordAdjustedTempPrev.getDoubleLatitudeValue(),
                    gpxRecordAdjustedTempPrev.getDoubleLongitudeValue(),
                    gpxRecordAdjustedTempPrev.getDateTimeValue(),
                    gpxRecordAdjustedTemp.getDoubleLatitudeValue(),
                    gpxRecordAdjustedTemp.getDoubleLongitudeValue(),
                    gpxRecordAdjustedTemp.getDateTimeValue());
                }

              }

              // Dist.
              if (dblGpsDataDistanceMeters >= 0) {
                // Two-decimal formatting is applied only to values of 0 or more; the -1 default
                // becomes "-".
                vecGpsAdjustedDataTemp.add(
                  JWHGTUtil.doubleToTwoDigitsString(dblGpsDataDistanceMeters));
              } else {
                vecGpsAdjustedDataTemp.add("-");
              }

              // Speed
              if (dblGpsDataSpeed >= 0) {
                vecGpsAdjustedDataTemp.add(
                  JWHGTUtil.doubleToTwoDigitsString(dblGpsDataSpeed));
              } else {
                vecGpsAdjustedDataTemp.add("-");
              }

              // Adj. Latitude
              if (strDataTypeVal.equals("HR")) {
                // The adjusted coordinates are shown directly, with no missing-value test.
                dblGpsDataLatitudeAdj = hrmRecordAdjustedTemp.getDoubleLatitudeValue();
              } else { // GPX data type
                dblGpsDataLatitudeAdj = gpxRecordAdjustedTemp.getDoubleLatitudeValue();
              }
              vecGpsAdjustedDataTemp.add(
                JWHGTUtil.doubleToPositionString(dblGpsDataLatitudeAdj));

              // Adj. Longitude
              if (strDataTypeVal.equals("HR")) {
                dblGpsDataLongitudeAdj = hrmRecordAdjustedTemp.getDoubleLongitudeValue();
              } else { // GPX data type
                dblGpsDataLongitudeAdj = gpxRecordAdjustedTemp.getDoubleLongitudeValue();
              }
              vecGpsAdjustedDataTemp.add(
                JWHGTUtil.doubleToPositionString(dblGpsDataLongitudeAdj));

              // Adj. Dist.
              if (dblGpsDataDistanceMetersAdj >= 0) {
                vecGpsAdjustedDataTemp.add(
                  JWHGTUtil.doubleToTwoDigitsString(dblGpsDataDistanceMetersAdj));
              } else {
                vecGpsAdjustedDataTemp.add("-");
              }

              // Adj. Speed
              if (dblGpsDataSpeedAdj >= 0) {
                vecGpsAdjustedDataTemp.add(
                  JWHGTUtil.doubleToTwoDigitsString(dblGpsDataSpeedAdj));
              } else {
                vecGpsAdjustedDataTemp.add("-");
              }

              // Backup temp variables for next loop if data from matching adjusted GPS record found
              if (strDataTypeVal.equals("HR")) {
                // The previous-record variables move forward only after a match, which keeps the
                // original and adjusted series aligned for the next distance.
                hrmRecordTempPrev = hrmRecordTemp;
                hrmRecordAdjustedTempPrev = hrmRecordAdjustedTemp;
              } else { // GPX data type
                gpxRecordTempPrev = gpxRecordTemp;
                gpxRecordAdjustedTempPrev = gpxRecordAdjustedTemp;
              }

            } else { // no adjusted GPS data match
              // Empty entries for Dist., Speed,
              // Adjusted Latitude, Longitude, Dist., Speed columns
              vecGpsAdjustedDataTemp.add("-");
              // Six "-" cells fill the distance, speed and four adjusted columns when no adjusted
              // record matched.
              vecGpsAdjustedDataTemp.add("-");
              vecGpsAdjustedDataTemp.add("-");
              vecGpsAdjustedDataTemp.add("-");
              vecGpsAdjustedDataTemp.add("-");
              vecGpsAdjustedDataTemp.add("-");
            }

            if (strDataTypeVal.equals("HR")) {
              // The row goes into the Vector for the chosen source type.
              if (vecViewGpsAdjustmentsDataHr != null) vecViewGpsAdjustmentsDataHr.add(vecGpsAdjustedDataTemp);
            } else {
              if (vecViewGpsAdjustmentsDataGpx != null) vecViewGpsAdjustmentsDataGpx.add(vecGpsAdjustedDataTemp);
            }

            } // End data rec is not null and record number greater 0
          } // End data record != null

       } // End for vecRecordsTemp

    }

    // Check if table needs to be re-initialized
    if (strDataTypeVal.equals("HR")) {
      // The fill step picks the model for the chosen type, so each call fills only one of the two
      // adjustment tables.
      if (vecViewGpsAdjustmentsDataHr == null) {
        vecViewGpsAdjustmentsDataHr = new Vector();
      }
      // Update or fill table
      if (boolUpdateTable) {
        tabViewGpsAdjustmentsDataHr.tableUpdated(vecViewGpsAdjustmentsDataHr);
      } else {
        tabViewGpsAdjustmentsDataHr.fillTable(vecViewGpsAdjustmentsDataHr);
      }
    } else {
      if (vecViewGpsAdjustmentsDataGpx == null) {
        vecViewGpsAdjustmentsDataGpx = new Vector();
      }
      // Update or fill table
      if (boolUpdateTable) {
        tabViewGpsAdjustmentsDataGpx.tableUpdated(vecViewGpsAdjustmentsDataGpx);
      } else {
        tabViewGpsAdjustmentsDataGpx.fillTable(vecViewGpsAdjustmentsDataGpx);
      }
    }

  }

  /**
   * Gets selected view selection
   */
  private int getSelectedViewType() {

    // Set default
    int intViewTypeTemp = 0;

    // Set view type to selected object
    if (jcomboViewSelection.getSelectedItem() == strarrViewType[0]) {
      // The combo items are the very String objects stored in strarrViewType, so identity
      // comparison works here; a label rebuilt as a new String would match nothing and fall back
      // to 0.
      intViewTypeTemp = 0; // HRM header data
    } else if (jcomboViewSelection.getSelectedItem() == strarrViewType[1]) {
      intViewTypeTemp = 1; // HRM record data
    } else if (jcomboViewSelection.getSelectedItem() == strarrViewType[2]) {
      intViewTypeTemp = 2; // GPX header data
    } else if (jcomboViewSelection.getSelectedItem() == strarrViewType[3]) {
      intViewTypeTemp = 3; // GPX record data
    } else if (jcomboViewSelection.getSelectedItem() == strarrViewType[4]) {
      intViewTypeTemp = 4; // Merged data
    } else if (jcomboViewSelection.getSelectedItem() == strarrViewType[5]) {
      intViewTypeTemp = 5; // GPX GPS adjusted data
    } else if (jcomboViewSelection.getSelectedItem() == strarrViewType[6]) {
      intViewTypeTemp = 6; // HRM GPS adjusted data
    }

    // The default 0 is also returned when nothing is selected, for example when the combo box has
    // no items.
    return intViewTypeTemp;
  }

  /**
   * Sets column widths for appropriate columns in table
   */
  private void setDataViewTableColumnsWidth() {

      // Widths are set only for views with wide date, position or distance columns; the header
      // views keep JTable's default widths.
      if (jtabViewData != null) {
        // Define table columns and Set column widths
        TableColumn tabcol = null;

        // Column names must equal the labels added by the read methods, as getColumn looks columns
        // up by that identifier.
        if (intViewType == 1) { // HRM record data
          tabcol = jtabViewData.getColumn("Training Time");
          if (tabcol != null) tabcol.setPreferredWidth(80);
          tabcol = jtabViewData.getColumn("Date");
          if (tabcol != null) tabcol.setPreferredWidth(150);
        } else if (intViewType == 3) { // GPX record data
          tabcol = jtabViewData.getColumn("Date");
          if (tabcol != null) tabcol.setPreferredWidth(150);
          tabcol = jtabViewData.getColumn("Latitude");
          if (tabcol != null) tabcol.setPreferredWidth(120);
          tabcol = jtabViewData.getColumn("Longitude");
          if (tabcol != null) tabcol.setPreferredWidth(120);
        } else if (intViewType == 4) { // Merged data
          tabcol = jtabViewData.getColumn("Date");
          if (tabcol != null) tabcol.setPreferredWidth(150);
          tabcol = jtabViewData.getColumn("Latitude");
          if (tabcol != null) tabcol.setPreferredWidth(120);
          tabcol = jtabViewData.getColumn("Longitude");
          if (tabcol != null) tabcol.setPreferredWidth(120);
          // In the merged view the non-leading source's date column is named after that source's
          // file type, so its name is rebuilt here the same way readMergedData built it.
          if (myMainApp.isHrmLeading()) {
            tabcol = jtabViewData.getColumn(myMainApp.getGpxHeader().getStrFileType() + " Date");
            if (tabcol != null) tabcol.setPreferredWidth(150);
          } else if (myMainApp.isGpxLeading()) {
            tabcol = jtabViewData.getColumn(myMainApp.getHrmHeader().getStrFileType() + " Date");
            if (tabcol != null) tabcol.setPreferredWidth(150);
          }
        } else if (intViewType == 5 || intViewType == 6) { // GPS adjusted data
          // Both adjustment views share one width layout because readGpsAdjustmentsData gives them
          // the same column names.
          tabcol = jtabViewData.getColumn("Date");
          if (tabcol != null) tabcol.setPreferredWidth(180);
          tabcol = jtabViewData.getColumn("Orig. Latitude");
          if (tabcol != null) tabcol.setPreferredWidth(150);
          tabcol = jtabViewData.getColumn("Orig. Longitude");
          if (tabcol != null) tabcol.setPreferredWidth(150);
          tabcol = jtabViewData.getColumn("Dist.");
          if (tabcol != null) tabcol.setPreferredWidth(60);
          tabcol = jtabViewData.getColumn("Speed");
          if (tabcol != null) tabcol.setPreferredWidth(60);
          tabcol = jtabViewData.getColumn("Adj. Latitude");
          if (tabcol != null) tabcol.setPreferredWidth(150);
          tabcol = jtabViewData.getColumn("Adj. Longitude");
          if (tabcol != null) tabcol.setPreferredWidth(150);
          tabcol = jtabViewData.getColumn("Adj. Di.");
          if (tabcol != null) tabcol.setPreferredWidth(60);
          tabcol = jtabViewData.getColumn("Adj. Sp.");
          if (tabcol != null) tabcol.setPreferredWidth(60);
        }

      }

  }

//------------------------------------------------------------------------------
// END OF CLASS
//------------------------------------------------------------------------------

  } // JWHGTViewDataWindow
