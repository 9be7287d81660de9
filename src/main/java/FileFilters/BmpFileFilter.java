/*
 * Swing file-chooser filter for .bmp files: accept lets directories through so the user can
 * browse, while isBmp checks only the file name.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class BmpFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	/**
	 * Indexed by StringList.LANGUAGE, which must be 0 or 1; getDescription appends the extension,
	 * giving e.g. "BMP image file .bmp".
	 */
	private static final String[] explanation = {"BMP画像ファイル ", "BMP image file "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    public final static String extension=".bmp";
	
	// INDIVIDUAL
    public boolean isBmp(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
