/*
 * File-chooser filter that shows directories and files ending in .stk.txt in any letter case,
 * labelled by StringList.LANGUAGE with a description showing .txt.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TextStkFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        // Matches on the full double suffix, so "x.ret.txt" is rejected here but accepted by
        // TextRetFileFilter.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	private static final String[] explanation = {"テキストファイル (ストークスパラメータ) ", "Text file (Stokes parameters) "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+display_extension);	}
    public final static String extension=".stk.txt";
    public final static String display_extension=".txt";
	
	// INDIVIDUAL
    public boolean isStkText(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
