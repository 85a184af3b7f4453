/*
 * Stacks visible children top to bottom, each at its preferred height and the container's full
 * inner width, with a configurable gap between them; hidden children take no space and add no gap.
 */
package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Eine Spalte: sichtbare Komponenten untereinander in bevorzugter Höhe und voller Breite.
 */
public class VerticalLayout implements LayoutManager {

    private int gap = 0;

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int breite = 0;
        // Starting at -gap cancels the gap added with the first visible child, so n children give
        // n-1 gaps; e.g. heights 20 and 30 with gap 5 give 55.
        int hoehe = -gap;
        for (Component k : parent.getComponents()) {
            if (k.isVisible()) {
                Dimension d = k.getPreferredSize();
                breite = Math.max(breite, d.width);
                hoehe += gap + d.height;
            }
        }
        // With no visible child the sum stays at -gap, so it is clamped to 0.
        hoehe = Math.max(hoehe, 0);
        Insets in = parent.getInsets();
        return new Dimension(in.left + breite + in.right, in.top + hoehe + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int breite = parent.getWidth() - in.left - in.right;
        int y = in.top;
        for (Component k : parent.getComponents()) {
            if (k.isVisible()) {
                int h = k.getPreferredSize().height;
                k.setBounds(in.left, y, breite, h);
                y += h + gap;
            }
        }
    }
}
