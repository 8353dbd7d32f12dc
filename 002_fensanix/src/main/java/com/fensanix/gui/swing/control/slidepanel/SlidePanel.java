/*
 * Stacks Slides top to bottom and keeps three records per slide: the ordered slides list, which
 * fixes display order, a map from title component to text key, and a map from an integer key to
 * the slide. addSlideComponent fills all three and returns the key, which getSlide and
 * removeSlideComponent take; removeSlide clears all three. The panel observes each slide and lays
 * itself out again when one reports a change. SlideLayout then applies each slide's fold state and
 * gives the last visible slide of non-zero height the remaining space.
 */
package com.fensanix.gui.swing.control.slidepanel;

import com.fensanix.generic.util.Observable;
import com.fensanix.generic.util.Observer;
import com.fensanix.gui.Evaluable;
import com.fensanix.gui.UIItemEvaluationList;
import com.fensanix.gui.UIManager;
import com.fensanix.gui.swing.AbstractLayoutManager;
import com.fensanix.gui.swing.JPopupMenuSource;
import com.fensanix.gui.swing.dialog.panel.Panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * A vertically stacked list of Slides
 */
public final class SlidePanel extends Panel implements Observer,
        Evaluable
{

    /**
     * should be null for top component
     */
    private SlidePanel parentPanel;

    /**
     * Display order of the slides; the layout, the size sums and the afterSlide position all use
     * it.
     */
    private ArrayList slides;
    /**
     * Built by installEvList; until then applyEvList skips refreshing this panel's titles.
     */
    private UIItemEvaluationList evaluationList;
    /**
     * Maps each SlideTitle to the text key its title came from, so installEvList can bind that key
     * to the component.
     */
    private Map slideTitleKeys;
    private Action closeAction;
    /**
     * Keys come from addSlideComponent and stay fixed while other slides come and go.
     */
    private Map indexedSlides = new HashMap();
    /**
     * Only ever grows, so the key of a removed slide is never handed out again.
     */
    private int nextSlideKey = 0;

    protected class SlideLayout extends AbstractLayoutManager
    {

        /**
         * @see LayoutManager
         */
        public void layoutContainer(Container container)
        {
            if (getSlides() == null)
            {
                return;
            }
            // getSize and getInsets here belong to the enclosing panel, while size and the scroll
            // width come from the container argument.
            Dimension dim = getSize();
            Dimension size = container.getSize();
            Insets insets = getInsets();

            int x = 0;
            int y = 0;

            int width;
            int height;

            int slidesWidth = getSlidesWidth();
            // Non-scrollable slides get the larger of the widest visible slide's preferred width
            // and the container width, so they can be wider than a narrow container.
            width = Math.max(slidesWidth, size.width);

            // Scrollable slides get only the container's inner width, so their own scrollbars
            // handle any overflow.
            int containerWidth = size.width - (container.getInsets().left +
                    container.getInsets().right);

            // Only visible slides with a preferred height above 0 are counted here.
            int lastVisible = -1;
            for (int i = 0; i < getSlides().size(); i++)
            {
                Slide slide = (Slide) getSlides().get(i);
                if (slide.isVisible() && slide.getPreferredSize().height > 0)
                {
                    lastVisible = i;
                }
            }

            for (int i = 0; i < getSlides().size(); i++)
            {
                Slide slide = (Slide) getSlides().get(i);
                // Hidden slides take no space and keep their old bounds.
                if (!slide.isVisible())
                {
                    continue;
                }
                // Applies any title toggle to the body before the preferred height is read, since
                // that height depends on the fold state.
                slide.adjustComponentAccordingToState();
                height = slide.getPreferredSize().height;
                if (i == lastVisible)
                {
                    // Example: panel 400 high with zero insets and visible slides preferring 24,
                    // 100 and 24. They land at y 0, 24 and 124, and the last one gets 400 - 124 =
                    // 276 instead of 24, so the stack fills the panel.
                    height = dim.height - insets.bottom - insets.top - y;
                }
                if (slide.isScrollable())
                {
                    slide.setBounds(insets.left + x, insets.top + y,
                            containerWidth, height);
                }
                else
                {
                    slide.setBounds(insets.left + x, insets.top + y,
                            width, height);
                }
                y += height;
            }
        }

        /**
         * @see LayoutManager
         */
        public Dimension minimumLayoutSize(Container container)
        {
            // A minimum of 0x0 lets the panel shrink freely; the last visible slide then takes
            // whatever height is left.
            return new Dimension(0, 0);
        }

        /**
         * @see LayoutManager
         */
        public Dimension preferredLayoutSize(Container container)
        {
            // Starting from 0x0 means a null slides list yields zero size.
            Dimension dim = minimumLayoutSize(container);
            Insets insets = getInsets();

            if (getSlides() == null)
            {
                return dim;
            }

            int height = 0;

            height += getSlidesHeight();
            // The height is the sum of the visible slides' preferred heights plus the top and
            // bottom insets; the width is the widest visible slide plus the side insets.
            dim.height = height + insets.top + insets.bottom;
            dim.width = getSlidesWidth() + insets.left + insets.right;
            return dim;
        }
    }

    public SlidePanel(UIManager uiManager)
    {
        this(uiManager, null);
    }

    public SlidePanel(UIManager uiManager, SlidePanel parentPanel)
    {
        super(uiManager);
        this.parentPanel = parentPanel;
        slides = new ArrayList();
        setLayout(new SlideLayout());
        // Only a top-level panel drops its border; nested panels keep their default one.
        if (parentPanel == null)
        {
            setBorder(null);
        }
        slideTitleKeys = new HashMap();
    }

    public void selectAll()
    {
        // Selects every title, hidden slides included; the bodies follow when the next layout pass
        // calls adjustComponentAccordingToState.
        for (int i = 0; i < slides.size(); i++)
        {
            Slide slide = (Slide) slides.get(i);
            slide.getSlideTitle().setSelected(true);
        }
        invalidate();
        revalidate();
    }

    public Action getCloseAction()
    {
        return closeAction;
    }

    public void unselectAll()
    {
        // Same as selectAll, folding every slide.
        for (int i = 0; i < slides.size(); i++)
        {
            Slide slide = (Slide) slides.get(i);
            slide.getSlideTitle().setSelected(false);
        }
        invalidate();
        revalidate();
    }

    public void removeSlideComponent(int i)
    {
        // i is a key returned by addSlideComponent, not a position; an unknown or already removed
        // key is ignored.
        Integer mapKey = new Integer(i);
        Slide slide = (Slide) indexedSlides.get(mapKey);
        if (slide == null)
        {
            return;
        }
        removeSlide(slide);
    }

    public void removeSlideComponent(JComponent component)
    {
        // Matches by identity and removes only the first slide that holds the component; if none
        // does, nothing happens.
        Iterator iterator = getSlides().iterator();
        while (iterator.hasNext())
        {
            Slide slide = (Slide) iterator.next();
            if (slide.getSlideComponent() == component)
            {
                removeSlide(slide);
                break;
            }
        }
    }

    private void removeSlide(Slide slide)
    {
        // Stops observing first, so later notifications from this slide no longer reach the panel.
        slide.deleteObserver(this);
        slides.remove(slide);
        remove(slide);
        slideTitleKeys.remove(slide.getSlideTitle());

        Object mapKey = null;
        // indexedSlides is keyed by integer, so the key is found with a linear scan that compares
        // slides by identity.
        Iterator iterator = indexedSlides.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() == slide)
            {
                mapKey = entry.getKey();
                break;
            }
        }
        if (mapKey != null)
        {
            indexedSlides.remove(mapKey);
        }

        invalidate();
        revalidate();
    }

    public int addSlideComponent(String titleKey, JComponent slideComponent)
    {
        return addSlideComponent(titleKey, slideComponent, null);
    }

    public int addSlideComponent(String titleKey, JComponent slideComponent,
                                 Action a, int afterSlide)
    {
        // afterSlide is used as a list position: the new slide takes that index and those from it
        // move down, so 0 puts it first. It must lie in 0..size or ArrayList throws
        // IndexOutOfBoundsException; -1 appends.
        return addSlideComponent(titleKey, slideComponent, a, null, false, -1,
                -1, afterSlide);
    }

    public int addSlideComponent(String titleKey, JComponent slideComponent,
                                 Action a)
    {
        return addSlideComponent(titleKey, slideComponent, a, null);
    }

    public int addSlideComponent(String titleKey, JComponent slideComponent,
                                 Action a, JPopupMenuSource labelMenu)
    {
        // Non-scrollable; the -1 policies are never applied.
        return addSlideComponent(titleKey, slideComponent, a, labelMenu, false,
                -1, -1);
    }

    public int addSlideComponent(String titleKey, JComponent slideComponent,
                                 Action a, JPopupMenuSource labelMenu,
                                 boolean isScrollable, int scrollPolicy1,
                                 int scrollPolicy2)
    {
        // Appends at the end of the stack.
        return addSlideComponent(titleKey, slideComponent, a, labelMenu,
                isScrollable, scrollPolicy1, scrollPolicy2, -1);
    }

    public int addSlideComponent(String titleKey, JComponent slideComponent,
                                 Action a, JPopupMenuSource labelMenu,
                                 boolean isScrollable, int scrollPolicy1,
                                 int scrollPolicy2, int afterSlide)
    {
        // The title text is looked up once here; the key is kept so installEvList can look it up
        // again.
        String title = uiManager.getText(titleKey);
        // Slides of a panel with no parent get the line border and top-level title style.
        boolean isTopLevel = parentPanel == null;
        // scrollPolicy2 goes where Slide expects the horizontal policy, so scrollPolicy1 ends up
        // vertical and scrollPolicy2 horizontal.
        Slide slide = new Slide(title, slideComponent, a, labelMenu, isTopLevel,
                isScrollable, scrollPolicy2, scrollPolicy1);
        slideTitleKeys.put(slide.getSlideTitle(), titleKey);
        // Titles are marked as sub components only when a SlidePanel is nested inside an already
        // nested panel.
        if ((slideComponent instanceof SlidePanel) && (parentPanel != null))
        {
            slide.getSlideTitle().subComp = true;
        }
        slide.addObserver(this);
        if (afterSlide == -1)
        {
            slides.add(slide);
        }
        else
        {
            slides.add(afterSlide, slide);
        }
        // The order of the container's children doesn't matter here: SlideLayout places slides by
        // their order in the slides list.
        add(slide);
        invalidate();
        revalidate();
        // The index is a key never given out before, not the insertion position.
        int index = nextSlideKey++;
        Integer mapKey = new Integer(index);
        // Example: the first two adds return 0 and 1; after removing key 0, the next add returns
        // 2.
        indexedSlides.put(mapKey, slide);
        return index;
    }

    /**
     * @see Observer
     */
    public void update(Observable observable, Object o)
    {
        // Each slide calls this after its title changes; the panel lays out at once and also
        // queues revalidation and a repaint.
        invalidate();
        doLayout();
        revalidate();
        repaint();
    }

    public ArrayList getSlides()
    {
        return slides;
    }

    public Slide getSlide(int i)
    {
        // Looks the slide up by its addSlideComponent key and returns null for an unknown or
        // removed key.
        Integer mapKey = new Integer(i);
        Slide slide = (Slide) indexedSlides.get(mapKey);
        if (slide == null)
        {
        }
        return slide;
    }

    int getSlidesHeight()
    {
        if (getSlides() == null)
        {
            return 0;
        }
        // Example: visible slides preferring 24, 124 and 24 give 172; a hidden slide adds nothing.
        int tot = 0;
        for (Iterator iter = getSlides().iterator(); iter.hasNext();)
        {
            Slide element = (Slide) iter.next();
            if (element.isVisible())
            {
                tot += element.getPreferredSize().height;
            }
        }
        return tot;
    }

    int getSlidesWidth()
    {
        if (getSlides() == null)
        {
            return 0;
        }
        // Only visible slides count; with none, or an empty list, the width is 0.
        int width = 0;
        for (int i = 0; i < getSlides().size(); i++)
        {
            Slide slide = (Slide) getSlides().get(i);
            if (slide.isVisible())
            {
                width = Math.max(width, slide.getPreferredSize().width);
            }
        }
        return width;
    }

    public void applyEvList()
    {
        // Title texts are refreshed only after installEvList has built the list; each slide then
        // refreshes its own component and title.
        if (evaluationList != null)
        {
            evaluationList.apply();
        }
        if (getSlides() != null)
        {
            for (Iterator iter = getSlides().iterator(); iter.hasNext();)
            {
                Slide element = (Slide) iter.next();
                element.applyEvList();
            }
        }
    }

    public void installEvList()
    {
        evaluationList = null;
        // Throws the old list away and rebuilds it from slideTitleKeys, so titles added or removed
        // since the last call are covered.
        evaluationList = new UIItemEvaluationList(uiManager);
        for (Iterator iter = slideTitleKeys.keySet().iterator();
             iter.hasNext();)
        {
            Object element = iter.next();
            evaluationList.add((String) slideTitleKeys.get(element),
                    (Component) element);
        }

        if (getSlides() != null)
        {
            // Recursing into the slides reaches nested SlidePanels, which build their own lists.
            for (Iterator iter = getSlides().iterator(); iter.hasNext();)
            {
                Slide element = (Slide) iter.next();
                element.installEvList();
            }
        }
    }

    public void updateUI()
    {
        super.updateUI();
        // Title texts are refreshed before the slides update their UI.
        applyEvList();
        // slides is null until this panel's constructor assigns it, so this covers a call made
        // before then.
        if (slides != null)
        {
            for (int i = 0; i < slides.size(); i++)
            {
                Slide slide = (Slide) slides.get(i);
                slide.updateUI();
            }
        }

    }

    protected int getDepth()
    {
        // Counts ancestors: 0 for a top-level panel, 1 for a panel whose parent has no parent.
        int result = 0;
        SlidePanel tmp = parentPanel;
        while (tmp != null)
        {
            tmp = tmp.parentPanel;
            result++;
        }
        return result;
    }

    public void doLayout()
    {
        super.doLayout();
        // Lays out each slide, hidden ones included, and each slide in turn lays out its
        // component.
        for (Iterator iter = getSlides().iterator(); iter.hasNext();)
        {
            Slide element = (Slide) iter.next();
            element.doLayout();
        }
    }
}
