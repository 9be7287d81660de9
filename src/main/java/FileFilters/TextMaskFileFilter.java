/*
 * File-chooser filter that shows directories and mask text files, matched on the double suffix
 * .msk.txt, while its description shows only .txt.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TextMaskFileFilter extends FileFilter
{
    @Override
    public boolean accept(File f)
    {
    	// Because the name is lowercased first, "A.MSK.TXT" matches, but a plain "a.txt" is
    	// rejected even though the description advertises .txt.
    	return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
    }
    private static final String[] explanation = {"マスク情報テキストファイル ", "Mask information text file "};
    @Override
    public String getDescription()	{	return (explanation[StringList.LANGUAGE]+display_extension);	}
    public final static String extension=".msk.txt";
    public final static String display_extension=".txt";

    public boolean isMaskText(File f) 	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
