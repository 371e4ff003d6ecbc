package net.sf.melvoza.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class displaying content of about dialog.
 * Dialog has an OK button and includes a link label that
 * opens default browser.
 * 
 */
public class AboutDialog extends JDialog {

    private JLabel logoLabel;
    private JPanel mainPanel;
    private String version;
    /**
     * Fixed dialog width and height in pixels, used both for setSize and for centering on the
     * screen.
     */
    private int W = 250;
    private int H = 305;

    public AboutDialog(JFrame owner, String version) {
        // Passing true makes the dialog modal, so showing it blocks input to the owner frame until
        // it is hidden.
        super(owner, true);
        this.version = version;
        setUpGUI();
    }

    private void setUpGUI() {
		try {
            // The leading slash resolves the image from the classpath root; a read failure is only
            // logged.
            logoLabel = new JLabel(new ImageIcon(ImageIO.read(getClass().getResource("/aboutlogo.png"))));
        } catch (IOException ex) {
            Logger.getLogger(AboutDialog.class.getName()).log(Level.SEVERE, null, ex);
        }        
        mainPanel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS);
        mainPanel.setLayout(boxLayout);
        logoLabel.setAlignmentX(LEFT_ALIGNMENT);
        mainPanel.add(logoLabel);
        JLabel lab1 = new JLabel("<html>2012 &copy; Melvoza Team</html>");        
        JLabel lab2 = new JLabel("<html><b>Product version:</b> "+version+"</html>");
        JLabel lab3 = new JLabel("<html><b>License: </b>LGPL</html>");
        JLinkButton linkButton = new JLinkButton("www.demo-project.example");        
        JPanel textPanel = new JPanel();
        BoxLayout boxLayoutForTextPanel = new BoxLayout(textPanel, BoxLayout.PAGE_AXIS);
        textPanel.setLayout(boxLayoutForTextPanel);
        textPanel.add(linkButton);
        // A label holding a single space acts as a vertical gap between the link and the version
        // line.
        textPanel.add(new JLabel(" "));
        textPanel.add(lab2);
        textPanel.add(lab3);        
        linkButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // rundll32 with url.dll,FileProtocolHandler asks Windows to open the address
                    // in the default browser; if the process cannot start, the error is only
                    // logged.
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler www.demo-project.example");
                } catch (IOException ex) {
                    Logger.getLogger(AboutDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        lab2.setAlignmentX(LEFT_ALIGNMENT);
        lab3.setAlignmentX(LEFT_ALIGNMENT);
        linkButton.setAlignmentX(LEFT_ALIGNMENT);
        textPanel.setAlignmentX(LEFT_ALIGNMENT);
        // A line border drawn in the panel's own background color shows as 10 pixels of empty
        // padding around the text.
        textPanel.setBorder(BorderFactory.createLineBorder(textPanel.getBackground(), 10));
        mainPanel.add(textPanel);
        JPanel southPanel = new JPanel();
        southPanel.add(lab1);
        southPanel.add(Box.createHorizontalStrut(25));
        JButton okButton = new JButton("OK");
        // Captured because inside the anonymous listener "this" refers to the listener, not the
        // dialog.
        final JDialog thisDialog = this;
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog without disposing it, so the same instance can be shown
                // again.
                thisDialog.setVisible(false);
            }
        });
        southPanel.add(okButton);
        mainPanel.add(southPanel);
        southPanel.setAlignmentX(LEFT_ALIGNMENT);
        add(mainPanel);
        setSize(W, H);
        setTitle("About Melvoza");
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer division centers the window, e.g. on a 1920x1080 screen x = 960 - 125 = 835 and
        // y = 540 - 152 = 388.
        setLocation(dim.width / 2 - W / 2, dim.height / 2 - H / 2);
        setResizable(false);
    }
}
