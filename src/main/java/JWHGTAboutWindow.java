/*
 * Builds and shows an About frame for the application and keeps its owner frame disabled while it
 * is open. The constructor builds the release text, sets the title, tries to set a window icon
 * from the classpath, disables the owner, then calls initGUI and shows the window. initGUI lays
 * out a title, a version line, a logo, a fixed-size text block and a Close button, then centres
 * the window. The Close button and the window-closing event both go through closeWindow, which
 * re-enables the owner before disposing this window.
 */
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
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class JWHGTAboutWindow extends JFrame implements ActionListener {
	private JWHGT myMainApp;
	private JFrame myOwner;
	
	private Image imgWinIcon;
	private JLabel jlabMain;
	private JLabel jlabSubtitle;
	private ImageIcon imgLogo;
	private JLabel jlabLogo;
	private JButton jbutClose;
	
	// helper properties
	private String strApplicationRelease = "";
	
	
	// Main Constructor
	public JWHGTAboutWindow(JWHGT myMainAppl, JFrame myOwnerFrame) {
		myMainApp = myMainAppl;
		myOwner = myOwnerFrame;
		
		// helper properties
		strApplicationRelease = JWHGT.getStrApplicationVersion();
		// The release type is added only when it is non-null and longer than one character. For
		// example, version "1.2" with type "beta" gives "1.2 beta", while a one-character type is
		// left out.
		if (JWHGT.getStrApplicationReleaseType() != null && JWHGT.getStrApplicationReleaseType().length() > 1) {
			strApplicationRelease = strApplicationRelease + " " + JWHGT.getStrApplicationReleaseType();
		}		
		
		setTitle("About " + JWHGT.getStrApplicationName() + " " + strApplicationRelease);

		// try to load icon for window
		try {
			// The leading slash resolves the name from the classpath root. If the resource is
			// missing, getResource returns null and the frame keeps its default icon; any
			// exception is swallowed for the same result.
			URL imgURL = getClass().getResource("/appicon.png");
			if (imgURL != null) {
				imgWinIcon = new ImageIcon(imgURL).getImage();
				if (imgWinIcon != null) this.setIconImage(imgWinIcon);
			}
		}
		catch (Exception e) {
			// no icon
		}	    		
		
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The owner stays disabled until closeWindow re-enables it, so every exit path must go
		// through closeWindow or the owner stays unusable.
		myOwnerFrame.setEnabled(false);
		setBackground(Color.white);

		// The components are built before setVisible, so pack and centring run on the finished
		// layout.
		initGUI();
		setVisible(true);
	}


	
	
	public void initGUI() {
		JPanel viewingPanel = new JPanel();
		viewingPanel.setBackground(Color.white);
		GridBagLayout gbl = new GridBagLayout();
		viewingPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 10;
		gbc.ipady = 10;
		
		jlabMain = new JLabel("About " + JWHGT.getStrApplicationName(), SwingConstants.CENTER);
		Font fontLabel = new Font("sanserif", Font.BOLD, 30);
		jlabMain.setForeground(Color.red);
		jlabMain.setFont(fontLabel);
		// One GridBagConstraints object is reused for every component, and
		// GridBagLayout.setConstraints keeps its own copy. Each change to insets, fill or padding
		// therefore carries over to the next component unless it is set again. Here the title has
		// no bottom inset and the subtitle no top inset, which keeps the two lines close together.
		gbc.insets = new Insets(20,30,0,30);
		JWHGTUtil.buildConstraints(gbc, 0, 0, 2, 1, 100, 20);
		gbl.setConstraints(jlabMain, gbc);
		viewingPanel.add(jlabMain);

		gbc.insets = new Insets(0,30,20,30);
		jlabSubtitle = new JLabel("Version " + strApplicationRelease + "  (" + JWHGT.getStrApplicationVDate() + ")", SwingConstants.CENTER);
		fontLabel = new Font("sanserif", Font.BOLD, 12);
		jlabSubtitle.setForeground(Color.black);
		jlabSubtitle.setFont(fontLabel);
		JWHGTUtil.buildConstraints(gbc, 0, 1, 2, 1, 100, 10);
		gbl.setConstraints(jlabSubtitle, gbc);
		viewingPanel.add(jlabSubtitle);
		
		// Load and display specified icon
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 2;
		gbc.ipady = 2;
		gbc.insets = new Insets(30,30,30,30);
		URL imgURL = getClass().getResource("/applogo.png");
	    // Without the logo resource, an empty ImageIcon is used, so the label and its grid cell
	    // still exist and the layout does not shift.
	    if (imgURL != null) {
			imgLogo = new ImageIcon(imgURL);
		}
		else {
			imgLogo = new ImageIcon();
		}
		jlabLogo = new JLabel("", imgLogo, SwingConstants.CENTER);
		JWHGTUtil.buildConstraints(gbc, 0, 2, 1, 1, 50, 40);
		gbl.setConstraints(jlabLogo, gbc);
		viewingPanel.add(jlabLogo);
		
		// Text-Information
		String strText = "";
		strText = strText + "Many sports tracking- and map-applications require recorded activity information within one (in most cases GPX or TCX) data file. ";
		strText = strText + "However, often heart rate monitor data and GPS data is recorded in separate files or the file format is different.\n";		
		strText = strText + "\n";
		strText = strText + JWHGT.getStrApplicationName() +  " merges and converts HRM, GPX, TCX and NMEA files. And provides in addition solutions for typical data adjustment challenges going along with that.\n";
		strText = strText + "\n";
		strText = strText + "Find new versions or contact author at:\n";
		strText = strText + "http://www.gpx-tools.example\n";
		strText = strText + "\n";
		strText = strText + "Usage and distribution of this application only accordingly to the terms and conditions mentioned in enclosed manual and on the web page.\n";
		strText = strText + "\n";
		strText = strText + "Copyright \u00A9 2011 by Alex Sample.\n";
		strText = strText + "All rights reserved.\n";		
		
		// Read-only, no highlighter, hidden caret and not focusable, so the area acts as static
		// text that wraps at word boundaries.
		JTextArea txtAreaInformation = new JTextArea(strText);
		txtAreaInformation.setWrapStyleWord(true);
		txtAreaInformation.setLineWrap(true);
		txtAreaInformation.setEditable(false);
		txtAreaInformation.setHighlighter(null);
		txtAreaInformation.getCaret().setVisible(false);
		txtAreaInformation.setFocusable(false);
		// A fixed 370x290 size together with fill NONE sets the wrap width. Because there is no
		// scroll pane, longer text would be cut off.
		txtAreaInformation.setMinimumSize(new Dimension(370,290));
		txtAreaInformation.setPreferredSize(new Dimension(370,290));
		gbc.fill = GridBagConstraints.NONE;
		JWHGTUtil.buildConstraints(gbc, 1, 2, 1, 1, 50, 40);
		gbl.setConstraints(txtAreaInformation, gbc);
		viewingPanel.add(txtAreaInformation);
		
		// Close-BUtton
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.ipadx = 10;
		gbc.ipady = 10;
		gbc.insets = new Insets(15,30,15,30);
		jbutClose = new JButton ("Close");
		jbutClose.setMnemonic('c');
		jbutClose.addActionListener(this);
		JWHGTUtil.buildConstraints(gbc, 0, 3, 2, 1, 100, 20);
		gbl.setConstraints(jbutClose, gbc);
		jbutClose.setToolTipText("Close Window");
		viewingPanel.add(jbutClose);
		
		this.setContentPane(viewingPanel);
		// pack must come before centring, because centring uses the packed window size.
		this.pack();
		JWHGTUtil.centerComponent(this);
		
		// Routes title-bar closing through closeWindow so the owner is re-enabled.
		addWindowListener (
				new WindowAdapter() {
					public void windowClosing (WindowEvent ev) {
						closeWindow();
					}
				}
		);
	}



	public void actionPerformed (ActionEvent e) {
		// Only the Close button is handled, so events from any other source are ignored.
		if ( e.getSource() == jbutClose ) {
			closeWindow();
		}
	}
	
	
	
	
	private void closeWindow () {
		// The owner is re-enabled before this window is hidden and disposed, so focus and the
		// front position can return to it.
		myOwner.setEnabled(true);
		myOwner.validate();
		myOwner.requestFocus();
        this.setVisible(false);
        myOwner.toFront();
        this.dispose();
        
	}
	
	
}
