import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Display the status while importing files
 */
public class JWHGTImportStatusWindow extends JFrame implements ActionListener {
	
	private JWHGT myMainApp = null;							// The main application object
	
	private JWHGTImportWindow myOwner = null;				// The owner GUI window
	private Thread threadImport = null;						// Thread running the import
	
	private Image imgWinIcon = null;						// Window icon
	
	private JLabel jlabMain = null;							// "Import status" label
	private JTextArea jtextareaStatus = null;				// Text area for displaying import status
	
	private JButton jbutClose = null;						// "Close Window" button
	
	/**
	 * Constructor
	 * @param myMainApp The main application object
	 * @param myOwner The owner GUI window
	 */
	public JWHGTImportStatusWindow(JWHGT myMainApp, JWHGTImportWindow myOwner) {
		// The main application object is kept only in this field. Nothing in this window reads it
		// after construction.
		this.myMainApp = myMainApp;	// Save reference to the main application
		this.myOwner = myOwner;
		
		// Set window title
		setTitle("Import Results");
		
		// Set window icon
		try {
			URL urlWinIcon = this.getClass().getResource("/appicon.png");
			if (urlWinIcon != null) {
				ImageIcon imgWinIconTmp = new ImageIcon(urlWinIcon);
				imgWinIcon = imgWinIconTmp.getImage();
				if (imgWinIcon != null) {
					setIconImage(imgWinIcon);
				}
			}
		} catch (Exception e) {
		}
		
		// Disposing on close ends this frame but does not stop the import thread, which keeps
		// running and writing to the text area.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Disable the owner window
		myOwner.setEnabled(false);
		
		// The GUI must be built before the importer is created, because jtextareaStatus is null
		// until initGUI has run.
		initVars();
		initGUI();
		
		// Show window
		setVisible(true);

		// Start import in a new thread
		JWHGTImporter importer = new JWHGTImporter(myMainApp);
		// This non-console setting makes the importer report to the GUI text area passed in below.
		importer.setBoolConsoleMode(false);
		// Send settings from owner window to importer object:
		importer.setBoolLog(JWHGT.getBoolUseImportLogging());		
		importer.setStrImportFileFormatExtension(myOwner.getStrImportFileFormatExtension());
		importer.setFilSourceFile(myOwner.getFilSourceFile());
		// Send remaining references to importer object:
		importer.setJframeGuiOwner(this);
		importer.setJtextareaStatus(jtextareaStatus);
		// Start thread
		threadImport = new Thread(importer);
		threadImport.start();
	}

	/**
	 * Initialize all necessary variables prior to building the GUI
	 */
	private void initVars() {
		
	} // End of InitVars()
	
	/**
	 * Initialize the GUI and add all components
	 */
	public void initGUI() {
		
		// Create a panel
		JPanel jpanelMain = new JPanel();
	
		// Create a GridBagLayout to display components
		GridBagLayout gridbaglayout = new GridBagLayout();
		jpanelMain.setLayout(gridbaglayout);
		
		// Create constraints
		GridBagConstraints gridbagconstraints = new GridBagConstraints();
		gridbagconstraints.fill = GridBagConstraints.BOTH;
		gridbagconstraints.anchor = GridBagConstraints.CENTER;
		gridbagconstraints.ipadx = 10;
		gridbagconstraints.ipady = 10;
		gridbagconstraints.insets = new Insets(15,20,20,20);

		// Label "Main"
		jlabMain = new JLabel("Import Status", SwingConstants.CENTER);
		Font fontLabMain = new Font("sanserif", Font.BOLD,
				30);
		jlabMain.setForeground(Color.red);
		jlabMain.setFont(fontLabMain);
		// Add label to panel
		JWHGTUtil.buildConstraints(gridbagconstraints, 0, 0, 1, 1, 100, 10);
		gridbaglayout.setConstraints(jlabMain, gridbagconstraints);
		jpanelMain.add(jlabMain);
		
		// Create a text area for the import status, enclosed in a scroll pane
		jtextareaStatus = new JTextArea();
		jtextareaStatus.setWrapStyleWord(true);
		jtextareaStatus.setLineWrap(true);
		jtextareaStatus.setEditable(false);
		// Removing the highlighter stops the user from selecting text in the area, which is
		// read-only.
		jtextareaStatus.setHighlighter(null);
		JScrollPane jscrollpaneTextArea = new JScrollPane();
		jscrollpaneTextArea.setViewportView(jtextareaStatus);
		jscrollpaneTextArea.setMinimumSize(new Dimension(200,130));
		jscrollpaneTextArea.setPreferredSize(new Dimension(400,350));
		jscrollpaneTextArea.setBorder(null);
		// Add text field to panel
		gridbagconstraints.fill = GridBagConstraints.NONE;
		gridbagconstraints.insets = new Insets(10,20,10,20);
		JWHGTUtil.buildConstraints(gridbagconstraints, 0, 1, 1, 1, 100, 70);
		gridbaglayout.setConstraints(jscrollpaneTextArea, gridbagconstraints);
		jpanelMain.add(jscrollpaneTextArea);

		// "Close Window" button
		gridbagconstraints.fill = GridBagConstraints.NONE;
		gridbagconstraints.anchor = GridBagConstraints.CENTER;
		gridbagconstraints.ipadx = 10;
		gridbagconstraints.ipady = 10;
		gridbagconstraints.insets = new Insets(30,20,15,20);
		jbutClose = new JButton("Close");
		jbutClose.setMnemonic('c');
		jbutClose.setToolTipText("Close Window");
		jbutClose.addActionListener(this);
		// Add button to panel
		JWHGTUtil.buildConstraints(gridbagconstraints, 0, 2, 1, 1, 100, 20);
		gridbaglayout.setConstraints(jbutClose, gridbagconstraints);
		jpanelMain.add(jbutClose);

		// Set content pane and pack()
		setContentPane(jpanelMain);
		pack();
		// Centering is done after pack() because the window size is not known until packing has
		// finished.
		JWHGTUtil.centerComponent(this);
		
		// Add window listener		
		addWindowListener(new WindowAdapter() {
			// This also calls closeWindow, so the title-bar close button enables the owner again
			// just as the Close button does.
			public void windowClosing(WindowEvent windowevent) {
				closeWindow();
			} // End of windowClosing()
		}); // End of addWindowListener()
	} // End of initGUI()
	
	/**
	 * Respond to the GUI Components
	 */
	public void actionPerformed(ActionEvent actionevent) {
		Object src = actionevent.getSource();
		
		// The "Close Window" button
		if (src == jbutClose) {
			// Perform tasks if we are closing this window
			closeWindow();
		} // "Close Window" button
		
	} // End of actionPerformed()

	/**
	 * Close this window
	 */
	private void closeWindow() {
		// Enable and activate the owner window
		myOwner.setEnabled(true);
		// The owner is enabled and focused before this window is hidden, so focus returns to the
		// owner rather than to another window.
		myOwner.validate();
		myOwner.requestFocus();
		// Close this window
		setVisible(false);
		myOwner.toFront();		
		dispose();
	} // End of closeWindow()
} // End of class
