package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.util.Comparison;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingLookAndFeelManager;
import com.fensanix.gui.swing.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Basic dialog class that introduces a standard header
 * panel to all inheriting dialogs.
 */
public class BaseDialog extends JDialog implements com.fensanix.gui.Evaluable,
                                                   KeyListener,
                                                   ContainerListener
{
	/**
	 * Header icon defaults, read by every constructor that takes no resource class. Set them
	 * before constructing a dialog, since dialogs already built keep their icon. A null class or
	 * an empty URL means no icon.
	 */
	private static Class defaultResourceClass=null;
	private static String defaultResourceUrl="";
	public static final void setResourceClassAndURL(Class resCls,String resUrl)
	{
		defaultResourceClass=resCls;
		defaultResourceUrl=resUrl;
	}

	/**
	 * Loads the resource class by name only once and caches it in guiResourceClass. If that class
	 * is absent, this throws NoClassDefFoundError.
	 */
	public static final void setDefaultResourceClassAndURL()
	{
    defaultResourceClass=(guiResourceClass==null)?(guiResourceClass=classForName("com.fensanix.resource.GUIResource"))
    : guiResourceClass;

		defaultResourceUrl="icons/dialog/tensign.gif";
	}

  /** Handle to the uimanager used obtaining localized titel and description */
  private final UIManager uiManager;
	/** Title text of the header */
	private JLabel titleLabel;
	/** Description text of the  header */
	private JLabel descriptionLabel;

  private final String titleKey;
  private final String descriptionKey;

  private String lookAndFeelName;

	/**
	 * Constructs a BaseDialog.
	 *
	 * @param uiManager the uimanager used extracting localized title and description
   * @param parent the parent frame for this dialog
 	 * @param resourceClass class to be used for icon extraction
 	 * @param resourceUrl name of the icon to be displayed in the header
 	 * @param titleKey the title key in the resource bundle
 	 * @param descriptionKey the description key in the resource bundle
	 */
	public BaseDialog(UIManager uiManager, Frame parent, Class resourceClass, String resourceUrl,
	                  String titleKey, String descriptionKey)
	{
		// The window title is looked up before the fields are set, so uiManager must not be null.
		super(parent, uiManager.getText(titleKey));

  	// Remembers the look-and-feel name at construction, so checkLookAndFeel can detect a change
  	// made before the dialog is shown.
  	this.lookAndFeelName = javax.swing.UIManager.getLookAndFeel().getName();
		this.uiManager=uiManager;
		this.titleKey=titleKey;
		this.descriptionKey=descriptionKey;

		initialize(resourceClass, resourceUrl);
	}


  public BaseDialog(UIManager uiManager, Frame parent, String titleKey, String descriptionKey)
  {
  	this(uiManager, parent, defaultResourceClass, defaultResourceUrl, titleKey, descriptionKey);
  }

	/**
	 * Constructs a BaseDialog.
   *
   * @param uiManager the uimanager used extracting localized title and description
   * @param parent the parent dialog for this dialog
	 */
	public BaseDialog(UIManager uiManager, Dialog parent,
	                  String titleKey, String descriptionKey)
	{
		super (parent, uiManager.getText(titleKey));

  	this.lookAndFeelName = javax.swing.UIManager.getLookAndFeel().getName();
		this.uiManager=uiManager;
		this.titleKey=titleKey;
		this.descriptionKey=descriptionKey;

		initialize(defaultResourceClass,defaultResourceUrl);
	}


	/**
	 * Adds the header and registers the key listeners.
	 *
	 * @param resourceClass class to be used for icon extraction
	 * @param resourceUrl name of the icon to be displayed in the header
	 */
	private final void initialize(Class resourceClass, String resourceUrl)
	{
    setDefaultCloseOperation( BaseDialog.DISPOSE_ON_CLOSE );

	  // The header must be built before updateTexts, which fills the labels created here.
	  JPanel header = buildHeader(resourceClass, resourceUrl);

	  updateTexts();

	  getContentPane().add( header, BorderLayout.NORTH );

	  // Runs last, so every child already present, including the header, gets the key listener.
	  registerKeyListeners(this);
	}

  /**
   * Adds this dialog as key listener on the component and, for containers, as container listener
   * on every level, so children added later are covered too. Removing first keeps a component that
   * is added again from getting the listener twice.
   */
  private void registerKeyListeners( Component con )
  {
    con.removeKeyListener( this );
    con.addKeyListener( this );

    if( con instanceof Container )
    {
      Container container = (Container)con;
      container.removeContainerListener(this);
      container.addContainerListener(this);

      Component[] childs = container.getComponents();

      for( int i=0; i<childs.length; i++ )
      {
        registerKeyListeners(childs[i]);
      }
    }
  }

  private void unregisterKeyListeners( Component con )
  {
  	con.removeKeyListener( this );

    if( con instanceof Container )
    {
      Container container = (Container)con;
      container.removeContainerListener(this);

      Component[] childs = container.getComponents();

      for( int i=0; i<childs.length; i++ )
      {
        unregisterKeyListeners(childs[i]);
      }
    }
  }

	/**
	 * Keeps Escape handling in step with components added or removed after construction.
	 */
	public void componentAdded( ContainerEvent ev )
  {
    registerKeyListeners( ev.getChild() );
  }

	public void componentRemoved( ContainerEvent ev )
  {
    unregisterKeyListeners( ev.getChild() );
  }

  public void keyPressed( KeyEvent ev )
  {
    int keyCode = ev.getKeyCode();
    // Escape in any registered component disposes the dialog.
    if( keyCode == KeyEvent.VK_ESCAPE )
      this.dispose();
  }

  public void keyReleased( KeyEvent ev )
  {}

  public void keyTyped( KeyEvent ev )
  {}

	private void updateTexts()
	{
		titleLabel.setText(uiManager.getText(titleKey));
		descriptionLabel.setText(uiManager.getText(descriptionKey));
	}

	/**
	 * Builds the header panel with title, description and optional icon.
	 *
	 * @param resourceClass class to be used for icon extraction
	 * @param resourceUrl name of the icon to be displayed in the header
	 *
	 * @return panel containing the dialog header
	 */
	private JPanel buildHeader(Class resourceClass, String resourceUrl)
	{
		String titleText="";
		String descText="";
		JLabel imageLabel=null;
		ImageIcon image=null;

		// load the header image if one is supplied
		if( (null!=resourceClass) && (!resourceUrl.equalsIgnoreCase("")) )
		{
			// Reached only with a class and a non-empty URL, so the URL must not be null when a
			// class is given. A null image leaves the header without an icon.
			Image resImage=SwingUtil.getResourceImage(resourceUrl,resourceClass,this,true);
			if (null!=resImage)
			{
  				imageLabel=new JLabel(new ImageIcon(resImage));
  		}
  	}

  	// The labels start empty, and updateTexts sets the localized text once the header exists.
  	titleLabel=new JLabel(titleText);
  	descriptionLabel=new JLabel(descText);

  	titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
  	descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(Font.PLAIN));

	  descriptionLabel.setBorder(new EmptyBorder(0,24,0,0));

  	JPanel labels= new JPanel(new BorderLayout());
  	labels.setBackground(Color.white);
  	labels.add(titleLabel, BorderLayout.NORTH);
  	labels.add(descriptionLabel, BorderLayout.CENTER);

  	JPanel headerContainer= new JPanel(new GridBagLayout())
    {
        // Draws a light-gray frame that stops one pixel above the bottom, plus a white line on the
        // last row. For example, a 400 x 60 panel gets a frame from (0,0) to (399,58) and a white
        // line at y = 59.
        protected void paintComponent(Graphics g)
        {
          super.paintComponent(g);
          Dimension size=getSize();
          g.setColor(Color.lightGray);
          g.drawRect(0,0,size.width-1,size.height-2);

          g.setColor(Color.white);
          g.drawLine(0,size.height-1,size.width-1,size.height-1);
        }
    };

    headerContainer.setOpaque(true);

    headerContainer.setBackground(Color.white);
    headerContainer.setBorder(new EmptyBorder(8,8,20,8));
    headerContainer.setLayout(new BorderLayout());

    headerContainer.add(labels, BorderLayout.WEST);

		if(null!=imageLabel)
		{
    		headerContainer.add(imageLabel, BorderLayout.EAST);
      }
      return headerContainer;
	}

	/**
	 * Sets the title text of the header.
	 *
	 * @param text the new title text
	 */
	public void setTitleText(String text)
	{
  	titleLabel.setText(text);
	}

	/**
	 * Sets the description text shown below the title.
	 *
	 * @param text the new description text
	 */
	public void setDescriptionText(String text)
	{
  	descriptionLabel.setText(text);
	}

  public void installEvList()
  {}

    /**
     * Refreshes the localized header texts.
     */
  public void applyEvList()
  {
    // Re-reads both header texts through the uiManager, replacing any text set with setTitleText
    // or setDescriptionText. Then validates for the new label sizes.
    updateTexts();
    validate();
  }

  public UIManager getUIManager()
  {
    return uiManager;
  }

  /**
   * Every way of showing registers the dialog with SwingLookAndFeelManager and refreshes its UI if
   * the look and feel changed. Hiding unregisters it.
   */
  public void show()
  {
    SwingLookAndFeelManager.addComponent( this );
    checkLookAndFeel();
    super.show();
  }
  
  public void setVisible(boolean visible)
  {
    if( visible )
    {
      SwingLookAndFeelManager.addComponent( this );
      checkLookAndFeel();
    }
    else
    {
      SwingLookAndFeelManager.removeComponent( this );
    }
    
    super.setVisible(visible);
  }
  
  public void show(boolean visible)
  {
    if( visible )
    {
      SwingLookAndFeelManager.addComponent( this );
      checkLookAndFeel();
    }
    else
    {
      SwingLookAndFeelManager.removeComponent( this );
    }
    super.show(visible);
  }
  
  public void dispose()
  {
    // Unregisters after disposing, so a dialog closed by Escape or a button is no longer updated
    // on look-and-feel changes.
    super.dispose();
    SwingLookAndFeelManager.removeComponent( this );
  }

  private void checkLookAndFeel()
  {
    // Compares by name only, so switching between two looks and feels with the same name triggers
    // no update.
    if( !Comparison.safeEquals( this.lookAndFeelName, javax.swing.UIManager.getLookAndFeel().getName() ) )
    {
      this.lookAndFeelName = javax.swing.UIManager.getLookAndFeel().getName();
      SwingLookAndFeelManager.updateUI( this );
    }
  }
  
  static Class guiResourceClass;
  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(java.lang.ClassNotFoundException ex)
    {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

}
