/*
 * Shows HTML help pages in a frame with Contents, Back and Close buttons, and follows links
 * clicked inside a page. A page goes onto _history each time it loads through a link or through
 * Contents, and the constructor pushes the start page the same way. goBack removes the last entry
 * and reloads the one before it. After every hyperlink event or button press, checkButtons
 * disables Contents while the start page is showing, and disables Back while the history holds one
 * page or fewer. The constructor builds, sizes and shows the window itself, so creating it is
 * enough to display it.
 */
package rendarix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import rendarix.utils.FormControl;

public class HelpWindow extends JFrame implements ActionListener
{

	private static final long serialVersionUID = 7839075266786971361L;
	private JEditorPane _editorPane;
	private URL _helpURL;
	private FormControl _control;
	private String _iconFile;
	
	/**
	 * Pages in the order they were visited; the last entry is the one on screen.
	 */
	private ArrayList<URL> _history = new ArrayList<URL>();  
	
	private JButton btnContents = new JButton("Contents");
	private JButton btnBack = new JButton("Back");
	private JButton btnClose = new JButton("Close");

	public static HelpWindow create(String title, URL helpURL, String settingsPath, String iconFile)
	{
		return new HelpWindow(title, helpURL, settingsPath, iconFile);
	}

	public HelpWindow(String title, URL helpURL, String settingsPath, String iconFile)
	{
		super(title);
		// Window settings are optional: if FormControl creation throws, the exception is dropped,
		// _control stays null, and the window is still built and shown.
		try
		{
			_iconFile = iconFile;
			_control = FormControl.create(this,settingsPath,_iconFile,title);
		} catch (Exception ex)
		{
		}
			
		_helpURL = helpURL;
		_editorPane = new JEditorPane();
		_editorPane.setEditable(false);

		try
		{
			_editorPane.setPage(_helpURL);
			_history.add(_helpURL);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		//add listener for controlling stuff
		_editorPane.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent ev)
			{
				try
				{
					// Hover events arrive here as well. Only clicks change the page, but the
					// buttons are rechecked on every event. As in the constructor, a page goes into
					// the history only once it has loaded.
					if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					{
						URL url = ev.getURL();
						_editorPane.setPage(url);
						_history.add(url);
					}
				} catch (IOException ex)
				{
					ex.printStackTrace();
				}
				checkButtons();
			}
		});
		getContentPane().add(new JScrollPane(_editorPane));
		addButtons();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// With no saved bounds the window has no size yet, so it gets a readable one.
		if (getWidth() == 0)
		{
			setSize(640, 480);
		}
		setVisible(true);
	}

	/**
	 * Needs at least two history entries, which holds because checkButtons disables Back
	 * otherwise. For example, with the history [contents, a, b], it loads a and leaves [contents,
	 * a].
	 */
	private void goBack()
	{
		// remove current link
		int currentURLNo = _history.size() - 1;
		
		// get previous link
		int lastURLNo = currentURLNo - 1;
		URL lastURL = _history.get(lastURLNo);
		_history.remove(currentURLNo);

		try
		{
			_editorPane.setPage(lastURL);
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		String strAction = e.getActionCommand();
		try
		{
			if (strAction.equals("Contents"))
			{
				_editorPane.setPage(_helpURL);
				_history.add(_helpURL);
			} else if (strAction.equals("Back"))
			{
				goBack();
			} else if (strAction.equals("Close"))
			{
				// Sends a closing event so that Close takes the same path as the title-bar close
				// button, which DISPOSE_ON_CLOSE turns into disposing the frame.
				this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		checkButtons();
	}

	private void checkButtons()
	{
		// no page is set if loading failed
		URL path = _editorPane.getPage();
		if (path != null && path.equals(_helpURL))
		{
			btnContents.setEnabled(false);
		} else
		{
			btnContents.setEnabled(true);
		}

		if (_history.size() <= 1)
		{
			btnBack.setEnabled(false);
		} else
		{
			btnBack.setEnabled(true);
		}
	}

	private void addButtons()
	{
		btnContents.addActionListener(this);
		btnBack.addActionListener(this);
		btnClose.addActionListener(this);
		JPanel panebuttons = new JPanel();
		panebuttons.add(btnContents);
		panebuttons.add(btnBack);
		panebuttons.add(btnClose);
		this.getContentPane().add(panebuttons, "South");
		// Sets the starting button states after the constructor has tried to load the first page.
		checkButtons();
	}
}
