/*
 * Limits a file chooser to directories plus files whose extension matches one file type. The
 * type's text is also shown as the filter description.
 */
package net.sf.melvoza.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter implementation accepting directories and files with the
 * extension of the given {@link FileFilterUtils.FileTypes}.
 * 
 */
public class MelvozaFileFilter extends FileFilter {

    private FileFilterUtils.FileTypes extension;

    public MelvozaFileFilter(FileFilterUtils.FileTypes t) {
        this.extension = t;
    }

    @Override
    public boolean accept(File f) {
        // Directories are always accepted, so the user can still move through folders.
        if (f.isDirectory()) {
            return true;
        }
        String ext = FileFilterUtils.getExtension(f);
        // Matches only when getExtension returns exactly the lowercased text of the type.
        if (extension.toString().toLowerCase().equals(ext)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getDescription() {
        return extension.toString();
    }
}
