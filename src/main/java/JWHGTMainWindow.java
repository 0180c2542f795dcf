/*
 * Builds the program's start window, with a header of logo, title and subtitle above six buttons
 * for import, view, export, preferences, about and quit. The constructor loads the icon, lays out
 * the panel through initGUI and shows the frame, then warns once if the main application reported
 * invalid preference values. actionPerformed dispatches on the button that fired. The import and
 * export windows are created on first use and kept in fields, so later clicks reuse them, while
 * view, preferences and about open a new window each time.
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
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JWHGTMainWindow extends JFrame implements ActionListener 
{
	private JWHGT myMainApp;
	private Image imgWinIcon;
	private ImageIcon imgLogo;
	private JLabel jlabLogo, jlabTitle, jlabSubTitle;

	private JButton jbutImport, jbutView, jbutExport, jbutPrefs, jbutAbout, jbutQuit;
	private JWHGTImportWindow winImport;
	private JWHGTExportWindow winExport;

	public JWHGTMainWindow(JWHGT myProg) 
	{
		myMainApp = myProg;
		setTitle(JWHGT.getStrApplicationName());
		// Any failure while loading the icon is swallowed, so a missing or unreadable /appicon.png
		// leaves the default frame icon and never stops startup.
		try{
			URL resource = this.getClass().getResource("/appicon.png");
			if (resource!=null)
			{
				imgWinIcon = new ImageIcon(resource).getImage();
				if (imgWinIcon!=null) setIconImage(imgWinIcon);
			}
		}
		catch(Exception exe) { }
		initGUI();
		// Null here means the child window has not been created yet, and actionPerformed tests for
		// exactly that.
		winImport = null;
		winExport = null;
		// Now show the window:
		addWindowListener(new WindowAdapter() {
			// Closing the frame ends the JVM directly through System.exit, not through
			// myMainApp.quitProgramme as the Quit button does.
			public void windowClosing(WindowEvent we) { System.exit(0); }
		});
		setVisible(true);
		// The warning comes after setVisible, so it appears over the already visible main frame;
		// null and an empty string both mean no invalid values were found.
		if ((myMainApp.getStrInvalidPreferenceFileValues()!=null) && (myMainApp.getStrInvalidPreferenceFileValues().length()>0))
		{
			Toolkit.getDefaultToolkit().beep();
			JOptionPane.showMessageDialog(this, myMainApp.getStrInvalidPreferenceFileValues() + "\nDefault values are set up for these data fields.\n",
				"Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	private void initGUI() 
	{
		JPanel jp = new JPanel();
		GridBagLayout gbl1 = new GridBagLayout();
		jp.setLayout(gbl1);
		// gbc1 and gbcHead are reused for every component; GridBagLayout.setConstraints keeps its
		// own copy, so each field set here carries over to the following components until it is
		// changed again.
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.anchor = GridBagConstraints.EAST;
		gbc1.insets = new Insets(20,15,0,15);
		gbc1.ipadx = 5;
		gbc1.ipady = 2;

		JPanel jpHead = new JPanel();
		GridBagLayout gblHead = new GridBagLayout();
		jpHead.setLayout(gblHead);
		GridBagConstraints gbcHead = new GridBagConstraints();
		gbcHead.ipadx = 5;
		gbcHead.ipady = 2;

		URL resource = this.getClass().getResource("/applogo.png");
		// Without the logo resource an empty ImageIcon is used, so the label is still built and
		// simply shows no image.
		if (resource!=null) imgLogo = new ImageIcon(resource);
		else imgLogo = new ImageIcon();
		jlabLogo = new JLabel("", imgLogo, JLabel.CENTER);
		gbcHead.insets = new Insets(10,10,10,30);
		JWHGTUtil.buildConstraints(gbcHead, 0, 0, 1, 2, 50, 100);
		gblHead.setConstraints(jlabLogo, gbcHead);
		jpHead.add(jlabLogo);

		jlabTitle = new JLabel(JWHGT.getStrApplicationName(), JLabel.CENTER);
		gbcHead.insets = new Insets(10,30,3,10);
		// The title is anchored SOUTH and the subtitle below it NORTH, so the two lines meet in
		// the middle of the header instead of drifting apart.
		gbcHead.anchor = GridBagConstraints.SOUTH;
		JWHGTUtil.buildConstraints(gbcHead, 1, 0, 1, 1, 50, 50);
		Font font = new Font("sanserif", Font.BOLD, 28);
		jlabTitle.setForeground(Color.red);
		jlabTitle.setFont(font);
		gblHead.setConstraints(jlabTitle, gbcHead);
		jpHead.add(jlabTitle);
		
		jlabSubTitle = new JLabel("HRM, GPX, TCX, NMEA File Conversion Tool", JLabel.CENTER);
		gbcHead.anchor = GridBagConstraints.NORTH;
		gbcHead.insets = new Insets(3,30,10,10);
		JWHGTUtil.buildConstraints(gbcHead, 1, 1, 1, 1, 50, 50);
		Font font2 = new Font("sanserif", Font.BOLD, 14);
		jlabSubTitle.setForeground(Color.red);
		jlabSubTitle.setFont(font2);
		gblHead.setConstraints(jlabSubTitle, gbcHead);
		jpHead.add(jlabSubTitle);
		
		// Header panel setup:
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = new Insets(30,40,30,40);
		JWHGTUtil.buildConstraints(gbc1, 0, 0, 3, 1, 100, 70);
		gbl1.setConstraints(jpHead, gbc1);
		jp.add(jpHead);
		// Back to main layout:
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.anchor = GridBagConstraints.CENTER;
		gbc1.ipadx = 10;
		gbc1.ipady = 10;
		gbc1.insets = new Insets(15,40,15,40);

		jbutImport = new JButton("Import Data");
		jbutImport.setMnemonic('i');
		JWHGTUtil.buildConstraints(gbc1, 0, 1, 1, 1, 33, 15);
		jbutImport.addActionListener(this);
		jbutImport.setToolTipText("Import Data");
		gbl1.setConstraints(jbutImport, gbc1);
		jp.add(jbutImport);

		jbutView = new JButton("View Data");
		jbutView.setMnemonic('v');
		JWHGTUtil.buildConstraints(gbc1, 1, 1, 1, 1, 33, 15);
		jbutView.addActionListener(this);
		jbutView.setToolTipText("View Data");
		gbl1.setConstraints(jbutView, gbc1);
		jp.add(jbutView);

		jbutExport = new JButton("Export Data");
		jbutExport.setMnemonic('e');
		JWHGTUtil.buildConstraints(gbc1, 2, 1, 1, 1, 34, 15);
		jbutExport.addActionListener(this);
		jbutExport.setToolTipText("Export Data");
		gbl1.setConstraints(jbutExport, gbc1);
		jp.add(jbutExport);

		jbutPrefs = new JButton("Preferences");
		jbutPrefs.setMnemonic('p');
		JWHGTUtil.buildConstraints(gbc1, 0, 2, 1, 1, 33, 15);
		jbutPrefs.addActionListener(this);
		jbutPrefs.setToolTipText("Preferences");
		gbl1.setConstraints(jbutPrefs, gbc1);
		jp.add(jbutPrefs);
		
		jbutAbout = new JButton("About");
		jbutAbout.setMnemonic('a');
		JWHGTUtil.buildConstraints(gbc1, 1, 2, 1, 1, 33, 15);
		jbutAbout.addActionListener(this);
		jbutAbout.setToolTipText("About " + JWHGT.getStrApplicationName());
		gbl1.setConstraints(jbutAbout, gbc1);
		jp.add(jbutAbout);
		
		jbutQuit = new JButton("Quit");
		jbutQuit.setMnemonic('q');
		JWHGTUtil.buildConstraints(gbc1, 2, 2, 1, 1, 34, 15);
		jbutQuit.addActionListener(this);
		jbutQuit.setToolTipText("Quit Application");
		gbl1.setConstraints(jbutQuit, gbc1);
		jp.add(jbutQuit);
		
		setContentPane(jp);
		// pack runs first so the frame has its final size before JWHGTUtil.centerComponent
		// positions it.
		pack();
		JWHGTUtil.centerComponent(this);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		Object eventSource = ae.getSource();
		// Process button actions:
		if (eventSource==jbutImport) 
		{
			// A previously created import window is reused; the main frame is disabled while it
			// shows and stays disabled until setEnabled(true) is called on it again.
			if (winImport!=null) 
			{
				setEnabled(false);
				winImport.setVisible(true);
			}
			else winImport = new JWHGTImportWindow(myMainApp, this);
		}
		else if (eventSource==jbutView) 
		{
			// Either HRM or GPX data is enough to open the viewer; only when neither is loaded
			// does the user get a beep and a warning.
			if ((myMainApp.isHRMLoaded())||(myMainApp.isGPXLoaded())) 
			{
				new JWHGTViewDataWindow(myMainApp, this);
			}
			else
			{
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(this, "Please import data first.",
					"No Data Imported", JOptionPane.WARNING_MESSAGE);
			}
		}
		else if (eventSource==jbutExport) 
		{
			if ((!myMainApp.isHRMLoaded())&&(!myMainApp.isGPXLoaded()))
			{
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(this, "Please import data first.",
					"No Data Imported", JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				// Same reuse pattern as import, but the export settings are reinitialised first so
				// the reused window does not show stale values.
				if (winExport!=null) 
				{
					setEnabled(false);
					winExport.initExportSettings();
					// Export settings refreshed before showing the window again
					winExport.setVisible(true);
				}
				else winExport = new JWHGTExportWindow(myMainApp, this);
			}
		}
		else if (eventSource==jbutPrefs) 
		{
			// Preferences and About are not cached in fields: every click builds a fresh window.
			new JWHGTPrefsWindow(myMainApp, this);
		}
		else if (eventSource==jbutAbout) 
		{
			new JWHGTAboutWindow(myMainApp, this);
		}
		else if (eventSource==jbutQuit) 
		{
			myMainApp.quitProgramme();
		}
	}

}
