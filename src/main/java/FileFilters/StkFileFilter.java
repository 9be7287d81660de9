/*
 * File-chooser filter that shows directories and files whose lowercased name ends in .stk, with a
 * Japanese or English description selected by StringList.LANGUAGE.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class StkFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	/**
	 * A LANGUAGE value outside 0..1 makes getDescription throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] explanation = {"ストークスパラメータデータファイル ", "Stokes parameters data file "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    public final static String extension=".stk";
	
	// INDIVIDUAL
    public boolean isStk(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
