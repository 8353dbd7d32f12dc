/*
 * Builds one foldable section: a SlideTitle on top and a body below that holds the slide component
 * only while the title is selected. The body is either a vertical BoxLayout panel, which gets a
 * glue filler while folded, or a SlideScrollPane whose viewport is emptied while folded. The Slide
 * observes its title and, when the title reports a change, lays itself out again and passes a
 * notification to its own observers, such as the SlidePanel that stacks it. Changing the selection
 * does not touch the body by itself: adjustComponentAccordingToState must run afterwards, as
 * SlidePanel's layout does on every pass.
 */
package com.fensanix.gui.swing.control.slidepanel;

import com.fensanix.generic.util.DefaultObservable;
import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.swing.JPopupMenuSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public final class Slide extends JPanel implements Observer, Evaluable
{
    /**
     * Its isSelected() value decides whether the body shows the slide component, and
     * getPreferredSize reads it as well.
     */
    private SlideTitle slideTitle;

    /**
     * Holds either the scroll pane or a Y-axis BoxLayout panel; isScrollable and the fold code
     * tell the two apart with instanceof JScrollPane.
     */
    private JComponent body;

    /**
     * The panel body checks this for null and then shows nothing below the title.
     */
    private JComponent slideComponent;

    /**
     * Notifies its observers, with no argument, each time the title reports a change.
     */
    private final DefaultObservable observable;

    /*
     * fold state last applied to the body
     */
    private boolean expanded;

    /*
     * filler shown in the body while the slide is folded
     */
    private Component glue;
    /**
     * Same object as body when the slide is scrollable, null otherwise.
     */
    private SlideScrollPane scrollPane;

    /**
     * Same as the next form, with no label menu.
     */
    Slide(String title, JComponent slideComponent, Action fAction, boolean
            isTopLevel)
    {
        this(title, slideComponent, fAction, null, isTopLevel);
    }

    /**
     * Builds a non-scrollable slide; the -1 policies are never applied because no scroll pane is
     * made.
     */
    Slide(String title, JComponent slideComponent, Action fAction,
          JPopupMenuSource labelMenu, boolean isTopLevel)
    {
        this(title, slideComponent, fAction, labelMenu, isTopLevel, false,
                -1, -1);
    }

    /**
     * scrollPolicy becomes the horizontal and scrollPolicy2 the vertical scrollbar policy, and
     * both are used only when isScrollable; they must then be valid ScrollPaneConstants values,
     * since JScrollPane throws IllegalArgumentException for others.
     */
    Slide(String title, JComponent slideComponent, Action fAction,
          JPopupMenuSource labelMenu, boolean isTopLevel, boolean isScrollable,
          int scrollPolicy, int scrollPolicy2)
    {
        super();
        this.slideComponent = slideComponent;
        observable = new DefaultObservable();
        setLayout(new BorderLayout(0, 0));
        setBorder(null);
        slideTitle = new SlideTitle(title, fAction, labelMenu);
        slideTitle.setTopLevel(isTopLevel);
        if (isScrollable)
        {
            // Starts with both scrollbars off and not as a validate root, so a revalidate from
            // inside climbs past the pane; the requested policies are set at the end of the
            // constructor.
            scrollPane = new SlideScrollPane(ScrollPaneConstants.
                    VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.
                    HORIZONTAL_SCROLLBAR_NEVER, false);
            scrollPane.setBorder(null);
            body = scrollPane;
        }
        else
        {
            body = new JPanel();
            body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
        }

        // Runs before the parts are added. Since expanded starts false, only a title that is
        // already selected puts the component in now; a folded slide starts with an empty body and
        // gets its glue on a later fold.
        adjustComponentAccordingToState();
        add(slideTitle, BorderLayout.NORTH);
        add(body, BorderLayout.CENTER);
        if (!isTopLevel)
        {
            // Nested slides get a one-pixel empty margin around the body instead of the line
            // border that top-level slides get.
            body.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
        slideTitle.addObserver(this);
        if (isTopLevel)
        {
            setBorder(BorderFactory.createLineBorder(Color.darkGray));
        }
        if (scrollPane != null)
        {
            scrollPane.setHorizontalScrollBarPolicy(scrollPolicy);
            scrollPane.setVerticalScrollBarPolicy(scrollPolicy2);
        }
        // A click on the slide's own area goes through requestFocus, which passes focus on to the
        // slide component.
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me)
            {
                requestFocus();
            }
        });
    }

    /**
     * Only flips the title; the body changes when adjustComponentAccordingToState next runs.
     */
    public void toggleFoldState()
    {
        slideTitle.toggle();
    }

    /**
     * Has no effect on a non-scrollable slide. When true, revalidate calls from inside the slide
     * stop at the scroll pane.
     */
    public void setInternatSlideIsValidateRootReturnedValue(boolean isValidateRoot)
    {
        if (isScrollable())
        {
            ((SlideScrollPane) body).setValidateRoot(isValidateRoot);
        }
    }

    boolean isScrollable()
    {
        return (body instanceof JScrollPane);
    }

    public SlideTitle getSlideTitle()
    {
        return slideTitle;
    }

    /**
     * @return text of underlying SlideTitle of this Tab
     */
    public String getTitle()
    {
        return getSlideTitle().getText();
    }

    /**
     * @param text setting the text of underlying SlideTitle of this Tab
     */
    public void setTitle(String text)
    {
        getSlideTitle().setText(text);
    }

    public JComponent getSlideComponent()
    {
        return slideComponent;
    }

    public void addObserver(Observer observer)
    {
        observable.addObserver(observer);
    }

    public void deleteObserver(Observer observer)
    {
        observable.deleteObserver(observer);
    }

    /**
     * @see Observer
     */
    public void update(Observable slide, Object el)
    {
        // Lays out this slide and its component right away, then tells observers so the owning
        // panel can restack. The title's argument is dropped.
        invalidate();
        doLayout();
        revalidate();
        observable.setChanged();
        observable.notifyObservers();
    }

    void adjustComponentAccordingToState()
    {
        // Acts only when the title's selection differs from the last state applied, so repeated
        // layout passes don't add children twice. Example: title selected and expanded false, so
        // the component goes in and expanded becomes true; later calls do nothing until the title
        // changes again.
        if (expanded != slideTitle.isSelected())
        {
            expanded = slideTitle.isSelected();
            if (slideTitle.isSelected())
            {

                // The viewport is cleared first so that it holds only the slide component.
                if (body instanceof JScrollPane)
                {
                    ((JScrollPane) body).getViewport().removeAll();
                    ((JScrollPane) body).getViewport().add(slideComponent);
                }
                else
                {
                    // The glue from an earlier fold must come out before the component goes back
                    // in.
                    if (glue != null)
                    {
                        body.remove(glue);
                    }
                    if (slideComponent != null)
                    {
                        body.add(slideComponent);
                    }
                }
            }
            else
            {
                if (body instanceof JScrollPane)
                {
                    ((JScrollPane) body).getViewport().removeAll();
                }
                else
                {
                    if (slideComponent != null)
                    {
                        body.remove(slideComponent);
                    }
                    // The glue is made on the first fold and then reused on every later fold.
                    if (glue == null)
                    {
                        glue = Box.createVerticalGlue();
                    }
                    body.add(glue);
                }
            }
            // Needed because children were added or removed.
            revalidate();
            repaint();
        }

    }

    /**
     * @see JComponent
     */
    public void updateUI()
    {
        super.updateUI();
        // slideTitle is still null when JPanel's constructor calls updateUI. While folded, the
        // component is outside this component tree, so a walk over the tree would not reach it; it
        // is refreshed here directly.
        if ((slideTitle != null) && (!slideTitle.isSelected()) &&
                (slideComponent != null))
        {
            this.slideComponent.updateUI();
        }
        // Clears any border on every UI refresh, including the line border the constructor gives
        // top-level slides.
        setBorder(null);
    }

    public Dimension getPreferredSize()
    {
        Dimension size;
        size = body.getPreferredSize();
        Dimension slideSize = (slideTitle.isVisible()) ?
                slideTitle.getPreferredSize() : new Dimension(0, 0);
        int width = size.width;
        // Example: body 200x150 and title 24 high give 200x174 when selected and 200x24 when
        // folded; the width always comes from the body.
        int height = (slideTitle.isSelected()) ?
                size.height + slideSize.height : slideSize.height;
        return new Dimension(width, height);
    }

    public void requestFocus()
    {
        // isFocusTraversable always returns false, so focus always goes to the slide component,
        // which must be non-null here.
        if (isFocusTraversable())
        {
            super.requestFocus();
        }
        else
        {
            getSlideComponent().requestFocus();
        }
    }

    public boolean isFocusTraversable()
    {
        return false;
    }

    public void doLayout()
    {
        // Also lays out the slide component, even while it is folded and detached.
        super.doLayout();
        JComponent slideComponent1 = getSlideComponent();
        if (slideComponent1 != null)
        {
            slideComponent1.doLayout();
        }
    }

    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

    public void installEvList()
    {
        // Passes the call on only to a component or title that implements Evaluable; the others
        // are skipped.
        if (getSlideComponent() instanceof Evaluable)
        {
            ((Evaluable) getSlideComponent()).installEvList();
        }
        if (getSlideTitle() instanceof Evaluable)
        {
            ((Evaluable) getSlideTitle()).installEvList();
        }
    }

    public void applyEvList()
    {
        // Same delegation as installEvList, in the same order.
        if (getSlideComponent() instanceof Evaluable)
        {
            ((Evaluable) getSlideComponent()).applyEvList();
        }
        if (getSlideTitle() instanceof Evaluable)
        {
            ((Evaluable) getSlideTitle()).applyEvList();
        }
    }

    /**
     * A JScrollPane whose validate-root answer is a settable flag instead of JScrollPane's fixed
     * true.
     */
    protected class SlideScrollPane extends JScrollPane
    {
        private boolean validateRoot;

        public SlideScrollPane()
        {
            super();
        }

        public SlideScrollPane(boolean validateRoot)
        {
            // This form calls JScrollPane's no-argument constructor implicitly.
            this.validateRoot = validateRoot;
        }

        public SlideScrollPane(int vsbPolicy, int hsbPolicy, boolean
                validateRoot)
        {
            super(vsbPolicy, hsbPolicy);
            this.validateRoot = validateRoot;
        }

        public SlideScrollPane(Component view, boolean validateRoot)
        {
            super(view);
            this.validateRoot = validateRoot;
        }

        public SlideScrollPane(Component view, int vsbPolicy, int hsbPolicy,
                               boolean validateRoot)
        {
            super(view, vsbPolicy, hsbPolicy);
            this.validateRoot = validateRoot;
        }

        public boolean isValidateRoot()
        {
            return validateRoot;
        }

        public final void setValidateRoot(boolean validateRoot)
        {
            this.validateRoot = validateRoot;
        }
    }
}
