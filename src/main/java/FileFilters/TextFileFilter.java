/*
 * File-chooser filter for .txt files; accept also passes directories, and isText tests the name
 * alone.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TextFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        // Lower-casing makes "NOTES.TXT" match; a directory passes whatever its name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	private static final String[] explanation = {"テキストファイル ", "Text file "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    public final static String extension=".txt";
	
	// INDIVIDUAL
    public boolean isText(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
