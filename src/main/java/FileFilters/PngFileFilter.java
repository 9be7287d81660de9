/*
 * File-chooser filter for .png files, matched case-insensitively by name; directories are accepted
 * so navigation still works.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PngFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	/**
	 * StringList.LANGUAGE selects the entry and must stay within 0..1, or getDescription throws.
	 */
	private static final String[] explanation = {"PNG画像ファイル ", "PNG image file "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    public final static String extension=".png";
	
	// INDIVIDUAL
    public boolean isPng(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
