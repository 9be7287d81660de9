/*
 * Swing file-chooser filter that shows directories and files whose name ends in .ret in any letter
 * case, with a description chosen by language.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RetFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	/**
	 * Japanese text sits at index 0 and English at 1; a StringList.LANGUAGE outside 0..1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] explanation = {"リターダンスデータファイル ", "Retardation data file "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    public final static String extension=".ret";
	
	// INDIVIDUAL
    public boolean isRet(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
