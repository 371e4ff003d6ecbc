package net.sf.melvoza.gui;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * File types of the output files, their extensions and icons
 */
public class FileFilterUtils {

    public enum FileTypes {
        XML, SQL, XLSX, CSV
    }

    /**
     * @return lower-cased text after the last dot of the file name, or null if there is none
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // i > 0 gives null for a name starting with its only dot. The upper bound gives null for a
        // trailing dot, as in out.
        if (i > 0 && i < name.length() - 1) {
            return name.substring(i + 1).toLowerCase();
        }
        return null;
    }

    public static String getExtension(String fileName) {
        return getExtension(new File(fileName));
    }

    /**
     * @return true if ext names one of {@link FileTypes}
     */
    public static boolean acceptExtension(String ext) {
        for (FileTypes type : FileTypes.values()) {
            // Case is ignored, and a null ext matches no type.
            if (type.toString().equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    public static ImageIcon getIcon(FileTypes type) {
        // The resource is the lower-cased type name, for example /xlsx.png for XLSX.
        return new ImageIcon(FileFilterUtils.class.getResource("/" + type.toString().toLowerCase() + ".png"));
    }
}
