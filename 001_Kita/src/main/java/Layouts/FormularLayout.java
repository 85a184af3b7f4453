/*
 * Lays out a container's children in rows of two, taken pairwise in add order: the even-indexed
 * child is the label at a fixed width, the odd one is the field stretched to the remaining width.
 * Each row is as tall as the taller preferred height of its pair, rows are separated by a fixed
 * gap, and minimum size equals preferred size.
 */
package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Formular in Zeilen: die Komponenten sind Paare aus Beschriftung (feste Breite, links) und Feld (füllt den Rest).
 */
public class FormularLayout implements LayoutManager {

    private static final int ABSTAND = 5;
    private int labelWidth = 100;

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Component[] k = parent.getComponents();
        int breite = 0;
        int hoehe = 0;
        for (int i = 0; i < k.length; i += 2) {
            // With an odd child count the last label has no field and fills the row alone.
            Component feld = i + 1 < k.length ? k[i + 1] : null;
            breite = Math.max(breite, feld == null ? 0 : feld.getPreferredSize().width);
            // The gap is added before every row but the first, so n rows give n-1 gaps; e.g. rows
            // of 20 and 25 pixels yield 50.
            hoehe += zeilenHoehe(k[i], feld) + (i > 0 ? ABSTAND : 0);
        }
        Insets in = parent.getInsets();
        return new Dimension(in.left + labelWidth + ABSTAND + breite + in.right, in.top + hoehe + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Component[] k = parent.getComponents();
        Insets in = parent.getInsets();
        int feldX = in.left + labelWidth + ABSTAND;
        // Clamped to 0 so a container narrower than the label column gives no negative field
        // width.
        int feldBreite = Math.max(0, parent.getWidth() - in.right - feldX);
        int y = in.top;
        for (int i = 0; i < k.length; i += 2) {
            Component feld = i + 1 < k.length ? k[i + 1] : null;
            int h = zeilenHoehe(k[i], feld);
            k[i].setBounds(in.left, y, labelWidth, h);
            if (feld != null) {
                feld.setBounds(feldX, y, feldBreite, h);
            }
            y += h + ABSTAND;
        }
    }

    private static int zeilenHoehe(Component label, Component feld) {
        return Math.max(label.getPreferredSize().height, feld == null ? 0 : feld.getPreferredSize().height);
    }
}
