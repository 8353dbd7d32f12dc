/*
 * Editor for an angle in degrees, shown as a round dial above a panel holding a labelled numeric
 * field. The angle lives in a private Direction copy. The field, clicks or drags on the dial and
 * the eight 45-degree handles all write it, and paintComponent draws the shaded arc, handles and
 * arrow from it. Each paint and mouse handler first calls updateGeometry, so sizes follow the
 * current bounds and the fixed PADDING insets. DECLayout pins the field panel to the bottom, and
 * the dial uses the space above it.
 */
package com.fensanix.gui.swing.control;

import com.fensanix.generic.math.MathUtil;
import com.fensanix.graphics.Direction;
import com.fensanix.graphics.color.ColorUtilities;
import com.fensanix.gui.swing.SwingUtil;
import com.fensanix.gui.swing.control.spinbutton.DoubleSpinTextField;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DirectionEditorComponent extends JComponent implements ActionListener
{
    private static final Insets PADDING = new Insets(4, 4, 4, 4);

    /**
     * Holds the label and the field. DECLayout gives it the full inner width along the bottom.
     */
    private JPanel panel = new JPanel();
    private DoubleSpinTextField angleField =
         new DoubleSpinTextField(0.0, 360.0, 5.0, 0.0, 2);

    final private JLabel angleLabel = new JLabel("Angle");
    private Direction direction;
    /**
     * When true, the arrow is drawn as an outline instead of being filled.
     */
    private boolean undefined;
    private Insets insets;
    /**
     * Set by updateGeometry. diameter and height end equal, at the smaller of the inner width and
     * the inner height above the panel, while dialRadius keeps half the inner width.
     */
    private int diameter;
    private int height;
    private int centerX;
    private int centerY;
    private int handleRadius;
    private int dialRadius;

    /**
     * Angle in radians of the handle under the mouse, taken from the same 45-degree loop that
     * painting uses, or -1 when no handle is hovered.
     */
    private double hoverAngle = -1;

    public DirectionEditorComponent(Direction _direction)
    {
        // A new Direction is built from the angle, so edits here leave the caller's object
        // unchanged.
        direction = new Direction(_direction.getAngle());
        // Enabling these events makes processMouseEvent and processMouseMotionEvent run without
        // any registered listener.
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        panel.setLayout(new GridBagLayout());

        SwingUtil.addComponent(panel, angleLabel, 3, 0, 0, 1, 1, 0, 0);
        SwingUtil.addComponent(panel, angleField, 1, 1, 0, 1, 1, 1, 0);
        add(panel);
        angleField.addActionListener(this);

        // Also pushes the initial angle into the field.
        setAngle(_direction.getAngle());
        setLayout(new DECLayout(panel));
        angleField.requestFocus();
    }

    public void setLabelText(String label)
    {
        angleLabel.setText(label);
        doLayout();
    }

    public void setAngle(double angle)
    {
        direction.setAngle(angle);
        // The field is updated too, so it stays in step with angles set from the dial.
        angleField.setValue(new Double(angle));
    }

    public double getAngle()
    {
        return direction.getAngle();
    }

    public boolean isFocusTraversable()
    {
        return true;
    }

    public boolean isFocusable()
    {
        return true;
    }

    protected void paintComponent(Graphics _g)
    {
        super.paintComponent(_g);

        Color foreground =
            SwingUtil.getUIColor(
                "TextField.foreground", Color.black);
        Color foregroundLite =
            SwingUtil.getUIColor(
                "TextField.inactiveForeground", Color.lightGray);
        Color background =
            SwingUtil.getUIColor(
                "TextField.background", Color.white);
        Color selection =
            SwingUtil.getUIColor(
                "TextField.selectionBackground", Color.blue);

        // Background tinted toward the selection color, used for the swept arc.
        Color backgroundShade = new Color(ColorUtilities.blend(background.getRGB(), selection.getRGB(), 190));

        Graphics2D g = (Graphics2D)_g;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        updateGeometry();

        // Degrees to radians. Y is negated below because screen y grows downward, so angles run
        // counterclockwise from the right. Example: 90 degrees gives cos 0 and sin 1, which puts
        // the handle straight above the centre.
        double r = direction.getAngle() / 180 * Math.PI;
        double cos = Math.cos(r);
        double sin = Math.sin(r);
        int directionX = (int)Math.round(cos * (diameter / 2 - handleRadius * 2));
        int directionY = (int)Math.round(-sin * (height / 2 - handleRadius * 2));

        // Drawing is shifted by the insets and shifted back at the end, so the dial's origin is
        // the inner top-left corner.
        g.translate(insets.left, insets.top);

        // 0. Draw dial circle
        g.setColor(foreground);
        g.fillOval(0, 0, diameter - 1, height - 1);

        g.setColor(background);
        g.fillOval(4, 4, diameter - 9, height - 9);

        g.setColor(backgroundShade);
        // Java arcs start at 3 o'clock and positive extents run counterclockwise, matching the
        // handles, so the wedge spans from 0 to the current angle.
        g.fillArc(4, 4, diameter - 9, height - 9, 0, (int)Math.round(getAngle()));

        // 1. Draw positions and connecting lines
        for(double a = 0; a < Math.PI * 2; a += Math.PI / 4)
        {
            int[] hp = getHandlePoint(a);

            // Exact equality works because hoverAngle is assigned from a loop with the same start
            // and step.
            if(a == hoverAngle)
            {
                g.setColor(foreground);
            }
            else
            {
                g.setColor(foregroundLite);
            }

            g.drawLine(centerX, centerY, hp[0], hp[1]);

            if(a == hoverAngle)
            {
                g.setColor(selection);
            }
            else
            {
                g.setColor(foreground);
            }

            g.fillOval(hp[0] - handleRadius, hp[1] - handleRadius, handleRadius * 2, handleRadius * 2);
        }

        // 2. Draw direction position
        g.setColor(selection);


        final int directionHandleX = centerX + directionX;
        final int directionHandleY = centerY + directionY;

        // The current angle's handle is drawn in the selection color over the fixed handles.
        g.fillOval(directionHandleX - handleRadius,
            directionHandleY - handleRadius,
            handleRadius * 2,
            handleRadius * 2);

        // 3. Draw direction arrow
        double as = diameter / 15;
        // as is the tail length behind the centre and the shaft half-width, ae is the tip
        // distance, and ah is the head length and head half-width. All three scale with the
        // diameter.
        double ae = diameter / 2.2;
        double ah = diameter / 6;

        // Seven points in order: tail, shaft, one barb, tip, other barb, shaft, tail. Each is the
        // centre plus an offset along the direction and across it.
        double[] xs = new double[] {
            centerX - as * cos - as * sin,  // 0
            centerX + (ae - ah) * cos - as * sin,
            centerX + (ae - ah) * cos - ah * sin,
            centerX +      ae * cos,
            centerX + (ae - ah) * cos + ah * sin,
            centerX + (ae - ah) * cos + as * sin,
            centerX -      as * cos + as * sin,  // 6
        };

        double[] ys = new double[] {
            centerY -      as * cos + as * sin,  // 0
            centerY -      as * cos - (ae - ah) * sin,
            centerY -      ah * cos - (ae - ah) * sin,
            centerY -          ae * sin,
            centerY +      ah * cos - (ae - ah) * sin,
            centerY +      as * cos - (ae - ah) * sin,
            centerY +      as * cos +      as * sin,  // 6
        };

        Polygon arrow = toPolygon(xs, ys);
        if(undefined)
        {
            g.drawPolygon(arrow);
        }
        else
        {
            g.fillPolygon(arrow);
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_DEFAULT);

        g.translate(-insets.left, -insets.top);
    }

    private int[] getHandlePoint(double a)
    {
        // Handles sit handleRadius * 2 inside the dial edge. With a 200-pixel diameter,
        // handleRadius is 4, so they lie 92 pixels from the centre.
        int hx = (int)Math.round(Math.cos(a) * (diameter / 2 - handleRadius * 2));
        int hy = (int)Math.round(-Math.sin(a) * (height / 2 - handleRadius * 2));
        return new int[] { centerX + hx, centerY + hy };
    }

    private void updateGeometry()
    {
        insets = getInsets();

        // Example: a 208 by 248 component with a 40-pixel panel gives inner width 200 and dial
        // height 200. That yields diameter 200, dialRadius 100, handleRadius 4 and centre (100,
        // 100).
        diameter = getWidth() - (insets.left + insets.right);
        height = getHeight() - (insets.top + insets.bottom) - panel.getMinimumSize().height;

        // Taken before the min below, so isInsideDial uses half the inner width even when the
        // drawn dial is smaller.
        dialRadius = diameter / 2;

        diameter = Math.min(diameter, height);
        height = diameter;

        handleRadius = (int)Math.round(diameter / 50.);

        centerX = diameter / 2;
        centerY = height / 2;
    }

    protected void processMouseMotionEvent(MouseEvent _e)
    {
        super.processMouseMotionEvent(_e);

        updateGeometry();

        double r = -1;

        for(double a = 0; a < Math.PI * 2; a += Math.PI / 4)
        {
            int[] hp = getHandlePoint(a);

            // The hit box extends handleRadius + 6 pixels from a handle's centre in x and y. Mouse
            // coordinates drop the insets to match the translated painting, and the first handle
            // hit in loop order wins.
            if(Math.abs(_e.getX() - insets.left - hp[0]) < handleRadius + 6 &&
               Math.abs(_e.getY() - insets.top - hp[1]) < (handleRadius + 6))
            {
                r = a;
                break;
            }
        }

        // Repaints only when the hovered handle changes.
        if(r != hoverAngle)
        {
            hoverAngle = r;
            repaint();
        }

        // Dragging inside the dial radius moves the angle continuously.
        if(isInsideDial(_e) && _e.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            setAngleFromMouse(_e);
        }
    }

    protected void processMouseEvent(MouseEvent _e)
    {
        super.processMouseEvent(_e);

        if(_e.getID() == MouseEvent.MOUSE_EXITED)
        {
            if(hoverAngle != -1)
            {
                hoverAngle = -1;
                repaint();
            }
            return;
        }

        // Press, release and click events all carry a click count above zero, so the angle is set
        // as soon as the button goes down.
        if(_e.getClickCount() > 0)
        {
            // A hovered handle takes priority over the exact point, giving a multiple of 45
            // degrees.
            if(hoverAngle != -1)
            {
                setAngle(MathUtil.radtoDeg(hoverAngle));
                repaint();
            }
            else if(isInsideDial(_e))
            {
                setAngleFromMouse(_e);
            }
        }
    }

    private void setAngleFromMouse(MouseEvent _e)
    {
        Point p = _e.getPoint();
        updateGeometry();
        // Angle of the vector from the dial centre to the mouse, converted to degrees by MathUtil.
        double r = MathUtil.radtoDeg(
            MathUtil.radByVector(p.x - insets.left - centerX, p.y - insets.top - centerY));

        // snap to multiples of 45 degrees when within 4 degrees
        double a = Math.abs(r % 45);
        // a becomes the distance to the nearest multiple of 45. Example: r = 88 gives 43, which
        // folds to 2, under 4, so r becomes round(1.96) * 45 = 90. r = 30 gives 15 and stays 30.
        if(a > 22.5)
        {
            a = 45 - a;
        }

        if(a < 4)
        {
            r = Math.round(r / 45) * 45;
        }

        setAngle(r);
        repaint();
    }

    private boolean isInsideDial(MouseEvent _e)
    {
        Point p = _e.getPoint();
        updateGeometry();
        double dx = p.x - insets.left - centerX;
        double dy = p.y - insets.top - centerY;

        // Points exactly on the radius count as inside.
        double d = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        if(d <= dialRadius)
        {
            return true;
        }

        return false;
    }

    /**
     * Rounds each coordinate to the nearest pixel. Both arrays must have the same length.
     */
    private Polygon toPolygon(double _x[], double _y[])
    {
        int[] xInt = new int[_x.length];
        int[] yInt = new int[_y.length];

        for(int i = 0; i < xInt.length; i++)
        {
            xInt[i] = (int)Math.round(_x[i]);
            yInt[i] = (int)Math.round(_y[i]);
        }

        return new Polygon(xInt, yInt, xInt.length);
    }

    /**
     * Fixed 4-pixel padding on every side, regardless of any border. updateGeometry and DECLayout
     * both read it.
     */
    public Insets getInsets()
    {
        return PADDING;
    }

    /**
     * The passed Insets is not filled in; the constant PADDING is returned instead.
     */
    public Insets getInsets(Insets insets)
    {
        return getInsets();
    }

    public void actionPerformed(ActionEvent e)
    {
        // Reads the committed field value, and null leaves the angle unchanged. direction is set
        // directly, not through setAngle, so the value is not written back into the field.
        Number angle = angleField.getValue();
        if( angle != null) {
            direction.setAngle( angle.doubleValue());
            repaint();
        }
    }

    /**
     * Listeners are registered on the field, not on this component.
     */
    public void addActionListener(ActionListener listener) {
        angleField.addActionListener( listener);
    }

    public void setUndefined( boolean value) {
        undefined = value;
        repaint();
    }

   /**
    * Key listeners are added to the field as well, so typing in the field reaches them.
    */
   public synchronized void addKeyListener(KeyListener _l) {
        super.addKeyListener(_l);
        angleField.addKeyListener(_l);
    }

    public synchronized void removeKeyListener(KeyListener _l) {
        super.removeKeyListener(_l);
        angleField.removeKeyListener(_l);
    }

    /**
     * Focus goes to the field, which is the part that takes typed input.
     */
    public void requestFocus() {
        angleField.requestFocus();
    }

    /**
     * Layout that places only the field panel, along the bottom edge. Other children are not
     * positioned.
     */
    private static class DECLayout implements LayoutManager
    {
        private final Component target;

        public DECLayout(Component _target)
        {
            target = _target;
        }

        public void layoutContainer(Container _target)
        {
            Insets i = _target.getInsets();

            int w = _target.getWidth() - (i.left + i.right);
            int h = target.getMinimumSize().height;

            // The panel gets its minimum height, aligned to the bottom inside the insets.
            target.setBounds(i.left,
                             _target.getHeight() - i.bottom - h,
                             w,
                             h);
        }

        public void addLayoutComponent(String _name, Component _comp)
        {
        }

        public void removeLayoutComponent(Component _comp)
        {
        }

        /**
         * The minimum is a 120-pixel square dial plus the panel's minimum height. The preferred
         * size below is 200 plus its preferred height.
         */
        public Dimension minimumLayoutSize(Container _parent)
        {
            return new Dimension(120, 120 + target.getMinimumSize().height);
        }

        public Dimension preferredLayoutSize(Container _parent)
        {
            return new Dimension(200, 200 + target.getPreferredSize().height);
        }
    }
}
