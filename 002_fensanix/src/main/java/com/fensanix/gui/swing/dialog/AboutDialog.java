/*
 * Builds a two-tab about dialog. The first tab shows a logo image loaded through baseClass. The
 * second shows a sorted, folded attribute table of fixed version entries plus every JVM system
 * property. Four category attributes each hold a child set, system properties are sorted into
 * those sets by key prefix, and the root set reaches the table through the read-only
 * PropertiesAttributable adapter. The header, Escape handling and dispose-on-close come from
 * BaseDialog, and the OK button disposes the dialog too.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeException;
import com.fensanix.generic.attribute.AttributeFactory;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.constraint.ConstraintViolationException;
import com.fensanix.generic.util.DynamicException;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.JTableResizeHandler;
import com.fensanix.gui.swing.control.attributetable.AttributeTablePanel;
import com.fensanix.gui.swing.control.attributetable.SwingAttributeTable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * This dialog displays system and vendor information.
 * 
 */
public class AboutDialog extends BaseDialog
{

    /** Tabs holding the logo and the system information */
    protected JTabbedPane tabpane;
  
    /**
     * Constructs an about dialog.
     *
     * @param manager the uimanager
     * @param baseClass the base class to be used for loading the application logo
     * @param imageName the url to the logo image
     */
    public AboutDialog(String text,UIManager manager, Frame owner, String altText, Class baseClass, String imageName)
    {
      // Delegates with the default title and description resource keys, which BaseDialog resolves
      // through the manager.
      this(text,manager, owner, "dialog.title.about", "dialog.descriptions.about", 
           altText, baseClass, imageName);
    }
  

    /**
     * Constructs an about dialog.
     *
     * @param manager the uimanager
     * @param baseClass the base class to be used for loading the application logo
     * @param imageName the url to the logo image
     */
    public AboutDialog(String text,UIManager manager, Frame owner, String titleText, String descText,
                       String altText, Class baseClass, String imageName)
    {
      super(manager, owner, titleText, descText);
    
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // Enables delivery of mouse events to the dialog's own event processing even though no mouse
      // listener is registered on it.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    
      this.tabpane = new JTabbedPane();
    
      /*** logo panel ****************************************************************/
    
      JPanel cntrPanel = new JPanel( new GridBagLayout() );
      JLabel logoLabel = null;
    
      // Any NullPointerException while loading, for example when baseClass is null, replaces the
      // logo with a bold 20-point Arial label showing altText.
      try
      {
        Image image = Toolkit.getDefaultToolkit().getImage(baseClass.getResource(imageName));
        logoLabel = new JLabel(new ImageIcon(image));
      }
      catch( NullPointerException ex )
      {
        logoLabel = new JLabel(altText);
        logoLabel.setFont(new Font("Arial", Font.BOLD, 20));
      }

      SwingUtil.addToGridBagLayout( cntrPanel, logoLabel, 1, 0, 0, 1, 1, 1, 1 );
    
    
      /*** system info panel **********************************************************/
    
      AttributeFactory factory = AttributeFactory.newInstance();
      AttributeSet javaNodes = factory.newAttributeSet(); //children
      AttributeSet sunNodes = factory.newAttributeSet(); //children
      AttributeSet otherNodes = factory.newAttributeSet(); //children
      AttributeSet packageNodes = factory.newAttributeSet();
      // currentNodes is the root handed to the table; the four other sets hang below its category
      // entries.
      AttributeSet currentNodes = factory.newAttributeSet(); //root nodes
    
      // Each root entry pairs a label with one child set that is filled further down; an attribute
      // or constraint error ends this block, so the root entries after the failing one are not
      // added.
      try
      {
        //root entries
        currentNodes.add( factory.newAttribute("Examplesoft", packageNodes ) );
        currentNodes.add( factory.newAttribute("Java", javaNodes ) );
        currentNodes.add( factory.newAttribute( manager.getText("dialog.vendor.about"), sunNodes ) );
        currentNodes.add( factory.newAttribute( manager.getText("dialog.misc.about"), otherNodes ) );
      }
      catch( AttributeException e )
      {}
      catch( ConstraintViolationException e )
      {}
      
      //sub entries
      try
      {
        // Two fixed version entries shown under the first root category; they share one try block,
        // so a failure on the first also skips the second.
        packageNodes.add( factory.newAttribute("Package-Version","1.2.0.0001[GraphDesigner]" ) );
        packageNodes.add( factory.newAttribute("Framework-Version","1.2.0.1" ) );
      }
      catch( AttributeException e )
      {}
      catch( ConstraintViolationException e )
      {}
    
      Attribute node;
      Properties props = System.getProperties();
      Enumeration keys = props.keys();
    
      while( keys.hasMoreElements() )
      {
        Object next = keys.nextElement();
        // Errors for one property, including a SecurityException from the lookup, are caught
        // inside the loop, so only that entry is dropped and the loop goes on.
        try
        {
          String nodeValue   = System.getProperty( next.toString() );
          node = factory.newAttribute( next.toString(), nodeValue );
    
          // Grouping is by key prefix: "java.version" goes to the Java set, "sun.arch.data.model"
          // to the vendor set and "os.name" to the miscellaneous set; keys starting with "javax"
          // also pass the first test.
          if( next.toString().startsWith( "java" ) )
          {
            //java node
            javaNodes.add( node );
          }
          else if( next.toString().startsWith( "sun" ) )
          {
            //system node
            sunNodes.add( node );
          }
          else
          {
            //others
            otherNodes.add( node );
          }
        }
        catch( AttributeException e )
        {}
        catch( ConstraintViolationException e )
        {}      
        catch( SecurityException e )
        {}
      }
    
      SwingAttributeTable table = new SwingAttributeTable(manager, false);
      JPanel systemPanel = new AttributeTablePanel(table);
      // The same handler receives both button and drag events from the table.
      JTableResizeHandler listener = new JTableResizeHandler( table );
      table.addMouseListener( listener );
      table.addMouseMotionListener( listener );
      // The table reads the tree through the adapter below, which only exposes the whole set.
      table.setAttributableOnSet(new PropertiesAttributable(currentNodes));
      table.sort( 1 );
      table.foldCategories( );
      systemPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      // The logo tab reuses the dialog title key as its tab label.
      tabpane.addTab(manager.getText("dialog.title.about"), cntrPanel );
      tabpane.addTab(manager.getText("dialog.about.tab.sysInfo"), systemPanel );
        tabpane.setBorder(new EmptyBorder(8, 8, 8, 8));
      getContentPane().add( tabpane, BorderLayout.CENTER );    
    
      /*** buttons ********************************************************************/

      //button panel
      JPanel buttspnl = new JPanel(new GridBagLayout());
    
      // Captured for the anonymous listener, where this would refer to the listener itself.
      final AboutDialog dialog = this;
      
      // ok button
      JButton ok = new JButton( manager.getText(GUIItem.OK_BUT_IDS) );
      ok.addActionListener( new ActionListener()
                            {
                              public void actionPerformed( ActionEvent evt )
                              {
                                (dialog).dispose();
                              }
                            } );
       
      buttspnl.setBorder(new EmptyBorder(4, 4, 8, 8));
      
      SwingUtil.addToGridBagLayout( buttspnl, new JPanel(), 2, 2, 0, 1, 1, 1.0, 0.0 );
      SwingUtil.addToGridBagLayout( buttspnl, ok, 0, 0, 1, 1, 1, 0.0, 0.0 );
      getContentPane().add( buttspnl, BorderLayout.SOUTH ); 
      
      // Sizes the dialog from the screen width. On a 1920-pixel-wide screen the width becomes 480
      // and the height 8 * 480 / 7 = 548 after integer division, so the window is slightly taller
      // than wide.
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension screenDim = toolkit.getScreenSize();
      int width = (int) screenDim.getWidth();   
      width = width / 4;
      int height = 8 * width / 7;
      setSize( width,height );
      
    }

    /**
     * Read-only AttributableOnSet wrapper over a fixed set. getAttributes and getAttributesTree
     * both return that set, every per-location read or write throws DynamicException, and the
     * setters and listener registration do nothing.
     */
    private static class PropertiesAttributable implements AttributableOnSet
    {
        /**
         * Set once at construction and never replaced, since setAttributes and setAttributesTree
         * ignore their arguments.
         */
        public AttributeSet set;
        public PropertiesAttributable( AttributeSet set )
        {
            this.set = set;
        }
        
        public Attribute getAttribute(String location)
        {
            throw new DynamicException("operation not supported!!");
        }
        
        public void setAttribute(Attribute attribute)
        {
            throw new DynamicException("operation not supported!!");
        }
        
        public Object getAttributeValue(String location)
        {
            throw new DynamicException("operation not supported!!");
        }
        
        public void setAttributeValue(String location, Object value)
        {
            throw new DynamicException("operation not supported!!");
        }
        
        public AttributeType getAttributeType(String location)
        {
            throw new DynamicException("operation not supported!!");
        }
        
        /**
         * Ignored, so the table cannot swap the displayed set.
         */
        public void setAttributes(AttributeSet attributes)
        {
            
        }
        
        public AttributeSet getAttributes()
        {
            return set;
        }
        
        public AttributeSet getAttributesTree()
        {
            return set;
        }
        
        public void setAttributesTree(AttributeSet tree)
        {
            
        }
        
        public void addAttributableOnSetListener(AttributableOnSetListener listener)
        {
            
        }
        
        public void removeAttributableOnSetListener(AttributableOnSetListener listener)
        {
            
        }
        
        public void enableAttributableEvents()
        {
            
        }
        
        public void disableAttributableEvents()
        {
            
        }
        
        /**
         * Always false, matching the empty enable and disable methods; with listener registration
         * ignored, no change events reach callers.
         */
        public boolean areAttributableEventsEnabled()
        {
            return false;
        }
    };
}
