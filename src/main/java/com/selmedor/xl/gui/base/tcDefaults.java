/*
 * Supplies the shared fonts and colors for the toolkit's components and applies them. initialize
 * chooses the bold or plain font and the lookup or normal color, then finds setFontInternal and
 * setForegroundInternal by reflection and calls them. If any step fails, it falls back to the
 * public setFont and setForeground. A single static flag, on by default, decides whether the
 * handleIllegal methods print a note to standard error.
 */
package com.selmedor.xl.gui.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;

public class tcDefaults {

    private static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 11);
    private static final Font defaultMediumFont = new Font("SansSerif", Font.PLAIN, 12);
    private static final Font defaultBoldFont = new Font("SansSerif", Font.BOLD, 13);
    private static final Font defaultMediumBoldFont = new Font("Dialog", Font.BOLD, 12);
    private static final Color defaultForegroundColor = Color.black;
    private static final Color defaultLookupForegroundColor = Color.blue;
    private static boolean ibIgnore = true;
    /**
     * These must stay below the font and color fields because static initializers run in order.
     * Moved above them, getFont would return null here and class initialization would fail.
     */
    private static final Class[] fontClassArr = new Class[]{getFont().getClass()};
    private static final Class[] colorClassArr = new Class[]{getForeground().getClass()};

    public static Font getFont() {
        return defaultFont;
    }

    public static Font getBoldFont() {
        return defaultBoldFont;
    }

    public static Font getMediumBoldFont() {
        return defaultMediumBoldFont;
    }

    public static Font getMediumFont() {
        return defaultMediumFont;
    }

    public static Color getForeground() {
        return defaultForegroundColor;
    }

    public static Color getLookupForeground() {
        return defaultLookupForegroundColor;
    }

    public static void initialize(final Component poComponent, final boolean pbBold, final boolean pbLookup) {
        Font moFont = pbBold ? getBoldFont() : getFont();
        Color moColor = pbLookup ? getLookupForeground() : getForeground();

        try {
            Class moClass = poComponent.getClass();
            Method moMethod = null;
            // Walks up from the component's own class to the first class that declares
            // setFontInternal. If none does, moMethod stays null and the invoke below throws into
            // the catch.
            while (!moClass.getName().equals("java.lang.Object")) {
                try {
                    moMethod = moClass.getDeclaredMethod("setFontInternal", fontClassArr);
                } catch (NoSuchMethodException e) {
                    moClass = moClass.getSuperclass();
                    continue;
                }
                break;
            }
            moMethod.invoke(poComponent, moFont);
            // setForegroundInternal is looked up only on the class where setFontInternal was
            // found. If that class lacks it, the catch sets both font and color through the public
            // setters.
            moMethod = moClass.getDeclaredMethod("setForegroundInternal", colorClassArr);
            moMethod.invoke(poComponent, moColor);
        } catch (Exception e) {
            poComponent.setFont(moFont);
            poComponent.setForeground(moColor);
        }
    }

    public static void setIgnoreIllegalChanges(final boolean pbIgnore) {
        ibIgnore = pbIgnore;
    }

    public static boolean getIgnoreIllegalChanges() {
        return ibIgnore;
    }

    public static void handleIllegalFontChanges(final Component poComponent) {
        // This method only prints; nothing here blocks the change.
        if (!ibIgnore) {
            System.err.println("Cannot set font on "
                    + poComponent.getClass().getName());
        }
    }

    public static void handleIllegalForegroundChanges(final Component poComponent) {
        if (!ibIgnore) {
            System.err.println("Cannot set foreground on "
                    + poComponent.getClass().getName());
        }
    }

    public static void handleIllegalBorderChanges(final Component poComponent) {
        if (!ibIgnore) {
            System.err.println("Cannot set border on "
                    + poComponent.getClass().getName());
        }
    }

}
