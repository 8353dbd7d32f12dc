/*
 * Builds a modal preferences dialog with one tab per top-level attribute group from a
 * PreferenceDialogProvider. Each tab holds a PreferenceTable over that group's AttributeSet.
 * String values naming stroke or paint formats are parsed into format objects by buildValues, both
 * at construction and on every show. Edits flow through the provider: Apply is enabled while the
 * provider reports changed preferences, Apply and OK call applyChanges, and dispose applies or
 * cancels depending on the cancelled flag. Optional per-tab restore buttons load the provider's
 * defaults back into that tab's table.
 */
package com.fensanix.gui.swing.dialog;

import com.fensanix.generic.attribute.AttributableOnSet;
import com.fensanix.generic.attribute.Attribute;
import com.fensanix.generic.attribute.AttributeCollection;
import com.fensanix.generic.attribute.AttributeList;
import com.fensanix.generic.attribute.AttributeSet;
import com.fensanix.generic.attribute.event.AttributableOnSetListener;
import com.fensanix.generic.attribute.meta.AttributeType;
import com.fensanix.generic.util.Debug;
import com.fensanix.generic.util.prefs.PreferenceDialogProvider;
import com.fensanix.graphics.FormatPool;
import com.fensanix.graphics.StrokeFormatParseException;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.GUIItem;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.component.AttributeEditorTranslator;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.attributetable.PreferenceTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.MatteBorder;

/**
 * This preferences dialog does some strange things with the fired property
 * change events. Basically it captures the changes and does not fire them.
 * Thereby it is possible that multiple fragmented changes can be collected and
 * sent out as one unified bunch of changes.
 */
public class PreferenceDialog extends BaseDialog implements Evaluable
{

    /**
     * Built once, with the Panel.background color current at construction. The tab pane's updateUI
     * builds a fresh border instead, so a look-and-feel change picks up the new color.
     */
    private MatteBorder   scrollBorder = new MatteBorder(5, 5, 5, 5, SwingUtil.getUIColor("Panel.background"));

    /**
     * Decides in dispose whether the provider's pending changes are cancelled or applied. show
     * sets it to true, and OK and Apply set it to false.
     */
    boolean               cancelled    = false;
    PreferenceDialogProvider preferences;

    /**
     * Untranslated group names, in the same order as the tab indices, so applyEvList can
     * re-translate tab i from entry i. Hidden groups get neither an entry nor a tab, which keeps
     * the two aligned.
     */
    private ArrayList     tabNames     = new ArrayList();

    JTabbedPane           tabPane;
    private JPanel        buttonPanel;

    private String        titleKey;

    /**
     * True only when both the constructor argument and the provider allow restoring. When false,
     * no restore buttons are made and restoreButtons stays null.
     */
    private boolean          restorable     = false;

    private FlowLayout       restoreLayout;
    private List             restoreButtons;
    /**
     * These three are filled in by captureButtons from the shared button panel rather than created
     * in this class.
     */
    JButton okB;
    JButton cancelB;
    JButton applyB;

    public PreferenceDialog(UIManager manager, Frame parent, PreferenceDialogProvider preferences, String titleKey)
    {
        this(manager, parent, preferences, titleKey, false);
    }
  
    public PreferenceDialog(UIManager manager, Frame parent, PreferenceDialogProvider preferences, String titleKey,
        boolean restorable)
    {
        this(manager, parent, preferences, titleKey, restorable, null);
    }
  
    public PreferenceDialog(UIManager manager, Frame parent, PreferenceDialogProvider preferences, String titleKey,
        boolean restorable, AttributeEditorTranslator attributeEditorTranslator)
    {
        this(manager, parent, preferences, titleKey, restorable, "dialog.title.preferences",
            "dialog.descriptions.preferences", attributeEditorTranslator);
    }
  
    public PreferenceDialog(UIManager manager, Frame parent, PreferenceDialogProvider preferences, String titleKey,
        boolean restorable, String titleDefault, String descriptionDefault)
    {
        this(manager, parent, preferences, titleKey, restorable, titleDefault, descriptionDefault, null);
    }

    public PreferenceDialog(UIManager manager, Frame parent, PreferenceDialogProvider preferences, String titleKey,
        boolean restorable, String titleDefault, String descriptionDefault, 
        AttributeEditorTranslator attributeEditorTranslator)
    {
        super(manager, parent, titleDefault, descriptionDefault);
        setModal(true);
        UIManager uiman = getUIManager();
        // titleDefault and descriptionDefault go to the base dialog, and the title is then
        // replaced with the translation of titleKey.
        this.titleKey = titleKey;
        setTitle(uiman.getText(titleKey));
        // A non-null translator is wrapped so that dotted attribute keys are looked up with
        // colons. A null translator reaches the tables as null.
        if(attributeEditorTranslator != null)
            attributeEditorTranslator = new PreferenceAttributeEditorTranslator(attributeEditorTranslator);
        this.preferences = preferences;
        tabPane = new JTabbedPane()
        {
            public void updateUI()
            {
                super.updateUI();
				
                // re-apply the padding border to each tab's scroll pane
                // after the look and feel has been updated
				
                MatteBorder border = BorderFactory.createMatteBorder(5, 5, 5, 5, SwingUtil.getUIColor("Panel.background"));

                int count = getTabCount();
                for(int i = 0; i < count; ++i)
                {
                    JScrollPane scrollPane = (JScrollPane)SwingUtil.findChild((JComponent)getComponentAt(i), 
                        JScrollPane.class);
                    if(scrollPane != null)
                        scrollPane.setBorder(border);
                }
            }
        };
        // buildValues runs before the tables are built, so they see format objects rather than
        // format strings.
        AttributeList store = preferences.getAttributeList();
        buildValues(store);
        this.restorable = (restorable && preferences.isRestorable());
        if(this.restorable)
        {
            restoreLayout = new FlowLayout();
            restoreLayout.setAlignment(FlowLayout.RIGHT);
            restoreButtons = new ArrayList();
        }
        // Each top-level attribute becomes a tab. Its value must be an AttributeSet, or the cast
        // below fails.
        for(Iterator i = store.iterator(); i.hasNext();)
        {
            Attribute attribute = (Attribute)i.next();

            String name = attribute.getName();

            // Skips any group whose name has a dot-separated segment equal to hidden, ignoring
            // case. For example, prefs.Hidden.debug is skipped, but hiddenPrefs is not.
            if(hasNameSegment("hidden", name))
                continue;

            AttributeSet attributes = (AttributeSet)attribute.getValue();

            PreferenceTable table = new PreferenceTable(getUIManager(), true, attributeEditorTranslator, null);
            table.setRowHeight(20);
            // This adapter exposes the group's set to the table and re-evaluates the Apply button
            // whenever the table sets attributes.
            table.setAttributableOnSet(new PropAttributableOnSet(attributes, preferences));
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setBorder(scrollBorder);
            Container container = null;
            if(this.restorable)
            {
                JPanel restore = new JPanel();
                // All restore panels share one right-aligned FlowLayout instance.
                restore.setLayout(restoreLayout);
                JButton button = new JButton(translate("prefs.button.restore"));
                restoreButtons.add(button);
                // Using the group name as the action command lets RestoreListener ask the provider
                // for that group's defaults.
                button.setActionCommand(attribute.getName());
                button.addActionListener(new RestoreListener(table));
                restore.add(button);
                container = new JPanel();
                container.setLayout(new BorderLayout());
                container.add(restore, BorderLayout.SOUTH);
                container.add(scrollPane, BorderLayout.CENTER);
            }
            tabNames.add(attribute.getName());
            if(container != null)
                tabPane.addTab(translate(attribute.getName()), container);
            else
                tabPane.addTab(translate(attribute.getName()), scrollPane);
        }
        // Hides the dialog first, applies the pending changes, then flushes them. A flush
        // IOException is shown in an error box, but the dialog stays hidden.
        ActionListener ok = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                PreferenceDialog.this.cancelled = false;
                PreferenceDialog.this.preferences.applyChanges();
                try
                {
                    PreferenceDialog.this.preferences.flush();
                }
                catch(IOException e1)
                {
                    JOptionPane.showMessageDialog(PreferenceDialog.this, e1.toString(), getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        // Sets cancelled before dispose, so dispose calls cancelChanges.
        ActionListener cancel = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                PreferenceDialog.this.cancelled = true;
                PreferenceDialog.this.setVisible(false);
                PreferenceDialog.this.dispose();
            }
        };
        // Applies without closing and disables Apply until a later change re-enables it through
        // PropAttributableOnSet.
        ActionListener apply = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                PreferenceDialog.this.cancelled = false;
                PreferenceDialog.this.preferences.applyChanges();
                PreferenceDialog.this.applyB.setEnabled(false);
                validate();
            }
        };
        buttonPanel = SwingUtil.makeOkCancelApplyButtonPanel(ok, cancel, apply, manager);
        // Must run before applyB is used on the next line, because captureButtons is what assigns
        // okB, cancelB and applyB.
        captureButtons();
        applyB.setEnabled(false);
        getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        getContentPane().add(tabPane, BorderLayout.CENTER);
        pack();
        Rectangle max = SwingUtil.getMaximumWindowBounds();
        // Width is at least 640, and height is at least 720 but never more than the maximum window
        // height. For example, a packed size of 500 by 600 with a usable height of 700 gives 640
        // by 700.
        setSize(new Dimension(640 > getWidth()?640: getWidth(), Math.min(max.height,720 > getHeight() ? 720  : getHeight())));
        setResizable(true);
    }
  
    /**
     * Resets state on each display. Apply is turned off, and cancelled is set to true so a later
     * dispose without OK or Apply rolls the changes back. Values are re-parsed in case the
     * provider's list now holds new format strings.
     */
    public void show()
    {
        applyB.setEnabled(false);
        cancelled = true;
        buildValues(preferences.getAttributeList());
        super.show();
    }
  
    /**
     * Falls back to the key itself when the UI manager throws a RuntimeException for it, so an
     * untranslated group still gets a tab label.
     */
    private String translate(String key)
    {
        String s;
        try
        {
            s =  getUIManager().getText(key);
        }
        catch (RuntimeException e)
        {
            s = key;
        }
        return s; 
    }
  
    /**
     * Relies on the panel from makeOkCancelApplyButtonPanel holding its buttons in a container at
     * index 0, ordered OK, Cancel, Apply.
     */
    private void captureButtons()
    {
        Container cont = (Container)buttonPanel.getComponent(0);
        Component[] cs = cont.getComponents();
        okB = (JButton)cs[0];
        cancelB = (JButton)cs[1];
        applyB = (JButton)cs[2];
    }

    /**
     * Splits on dots only. An empty name yields no tokens and returns false.
     */
    private boolean hasNameSegment(String segment, String name)
    {
        StringTokenizer st = new StringTokenizer(name, ".");
        while(st.hasMoreElements())
            if(st.nextToken().equalsIgnoreCase(segment))
                return true;
        return false;
    }

    public void installEvList()
    {

    }
  
    /**
     * Re-labels the tabs, buttons and title after a text change. getText is called directly here
     * rather than through translate, so the first missing text throws, and every label after it
     * keeps its old text.
     */
    public void applyEvList()
    {
        super.applyEvList();
        try
        {
            for(int i = 0; i < tabNames.size(); ++i)
            {
                String s = getUIManager().getText((String)tabNames.get(i));
                tabPane.setTitleAt(i, s);			
            }
            okB.setText(getUIManager().getText(GUIItem.OK_BUT_IDS));
            cancelB.setText(getUIManager().getText(GUIItem.CANCEL_BUT_IDS));
            applyB.setText(getUIManager().getText(GUIItem.APPLY_BUT_IDS));
            if(restoreButtons != null)
            {
                for(int i = 0; i < restoreButtons.size(); ++i)
                    ((JButton)restoreButtons.get(i)).setText(translate("prefs.button.restore"));
            }
            setTitle(getUIManager().getText(titleKey));
        }
        catch (RuntimeException mre)
        {
            // text not available; keep the current labels
        }
        validate();
    }
  
    /**
     * Left empty, so a look-and-feel update on the dialog does nothing here; the tab pane
     * refreshes its own borders.
     */
    public void updateUI()
    {
    }

    /**
     * Walks the collection recursively and replaces String values containing StrokeFormat or
     * PaintFormat with objects parsed by FormatPool. StrokeFormat is checked first, so a string
     * containing both is parsed as a stroke. A parse failure leaves the string in place.
     */
    public static void buildValues(AttributeCollection box)
    {
        for(Iterator i= box.iterator(); i.hasNext() ;)
        {
            Attribute attribute = (Attribute)i.next();
            Object value = attribute.getValue();
            if(value instanceof String)
            {
                String s = (String)value;
                if(s.indexOf("StrokeFormat") !=  -1)
                {
                    try
                    {
                        value = FormatPool.parseStrokeFormat(s);
                        attribute.setValue(value);
                    }
                    catch(Exception e)
                    {
                    }
                }
                else
                {
                    if(s.indexOf("PaintFormat") !=  -1)
                    {
                        try
                        {
                            value = FormatPool.parsePaintFormat(s);
                            attribute.setValue(value);
                        }
                        catch(Exception e)
                        {
                        }
                    }
                }
            }
            else if(value instanceof AttributeCollection)
            {
                buildValues((AttributeCollection)value);
            }
        }
    }

    /**
     * Every dispose also settles the provider's pending changes. OK only hides the dialog, so with
     * cancelled false a later dispose calls applyChanges again.
     */
    public void dispose()
    {
        if(cancelled)
        {
            this.preferences.cancelChanges();
        }
        else
            this.preferences.applyChanges();
        super.dispose();
    }

    /**
     * Writes the provider's defaults for a tab's group into that tab's table. It assumes the table
     * shows each subgroup as a header row followed by its entries.
     */
    class RestoreListener implements ActionListener
    {

        private PreferenceTable table;

        RestoreListener(PreferenceTable table)
        {
            this.table = table;
        }

        public void actionPerformed(ActionEvent e)
        {
            AttributeSet defaults = preferences.getDefaultAttributeSet(e.getActionCommand());
            // The header takes the current row, each entry takes the next one, and ++row after a
            // group steps onto the following header. With subgroups of 2 and 3 entries, values go
            // to rows 1 and 2, then 4, 5 and 6.
            int row = 0;
            for(Iterator j = defaults.iterator(); j.hasNext();)
            {
                Attribute group = (Attribute)j.next();
                AttributeSet set = (AttributeSet)group.getValue();
                for(Iterator i = set.iterator(); i.hasNext();)
                {
                    ++row;
                    Attribute attribute = (Attribute)i.next();
                    Object value = attribute.getValue();
                    // Only stroke format strings are parsed here. If parsing fails, the raw string
                    // is written.
                    if(value instanceof String && ((String)attribute.getValue()).indexOf("StrokeFormat") !=  -1)
                    {
                        try
                        {
                            value = FormatPool.parseStrokeFormat((String)value);
                        }
                        catch(StrokeFormatParseException e1)
                        {
                        }
                    }
                    // Column 1 of the row receives the default value.
                    table.setValueAt(value, row, 1);
                }
                ++row;
            }
            table.repaint();
        }
    }

    /**
     * Calls cancelEditing on its table when triggered.
     */
    class CancelListener implements ActionListener
    {

        private PreferenceTable table;

        CancelListener(PreferenceTable table)
        {
            this.table = table;
        }

        public void actionPerformed(ActionEvent e)
        {
            table.cancelEditing();
        }
    }

    /**
     * Adapter that exposes one group's AttributeSet to a PreferenceTable. Its setters store
     * nothing; they only recompute whether Apply is enabled from the provider's changed
     * preferences. Its listener and event methods are empty, and it reports events as disabled.
     */
    class PropAttributableOnSet implements AttributableOnSet
    {
        private AttributeSet attributes;
        private PreferenceDialogProvider prefs;

        PropAttributableOnSet(AttributeSet attributes, PreferenceDialogProvider prefs)
        {
            this.attributes = attributes;
            this.prefs = prefs;
        }

        /**
         * Leaves both attributes and prefs null.
         */
        PropAttributableOnSet()
        {
            super();
        }

        public AttributeSet getAttributes()
        {
            return attributes;
        }

        public void setAttributes(AttributeSet attributes)
        {
            applyB.setEnabled(prefs.getChangedPreferences().length > 0);
        }

        public AttributeSet getAttributesTree()
        {
            return attributes;
        }

        public void setAttributesTree(AttributeSet attributesTree)
        {
            applyB.setEnabled(prefs.getChangedPreferences().length > 0);
        }

        public void addAttributableOnSetListener(AttributableOnSetListener aosl)
        {
        }

        public void removeAttributableOnSetListener(AttributableOnSetListener aosl)
        {
        }

        public void enableAttributableEvents()
        {
        }

        public void disableAttributableEvents()
        {
        }

        public boolean areAttributableEventsEnabled()
        {
            return false;
        }

        public Attribute getAttribute(String key)
        {
            return attributes.get(key);
        }

        public void setAttribute(Attribute attribute)
        {
        }

        public Object getAttributeValue(String key)
        {
            return attributes.get(key).getValue();
        }

        public void setAttributeValue(String key, Object value)
        {
        }

        public AttributeType getAttributeType(String key)
        {
            return null;
        }
    }

    /**
     * Delegating translator that looks up keys and values with dots replaced by colons. It returns
     * the original dotted text when the delegate returns its input unchanged.
     */
    private static class PreferenceAttributeEditorTranslator 
      implements AttributeEditorTranslator
    {

        private AttributeEditorTranslator delegate;

        PreferenceAttributeEditorTranslator(AttributeEditorTranslator delegate)
        {
            this.delegate = delegate;
        }
    
        public void addPropertyChangeListener(PropertyChangeListener listener)
        {
            delegate.addPropertyChangeListener(listener);
        }
    
        /**
         * For example, the key view.grid.size is looked up as view:grid:size, and if the delegate
         * returns that same string object, view.grid.size is returned.
         */
        public String getName(String key)
        {
            String converted = Debug.strReplace(key, ".", ":");
            String s = delegate.getName(converted);
            // the delegate hands back the very same key when it has no translation
            return s == converted ? key : s;
        }
    
        public String[] getNameTranslations()
        {
            return delegate.getNameTranslations();
        }
    
        /**
         * The value is converted and compared by reference, the same way as in getName. The key is
         * converted too, but is only passed through to the delegate.
         */
        public String getValue(String key, String value)
        {
            String convertedValue = Debug.strReplace(value, ".", ":");
            String s = delegate.getValue(Debug.strReplace(key, ".", ":"), 
                convertedValue);
            return s == convertedValue ? value : s;
        }
    
        public String[] getValueTranslations()
        {
            return delegate.getValueTranslations();
        }
    
        public void removePropertyChangeListener(PropertyChangeListener listener)
        {
            delegate.removePropertyChangeListener(listener);
        }
    
        public void setLocale(Locale locale)
        {
            delegate.setLocale(locale);
        }
    }
}
