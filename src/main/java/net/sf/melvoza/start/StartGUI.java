/*
 * Starts the graphical application: main writes progress text onto the launch splash screen, loads
 * plugins through the shared PluginHolder instance, then tries to switch Swing to the Nimbus look
 * and feel. Next it reads melvoza.properties from the classpath, sets the static jarRunned flag
 * from its "production" entry, and opens a MainFrame built from those properties.
 */
package net.sf.melvoza.start;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.SplashScreen;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.sf.melvoza.gui.MainFrame;
import net.sf.melvoza.plugin.utils.PluginHolder;

/**
 * Start the melvoza GUI
 *
 */
public class StartGUI {
    /**
     * Static flag shared by all callers; it stays false until main or setJarRunned changes it.
     */
    private static boolean jarRunned = false;

    public static boolean isJarRunned() {
        return jarRunned;
    }

    public static void setJarRunned(boolean aJarRunned) {
        jarRunned = aJarRunned;
    }

    /**
     * Show info on the splash screen, if there is one
     * @param info info to show
     */
    public static void showInfoOnSplash(String info) {
        // Without a display there is no splash screen, and getSplashScreen would throw.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // Returns null when the application was launched without a splash image, so nothing is
        // drawn then.
        SplashScreen screen = SplashScreen.getSplashScreen();
        if (screen != null) {
            Graphics2D g2d = screen.createGraphics();
            if (g2d != null) {
                g2d.setColor(new Color(199, 210, 232));
                // Paints over the 250x14 strip at (5,208) first, so the new text does not overlap
                // whatever text was drawn there before.
                g2d.fill(new Rectangle2D.Double(5, 208, 250, 14));
                screen.update();
                g2d.setColor(new Color(180, 180, 180));
                g2d.setFont(new Font("Arial", Font.PLAIN, 9));
                g2d.drawString(info, 5, 215);
                screen.update();
            }
        }
    }

    public static void main(String... args) {
        showInfoOnSplash("Loading...");


        //Loading plugins
        showInfoOnSplash("Loading plugins...");
        PluginHolder.getInstance().loadPlugins();

        try {
            // Any failure here is ignored and Swing keeps its default look and feel.
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (ClassNotFoundException ex) {
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }

        Properties properties = new Properties();
        // Without the resource the properties stay empty.
        try (InputStream is = StartGUI.class.getResourceAsStream("/melvoza.properties")) {
            if (is != null) {
                properties.load(is);
            }
        } catch (IOException ex) {
            Logger.getLogger(StartGUI.class.getName()).log(Level.SEVERE, null, ex);
        }

        // parseBoolean yields false for a missing entry or any value other than "true" in any
        // letter case.
        jarRunned = Boolean.parseBoolean(properties.getProperty("production"));

        MainFrame mainFrame = new MainFrame(properties);
        mainFrame.setVisible(true);
    }
}
