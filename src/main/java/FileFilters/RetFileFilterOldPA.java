/*
 * File-chooser filter that accepts directories and files ending in .ret in any letter case,
 * exactly the files RetFileFilter accepts, but with a description naming the older format.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RetFileFilterOldPA extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	/**
	 * Indexed by StringList.LANGUAGE: 0 selects the Japanese text, 1 the English.
	 */
	private static final String[] explanation = {"リターダンスデータファイル（旧バージョン）", "Retardation data file (old version)"};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    public final static String extension=".ret";
	
	// INDIVIDUAL
    public boolean isRet(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
