/*
 * Shows a progress window with a caption, a free-text line, a bar painted with its percentage and
 * a "value / maximum" counter label. The constructor can disable the owner frame at once, and
 * activateWindow disables it again and brings this window forward later. closeWindow re-enables
 * the owner and either hides this window for reuse or disposes it. setValue, goFurther and setMax
 * each refresh the counter label. The owner must be non-null when the constructor gets true or
 * closeWindow is called, as both use it unchecked.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class JWHGTProgressStatusWindow extends JFrame 
{
	private JFrame myOwner;
	String strTitle;
	private Image imgWinIcon;
	private JLabel jlabCaption, jlabFlexible, jlabProg;
	/**
	 * Public, so callers can change the bar directly, but such changes leave jlabProg stale until
	 * updateProgLabel is called.
	 */
	public JProgressBar jprogbar;
	private int intMin = 0;
	private int intMax = 100;

	public JWHGTProgressStatusWindow(JFrame objParent, String myTitle, boolean boolVisible)
	{
		super();
		myOwner = objParent;
		strTitle = myTitle;
		try{
			URL resource = this.getClass().getResource("/appicon.png");
			if (resource!=null)
			{
				imgWinIcon = new ImageIcon(resource).getImage();
				if (imgWinIcon!=null) setIconImage(imgWinIcon);
			}
		}
		catch(Exception exe) { }
		// Lock owner as long as this dialogue is active:
		if (boolVisible) myOwner.setEnabled(false);
		// continue with GUI initialization:
		initGUI();
		// Show the window if requested:
		setVisible(boolVisible);
	}

	private void initGUI()
	{
		setResizable(false);
		setTitle(strTitle);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel jp = new JPanel();
		GridBagLayout gbl1 = new GridBagLayout();
		jp.setLayout(gbl1);
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.ipadx = 5;
		gbc1.ipady = 5;

		jlabCaption = new JLabel("Progress Status", JLabel.CENTER);
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = new Insets(20, 20, 0, 20);
		JWHGTUtil.buildConstraints(gbc1, 0, 0, 1, 1, 100, 20);
		gbl1.setConstraints(jlabCaption, gbc1);
		jp.add(jlabCaption);

		jlabFlexible = new JLabel("", JLabel.CENTER);
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = new Insets(0, 20, 0, 20);
		JWHGTUtil.buildConstraints(gbc1, 0, 1, 1, 1, 100, 20);
		gbl1.setConstraints(jlabFlexible, gbc1);
		jp.add(jlabFlexible);

		jprogbar = new JProgressBar(intMin, intMax);
		jprogbar.setPreferredSize(new Dimension(300, 50));
		jprogbar.setForeground(new Color(0, 0, 113));
		jprogbar.setStringPainted(true);
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = new Insets(15, 20, 15, 20);
		JWHGTUtil.buildConstraints(gbc1, 0, 2, 1, 1, 100, 40);
		gbl1.setConstraints(jprogbar, gbc1);
		jp.add(jprogbar);

		jlabProg = new JLabel("", JLabel.CENTER);
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.insets = new Insets(0, 20, 20, 20);
		JWHGTUtil.buildConstraints(gbc1, 0, 3, 1, 1, 100, 20);
		gbl1.setConstraints(jlabProg, gbc1);
		jp.add(jlabProg);

		setContentPane(jp);
		pack();
		JWHGTUtil.centerComponent(this);
	}

	public void setValue(int myVal)
	{ 
		jprogbar.setValue(myVal); 
		updateProgLabel();
	}

	public void goFurther()
	{
		// JProgressBar clamps to its maximum: at 100 of 100 another call leaves the value at 100
		// and the label at "100 / 100".
		jprogbar.setValue(jprogbar.getValue()+1);
		updateProgLabel();
	}

	public void setMax(int myVal) 
	{ 
		// If the new maximum is below the current value, the bar's model lowers the value to it;
		// for example, value 80 with setMax(50) reads "50 / 50".
		intMax = myVal; 
		jprogbar.setMaximum(intMax); 
		updateProgLabel();
	}

	public void setLabel(String myVal) { jlabFlexible.setText(myVal); }

	public void updateProgLabel()
	{
		// Shows absolute counts, such as "42 / 100", while the bar itself paints the percentage.
		jlabProg.setText("" + jprogbar.getValue() + " / " + jprogbar.getMaximum());
	}

	public void activateWindow()
	{
		if (myOwner!=null) myOwner.setEnabled(false);
		setVisible(true);
		toFront();
	}

	public void closeWindow(boolean boolCloseProgressWindow)
	{
		// The owner is re-enabled before this window is hidden so it can take the focus back.
		myOwner.setEnabled(true);
		myOwner.requestFocus();
		setVisible(false);
		myOwner.toFront();
		// With false the window is only hidden and can be shown again with activateWindow; with
		// true it is disposed for good.
		if (boolCloseProgressWindow) this.dispose();
	}

	// Window events (including the close button) are ignored
	protected void processWindowEvent(WindowEvent we) {}

}
