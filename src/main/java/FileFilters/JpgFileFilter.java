/*
 * File-chooser filter for JPEG images that keeps directories visible; isJpg applies the name test
 * alone.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JpgFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	private static final String[] explanation = {"JPEG画像ファイル ", "JPEG image file "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    /**
     * Only this suffix is tested, so a name ending in ".jpeg" is refused by both accept and isJpg.
     */
    public final static String extension=".jpg";
	
	// INDIVIDUAL
    public boolean isJpg(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
