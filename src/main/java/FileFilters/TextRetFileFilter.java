/*
 * File-chooser filter that shows directories and files ending in .ret.txt in any letter case,
 * labelled in Japanese or English by StringList.LANGUAGE.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TextRetFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        // Matches on the full .ret.txt suffix, so "x.txt" and "x.stk.txt" are rejected, while
        // "X.RET.TXT" passes.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	private static final String[] explanation = {"テキストファイル (リターダンスデータ) ", "Text file (retardation) "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+display_extension);	}
    public final static String extension=".ret.txt";
    public final static String display_extension=".txt";
	
	// INDIVIDUAL
    public boolean isRetText(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
