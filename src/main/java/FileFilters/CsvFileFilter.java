/*
 * File-chooser filter that shows folders and .csv files; isCsv gives the same name test without
 * the directory case.
 */
package FileFilters;

import EvbeTor.StringList;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CsvFileFilter extends FileFilter
{
	// GENERAL
	@Override
	public boolean accept(File f)
	{
        // The name is lower-cased first, so "DATA.CSV" matches the lower-case extension too.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);		
	}
	private static final String[] explanation = {"CSVファイル ", "CSV file "};
	@Override
	public String getDescription()	{	return (explanation[StringList.LANGUAGE]+extension);	}
    public final static String extension=".csv";
	
	// INDIVIDUAL
    public boolean isCsv(File f)	
    {	return f.getName().toLowerCase().endsWith(extension);		}
}
