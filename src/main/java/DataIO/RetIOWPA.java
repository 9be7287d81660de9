/*
 * Reads and writes retardance results, Stokes-parameter data sets and chart exports as binary or
 * text, and copies files. Readers fill arrays the caller has already sized and set flags on the
 * ResultSubFrame that record wavelength, measurement mode, accuracy mode and whether Stokes, S0
 * and multi-wavelength data are present. Each writer emits the header and field order its matching
 * reader expects, and metadata line breaks are escaped with newline_ersatz so that each field
 * stays on one line. Long loops report progress through an optional task and poll the shared
 * MainFrame.ABORT_OPERATION flag to stop early. I/O errors are logged through ExceptionHandler
 * only when Main.handler is set.
 */
package DataIO;

import Calculation.Calculation_2;

import DataStructures.RetardanceResult;
import DataStructures.StokesParamSingleWavelengthSet;
import DataStructures.StokesParametersDataSet;

import Geometry.WPAArea;
import Geometry.WPALine;

import SubFrames.ResultSubFrame;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.MainFrame;
import EvbeTor.StringList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Scanner;

import javax.swing.SwingWorker;

/**
 * Every member is static. The arrays, frames and progress tasks a method fills or reports to are
 * passed in by the caller.
 */
public class RetIOWPA {

/**
 * Shared localized string table. Export headers pick entries as
 * StrLst[index][StringList.LANGUAGE].
 */
private static String[][] StrLst = StringList.StrLst;
      
/**
 * Returns true for any existing path, including a directory.
 */
public static boolean fileExistCheck(String filename) {	
    File file = new File(filename);
    return file.exists();
}

/**
 * Line break that readers put back where the writers left a newline_ersatz.
 */
public static String newline = "\n";
/**
 * Separator used by writeRetardationText to join values inside one printed chunk.
 * BufferedReader.readLine splits on it, so the reader still sees one value per line.
 */
public static String newline_win = "\r\n";
/**
 * The literal holds two backslash characters. As a regex in replaceAll it matches one backslash,
 * and as a replacement it yields one backslash. Writers therefore turn each line break in name,
 * date and comment into a single backslash, and readers turn it back. A name "a", break, "b" is
 * saved as a, backslash, b. A backslash already in the text also comes back as a line break.
 */
public static String newline_ersatz = "\\\\";
/**
 * writeStokesParametersText writes this value into the wavelength line for slots that mode 1
 * leaves out. readStokesParametersText puts it in the two empty WL entries of an XX line.
 */
public static final int WL_INVALID = 9; // marks an unused wavelength slot

/**********************************************************************/
/**********************  B I N A R Y   T X T  *************************/
/**********************************************************************/

public static void writeDataText(String filepath, float[] data) {
//Write into output file
    try {
	// Writes one value per line with Float.toString, which gives enough digits to parse back to
	// the same float.
	FileWriter outFile = new FileWriter(filepath);
	PrintWriter out = new PrintWriter(outFile);
	String str = "";
	str = "";
	for (int i = 0; i < data.length; i++) {
		str = Float.toString(data[i]);
		out.println(str);
	}
	// PrintWriter swallows IOExceptions, and checkError flushes and reports them. This throw is
	// the only way a failed write reaches the catch, together with an exception from the
	// FileWriter constructor.
	if (out.checkError()) throw new IOException("write failed");
	out.close();
    } catch (IOException e) {
	// Errors are logged only when Main.handler is set and are otherwise dropped.
	if (Main.handler!=null) ExceptionHandler.appendError(e,	
		"I/O writing error : writing error ["+filepath+"]");
    }
}

/**********************************************************************/
/**************************  RETARDATION  *****************************/
/**********************************************************************/

public static void readRetardationBinary(String filepath, RetardanceResult robject, float[] I, 
	ResultSubFrame frame, MainFrame.TaskReadRetRetWPA task) {
	
        float[] ret = robject.retardance;
        float[] ang = robject.angle;
        double P=0;
        int L = ret.length;
	int prg_fact;
        File file = new File(filepath);
        String line;
        boolean INTENSITY_DATA_OK, REPORT;
	
	// task may be null for a silent load. REPORT guards every progress call and the 10 ms pauses
	// taken every 5000 values.
	REPORT = (task!=null);
        try {
        FileInputStream file_input = new FileInputStream(file);
        DataInputStream in = new DataInputStream(new BufferedInputStream(file_input));
        try {
        
        // The stored type is chosen from the file size alone. Files under 500000 bytes and under
        // 12 bytes per pixel are read as 16-bit integers, and others as 32-bit floats.
        if (file.length()<500000 && file.length()<12L*L) { // short int data
                
                INTENSITY_DATA_OK = false;
                // The first UTF string is either the format marker or, in older files, the name
                // itself. Only files with the marker carry the trailing intensity block.
                line = in.readUTF();
                if (line.contains("WPA_RET_DATA ver1.06")) {
                    robject.name = in.readUTF(); // read name if new format
                    INTENSITY_DATA_OK = true;
                } else {
                    robject.name = line; // it is name, not format!
                }
                robject.date = in.readUTF();
                robject.comment = in.readUTF();
		
		// This layout carries no wavelength or mode suffix in its comment, so both are flagged
		// unknown. The writers then leave the suffix off when the result is saved again.
		frame.WAVELENGTH_UNKNOWN = true;
		frame.MODE_UNKNOWN = true;
		
		// Number of arrays to read, used to spread the progress over the whole load.
		prg_fact = INTENSITY_DATA_OK ? 3:2;	
		for (int i=0; i<L; i++) {
                    // Stored values are whole 16-bit numbers, and no scale factor is applied.
                    ret[i] = (float)in.readShort();                    
                    P+=100.0/(prg_fact*L); 
                    if (REPORT) task.setProgressManual((int)P);
		    if (i%5000==0 && REPORT) try{Thread.sleep(10);} catch(InterruptedException ex){}
                    // On abort the stream is closed and the method returns at once. The arrays
                    // keep the values read so far, and the frame flags at the end are left
                    // unchanged.
                    if (MainFrame.ABORT_OPERATION) {
                        if (REPORT) {task.error();task.setProgressManual(100);}
                        in.close(); return;
                    }
		}
                for (int i=0; i<L; i++) {
                    ang[i] = (float)in.readShort();
                    P+=100.0/(prg_fact*L); 
                    if (REPORT) task.setProgressManual((int)P);
		    if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                    if (MainFrame.ABORT_OPERATION) {
                        if (REPORT) {task.error();task.setProgressManual(100);}
                        in.close(); return;
                    }
		}
                // Intensity is stored as 32-bit floats even in the short layout.
                if (INTENSITY_DATA_OK) {
                    for (int i=0; i<L; i++) {
                        I[i] = in.readFloat();
                        P+=100.0/(prg_fact*L); 
                        if (REPORT) task.setProgressManual((int)P);
			if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                        if (MainFrame.ABORT_OPERATION) {
                            if (REPORT) {task.error();task.setProgressManual(100);}
                            in.close(); return;
                        }
		    }
                }
                
        }  else {  // float
                
                INTENSITY_DATA_OK = false;
                line = in.readUTF();
                if (line.contains("WPA_RET_DATA ver1.06")) {
                    robject.name = in.readUTF(); // read name if new format
                    INTENSITY_DATA_OK = true;
                } else {
                    robject.name = line; // it is name, not format!
                }                
                robject.date = in.readUTF();
                robject.comment = in.readUTF();
                	
		// Wavelength loading...
		try { 
			// The comment may end with the suffix the writers append. "sample:::2:::3:::" splits
			// into sample, 2 and 3, giving wavelength 2 and mode 3. Without a suffix the index or
			// number parse throws, which only sets the unknown flag and keeps the frame's previous
			// ww_wl.
			String wl_str = robject.comment.split(":::")[1];                                             
			int wl = Integer.valueOf(wl_str);
			frame.ww_wl = wl;
		}
		catch (Exception e) {frame.WAVELENGTH_UNKNOWN = true;}
		
		// Mode loading...
		try { 
			String mode_str = robject.comment.split(":::")[2];
			int mode = Integer.valueOf(mode_str);
			frame.MEASUREMENT_MODE = mode;
		}
		catch (Exception e) {frame.MODE_UNKNOWN = true;}
		
		// Wavelength and mode eliminated, as they make inconsistency
		// in case comment was modified.
		String regex = ":::[0-5]+:::[1-4]+:::";
		// The pattern matches only wavelength digits 0-5 and mode digits 1-4. ":::2:::3:::" is
		// removed, while a suffix such as ":::7:::3:::" stays in the comment.
		robject.comment = robject.comment.replaceAll(regex, "");
		                
		prg_fact = INTENSITY_DATA_OK ? 3:2;
		
                for (int i=0; i<L; i++) {
                    // readFloat takes four big-endian bytes, the layout writeRetardationBinary
                    // packs by hand.
                    ret[i] =in.readFloat();
                    P+=100.0/(prg_fact*L); 
                    if (REPORT) task.setProgressManual((int)P);
		    if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                    if (MainFrame.ABORT_OPERATION) {
                        if (REPORT) {task.error();task.setProgressManual(100);}
                        in.close(); return;
                    }
		}
                for (int i=0; i<L; i++) {
                    ang[i] = in.readFloat();
                    P+=100.0/(prg_fact*L); 
                    if (REPORT) task.setProgressManual((int)P);
		    if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                    if (MainFrame.ABORT_OPERATION) {
                        if (REPORT) {task.error();task.setProgressManual(100);}
                        in.close(); return;
                    }
		}            
                if (INTENSITY_DATA_OK) {
                    for (int i=0; i<L; i++) {
                        I[i] = in.readFloat();
                        P+=100.0/(prg_fact*L); 
                        if (REPORT) task.setProgressManual((int)P);
			if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                        if (MainFrame.ABORT_OPERATION) {
                            if (REPORT) {task.error();task.setProgressManual(100);}
                            in.close(); return;
                        }
		    }
                }
        
        }
        
        } catch (EOFException e) {
                // A file that ends early lands here. Values read before the end stay in the arrays
                // and the error is logged, and the method then still closes the file and clears
                // the frame flags below.
                if (Main.handler!=null) ExceptionHandler.appendError(e,	
                                "I/O reading error : no enough data ["+filepath+"]");
                if (REPORT) {task.error();task.setProgressManual(100);}
        } catch (IOException e) {
                // Other read errors close the stream and rethrow, so the outer catch logs them as
                // a reading error.
                file_input.close();
                throw e;
        }
        
        file_input.close();
        // A retardance file holds no Stokes data, so the Stokes, S0 and multi-wavelength
        // availability flags are cleared.
        if (frame!=null) {
		frame.stokes_available = false;
		frame.S0_AVAILABLE = false;
		frame.MULTI_WL_DATA_AVAILABLE = false;
	}
        } catch (FileNotFoundException ex) {
            if (Main.handler!=null) ExceptionHandler.appendError(ex,	
		"I/O reading error : file not found ["+filepath+"]");
            if (REPORT) {task.error();task.setProgressManual(100);}
        } catch (IOException e) {
            if (Main.handler!=null) ExceptionHandler.appendError(e,	
		"I/O reading error : reading error ["+filepath+"]");
            if (REPORT) {task.error();task.setProgressManual(100);}
        }
}	


/**
 * Text counterpart of readRetardationBinary for files from writeRetardationText. The layout is an
 * optional marker line, then name, date and comment, then L retardance lines, L angle lines and,
 * after the marker, L intensity lines, one number per line.
 */
public static void readRetardationText(String filepath, RetardanceResult robject, float[] I,
	ResultSubFrame frame, MainFrame.TaskReadRetTxtWPA task) {
	
	float[] ret = robject.retardance;
	// Fixed multiplier of 1, applied only to retardance values.
	float F1=1;
        float[] ang = robject.angle;
        int L = ret.length;
	String line;
	double P = 0;
	boolean REPORT, INTENSITY_DATA_OK;
	int prg_fact;
	
	REPORT = (task!=null);
	// try-with-resources closes fstream on every path, including the early abort returns and the
	// catch.
	try (FileInputStream fstream = new FileInputStream (filepath)) {
	    DataInputStream in = new DataInputStream (fstream);
	    BufferedReader br = new BufferedReader (new InputStreamReader (in));	    
            
            INTENSITY_DATA_OK = false; // this is for old format without format definition
            line = br.readLine();
            // On an empty file readLine returns null and contains throws a NullPointerException.
            // The RuntimeException catch below logs that as a reading error.
            if (line.contains("WPA_RET_1.06")) {
                robject.name = br.readLine(); // read name if new format
                INTENSITY_DATA_OK = true;
            } else {
                robject.name = line; // it is name, not format!
            }
	    
	    prg_fact = INTENSITY_DATA_OK ? 3:2;
            
            // Puts back the line breaks the writer escaped; see newline_ersatz.
            robject.name = robject.name.replaceAll(newline_ersatz, newline);
            robject.date = br.readLine();                  
            robject.date = robject.date.replaceAll(newline_ersatz, newline);
            robject.comment = br.readLine(); 
            robject.comment = robject.comment.replaceAll(newline_ersatz, newline);
	    
	    // Wavelength loading...
            try { 
		    // Same comment-suffix parsing as the binary reader. A comment without ":::" parts
		    // leaves the frame flagged unknown.
		    String wl_str = robject.comment.split(":::")[1];                                             
                    int wl = Integer.valueOf(wl_str);
                    frame.ww_wl = wl;
            }
            catch (Exception e) {frame.WAVELENGTH_UNKNOWN = true;}
                    
            // Mode loading...
            try { 
		    String mode_str = robject.comment.split(":::")[2];
                    int mode = Integer.valueOf(mode_str);
                    frame.MEASUREMENT_MODE = mode;
            }
            catch (Exception e) {frame.MODE_UNKNOWN = true;}
            
	    // Wavelength and mode eliminated, as they make inconsistency
	    // in case comment was modified.
	    String regex = ":::[0-5]+:::[1-4]+:::";
	    robject.comment = robject.comment.replaceAll(regex, "");
	    
	    line = "";		
	    for (int i=0; i<L; i++) {
                line = br.readLine();
                // A missing line is logged and flagged, but the loop continues.
                // Float.valueOf(null) then throws, so that value and every later one become
                // -1e-05.
                if (line==null) {
                    if (Main.handler!=null) ExceptionHandler.appendError(
		 	       "I/O reading error : no enough data ["+filepath+"]");
                    if (REPORT) {task.error();task.setProgressManual(100);}
                }
                try {
                    // Lines that do not parse, such as the "***" the writer emits for missing
                    // values, become -1e-05, the value the writers treat as missing. Float.valueOf
                    // ignores the leading spaces that %5.3f may add.
                    ret[i] = F1*Float.valueOf(line);
                } catch (Exception e) {
                    ret[i] = -1e-05F;
                }
                P+=100.0/(prg_fact*L); 
                if (REPORT) task.setProgressManual((int)P);
		if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                if (MainFrame.ABORT_OPERATION) {
                    if (REPORT) {task.error();task.setProgressManual(100);}
                    in.close(); return;
                }
            }
            
            for (int i=0; i<L; i++) {
                line = br.readLine();
                if (line==null) {
                    if (Main.handler!=null) ExceptionHandler.appendError(
		 	       "I/O reading error : no enough data ["+filepath+"]");
                    if (REPORT) {task.error();task.setProgressManual(100);}
                }
                try {
                    ang[i] = Float.valueOf(line);
                } catch (Exception e) {
                    ang[i] = -1e-05F;
                }
                P+=100.0/(prg_fact*L); 
                if (REPORT) task.setProgressManual((int)P);
		if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                if (MainFrame.ABORT_OPERATION) {
                    if (REPORT) {task.error();task.setProgressManual(100);}
                    in.close(); return;
                }
            }
            
            if (INTENSITY_DATA_OK) {
                for (int i=0; i<L; i++) {
                    line = br.readLine();
                    if (line==null) {
                        if (Main.handler!=null) ExceptionHandler.appendError(
                                    "I/O reading error : no enough data ["+filepath+"]");
                        if (REPORT) {task.error();task.setProgressManual(100);}
                    }
                    try {
                        I[i] = Float.valueOf(line);
                    } catch (Exception e) {
                        I[i] = -1e-05F;
                    }
                    P+=100.0/(prg_fact*L); 
                    if (REPORT) task.setProgressManual((int)P);
		    if (i%5000==0 && REPORT) try{Thread.sleep(10);}catch(InterruptedException ex){}
                    if (MainFrame.ABORT_OPERATION) {
                        if (REPORT) {task.error();task.setProgressManual(100);}
                        in.close(); return;
                    }
                }
            }
	    
	    // Skipped when the read fails and leaves the try, and on abort.
	    frame.stokes_available = false;
	    frame.S0_AVAILABLE = false;
	    frame.MULTI_WL_DATA_AVAILABLE = false;

	    // Closing the DataInputStream also closes fstream, so the automatic close afterwards has
	    // nothing left to do.
	    in.close();
	} catch (IOException | RuntimeException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,	
		   "I/O reading error : reading error ["+filepath+"]");
            if (REPORT) {task.error();task.setProgressManual(100);}
	}
}    

/**
 * Loads one of four binary Stokes layouts into set, sets mode, accuracy and availability flags on
 * frame, and returns the three wavelength slot numbers found. Layouts are told apart by file size
 * and the first UTF string: oldest floats, ver1.01 scaled shorts, ver1.02 shorts scaled by 256,
 * and headerless raw shorts.
 */
public static int[] readStokesParametersBinary (String filepath, 
	StokesParametersDataSet set, RetardanceResult ret, 
	ResultSubFrame frame, MainFrame.TaskReadStkStkWPA task) {
		
	// Each plane is a float array of W*H values that is filled in place. Only the ver1.01 branch
	// creates missing wl_sets entries; the other layouts need them to exist.
	int L = set.W * set.H;
	int wl;
	int i,j;
	
	// Receives the wavelength slot numbers stored in the file and is also the return value.
	int WL[] = new int[3];
        
	float P = 0;
	float container[];
	float dP;
        float F1 = 256;
	
	File file = new File(filepath);
	String str;
	
	// this is for format checking
	boolean QUADRUPLE, HIGH_ACC_HIGH_RES, HIGH_ACC, MULTI;
	//Wavelength readouts
	int w,c;
	byte[] buffer;

	int returnWL []= {1,2,3};
        
        boolean REPORT, MULTI_WL_AVAILABLE; // if both angle stepping & wl are variable.
	
	// task may be null. Every progress update and sleep is skipped then.
	REPORT = (task!=null);
        try {
            FileInputStream file_input = new FileInputStream(file);
            DataInputStream in = new DataInputStream(new BufferedInputStream(file_input));
        
        try {
            // Files over 15000000 bytes are taken as the oldest layout. It has no header and holds
            // 6 slots of 8 raw float planes, 48 planes in all, so each plane adds 100/48 to the
            // progress.
            if (file.length()>15000000) { // old format with float data and no wavelength header
                
                WL[0] = 1;
                WL[1] = 2;
                WL[2] = 3;                
                
                for (wl=0; wl<6; wl++) {
					for (i=0; i<4; i++) {
						container = set.wl_sets[wl].ref.s[i];
						for (c=0; c<L; c++) { //Float
							container[c] = in.readFloat();
						}
						P+=100.0/48.0;
                        if (REPORT) {
							task.setProgressManual((int)P);
							try{Thread.sleep(1);}catch(InterruptedException ex){}
							try{Thread.sleep(10);}catch(InterruptedException ex){}								
						}
					}
					for (i=0; i<4; i++) {
						container = set.wl_sets[wl].ana.s[i];
						for (c=0; c<L; c++) {
							container[c] = in.readFloat();
                        }
                        P+=100.0/48.0;
                        if (REPORT) {
							task.setProgressManual((int)P);
							try{Thread.sleep(1);}catch(InterruptedException ex){}
							try{Thread.sleep(10);}catch(InterruptedException ex){}								
						}
					}
                }
                frame.S0_AVAILABLE = false;
            } else {
                
                //configuration type? (old or new?)
				str = in.readUTF();                
				
                // The tags after the version string are those writeStokesParametersBinary appends,
                // for example "WPA_STK_DATA ver1.01 [quadruple high-retardation]". They are
                // detected by substring tests.
                if (str.contains("WPA_STK_DATA ver1.01")) {
                   
                    QUADRUPLE = str.contains("[quadruple high-retardation]");
                    HIGH_ACC_HIGH_RES = str.contains(" [high-accuracy high-resolution]");
                    HIGH_ACC = !HIGH_ACC_HIGH_RES && str.contains(" [high-accuracy]");
                    
                    StokesParametersDataSet refset = frame.data_refset;                    
                    // High-accuracy high-resolution files carry an extra analysis set that goes
                    // into frame.data_refset. It is built from set when the frame has none yet.
                    if (HIGH_ACC_HIGH_RES && refset==null) {
                        frame.data_refset = refset = new StokesParametersDataSet(set);
                    }
                    
                    F1=10000;
						
                    // Field order is date, name, comment, the order writeStokesParametersBinary
                    // uses. Swapping it would mix up the metadata.
                    ret.date = in.readUTF();
					ret.name = in.readUTF();
					ret.comment = in.readUTF();
					// A negative value resets the parameter to 1 and marks single-wavelength data.
					// This includes the -1e-05 the writer stores when no multi-wavelength data
					// exists.
					frame.K_dispersion_parameter = (float)in.readDouble();
					MULTI_WL_AVAILABLE = true;
					if (frame.K_dispersion_parameter == -1e-05F || 
						frame.K_dispersion_parameter<0) {
						frame.K_dispersion_parameter = 1;
						MULTI_WL_AVAILABLE = false;
					}
                    // The writer stores 100 for slots it leaves out. Such values match none of the
                    // indices 0-5 below.
                    WL[0] = in.readShort();
                    WL[1] = in.readShort();
                    WL[2] = in.readShort();
					
					// c counts how many of the three stored numbers name a slot 0-5, and
					// WL_DATA_AVAILABLE marks those slots. Fewer than three hits means
					// single-wavelength data; 100, 100, 2 gives c=1.
					c = 0;
					for (i=0; i<6; i++) {
						frame.WL_DATA_AVAILABLE[i] = false;
						if (i==WL[0]) {
							frame.WL_DATA_AVAILABLE[i] = true;
							c++;
						}
						if (i==WL[1]) {
							frame.WL_DATA_AVAILABLE[i] = true;
							c++;
						}
						if (i==WL[2]) {
							frame.WL_DATA_AVAILABLE[i] = true;
							c++;
						}
					}
					if (c<3) MULTI_WL_AVAILABLE = false;
                            
                    // dP is the progress per plane. It is 100/24 for 3 slots of 8 planes, 12.5 for
                    // the 8 planes of one slot, and 1/0.36 ≈ 2.78 for the 36 planes of
                    // high-accuracy high-resolution data (24 plus 12 reference analysis planes).
                    dP = 100f/24f;
                    
                    if (!MULTI_WL_AVAILABLE) {
						
						frame.MULTI_WL_DATA_AVAILABLE = false;
						frame.MEASUREMENT_MODE = 1;
						dP = 1f/0.08f;
						
					} else {
						
						frame.MULTI_WL_DATA_AVAILABLE = true;
						frame.MEASUREMENT_MODE = 3;
						if (QUADRUPLE) frame.MEASUREMENT_MODE = 4;						
						
						if (HIGH_ACC_HIGH_RES) dP = 1f/0.36f;
						
					}
					
					// MULTI needs all three numbers to be 1, 2 or 3. Otherwise each valid number
					// is assigned to ww_wl in turn, so the last valid one wins, and the mode falls
					// back to 1.
					MULTI = true;
					for (i = 0; i<3; i++) {	// not multi if any wl is outside 1-3
						wl = WL[i];						
						if (wl!=1 && wl!=2 && wl!=3) MULTI = false;
					}
					if (!MULTI) {
						for (i=0; i<3; i++) {
							wl = WL[i];
							if (StokesParametersDataSet.isValidWavelengthNumber(WL[i])) {
								frame.ww_wl = WL[i];
							}
						}
						frame.MEASUREMENT_MODE = 1;						
					}
					
					if (frame.MEASUREMENT_MODE==1) dP = 1f/0.08f;
					
					// Accuracy mode 3 is high-accuracy high-resolution, 2 is high-accuracy and 1
					// is neither, the same codes the writers test.
					if (HIGH_ACC_HIGH_RES) frame.ACCURACY_MODE = 3;
					else if (HIGH_ACC) frame.ACCURACY_MODE = 2;
					else frame.ACCURACY_MODE = 1;                                                                                                 
					
					// Planes are stored as 2 bytes per pixel. readFully refills this one buffer
					// for each plane and throws EOFException if the file ends early.
					buffer = new byte[2 * L];                           
                    //Main data reading
                    for (w=0; w<6; w++) {
                        
						// Only slots 1-4 are read. Mode 1 reads just ww_wl, mode 3 reads slots
						// 1-3, and other modes also read slot 4. writeStokesParametersText writes
						// its planes under the same condition and in the same slot order.
						if ( (w==1 || w==2 || w==3 || w==4) 	&& (
							(frame.MEASUREMENT_MODE==1 && w==frame.ww_wl) || 
							(frame.MEASUREMENT_MODE!=1 && 
								
								(frame.MEASUREMENT_MODE != 3 || w!=4)
						)))
                        {                                               
                            
							if (set.wl_sets[w]==null) 
								set.wl_sets[w] = new StokesParamSingleWavelengthSet(set.W, set.H);		
                            
							if (set.wl_sets[w]!=null) {
                            //Wavelength w reference                                    
                                for (i=0; i<4; i++) {
                                    // S0 is divided by 64 and S1-S3 by 10000. A stored value of
                                    // 258 gives S0 = 4.03125 or S1 = 0.0258.
                                    if (i==0) F1=64;
									else F1=10000;
                                    container = set.wl_sets[w].ref.s[i];
                                    in.readFully(buffer);
                                    for (c = 0, j = 0; j < L; j++, c+=2) { 
                                        byte A = buffer[c];
                                        byte B = buffer[c+1];
                                        // bytes2int(B, A) puts buffer[c] in the high byte. Bytes
                                        // 01 02 therefore read as the signed 16-bit value 258.
                                        container[j] = (float)bytes2int(B,A)/F1;
									}
									P+=dP;                                                
									if (REPORT) {
										// keeps the progress below 100 while reading
										if (P<100) task.setProgressManual((int)P);
										try{Thread.sleep(1);}catch(InterruptedException ex){}                                                                     
										try{Thread.sleep(10);}catch(InterruptedException ex){}								
									}
								}
								
								for (i=0; i<4; i++) {
                                    if (i==0) F1=64;
									else F1=10000;
                                    container = set.wl_sets[w].ana.s[i];
                                    in.readFully(buffer);
                                    
									for (c = 0, j = 0; j < L; j++, c+=2) { 
                                        byte A = buffer[c];
                                        byte B = buffer[c+1];
                                        container[j] = (float)bytes2int(B,A)/F1;
                                    }
									
									// Pick S0 value and if exact all pixels same, it is empty
									if (i==0 && container[0]!=container[1000]) frame.S0_AVAILABLE = true;
									
									P+=dP;                                                
									if (REPORT) {
										// keeps the progress below 100 while reading
										if (P<100) task.setProgressManual((int)P);
										try{Thread.sleep(1);}catch(InterruptedException ex){}
									}
								}						
								
							}
						}
					}
					
					// Follows the main planes: 12 analysis planes for slots 1-3 of the reference
					// set, with the same 64 and 10000 scaling.
					if (HIGH_ACC_HIGH_RES) {
                        for (w=0; w<6; w++) {
							if ( w==1 || w==2 || w==3 ) {                                               

								if (refset.wl_sets[w]==null) 
									refset.wl_sets[w] = new StokesParamSingleWavelengthSet(set.W, set.H);		

								if (refset.wl_sets[w]!=null) {
									for (i=0; i<4; i++) {
										if (i==0) F1=64;
										else F1=10000;
										container = refset.wl_sets[w].ana.s[i];
										in.readFully(buffer);
										for (c = 0, j = 0; j < L; j++, c+=2) { 
											byte A = buffer[c];
											byte B = buffer[c+1];
											container[j] = (float)bytes2int(B,A)/F1;
										}
										// Pick S0 value and if exact all pixels same, it is empty
										if (i==0 && container[0]!=container[1000]) frame.S0_AVAILABLE = true;
										P+=dP;                                                
										if (REPORT) {
											// keeps the progress below 100 while reading
											if (P<100) task.setProgressManual((int)P);
											try{Thread.sleep(1);}catch(InterruptedException ex){}
										}
										
										// The file stores only analysis planes for the reference
										// set. Its reference planes are copied from set, whose
										// planes for that slot must already have been read above.
										System.arraycopy(set.wl_sets[w].ref.s[i], 0, 
												refset.wl_sets[w].ref.s[i], 0, refset.W*refset.H);
									}					
								}
							}
						}
					}
                                        
					// MEASUREMENT_MODE is recomputed here from MULTI and QUADRUPLE alone,
					// replacing the value set earlier in this branch.
					frame.MULTI_WL_DATA_AVAILABLE = MULTI_WL_AVAILABLE;
					frame.MEASUREMENT_MODE = MULTI? (QUADRUPLE? 4:3):1;
					frame.stokes_available = true;
					frame.S0_AVAILABLE = true;
				
					}

                else if (str.equals("WPA_STK_DATA ver1.02")) {
                    // In this layout all 8 planes of every slot listed in WL are read with
                    // readShort and divided by 256. There is no per-plane scale and no reference
                    // set, and progress assumes 24 planes.
                    F1=256;
                    
                    ret.date = in.readUTF();
                    ret.name = in.readUTF();
                    ret.comment = in.readUTF();
                    frame.K_dispersion_parameter = (float)in.readDouble();
                    WL[0] = in.readShort();
                    WL[1] = in.readShort();
                    WL[2] = in.readShort();
                            
                    //Main data reading
					for (w=0; w<6; w++) {
                        
                        if ( w==WL[0] || w==WL[1] || w==WL[2] ) {                                               
                                               
                            //Wavelength w reference                                    
                            for (i=0; i<4; i++) {
                                // Slots named in the header must already exist in set.wl_sets,
                                // because this branch creates none.
                                container = set.wl_sets[w].ref.s[i];
                                for (c=0; c<L; c++) container[c] = (float)in.readShort()/F1;
                                P+=100.0/24.0; 
                                if (REPORT) {
                                    task.setProgressManual((int)P);
                            try{Thread.sleep(1);}catch(InterruptedException ex){}                                               
                            try{Thread.sleep(10);}catch(InterruptedException ex){}								
                                }
                            }
                            for (i=0; i<4; i++) {
                                container = set.wl_sets[w].ana.s[i];
                                for (c=0; c<L; c++) container[c] = (float)in.readShort()/F1;
                                P+=100.0/24.0; 
                                if (REPORT) {
                                    task.setProgressManual((int)P);
                            try{Thread.sleep(1);}catch(InterruptedException ex){}								
                                }
                            }						
                                                       
                        }
                    }
                    
                    frame.S0_AVAILABLE = true;
                    
                } else {
                    // Headerless layout. readUTF has already consumed bytes, so the stream is
                    // reopened to read the three wavelength shorts from the start of the file.
                    // Values are raw shorts with no scaling, and each WL entry is used directly as
                    // an index into set.wl_sets.
                    file_input.close();
                    file_input = new FileInputStream(file);
                    in = new DataInputStream(new BufferedInputStream(file_input));

                    //reading wavelength configuration
                    WL[0] = in.readShort();
                    WL[1] = in.readShort();
                    WL[2] = in.readShort();
                            
                    //Main data reading
                    for (w=0; w<3; w++) {
                        
                        wl = WL[w];                                                        
                        
                       //Wavelength w reference                                    
                       for (i=0; i<4; i++) {
                           container = set.wl_sets[wl].ref.s[i];
                           for (c=0; c<L; c++) container[c] = (float)in.readShort();
                           P+=100.0/24.0; 
                           if (REPORT) {
                               task.setProgressManual((int)P);
                            try{Thread.sleep(1);}catch(InterruptedException ex){}							
                           }
                       }
                       for (i=0; i<4; i++) {
                           container = set.wl_sets[wl].ana.s[i];
                           for (c=0; c<L; c++) container[c] = (float)in.readShort();
                           P+=100.0/24.0; 
                           if (REPORT) {
                               task.setProgressManual((int)P);
                            try{Thread.sleep(1);}catch(InterruptedException ex){}							
                           }
                       }						
                                                
                    }
                    frame.S0_AVAILABLE = false;

                
                }
            
            }
            } catch (EOFException e) {
                // Planes read before the file ended stay in set, and the method goes on to set
                // stokes_available and return WL.
                if (Main.handler!=null) ExceptionHandler.appendError(e,	
                        "I/O reading error : no enough data [" + filepath + "]");
                if (REPORT) {
                    task.error();
                    task.setProgressManual(100);
                }
            } catch (IOException e) {
                file_input.close();
                throw e;
            }
            
            // Set after the read whether or not the EOF catch ran.
            frame.stokes_available = true;        
            file_input.close();
                    
        } catch (FileNotFoundException ex) {
            if (Main.handler!=null) ExceptionHandler.appendError(ex,	
		"I/O reading error : file not found ["+filepath+"]");
            if (REPORT) {
                task.error();
                task.setProgressManual(100);
            }
        } catch (IOException ex) {
            if (Main.handler!=null) ExceptionHandler.appendError(ex,	
		"I/O reading error : reading error ["+filepath+"]");
            if (REPORT) {
                task.error();
                task.setProgressManual(100);
            }
        }
	
	// returnWL simply becomes WL. MULTI_WL_DATA_AVAILABLE is then recomputed from whether
	// isValidWavelengthNumber accepts all three numbers, replacing whatever the branches set.
	returnWL = WL;	
	
	MULTI_WL_AVAILABLE = true;
        for (int _WL: WL) MULTI_WL_AVAILABLE &= StokesParametersDataSet.isValidWavelengthNumber(_WL);
	frame.MULTI_WL_DATA_AVAILABLE = MULTI_WL_AVAILABLE;
	
        return returnWL;
}

/**
 * Text counterpart of readStokesParametersBinary for files from writeStokesParametersText. It
 * reads the header tags, optional metadata and wavelength line, sets the frame's wavelength, mode
 * and accuracy flags, then fills each plane row by row with a Scanner. It returns the three
 * wavelength numbers parsed.
 */
public static int[] readStokesParametersText (String filepath, 
	StokesParametersDataSet set, RetardanceResult ret, 
	ResultSubFrame frame, MainFrame.TaskReadStkTxtWPA task) {
	
	int H, W;
	float[] container;
	int pos;
	int i, x, y, wl;
	
	int WL[] = new int[3];

	float dP, P;
	
	String strLine;
	
	// this is for format checking
	boolean QUADRUPLE, HIGH_ACC, HIGH_ACC_HIGH_RES, MULTI_WL_AVAILABLE, MULTI;
	//Wavelength readouts
	int w,c;
	boolean REPORT;
	REPORT = (task!=null);
	// The layout is a header with tags, then name, date and comment in WPA_STK_1.06 files, then a
	// wavelength line. Each plane follows as a label line, H comma-separated rows of W values and
	// an empty line.
	try (FileInputStream fstream = new FileInputStream (filepath)) {
	  DataInputStream in = new DataInputStream (fstream);
	  BufferedReader br = new BufferedReader (new InputStreamReader (in));
	  					  
		//Initialize
		H = set.H;
		W = set.W;
		pos = 0;
		wl = 0;
		
		dP = 0;
		P = 0;
		
		strLine = "";

		strLine = br.readLine();
		// Tags are detected by substring tests on the header, the same tags
		// writeStokesParametersText appends.
		QUADRUPLE = strLine.contains("[quadruple high-retardation]");
		HIGH_ACC_HIGH_RES = strLine.contains(" [high-accuracy high-resolution]");
		HIGH_ACC = !HIGH_ACC_HIGH_RES && strLine.contains(" [high-accuracy]");
		
		// Older files have no metadata lines. The header line read above is then also parsed as
		// the wavelength line.
		if (strLine.contains("WPA_STK_1.06")) {
                    
                    ret.name = br.readLine();
                    
                    ret.name = ret.name.replaceAll(newline_ersatz, newline);
                    ret.date = br.readLine();                    
                    ret.date = ret.date.replaceAll(newline_ersatz, newline);
                    ret.comment = br.readLine(); 
                    ret.comment = ret.comment.replaceAll(newline_ersatz, newline);
                    
                    strLine = br.readLine();
                    
                }
                
		dP = 0;
		P = 0;
		
		// "XX" prefix marks single-wavelength data
		MULTI_WL_AVAILABLE = true;
		// "XX2" means only slot 2 is stored: WL becomes 9, 2, 9 and each of the 8 planes adds 12.5
		// to progress. Otherwise the first three characters are digits, so "123" gives 1, 2, 3. A
		// line "1234" written for quadruple data still yields 1, 2, 3, and slot 4 comes from the
		// main loop.
		if (strLine.contains("XX")) {
			WL[0] = WL_INVALID;
			WL[1] = Integer.valueOf(strLine.substring(2,3));
			WL[2] = WL_INVALID;
			MULTI_WL_AVAILABLE = false;
			dP = 1f/0.08f;
		} else {
                    WL[0] = Integer.valueOf(strLine.substring(0,1));
                    WL[1] = Integer.valueOf(strLine.substring(1,2));
                    WL[2] = Integer.valueOf(strLine.substring(2,3));
						
                    dP = 100f/24f;
                    // 1/0.32 = 3.125 per plane spreads the progress over the 32 planes of
                    // quadruple data.
                    if (QUADRUPLE) dP = 1f/0.32f;
		}
		
		MULTI = true;
		for (i = 0; i<3; i++) {	// not multi if any wl is outside 1-3
			wl = WL[i];						
			if (wl!=1 && wl!=2 && wl!=3) {
				MULTI = false;
				if (StokesParametersDataSet.isValidWavelengthNumber(WL[i])) {
					frame.ww_wl = WL[i];
				}
			}
		}
		
		// take the first valid wavelength, so even corrupted data can still be loaded
		if (!MULTI) {
			for (i=0; i<3; i++) {
				wl = WL[i];
				if (StokesParametersDataSet.isValidWavelengthNumber(WL[i])) {
					frame.ww_wl = WL[i];
					break;
				}
			}
		}
		
		// Mode 1 is single wavelength, 3 is three wavelengths and 4 is quadruple.
		if (!MULTI) frame.MEASUREMENT_MODE = 1;
		else {
			if (QUADRUPLE) frame.MEASUREMENT_MODE = 4;
			else frame.MEASUREMENT_MODE = 3;
		}						
		
		if (HIGH_ACC_HIGH_RES) frame.ACCURACY_MODE = 3;
		else if (HIGH_ACC) frame.ACCURACY_MODE = 2;
		else frame.ACCURACY_MODE = 1;                                                                                                 
		
		strLine = "";
		
		//Main data reading
		for (w=0; w<=3; w++) {

			// w covers the three WL entries. A fourth pass, fixed to slot 4, runs only for
			// quadruple data.
			if (!QUADRUPLE && w==3) continue;  		
		
			if (w<3) c = WL[w];
			else c = 4;
			
			// if there is no multi-wl, just assign one single wl for MM
			// because there is only one wl involved. If there is 3-wl data, 
			// it can be just avoided so not considered.
			if (MULTI_WL_AVAILABLE) {
				// wavelengths outside 1-3 take the slot order unless quadruple
				if (!(c==1 || c== 2 || c==3) && !QUADRUPLE) {
					// With WL 1, 2, 7 and no quadruple flag, the third block is read into slot 3.
					c = (w+1);
				}
			} else {
				// if no 3-wl, only read given wl
				if (c!=frame.ww_wl) continue;
			}
				
			// A missing slot is created before its planes are filled.
			if (set.wl_sets[c]==null) 
					set.wl_sets[c] = new StokesParamSingleWavelengthSet(set.W, set.H);		
				
			if (set.wl_sets[c]!=null) {
				//Wavelength c reference                                    
				for (i=0; i<4; i++) {
                    // The label line is read and ignored. Only line counts matter, so an extra or
                    // missing line shifts every later plane.
                    strLine = br.readLine();
                    container = set.wl_sets[c].ref.s[i];
                    pos=0;
                    for (y=0; y<H; y++) {
                         strLine = br.readLine();
                         // Locale.ROOT makes the Scanner expect a dot as decimal mark, as the
                         // writer uses. A row with fewer than W values makes nextFloat throw,
                         // which the catch logs as a reading error.
                         Scanner s = new Scanner(strLine).useDelimiter(",").useLocale(Locale.ROOT);
                         for (x=0; x<W; x++) {
								container[pos] = s.nextFloat();
								pos++;
                        }
                    }
                    P+=dP; 
                    if (REPORT) {
                        task.setProgressManual((int)P);
                        try{Thread.sleep(10);}catch(InterruptedException ex){}								
                    }
					// On abort the method closes the stream and returns WL. Frame flags keep what
					// the header set, and planes keep the values read so far.
					if (MainFrame.ABORT_OPERATION) {
                        if (REPORT) {
                            task.error();
                            task.setProgressManual(100);
                        }
                        in.close();
                        return WL;
                    }
                    strLine = br.readLine(); // empty line
                }
											
					
				//Wavelength c analysis
				for (i=0; i<4; i++) {
					strLine = br.readLine();
					container = set.wl_sets[c].ana.s[i];
					pos=0;
					for (y=0; y<H; y++) {
							strLine = br.readLine();
							Scanner s = new Scanner(strLine).useDelimiter(",").useLocale(Locale.ROOT);
							for (x=0; x<W; x++) {
								container[pos] = s.nextFloat();
								pos++;
							}
					}
					
					P+=dP;
                    if (REPORT) {
                        task.setProgressManual((int)P);
                try{Thread.sleep(10);}catch(InterruptedException ex){}								
                    }
					if (MainFrame.ABORT_OPERATION) {
                        if (REPORT) {
                            task.error();
                            task.setProgressManual(100);
                        }
                        in.close();
                        return WL;
                    }
                                                                
                    strLine = br.readLine(); // empty line
                }
				
			}
		}		
			
		// In high-accuracy high-resolution files the 12 analysis planes of the reference set for
		// wavelengths 1-3 follow, as writeStokesParametersText puts them. As in
		// readStokesParametersBinary they go into frame.data_refset, whose reference planes are
		// copied from set.
		if (HIGH_ACC_HIGH_RES) {
			// Reuses the frame's existing reference set when there is one and creates it from set
			// otherwise.
			if (frame.data_refset==null) frame.data_refset = new StokesParametersDataSet(set);
			StokesParametersDataSet refset = frame.data_refset;
			for (w=1; w<=3; w++) {
				if (refset.wl_sets[w]==null) refset.wl_sets[w] = new StokesParamSingleWavelengthSet(set.W, set.H);
				for (i=0; i<4; i++) {
					strLine = br.readLine(); // label
					container = refset.wl_sets[w].ana.s[i];
					pos=0;
					for (y=0; y<H; y++) {
						Scanner s = new Scanner(br.readLine()).useDelimiter(",").useLocale(Locale.ROOT);
						for (x=0; x<W; x++) container[pos++] = s.nextFloat();
					}
					strLine = br.readLine(); // empty line
					System.arraycopy(set.wl_sets[w].ref.s[i], 0, refset.wl_sets[w].ref.s[i], 0, refset.W*refset.H);
				}
			}
		}
		
		// Final flags. The mode is recomputed from MULTI and QUADRUPLE, as in the binary reader.
		frame.MULTI_WL_DATA_AVAILABLE = MULTI_WL_AVAILABLE;
		frame.MEASUREMENT_MODE = MULTI? (QUADRUPLE? 4:3):1;	
		
		frame.stokes_available = true;
		frame.S0_AVAILABLE = true;
		
		in.close();

	} catch (IOException | RuntimeException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,	
		   "I/O reading error : reading error ["+filepath+"]");
            if (REPORT) {
                task.error();
                task.setProgressManual(100);
            }
	}
        // Returned even after a failure, holding whatever was parsed before the error.
        return WL;
}


/**
 * Writes h rows of w tab-separated values from the row-major array, index c = row*w + column. With
 * w=3 and h=2 it prints data[0..2] and then data[3..5]. The missing marker -1e-05 prints as 0, and
 * %5.3f uses the default locale, so the decimal mark may be a comma.
 */
public static void write2DDataText(String filepath, float[] data, int w, int h){

        //Write into output file
	try {
	    FileWriter outFile = new FileWriter(filepath);
	    PrintWriter out = new PrintWriter(outFile);
            int c = 0;           
            StringBuilder str = new StringBuilder();
            String spc = "\t";  
            
            for (int i=0; i<h; i++) {
                str = new StringBuilder();
                for (int j=0; j<w; j++) {
                    if (j!=0) str.append(spc);                                           
                    str.append(String.format("%5.3f", data[c]==-1e-05F? 0:data[c]));
                    c++;               
                }
                out.println(str);
            }
	    if (out.checkError()) throw new IOException("write failed");
	    out.close();
	} catch (IOException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,	
		"I/O writing error : writing error ["+filepath+"]");
	}        
}

/**
 * Each value is preceded by a tab, so every line starts with an empty column. Values use
 * Float.toString with no missing-value handling, and data is indexed [row][column].
 */
public static void write2DDataText(String filepath, float[][] data, int w, int h){

        //Write into output file
	try {
	    FileWriter outFile = new FileWriter(filepath);
	    PrintWriter out = new PrintWriter(outFile);
            StringBuilder str = new StringBuilder();
            String spc = "\t";  
            
            for (int i=0; i<h; i++) {
                str = new StringBuilder();
                for (int j=0; j<w; j++) {
                    str.append(spc).append(Float.toString(data[i][j]));                         
                }
                out.println(str);    
            }
            if (out.checkError()) throw new IOException("write failed");
            out.close();
	} catch (IOException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,	
		"I/O writing error : writing error ["+filepath+"]");
	}         
    }
    
/**
 * Exports histogram curves with one row per curve. A retardance block and an angle block each have
 * two header lines, then per curve name, date, comment, ID, four statistics and max_l bin counts.
 * space is the column separator chosen by the caller.
 */
public static void writeHistogramCurvesCsv_Horizontal(String filepath, float[][] z, 
	WPAArea[] areas_graph, int n_curves, int max_l, 
	float[] mret, float[] Mret, float[] mang, float[] Mang, String space){

        
        // areas_graph holds n_curves areas. The first n_curves/2 are retardance areas and the rest
        // their angle counterparts in the same order. Only the first half supplies the result
        // object with name, date and comment, and z is indexed [bin][curve] with the same split.
        RetardanceResult[] robjects = new RetardanceResult[n_curves/2];

        for (int c=0; c<n_curves/2; c++) {
                WPAArea a = areas_graph[c];
                robjects[c] = a.result_frame.result_object;
        }                          
        float Max_ret = Calculation_2.max(Mret);
        float Min_ret = Calculation_2.min(mret);
        float Max_ang = Calculation_2.max(Mang);
        float Min_ang = Calculation_2.min(mang);
        // Bins run from Min_ret to Max_ret in max_l equal steps. Min 0 and max 50 with max_l 5
        // give step 10, and the first label is " 0.00-10.00", padded to five characters by %5.2f.
        float step_ret = (Max_ret-Min_ret)/(float)max_l;
        float step_ang = (Max_ang-Min_ang)/(float)max_l;
		WPAArea area;
		float min,max,ave,stddev;
		
        //Write into output file
	try {
	    FileWriter outFile = new FileWriter(filepath);
	    PrintWriter out = new PrintWriter(outFile);
			String WIN_LET;
			StringBuilder str = new StringBuilder();
            //Retardation information
            str.append(StringList.StrLst[241][StringList.LANGUAGE])
				.append(space).append(space).append(space).append(space).append(space).append(space).append(space).append(space)
				.append(StringList.StrLst[242][StringList.LANGUAGE]);                   
            out.println(str);
            str = new StringBuilder();
            str.append(StrLst[432][StringList.LANGUAGE]).append(space)
				.append(StrLst[433][StringList.LANGUAGE]).append(space)
				.append(StrLst[434][StringList.LANGUAGE]).append(space)
				.append(StrLst[435][StringList.LANGUAGE]).append(space)
				.append(StrLst[244][StringList.LANGUAGE]).append(space)
				.append(StrLst[245][StringList.LANGUAGE]).append(space)
				.append(StrLst[246][StringList.LANGUAGE]).append(space)
				.append(StrLst[247][StringList.LANGUAGE]);
            for (int i=0; i<max_l; i++){
                str.append(space).append(String.format("%5.2f", (Min_ret+i*step_ret)))
					.append("-").append(String.format("%5.2f", (Min_ret+(i+1)*step_ret)));                                     
            }             
            out.println(str); 
            for (int c2 = 0; c2<n_curves/2; c2++) {
				str = new StringBuilder();
				// Line breaks in metadata are escaped to a backslash (see newline_ersatz) so each
				// curve stays on one row.
				str.append(robjects[c2].name.replaceAll(newline, newline_ersatz)).append(space)
					.append(robjects[c2].date.replaceAll(newline, newline_ersatz)).append(space)
					.append(robjects[c2].comment.replaceAll(newline, newline_ersatz));
                // Adding ID
                WIN_LET = areas_graph[c2].result_frame.getFrameIDString();
                // The ID cell is the frame's ID string, the area's UNIV_ID counted from 1, and a
                // [RET] or [ANG] tag.
                str.append(space).append(WIN_LET).append(Integer.toString(areas_graph[c2].UNIV_ID+1)).append("[RET]");
                // Adding statistic
                area = areas_graph[c2];
                // statistic_data holds minimum, maximum, average and standard deviation in slots
                // 0-3. The -1e-05 marker prints as a dash.
                min = area.statistic_data[0];
                str.append(space).append(min==-1e-05F? "-" : String.format("%5.3f", min));
                max = area.statistic_data[1];
                str.append(space).append(max==-1e-05F? "-" : String.format("%5.3f", max));
                ave = area.statistic_data[2];
                str.append(space).append(ave==-1e-05F? "-" : String.format("%5.3f", ave));
                stddev = area.statistic_data[3];
                str.append(space).append(stddev==-1e-05F? "-" : String.format("%5.3f", stddev));                                
                // Adding data
                for (int i2=0; i2<max_l; i2++) {                    
                    // Bin counts are printed with one decimal.
                    str.append(space).append(String.format("%5.1f", z[i2][c2]));                         
                }                                
                out.println(str);                   
            }               
            out.println("");
            out.println("");
            String axis_comment;
            // The angle title is tagged with one of two localized axis names, chosen by
            // Main.AXIS_MODE_FAST_SLOW.
            if (Main.AXIS_MODE_FAST_SLOW) axis_comment = "("+StrLst[393][StringList.LANGUAGE]+")";
	    else axis_comment = "("+StrLst[394][StringList.LANGUAGE]+")";
            str = new StringBuilder();
            //Angle information
            str.append(StringList.StrLst[248][StringList.LANGUAGE]).append(axis_comment)
				.append(space).append(space).append(space).append(space).append(space).append(space).append(space).append(space)
				.append(StringList.StrLst[249][StringList.LANGUAGE]);                   
            out.println(str);
            str = new StringBuilder();
            str.append(StrLst[432][StringList.LANGUAGE]).append(space)
				.append(StrLst[433][StringList.LANGUAGE]).append(space)
				.append(StrLst[434][StringList.LANGUAGE]).append(space)
				.append(StrLst[435][StringList.LANGUAGE]).append(space)
				.append(StrLst[244][StringList.LANGUAGE]).append(space)
				.append(StrLst[245][StringList.LANGUAGE]).append(space)
				.append(StrLst[246][StringList.LANGUAGE]).append(space)
				.append(StrLst[247][StringList.LANGUAGE]);
            for (int i=0; i<max_l; i++){
				str.append(space).append(String.format("%5.2f", (Min_ang+i*step_ang)))
					.append("-").append(String.format("%5.2f", (Min_ang+(i+1)*step_ang)));                                     
            }             
            out.println(str); 
            for (int c2 = 0; c2<n_curves/2; c2++) {
                str = new StringBuilder();
                str.append(robjects[c2].name.replaceAll(newline, newline_ersatz)).append(space)
					.append(robjects[c2].date.replaceAll(newline, newline_ersatz)).append(space)
					.append(robjects[c2].comment.replaceAll(newline, newline_ersatz));
                // Adding ID
				WIN_LET = areas_graph[c2].result_frame.getFrameIDString();
                str.append(space).append(WIN_LET).append(Integer.toString(areas_graph[c2].UNIV_ID+1)).append("[ANG]");                
                // Adding statistic
                area = areas_graph[n_curves/2+c2];
                min = area.statistic_data[0];
                str.append(space).append(min==-1e-05F? "-" : String.format("%5.3f", min));
                max = area.statistic_data[1];
                str.append(space).append(max==-1e-05F? "-" : String.format("%5.3f", max));
                ave = area.statistic_data[2];
                str.append(space).append(ave==-1e-05F? "-" : String.format("%5.3f", ave));
                stddev = area.statistic_data[3];
                str.append(space).append(stddev==-1e-05F? "-" : String.format("%5.3f", stddev));                                
                // Adding data
                for (int i2=0; i2<max_l; i2++) {                    
                    str.append(space).append(String.format("%5.1f", z[i2][n_curves/2+c2]));                         
                }                                
                out.println(str);                   
            }     
            if (out.checkError()) throw new IOException("write failed");
            out.close();
	} catch (IOException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,	
		"I/O writing error : writing error ["+filepath+"]");
	}        
}

/**
 * Transposed histogram export, with one column per curve. Metadata and statistics rows come first,
 * then an ID row and one row per bin. Retardance columns come first, then an empty separator
 * column, the angle bin label and the angle columns.
 */
public static void writeHistogramCurvesCsv_Vertical(String filepath, float[][] z, 
	WPAArea[] areas_graph, int n_curves, int max_l, float[] mret, 
	float[] Mret, float[] mang, float[] Mang, String space) {
        
        RetardanceResult[] robjects = new RetardanceResult[n_curves/2];

        for (int c=0; c<n_curves/2; c++) {
                robjects[c] = areas_graph[c].result_frame.result_object;
        }          
        // Starting these rows with a separator leaves column 0 empty, so each name sits above its
        // curve's data column.
        StringBuilder name = new StringBuilder(space);
        StringBuilder date = new StringBuilder(space);
        StringBuilder comment = new StringBuilder(space);  
        float Max_ret = Calculation_2.max(Mret);
        float Min_ret = Calculation_2.min(mret);
        float Max_ang = Calculation_2.max(Mang);
        float Min_ang = Calculation_2.min(mang);
        float step_ret = (Max_ret-Min_ret)/(float)max_l;
        float step_ang = (Max_ang-Min_ang)/(float)max_l;
		WPAArea area;
		float min,max,ave,stddev;
        
        //Write into output file
	try {
	    FileWriter outFile = new FileWriter(filepath);
	    PrintWriter out = new PrintWriter(outFile);
			String WIN_LET;
			
            //Retardation information
            for (int c2 = 0; c2<n_curves/2; c2++) {
                name.append(robjects[c2].name.replaceAll(newline, newline_ersatz)).append(space); 
                date.append(robjects[c2].date.replaceAll(newline, newline_ersatz)).append(space); 
                comment.append(robjects[c2].comment.replaceAll(newline, newline_ersatz)).append(space); 
							
			}            
            out.println(name);
            out.println(date);
            out.println(comment);
            
            StringBuilder str = new StringBuilder();
            String axis_comment;
            if (Main.AXIS_MODE_FAST_SLOW) axis_comment = "("+StrLst[393][StringList.LANGUAGE]+")";
            else axis_comment = "("+StrLst[394][StringList.LANGUAGE]+")";
            // The retardance title lands in column 1. The n_curves/2 + 1 separators that follow
            // put the angle title in column n_curves/2 + 2, above the angle bin labels.
            str.append(space).append(StringList.StrLst[241][StringList.LANGUAGE]);
			for (int c2 = 0; c2<n_curves/2; c2++) str.append(space);
            str.append(space).append(StringList.StrLst[248][StringList.LANGUAGE]).append(axis_comment);      			
            out.println(str);
            str = new StringBuilder();
            // Each statistics row holds its retardance values in nm, an empty column, then the
            // same statistic for the angle areas in degrees.
            str.append(StringList.StrLst[244][StringList.LANGUAGE]).append("[nm]");
            for (int c2 = 0; c2<n_curves/2; c2++) {
                // Statistic
                area = areas_graph[c2];
                min = area.statistic_data[0];
                str.append(space).append(min==-1e-05F? "-" : String.format("%5.3f", min));				
			}
			str.append(space);	 // separating ret and angle statistics							
            str.append(space).append(StringList.StrLst[244][StringList.LANGUAGE]).append("[\u00b0]");
			for (int c2 = 0; c2<n_curves/2; c2++) {                
				// Statistic
                area = areas_graph[c2+n_curves/2];
                min = area.statistic_data[0];
                str.append(space).append(min==-1e-05F? "-" : String.format("%5.3f", min));				
			}
			out.println(str);
			str = new StringBuilder();
            str.append(StringList.StrLst[245][StringList.LANGUAGE]).append("[nm]");
            for (int c2 = 0; c2<n_curves/2; c2++) {                
				 // Statistic
                area = areas_graph[c2];
				max = area.statistic_data[1];
                str.append(space).append(max==-1e-05F? "-" : String.format("%5.3f", max));				
			}
			str.append(space);  // separating ret and angle statistics					
            str.append(space).append(StringList.StrLst[245][StringList.LANGUAGE]).append("[\u00b0]");
            for (int c2 = 0; c2<n_curves/2; c2++) {                
				// Statistic
                area = areas_graph[c2+n_curves/2];
                max = area.statistic_data[1];
                str.append(space).append(max==-1e-05F? "-" : String.format("%5.3f", max));
            }
			out.println(str); 
			str = new StringBuilder();
			str.append(StringList.StrLst[246][StringList.LANGUAGE]).append("[nm]");
            for (int c2 = 0; c2<n_curves/2; c2++) {                
				// Statistic
                area = areas_graph[c2];
                ave = area.statistic_data[2];
                str.append(space).append(ave==-1e-05F? "-" : String.format("%5.3f", ave));
            }
            str.append(space);	 // separating ret and angle statistics								
            str.append(space).append(StringList.StrLst[246][StringList.LANGUAGE]).append("[\u00b0]");
            for (int c2 = 0; c2<n_curves/2; c2++) {                
				// Statistic
                area = areas_graph[c2+n_curves/2];
                ave = area.statistic_data[2];
                str.append(space).append(ave==-1e-05F? "-" : String.format("%5.3f", ave));
			}
			out.println(str); 
			str = new StringBuilder();
			str.append(StringList.StrLst[247][StringList.LANGUAGE]).append("[nm]");
            for (int c2 = 0; c2<n_curves/2; c2++) {                
				// Statistic
                area = areas_graph[c2];
                stddev = area.statistic_data[3];
                str.append(space).append(stddev==-1e-05F? "-" : String.format("%5.3f", stddev));    
            }
            str.append(space);	 // separating ret and angle statistics								
            str.append(space).append(StringList.StrLst[247][StringList.LANGUAGE]).append("[\u00b0]");
            for (int c2 = 0; c2<n_curves/2; c2++) {                
				// Statistic
                area = areas_graph[c2+n_curves/2];
                stddev = area.statistic_data[3];
                str.append(space).append(stddev==-1e-05F? "-" : String.format("%5.3f", stddev));
            }
            out.println(str);  
            str = new StringBuilder();
            str.append(StringList.StrLst[242][StringList.LANGUAGE]);  
            for (int c2 = 0; c2<n_curves/2; c2++) { 
                // Adding ID
                WIN_LET = areas_graph[c2].result_frame.getFrameIDString();
                // Column headers combine localized label 256 with the frame ID string, the area
                // UNIV_ID counted from 1, and the [RET] or [ANG] tag.
                str.append(space).append(StringList.StrLst[256][StringList.LANGUAGE]).append(WIN_LET).append(Integer.toString(areas_graph[c2].UNIV_ID+1)).append("[RET]");
				
            }
            str.append(space); //separate
            str.append(space).append(StringList.StrLst[249][StringList.LANGUAGE]);
            for (int c2 = 0; c2<n_curves/2; c2++) {
                // Adding ID
                WIN_LET = areas_graph[c2].result_frame.getFrameIDString();
                str.append(space).append(StringList.StrLst[256][StringList.LANGUAGE]).append(WIN_LET).append(Integer.toString(areas_graph[c2].UNIV_ID+1)).append("[ANG]");
                
			}
			out.println(str);
            // Each bin row holds the retardance bin label, counts per curve, an empty separator,
            // the angle bin label and angle counts. Both ranges share bin index i2, so max_l 10
            // gives 10 rows.
            for (int i2=0; i2<max_l; i2++) { 
                str = new StringBuilder();
                str.append(String.format("%5.2f", (Min_ret+i2*step_ret)))
					.append("-").append(String.format("%5.2f", (Min_ret+(i2+1)*step_ret))); 
                for (int c2 = 0; c2<n_curves/2; c2++) {                    				
                    str.append(space).append(String.format("%5.1f", z[i2][c2]));                       
                }                
                str.append(space); //separate
				str.append(space).append(String.format("%5.2f", (Min_ang+i2*step_ang))).append("-").append(String.format("%5.2f", (Min_ang+(i2+1)*step_ang)));				
                for (int c2 = 0; c2<n_curves/2; c2++) {                    
					str.append(space).append(String.format("%5.1f", z[i2][c2+n_curves/2]));                  
				}                               
                out.println(str);    
			}               
            if (out.checkError()) throw new IOException("write failed");
            out.close();
	} catch (IOException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,	
		   "I/O writing error : writing error ["+filepath+"]");
	}        
}

/**
 * Profile counterpart of the horizontal histogram export, with columns for positions along each
 * line instead of bins. lines_graph's first half are retardance lines and the second half their
 * angle lines. z is indexed [position][curve] and has max_l positions.
 */
public static void writeProfileCurvesCsv_Horizontal(String filepath, float[][] z, 
	WPALine[] lines_graph, int n_curves, int max_l, float scale, boolean unit, String space) {

        
        RetardanceResult[] robjects = new RetardanceResult[n_curves/2];

        for (int c=0; c<n_curves/2; c++) {
                robjects[c] = lines_graph[c].result_frame.result_object;
        }          
        
        //Write into output file
	try {
	    FileWriter outFile = new FileWriter(filepath);
	    PrintWriter out = new PrintWriter(outFile);
            StringBuilder str = new StringBuilder();
			String str_unit;
            //Retardation information
            if (unit) str_unit = "[mm]";
            else str_unit = "[pix]";
            str.append(StrLst[436][StringList.LANGUAGE])
					.append(space).append(space).append(space).append(space).append(space).append(space).append(space).append(space)
					.append(StrLst[437][StringList.LANGUAGE]).append(str_unit);
            out.println(str);
            str = new StringBuilder();
            str.append(StrLst[432][StringList.LANGUAGE]).append(space)
				.append(StrLst[433][StringList.LANGUAGE]).append(space)
				.append(StrLst[434][StringList.LANGUAGE]).append(space)
				.append(StrLst[244][StringList.LANGUAGE]).append(space)
				.append(StrLst[245][StringList.LANGUAGE]).append(space)
				.append(StrLst[246][StringList.LANGUAGE]).append(space)
				.append(StrLst[247][StringList.LANGUAGE]).append(space)
				.append(StrLst[438][StringList.LANGUAGE]);
            // Position labels are i*scale when unit is set, so scale 0.05 gives 0.000, 0.050,
            // 0.100. Otherwise the plain index is printed.
            for (int i=0; i<max_l; i++){
                if (unit) str.append(space).append(String.format("%5.3f", i*scale)); 
                else str.append(space).append(Integer.toString(i));
            }             
            out.println(str); 
            for (int c2 = 0; c2<n_curves/2; c2++) {
                // Adding ID
				String WIN_LET = lines_graph[c2].result_frame.getFrameIDString();
				str = new StringBuilder();
				str.append(robjects[c2].name.replaceAll(newline, newline_ersatz)).append(space)
						.append(robjects[c2].date.replaceAll(newline, newline_ersatz)).append(space)
						.append(robjects[c2].comment.replaceAll(newline, newline_ersatz));
                
                // Adding statistic
                WPALine area = lines_graph[c2];
                float min = area.statistic_data[0];
                str.append(space).append(min==-1e-05F? "-" : String.format("%5.3f", min));
                float max = area.statistic_data[1];
                str.append(space).append(max==-1e-05F? "-" : String.format("%5.3f", max));
                float ave = area.statistic_data[2];
                str.append(space).append(ave==-1e-05F? "-" : String.format("%5.3f", ave));
                float stddev = area.statistic_data[3];
				str.append(space).append(stddev==-1e-05F? "-" : String.format("%5.3f", stddev));
				// The ID follows the four statistics here, matching header label 438 in the eighth
				// column.
				str.append(space).append(WIN_LET).append(Integer.toString(lines_graph[c2].ID+1)).append("[RET]");
                // Adding data
                for (int i2=0; i2<max_l; i2++) {                    
					float val = z[i2][c2];
					// Both the -1e-05 marker and an exact 0 become empty cells, so points without
					// a value leave gaps.
					if (val==-1e-05F || val==0) {
						str.append(space);
					} else {
						str.append(space).append(String.format("%5.2f", val));                         
					}
					
                }               
                out.println(str);                   
            }               
            out.println("");
            out.println("");  
            String axis_comment;
            if (Main.AXIS_MODE_FAST_SLOW) axis_comment = "("+StrLst[393][StringList.LANGUAGE]+")";
            else axis_comment = "("+StrLst[394][StringList.LANGUAGE]+")";
            str = new StringBuilder();
            //Angle information
            str.append(StrLst[439][StringList.LANGUAGE]).append(axis_comment)
					.append(space).append(space).append(space).append(space).append(space).append(space).append(space).append(space)
					.append(StrLst[437][StringList.LANGUAGE]).append(str_unit);
            out.println(str);
            str = new StringBuilder();
            str.append(StrLst[432][StringList.LANGUAGE]).append(space)
					.append(StrLst[433][StringList.LANGUAGE]).append(space)
					.append(StrLst[434][StringList.LANGUAGE]).append(space)
					.append(StrLst[244][StringList.LANGUAGE]).append(space)
					.append(StrLst[245][StringList.LANGUAGE]).append(space)
					.append(StrLst[246][StringList.LANGUAGE]).append(space)
					.append(StrLst[247][StringList.LANGUAGE]).append(space)
					.append(StrLst[438][StringList.LANGUAGE]);
            for (int i=0; i<max_l; i++){
                if (unit) str.append(space).append(String.format("%5.3f", i*scale)); 
                else str.append(space).append(Integer.toString(i));
            }             
            out.println(str); 
            for (int c2 = 0; c2<n_curves/2; c2++) {
                // Adding ID
                
                String WIN_LET = lines_graph[c2].result_frame.getFrameIDString();
                str = new StringBuilder();
				str.append(robjects[c2].name.replaceAll(newline, newline_ersatz)).append(space)
					   .append(robjects[c2].date.replaceAll(newline, newline_ersatz)).append(space)
					   .append(robjects[c2].comment.replaceAll(newline, newline_ersatz));               
                // Adding statistic
                WPALine area = lines_graph[c2+n_curves/2];
                // Angle statistics print without the dash for missing values. Only a minimum of
                // exactly 1E10 is changed to 0 first.
                float min = area.statistic_data[0];
				if (min==1E10) min = 0;
                str.append(space).append(String.format("%5.3f", min));
                float max = area.statistic_data[1];
                str.append(space).append(String.format("%5.3f", max));
                float ave = area.statistic_data[2];
                str.append(space).append(String.format("%5.3f", ave));
                float stddev = area.statistic_data[3];
				str.append(space).append(String.format("%5.3f", stddev));
				str.append(space).append(WIN_LET).append(Integer.toString(lines_graph[c2].ID+1)).append("[ANG]");
				
                // Adding data
                for (int i2=0; i2<max_l; i2++) {   
					float val = z[i2][n_curves/2+c2];
					if (val==-1e-05F || val==0) {
						str.append(space);
					} else {
						str.append(space).append(String.format("%5.2f", val));                         
					}                                        
                }                                
                out.println(str);                   
            }       
            out.println("");
            out.println("");
            if (out.checkError()) throw new IOException("write failed");
            out.close();
	} catch (IOException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,	
		"I/O writing error : writing error ["+filepath+"]");
	}        
}

/**
 * Transposed profile export. Rows for name, date and comment come first, then four statistics
 * rows, an ID row and a unit row. Each data row holds the position, retardance values per line, an
 * empty column and the angle values.
 */
public static void writeProfileCurvesCsv_Vertical(String filepath, float[][] z, 
	WPALine[] lines_graph, int n_curves, int max_l, float scale, boolean unit, String space) {        
		
        RetardanceResult[] robjects = new RetardanceResult[n_curves/2];

        for (int c=0; c<n_curves/2; c++) {
                robjects[c] = lines_graph[c].result_frame.result_object;
        }          
        // Starting these rows with a separator leaves column 0 empty, above the position column.
        StringBuilder name = new StringBuilder(space);
        StringBuilder date = new StringBuilder(space);
        StringBuilder comment = new StringBuilder(space);  
        
        //Write into output file
	try {
	    FileWriter outFile = new FileWriter(filepath);
	    PrintWriter out = new PrintWriter(outFile);
		StringBuilder str; 
			
            for (int c2 = 0; c2<n_curves/2; c2++) {
                name.append(robjects[c2].name.replaceAll(newline, newline_ersatz)).append(space);
				date.append(robjects[c2].date.replaceAll(newline, newline_ersatz)).append(space);
				comment.append(robjects[c2].comment.replaceAll(newline, newline_ersatz)).append(space);
            } 
            
            str = new StringBuilder();
            String axis_comment;
            if (Main.AXIS_MODE_FAST_SLOW) axis_comment = "("+StrLst[393][StringList.LANGUAGE]+")";
            else axis_comment = "("+StrLst[394][StringList.LANGUAGE]+")";
            
                out.println(name);
                out.println(date);
                out.println(comment);
                str.append(space).append(StrLst[436][StringList.LANGUAGE]);
                for (int c2 = 0; c2<n_curves/2; c2++) str.append(space);
                str.append(space).append(StrLst[439][StringList.LANGUAGE]).append(axis_comment);                     
                out.println(str);
                str = new StringBuilder();
                str.append(StrLst[244][StringList.LANGUAGE]).append("[nm]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Statistic
                        WPALine line = lines_graph[c2];
                        float min = line.statistic_data[0];
                        str.append(space).append(min==-1e-05F? "-" : String.format("%5.3f", min));
                }
				str.append(space).append(StrLst[244][StringList.LANGUAGE]).append("[\u00b0]");
                for (int c2 = 0; c2<n_curves/2; c2++) {                
                        // Statistic
                        WPALine line = lines_graph[c2+n_curves/2];
                        float min = line.statistic_data[0];
                        str.append(space).append(min==-1e-05F? "-" : String.format("%5.3f", min));
                }
                out.println(str);
                str = new StringBuilder();
                str.append(StrLst[245][StringList.LANGUAGE]).append("[nm]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Statistic
                        WPALine line = lines_graph[c2];
                        float max = line.statistic_data[1];
                        str.append(space).append(max==-1e-05F? "-" : String.format("%5.3f", max));
                }
                str.append(space).append(StrLst[245][StringList.LANGUAGE]).append("[\u00b0]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Statistic
                        WPALine line = lines_graph[c2+n_curves/2];
                        float max = line.statistic_data[1];
                        str.append(space).append(max==-1e-05F? "-" : String.format("%5.3f", max));
                }
                out.println(str);
                str = new StringBuilder();
                str.append(StrLst[246][StringList.LANGUAGE]).append("[nm]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Statistic
                        WPALine line = lines_graph[c2];
                        float ave = line.statistic_data[2];
                        str.append(space).append(ave==-1e-05F? "-" : String.format("%5.3f", ave));
                }
                str.append(space).append(StrLst[246][StringList.LANGUAGE]).append("[\u00b0]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Statistic
                        WPALine line = lines_graph[c2+n_curves/2];
                        float ave = line.statistic_data[2];
                        str.append(space).append(ave==-1e-05F? "-" : String.format("%5.3f", ave));
                }
                out.println(str);
                str = new StringBuilder();
                str.append(StrLst[247][StringList.LANGUAGE]).append("[nm]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Statistic                
                        WPALine line = lines_graph[c2];
                        float stddev = line.statistic_data[3];
                        str.append(space).append(stddev==-1e-05F? "-" : String.format("%5.3f", stddev));
                }
                str.append(space).append(StrLst[247][StringList.LANGUAGE]).append("[\u00b0]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Statistic
                        WPALine line = lines_graph[c2+n_curves/2];
                        float stddev = line.statistic_data[3];
                        str.append(space).append(stddev==-1e-05F? "-" : String.format("%5.3f", stddev));
                }
                out.println(str);
                str = new StringBuilder();
                str.append(StrLst[437][StringList.LANGUAGE]); 
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Adding ID
                        String WIN_LET = lines_graph[c2].result_frame.getFrameIDString();
                        str.append(space).append(StringList.StrLst[243][StringList.LANGUAGE]).append(WIN_LET).append(Integer.toString(lines_graph[c2].ID+1)).append("[RET]");
                        
                }
                str.append(space);
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        // Adding ID
                        String WIN_LET = lines_graph[c2].result_frame.getFrameIDString();
                        str.append(space).append(StringList.StrLst[243][StringList.LANGUAGE]).append(WIN_LET).append(Integer.toString(lines_graph[c2].ID+1)).append("[ANG]");
                        
                }
                out.println(str);
                str = new StringBuilder();
                // Unit row: the position unit, nm above each retardance column and degrees above
                // each angle column.
                if (unit) str.append("[mm]");
                else str.append("[pix]");
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        str.append(space).append("[nm]");
                }
				str.append(space);
                for (int c2 = 0; c2<n_curves/2; c2++) {
                        str.append(space).append("[\u00b0]");
                }
                out.println(str);                  
                // Position labels follow the same mm or pixel rule as the horizontal export.
                // Missing and zero values become empty cells.
                for (int i2=0; i2<max_l; i2++) {    
                    str = new StringBuilder();
                    if (unit) str.append(String.format("%5.3f", i2*scale));
                    else str.append(Integer.toString(i2));
                    for (int c2 = 0; c2<n_curves/2; c2++) {                    
						float val = z[i2][c2];
						if (val==-1e-05F || val==0) {
							str.append(space);
						} else {
							str.append(space).append(String.format("%5.2f", val));                         
						}

                    }                
                    str.append(space); //separate
                    for (int c2 = 0; c2<n_curves/2; c2++) {                    
						float val = z[i2][c2+n_curves/2];
						if (val==-1e-05F || val==0) {
							str.append(space);
						} else {
							str.append(space).append(String.format("%5.2f", val));                         
						}
                    }                               
                    out.println(str);    
                }
                out.println("");
                out.println("");
            
            if (out.checkError()) throw new IOException("write failed");
            out.close();
	} catch (IOException e) {
	    if (Main.handler!=null) ExceptionHandler.appendError(e,
		   "I/O writing error : writing error ["+filepath+"]");
	}        
}

/**
 * Writes the ver1.06 layout readRetardationBinary expects: marker, name, date, comment, then
 * retardance, angle and intensity as L big-endian floats each. At 12 bytes per pixel plus header,
 * the file always passes the reader's float-layout size test. writeUTF throws for strings over
 * 65535 encoded bytes, and the catch logs that.
 */
public static void writeRetardationBinary(String filepath, RetardanceResult robject, float[] I, 
	ResultSubFrame frame, MainFrame.TaskSaveRetRetWPA task) {
		
	String name = robject.name;
    String date = robject.date;
    String comment = robject.comment;
    float[] ret = robject.retardance;
    float[] ang = robject.angle;	
	
	byte buffer[]; // for writing binaries
	int i;
	int c;      // byte position in buffer
	int L = ret.length;
	boolean REPORT;
	REPORT = (task!=null);
    
    try {
        double P=0;
        File file = new File(filepath);
        FileOutputStream fos = new FileOutputStream(file);
        DataOutputStream dos = new DataOutputStream(fos);
		
		int v;
        
        dos.writeUTF("WPA_RET_DATA ver1.06");
        dos.writeUTF(name);
		dos.writeUTF(date);
		
		// Wavelength and mode are appended to the comment when known
		dos.writeUTF(comment + (
			(!frame.MODE_UNKNOWN && !frame.WAVELENGTH_UNKNOWN)? ":::"+frame.ww_wl+":::"+frame.MEASUREMENT_MODE+":::":""
		));  
		
		// One buffer of 4*L bytes is reused for all three arrays and written in one call each. The
		// manual packing gives the same bytes as DataOutputStream.writeFloat, so 1.0f becomes 3F
		// 80 00 00.
		buffer = new byte[4*L];
		c = 0;
        for (i=0; i<L; i++) {
			v = Float.floatToIntBits(ret[i]);
			buffer[c+0] = (byte)((v >> 24) & 0xff);
            buffer[c+1] = (byte)((v >> 16) & 0xff);
            buffer[c+2] = (byte)((v >> 8) & 0xff);
            buffer[c+3] = (byte)(v & 0xff);
            c+=4;
            
			P+=100.0/(3*L); 
            // P rises by 100/(3L) per value and is reported every 1000 values, ending near 100
            // after the three arrays.
            if (REPORT && i%1000==0) task.setProgressManual((int)P);
            // An abort closes the stream and returns. The file then holds the header and only the
            // arrays whose buffers were already written.
            if (MainFrame.ABORT_OPERATION) {
                if (REPORT) {task.error();task.setProgressManual(100);}
                dos.close(); return;
            }
		}
		dos.write(buffer, 0, 4*L);
		c = 0;
		for (i=0; i<L; i++) {
			v = Float.floatToIntBits(ang[i]);
			buffer[c+0] = (byte)((v >> 24) & 0xff);
            buffer[c+1] = (byte)((v >> 16) & 0xff);
            buffer[c+2] = (byte)((v >> 8) & 0xff);
            buffer[c+3] = (byte)(v & 0xff);
            c+=4;
            
			P+=100.0/(3*L); 
            if (REPORT && i%1000==0) task.setProgressManual((int)P);
            if (MainFrame.ABORT_OPERATION) {
                if (REPORT) {task.error();task.setProgressManual(100);}
                dos.close(); return;
            }
		}
		dos.write(buffer, 0, 4*L);
		c = 0;
		for (i=0; i<L; i++) {
			v = Float.floatToIntBits(I[i]);
			buffer[c+0] = (byte)((v >> 24) & 0xff);
            buffer[c+1] = (byte)((v >> 16) & 0xff);
            buffer[c+2] = (byte)((v >> 8) & 0xff);
            buffer[c+3] = (byte)(v & 0xff);
            c+=4;
            
			P+=100.0/(3*L); 
            if (REPORT && i%1000==0) task.setProgressManual((int)P);
            if (MainFrame.ABORT_OPERATION) {
                if (REPORT) {task.error();task.setProgressManual(100);}
                dos.close(); return;
            }
		}
		dos.write(buffer, 0, 4*L);
		
        dos.close();
		
    } catch (IOException e) {
        if (Main.handler!=null) ExceptionHandler.appendError(e,	
            "I/O writing error : writing error [" + filepath + "]");
        if (REPORT) {task.error();task.setProgressManual(100);}
    }        
		
}

/**
 * Writes the text layout readRetardationText expects: marker, escaped name, date and comment with
 * the optional suffix, then retardance, angle and intensity with one value per line. Missing
 * values (-1e-05) are written as "***", which the reader turns back into -1e-05.
 */
public static void writeRetardationText(String filepath, RetardanceResult robject, float[] I, 
	ResultSubFrame frame, MainFrame.TaskSaveRetTxtWPA task) {

    String name = robject.name.replaceAll(newline, newline_ersatz);
    String date = robject.date.replaceAll(newline, newline_ersatz);
    String comment = robject.comment.replaceAll(newline, newline_ersatz);
    float[] ret = robject.retardance;
    float[] ang = robject.angle;
        
    int L = ret.length;
    		
	int c;		//counter for next line
	String str;
	// Locale.ROOT is passed with these formats so the decimal mark is always a dot, which
	// Float.valueOf in the reader requires.
	String format = "%5.3f";           //Retardance format
	String format_I = "%5.1f";         //Intensity format
	
	boolean REPORT;
	REPORT = (task!=null);
    
    try {
	   float P = 0;     // progress ramp
	   FileWriter outFile = new FileWriter(filepath);
	   PrintWriter out = new PrintWriter(outFile);
    
	   out.println("WPA_RET_1.06");
	   out.println(name);
	   out.println(date);
		
		// Wavelength and mode are appended to the comment when known
		out.println(comment + (
			(!frame.MODE_UNKNOWN && !frame.WAVELENGTH_UNKNOWN)? ":::"+frame.ww_wl+":::"+frame.MEASUREMENT_MODE+":::":""
		));        

	   str = "";
	   // Values are joined with \r\n and printed in chunks. c counts values after the first, and
	   // at 100 the chunk is printed and the next value starts a new one, the extra i++ taking it.
	   // L=250 prints chunks of 101, 101 and 48 values.
	   c = 0;

	   if (ret[0]!=-1e-05F) str = String.format(Locale.ROOT, format, ret[0]);
	   else str = "***"; 
	   for (int i=1; i<L; i++) {
		  if (ret[i]!=-1e-05F) str = str + newline_win + String.format(Locale.ROOT, format, ret[i]);           
		  else str = str + newline_win + "***"; 
		  if (++c>=100 && i<L-1) {
			out.println(str);
			i++;
			if (ret[i]!=-1e-05F) str = String.format(Locale.ROOT, format, ret[i]);
			else str = "***"; 
			c = 0;
			// Progress gains 10000/(3L) per chunk of about 100 values, roughly 100/(3L) per value.
			// L=30000 adds about 0.11 per chunk.
			P+=10000.0/(3*L); 
			if (REPORT) task.setProgressManual((int)P);
            if (MainFrame.ABORT_OPERATION) {
                if (REPORT) {task.error();task.setProgressManual(100);}
                out.close(); return;
            }
		  }
	   }
	   // Prints the last, partial chunk of the array.
	   out.println(str);

	   if (ang[0]!=-1e-05F)str = String.format(Locale.ROOT, format, ang[0]);
	   else str = "***"; 
	   for (int i=1; i<L; i++) {
		   if (ang[i]!=-1e-05F) str = str + newline_win + String.format(Locale.ROOT, format, ang[i]);           
		   else str = str + newline_win + "***"; 
		   if (++c>=100 && i<L-1) {
			  out.println(str);
			  i++;
			  if (ang[i]!=-1e-05F) str = String.format(Locale.ROOT, format, ang[i]);
			  else str = "***"; 
			  c = 0;
			  P+=10000.0/(3*L); 
			  if (REPORT) task.setProgressManual((int)P);
			  if (MainFrame.ABORT_OPERATION) {
				if (REPORT) {task.error();task.setProgressManual(100);}
				out.close(); return;
			  }
		   }
	   }
	   out.println(str);    
	   
	   // Intensity uses %5.1f, so only one decimal survives a save and reload.
	   if (I[0]!=-1e-05F) str = String.format(Locale.ROOT, format_I, I[0]);
	   else str = "***"; 
	   for (int i=1; i<L; i++) {
		   if (I[i]!=-1e-05F) str = str + newline_win + String.format(Locale.ROOT, format_I, I[i]);           
		   else str = str + newline_win + "***"; 
		   if (++c>=100 && i<L-1) {
			  out.println(str);
			  i++;
			  if (I[i]!=-1e-05F) str = String.format(Locale.ROOT, format_I, I[i]);
			  else str = "***"; 
			  c = 0;
			  P+=10000.0/(3*L); 
			  if (REPORT) task.setProgressManual((int)P);
			  if (MainFrame.ABORT_OPERATION) {
				if (REPORT) {task.error();task.setProgressManual(100);}
				out.close(); return;
			  }
		   }
	   }
	   out.println(str);
	   
	   if (out.checkError()) throw new IOException("write failed");
	   out.close();
	  } catch (IOException e) {
		if (Main.handler!=null) ExceptionHandler.appendError(e,	
			"I/O writing error : writing error ["+filepath+"]");
		if (REPORT) {task.error();task.setProgressManual(100);}
	  }        
    

}


/**********************************************************************/
/*************************** STOKES PARAMETERS ************************/
/**********************************************************************/

public static void writeStokesParametersBinary(String filepath, StokesParametersDataSet set, 
		StokesParametersDataSet refset, RetardanceResult ret, 
		ResultSubFrame frame, MainFrame.TaskSaveStkStkWPA task) {
	String header;
        
	boolean REPORT;
	
	// this is for format checking
	boolean QUADRUPLE, HIGH_ACC_HIGH_RES, HIGH_ACC;
        
        // Flags come from the frame's mode codes: mode 4 is quadruple, accuracy 3 high-resolution
        // and accuracy 2 high-accuracy.
        QUADRUPLE = frame.MEASUREMENT_MODE==4;
        HIGH_ACC_HIGH_RES = frame.ACCURACY_MODE==3;
        HIGH_ACC = frame.ACCURACY_MODE==2;
	
	// Tags are appended to the version string. readStokesParametersBinary detects them by
	// substring.
	header = "WPA_STK_DATA ver1.01";
	
	if (QUADRUPLE) header+=" [quadruple high-retardation]";                
        if (HIGH_ACC_HIGH_RES) header+=" [high-accuracy high-resolution]";
        if (HIGH_ACC) header+=" [high-accuracy]";
                                
	// Meaning is:
	// SS written first, then MM, then EE.
	// This means if SS is available, it is always written first 
	// then others.
	int ss = 1;
	int mm = 2;
	int ee = 3;
                
	REPORT = (task!=null);
	
	try {
		File file = new File(filepath);
		// An existing file is deleted first, so the header goes into a fresh file.
		if (file.exists()) file.delete();
		FileOutputStream fos = new FileOutputStream(file);
		DataOutputStream dos = new DataOutputStream(fos);  
			
		                
		// Order is date, name, comment, the order the ver1.01 reader uses.
		dos.writeUTF(header);        
		dos.writeUTF(ret.date);
		dos.writeUTF(ret.name);
		dos.writeUTF(ret.comment);  
                // The dispersion parameter is stored only for multi-wavelength data. Otherwise
                // -1e-05 is written, which the reader treats as negative and resets to 1.
                dos.writeDouble(frame.MULTI_WL_DATA_AVAILABLE?frame.K_dispersion_parameter:-1e-05F);
                
                // Writes one short per existing slot among 1-3, or 100 for a slot that mode 1
                // leaves out. Single-wavelength data writes 100, 100, ww_wl, so the reader finds
                // exactly one valid slot.
                if (frame.MULTI_WL_DATA_AVAILABLE) {
                    for (int wl=0; wl<6; wl++) {
                        if (wl==1 || wl==2 || wl==3) {
                            if (set.wl_sets[wl]!=null) {
                                if (frame.MEASUREMENT_MODE==1 && frame.ww_wl!=wl) dos.writeShort(100);
                                else dos.writeShort(wl);
                            }
                        }
                    }
                } else {
                    dos.writeShort(100);
                    dos.writeShort(100);
                    dos.writeShort(frame.ww_wl);
                }
                // The header stream is closed before the native worker is created.
                dos.close();

	} catch (IOException e) {
		if (Main.handler!=null) ExceptionHandler.appendError(e,	
			"I/O writing error : writing error [" + filepath + "]");
		if (REPORT) {task.error();task.setProgressManual(100);}
	}
	
	// the data itself is written by native code in a background worker
	TaskSaveStkStkNative thread = new TaskSaveStkStkNative(filepath, set, refset,
		ret, ss, mm, ee, frame.ww_wl, 4, (frame.MULTI_WL_DATA_AVAILABLE && frame.MEASUREMENT_MODE!=1),
                QUADRUPLE, HIGH_ACC_HIGH_RES);
	// Slots 1, 2 and 3 go in as ss, mm and ee, ww_wl as the single wavelength and 4 as the fourth
	// slot. The multi-wavelength path is taken only when multi data exists and the mode is not 1.
	thread.execute();  
	
	float pprg;
	
	// Polls the native GetProgress every 5 ms until the worker finishes. On abort it flags the
	// task and returns without cancelling the worker.
	while (!thread.isDone()) {
		pprg = GetProgress();
		if (task!=null) task.setProgressManual((int)pprg);
		try{Thread.sleep(5);}catch(InterruptedException ex){}
		if (MainFrame.ABORT_OPERATION) {
			if (REPORT) {task.error();task.setProgressManual(100);}
			return;
		}
	}
	
}

/**
 * Progress of the native writer, cast to int and shown directly as a percentage.
 */
private static native float GetProgress();

// four wavelengths: reference and analysis S0-S3 each
private static native void WriteStokesParametersBinary(String filepath,
		float[] ref1_s0, float[] ref1_s1, float[] ref1_s2, float[] ref1_s3,
		float[] ref2_s0, float[] ref2_s1, float[] ref2_s2, float[] ref2_s3,
		float[] ref3_s0, float[] ref3_s1, float[] ref3_s2, float[] ref3_s3,
		float[] ref4_s0, float[] ref4_s1, float[] ref4_s2, float[] ref4_s3,
		float[] ana1_s0, float[] ana1_s1, float[] ana1_s2, float[] ana1_s3,
		float[] ana2_s0, float[] ana2_s1, float[] ana2_s2, float[] ana2_s3,
		float[] ana3_s0, float[] ana3_s1, float[] ana3_s2, float[] ana3_s3,
		float[] ana4_s0, float[] ana4_s1, float[] ana4_s2, float[] ana4_s3,
		int width, int height);

// three wavelengths: reference and analysis S0-S3 each
private static native void WriteStokesParametersBinary(String filepath,
		float[] ref1_s0, float[] ref1_s1, float[] ref1_s2, float[] ref1_s3,
		float[] ref2_s0, float[] ref2_s1, float[] ref2_s2, float[] ref2_s3,
		float[] ref3_s0, float[] ref3_s1, float[] ref3_s2, float[] ref3_s3,
		float[] ana1_s0, float[] ana1_s1, float[] ana1_s2, float[] ana1_s3,
		float[] ana2_s0, float[] ana2_s1, float[] ana2_s2, float[] ana2_s3,
		float[] ana3_s0, float[] ana3_s1, float[] ana3_s2, float[] ana3_s3,
		int width, int height);

// three wavelengths with an extra analysis set from the reference data set
private static native void WriteStokesParametersBinary(String filepath,
		float[] ref1_s0, float[] ref1_s1, float[] ref1_s2, float[] ref1_s3,
		float[] ref2_s0, float[] ref2_s1, float[] ref2_s2, float[] ref2_s3,
		float[] ref3_s0, float[] ref3_s1, float[] ref3_s2, float[] ref3_s3,
		float[] refana1_s0, float[] refana1_s1, float[] refana1_s2, float[] refana1_s3,
		float[] refana2_s0, float[] refana2_s1, float[] refana2_s2, float[] refana2_s3,
		float[] refana3_s0, float[] refana3_s1, float[] refana3_s2, float[] refana3_s3,
		float[] ana1_s0, float[] ana1_s1, float[] ana1_s2, float[] ana1_s3,
		float[] ana2_s0, float[] ana2_s1, float[] ana2_s2, float[] ana2_s3,
		float[] ana3_s0, float[] ana3_s1, float[] ana3_s2, float[] ana3_s3,
		int width, int height);

// single wavelength
private static native void WriteStokesParametersBinary(String filepath,
		float[] ref_s0, float[] ref_s1, float[] ref_s2, float[] ref_s3,
		float[] ana_s0, float[] ana_s1, float[] ana_s2, float[] ana_s3,
		int width, int height);

/**
 * Runs one native write off the calling thread, with all inputs fixed at construction. ss, mm and
 * ee are the three main slots, super_wl the fourth slot for quadruple data, and mm_mono_wl the
 * only slot used for single-wavelength data.
 */
public static class TaskSaveStkStkNative extends SwingWorker<Void, Void> {
    
    String filepath = "";
    StokesParametersDataSet set;
    StokesParametersDataSet refset;
    RetardanceResult ret;
    int ss, mm, ee, super_wl, mm_mono_wl;
    
    boolean MULTI_WL_AVAILABLE = true;
    boolean QUADRUPLE = false;
    boolean HIGH_ACC_HIGH_RES = false;
    
    /**
     * Parameter ww becomes mm_mono_wl and super_wl follows it, so callers pass the single
     * wavelength before the fourth slot, as writeStokesParametersBinary does with ww_wl and 4.
     */
    TaskSaveStkStkNative (String new_filepath, StokesParametersDataSet new_set, 
            StokesParametersDataSet new_refset, RetardanceResult new_res,
            int ss, int mm, int ee, int ww, int super_wl,
            boolean MULTI_WL_AVAILABLE, boolean QUADRUPLE, boolean HIGH_ACC_HIGH_RES) {
        super();
        filepath = new_filepath;
        set = new_set;
        refset = new_refset;
        ret = new_res;
        this.MULTI_WL_AVAILABLE = MULTI_WL_AVAILABLE;
        this.QUADRUPLE = QUADRUPLE;
        this.HIGH_ACC_HIGH_RES = HIGH_ACC_HIGH_RES;
        
        this.ss = ss;
        this.mm = mm;
        this.ee = ee;
        this.super_wl = super_wl;
        this.mm_mono_wl = ww;
        
    }
    
    /**
     * Chooses the overload. Quadruple passes four slots of reference and analysis planes.
     * High-accuracy high-resolution inserts refset's three analysis sets between set's reference
     * and analysis planes. Otherwise three slots are passed, and single-wavelength data passes
     * one. Every selected wl_sets entry must be non-null, and the dimensions come from ret.
     */
    @Override
    protected Void doInBackground() {
                
        if (MULTI_WL_AVAILABLE) {
            if (QUADRUPLE) WriteStokesParametersBinary(filepath, 
                set.wl_sets[ss].ref.s0, set.wl_sets[ss].ref.s1, set.wl_sets[ss].ref.s2, set.wl_sets[ss].ref.s3,
                set.wl_sets[mm].ref.s0, set.wl_sets[mm].ref.s1, set.wl_sets[mm].ref.s2, set.wl_sets[mm].ref.s3,
                set.wl_sets[ee].ref.s0, set.wl_sets[ee].ref.s1, set.wl_sets[ee].ref.s2, set.wl_sets[ee].ref.s3,                
                set.wl_sets[super_wl].ref.s0, set.wl_sets[super_wl].ref.s1, set.wl_sets[super_wl].ref.s2, set.wl_sets[super_wl].ref.s3,
                
                set.wl_sets[ss].ana.s0, set.wl_sets[ss].ana.s1, set.wl_sets[ss].ana.s2, set.wl_sets[ss].ana.s3,
                set.wl_sets[mm].ana.s0, set.wl_sets[mm].ana.s1, set.wl_sets[mm].ana.s2, set.wl_sets[mm].ana.s3,
                set.wl_sets[ee].ana.s0, set.wl_sets[ee].ana.s1, set.wl_sets[ee].ana.s2, set.wl_sets[ee].ana.s3,                
                set.wl_sets[super_wl].ana.s0, set.wl_sets[super_wl].ana.s1, set.wl_sets[super_wl].ana.s2, set.wl_sets[super_wl].ana.s3,
                ret.W,ret.H);
            else if (HIGH_ACC_HIGH_RES) WriteStokesParametersBinary(filepath, 
                set.wl_sets[ss].ref.s0, set.wl_sets[ss].ref.s1, set.wl_sets[ss].ref.s2, set.wl_sets[ss].ref.s3,
                set.wl_sets[mm].ref.s0, set.wl_sets[mm].ref.s1, set.wl_sets[mm].ref.s2, set.wl_sets[mm].ref.s3,
                set.wl_sets[ee].ref.s0, set.wl_sets[ee].ref.s1, set.wl_sets[ee].ref.s2, set.wl_sets[ee].ref.s3,                                
                refset.wl_sets[ss].ana.s0, refset.wl_sets[ss].ana.s1, refset.wl_sets[ss].ana.s2, refset.wl_sets[ss].ana.s3,
                refset.wl_sets[mm].ana.s0, refset.wl_sets[mm].ana.s1, refset.wl_sets[mm].ana.s2, refset.wl_sets[mm].ana.s3,
                refset.wl_sets[ee].ana.s0, refset.wl_sets[ee].ana.s1, refset.wl_sets[ee].ana.s2, refset.wl_sets[ee].ana.s3,                
                set.wl_sets[ss].ana.s0, set.wl_sets[ss].ana.s1, set.wl_sets[ss].ana.s2, set.wl_sets[ss].ana.s3,
                set.wl_sets[mm].ana.s0, set.wl_sets[mm].ana.s1, set.wl_sets[mm].ana.s2, set.wl_sets[mm].ana.s3,
                set.wl_sets[ee].ana.s0, set.wl_sets[ee].ana.s1, set.wl_sets[ee].ana.s2, set.wl_sets[ee].ana.s3,
                ret.W,ret.H);
            else WriteStokesParametersBinary(filepath, 
                set.wl_sets[ss].ref.s0, set.wl_sets[ss].ref.s1, set.wl_sets[ss].ref.s2, set.wl_sets[ss].ref.s3,
                set.wl_sets[mm].ref.s0, set.wl_sets[mm].ref.s1, set.wl_sets[mm].ref.s2, set.wl_sets[mm].ref.s3,
                set.wl_sets[ee].ref.s0, set.wl_sets[ee].ref.s1, set.wl_sets[ee].ref.s2, set.wl_sets[ee].ref.s3,                
                
                
                set.wl_sets[ss].ana.s0, set.wl_sets[ss].ana.s1, set.wl_sets[ss].ana.s2, set.wl_sets[ss].ana.s3,
                set.wl_sets[mm].ana.s0, set.wl_sets[mm].ana.s1, set.wl_sets[mm].ana.s2, set.wl_sets[mm].ana.s3,
                set.wl_sets[ee].ana.s0, set.wl_sets[ee].ana.s1, set.wl_sets[ee].ana.s2, set.wl_sets[ee].ana.s3,
                ret.W,ret.H);
        } else {
            WriteStokesParametersBinary(filepath, 
                set.wl_sets[mm_mono_wl].ref.s0, set.wl_sets[mm_mono_wl].ref.s1, set.wl_sets[mm_mono_wl].ref.s2, set.wl_sets[mm_mono_wl].ref.s3,
                set.wl_sets[mm_mono_wl].ana.s0, set.wl_sets[mm_mono_wl].ana.s1, set.wl_sets[mm_mono_wl].ana.s2, set.wl_sets[mm_mono_wl].ana.s3,
                ret.W,ret.H);
        }
        
        return null;

    }
	
}    

/**
 * Writes the text layout readStokesParametersText parses. It has a header with tags, escaped
 * metadata, a wavelength line, then per plane a label, H comma-separated rows and an empty line.
 * Reference planes of a slot come before its analysis planes, and high-accuracy high-resolution
 * data adds 12 reference analysis planes at the end.
 */
public static void writeStokesParametersText(String filepath, StokesParametersDataSet set, 
	RetardanceResult ret, ResultSubFrame frame, MainFrame.TaskSaveStkTxtWPA task) {
        
	String header;
        
	boolean REPORT;
	
	
	// this is for format checking
	boolean QUADRUPLE, HIGH_ACC_HIGH_RES, HIGH_ACC;
        
        QUADRUPLE = frame.MEASUREMENT_MODE==4;
        HIGH_ACC_HIGH_RES = frame.ACCURACY_MODE==3;
        HIGH_ACC = frame.ACCURACY_MODE==2;
        
        // The text reader recognises this marker and the same tags as the binary header.
        header = "WPA_STK_1.06";
	
	if (QUADRUPLE) header+=" [quadruple high-retardation]";                
        if (HIGH_ACC_HIGH_RES) header+=" [high-accuracy high-resolution]";
        if (HIGH_ACC) header+=" [high-accuracy]";
                
	
	REPORT = (task!=null);
								
	try{
		FileWriter	outFile = new FileWriter(filepath);
		PrintWriter out = new PrintWriter(outFile);	  
					  
		// The comma separator and Locale.ROOT formatting keep rows parseable by the reader's
		// Scanner.
		String spc = ",";
                
		int H = set.H;
		int W = set.W;
		int wl, i, x, y;    
		int pos = 0;
		float[] container;
		float P = 0;
		
		// dP is the progress per written row, not per plane.
		float dP = (float)(100.0/(24.0*H));
		StringBuilder str = null;
		StringBuilder strLine;                              
		
		out.println(header);
		
		String name = ret.name.replaceAll(newline, newline_ersatz);
		String date = ret.date.replaceAll(newline, newline_ersatz);
		String comment = ret.comment.replaceAll(newline, newline_ersatz);
		
		out.println(name);
		out.println(date);                
		out.println(comment);   
                
		// Multi-wavelength lines list one digit per existing slot 0-5, so slots 1-4 give "1234"
		// and the reader uses only the first three digits. Single-wavelength data writes XX
		// followed by the slot number.
		if (frame.MULTI_WL_DATA_AVAILABLE && frame.MEASUREMENT_MODE!=1) {
					
					str = new StringBuilder();
					for (int wl2=0; wl2<6; wl2++) {
						if (set.wl_sets[wl2]!=null) {
							if (frame.MEASUREMENT_MODE==1 && frame.ww_wl!=wl2) {
								str.append(Integer.toString(WL_INVALID));
							} else {
								str.append(Integer.toString(wl2));
							}	
						}
					}				
					
					// dP is per row. 24 planes of H rows reach 100, and the count is 32 planes in
					// quadruple mode and 8 for one wavelength, 12 more with high-accuracy
					// high-resolution.
					dP = (float)(100.0/(24.0*H));
					if (frame.MEASUREMENT_MODE==4) dP = (float)(100.0/(32.0*H));
					
                } else {
					
					str = new StringBuilder("XX").append(Integer.toString(frame.ww_wl));
					dP = (float)(100.0/(8.0*H));
					
				}
				// Adds the 12 reference analysis planes to the row count. With H=100 and no
				// quadruple, 100/dP is 2400 rows; adding 1200 gives dP = 100/3600.
				if (HIGH_ACC_HIGH_RES) dP = 100f/(100f/dP + 12f*H);
                out.println(str);  
					for (wl=0; wl<6; wl++) {
						
						// Same slot condition the binary reader uses, so mode 3 writes slots 1-3,
						// mode 4 adds slot 4 and mode 1 writes only ww_wl.
						if ( (wl==1 || wl==2 || wl==3 || wl==4) 	&& (
							(frame.MEASUREMENT_MODE==1 && wl==frame.ww_wl) || 
							(frame.MEASUREMENT_MODE!=1 && 
								(frame.MEASUREMENT_MODE != 3 || wl!=4)
						)))
                        {                                               
                            
							// A missing slot is created first, so it is written with whatever a
							// new StokesParamSingleWavelengthSet holds.
							if (set.wl_sets[wl]==null) 
								set.wl_sets[wl] = new StokesParamSingleWavelengthSet(set.W, set.H);	
                            
							{
								
								//Wavelength wl reference
								for (i=0; i<4; i++) { 
										strLine = new StringBuilder();
										// Labels read like "REF: S0 λ1". The reader skips label
										// lines without checking them.
										strLine.append("REF: S").append(Integer.toString(i)).append(" \u03bb").append(Integer.toString(wl));
										out.println(strLine);
										container = set.wl_sets[wl].ref.s[i];
										pos=0;                                    
										for (y=0; y<H; y++) {
												// %5.3f turns 0.5 into 0.500 and 12.25 into 12.250.
												// Wider values are printed in full.
												strLine = new StringBuilder(String.format(Locale.ROOT, "%5.3f", container[pos]));
												pos++;
												for (x=1; x<W; x++) {
													strLine.append(spc).append(String.format(Locale.ROOT, "%5.3f", container[pos]));
													pos++;
												}                                     
												out.println(strLine);
												P+=dP;                                                
												if (REPORT) {
													task.setProgressManual((int)P);
													try{Thread.sleep(1);}catch(InterruptedException ex){}
                                                }   
                                                // An abort closes the writer and returns, leaving
                                                // the planes written so far in the file.
                                                if (MainFrame.ABORT_OPERATION) {
                                                    if (REPORT) {task.error();task.setProgressManual(100);}
                                                    out.close(); return;
                                                }
										}    
										out.println(""); //empty line
								}                    
												
								//Wavelength wl analysis
								for (i=0; i<4; i++) {
										strLine = new StringBuilder("ANA: S").append(Integer.toString(i)).append(" \u03bb").append(Integer.toString(wl));
										out.println(strLine);
										container = set.wl_sets[wl].ana.s[i];
										pos=0;
										for (y=0; y<H; y++) {
												strLine = new StringBuilder(String.format(Locale.ROOT, "%5.3f", container[pos]));
												pos++;
												for (x=1; x<W; x++) {
													strLine.append(spc).append(String.format(Locale.ROOT, "%5.3f", container[pos]));
													pos++;
												}
												out.println(strLine);
												P+=dP;
												if (REPORT) {
													task.setProgressManual((int)P);
													try{Thread.sleep(1);}catch(InterruptedException ex){}
												} 
                                                if (MainFrame.ABORT_OPERATION) {
                                                    if (REPORT) {task.error();task.setProgressManual(100);}
                                                    out.close(); return;
                                                }
										}
										out.println(""); //empty line
								}
								
							}
                        }
                    }
					
					// extra analysis data of the reference set for high-accuracy high-resolution
                    if (HIGH_ACC_HIGH_RES) {
						
						// Uses the frame's reference set if present and otherwise one built from
						// frame.stokes_data_set.
						StokesParametersDataSet refset = frame.data_refset;
						if (refset==null) refset = 
								new StokesParametersDataSet(frame.stokes_data_set);
						
                        for (wl=0; wl<6; wl++) {
							if ( wl==1 || wl==2 || wl==3 ) {                                               

								if (refset.wl_sets[wl]==null) 
									refset.wl_sets[wl] = new StokesParamSingleWavelengthSet(refset.W, refset.H);

								{
									//Analysis (small-retardation)
									
									for (i=0; i<4; i++) {
										
										String anaLine = "ANA: S" + Integer.toString(i) + " \u03bb" + Integer.toString(wl);
										out.println(anaLine);
										
										container = refset.wl_sets[wl].ana.s[i];
										
										pos=0;                                    
										for (y=0; y<H; y++) {
												anaLine = String.format(Locale.ROOT, "%5.3f", container[pos]);
												pos++;
												for (x=1; x<W; x++) {
													anaLine += spc + String.format(Locale.ROOT, "%5.3f", container[pos]);
													pos++;
												}
												out.println(anaLine);
												P+=dP;
												if (REPORT) {
													task.setProgressManual((int)P);
													try{Thread.sleep(1);}catch(InterruptedException ex){}
                                                }  
                                                if (MainFrame.ABORT_OPERATION) {
                                                    if (REPORT) {task.error();task.setProgressManual(100);}
                                                    out.close(); return;
                                                }
										}
										out.println(""); //empty line
										
										// After each analysis plane, the matching reference plane
										// of set is copied into refset, the same copy the readers
										// make, so refset stays paired with set in memory.
										System.arraycopy(set.wl_sets[wl].ref.s[i], 0, 
												refset.wl_sets[wl].ref.s[i], 0, refset.W*refset.H);
									
									}					
								}
							}
						}
					}
                        
				if (out.checkError()) throw new IOException("write failed");
				out.close();
		} catch (IOException e) {
			if (Main.handler!=null) ExceptionHandler.appendError(e,	
				"I/O writing error : writing error [" + filepath + "]");
			if (REPORT) {task.error();task.setProgressManual(100);}
		}    
			
}

/**
 * Writes txt exactly as given, with no line ending added.
 */
public static void writeText(String filepath, String txt) {    
        try {
            FileWriter outFile = new FileWriter (filepath);       
               PrintWriter out = new PrintWriter (outFile);
               out.print(txt);
            if (out.checkError()) throw new IOException("write failed");
            out.close();
        } catch (IOException e) {
            if (Main.handler!=null) ExceptionHandler.appendError(e,	
                "I/O writing error : writing error [" + filepath + "]");
        }
}    

/**
 * Dumps all six slots, reference then analysis planes, one value per line in default-locale %5.3f.
 * Every wl_sets entry 0-5 must exist. Because Exception is caught, a null slot is also logged as a
 * writing error.
 */
public static void write6WlStokesParametersText(String filepath, StokesParametersDataSet set) {    

	try{
            FileWriter	outFile = new FileWriter(filepath);
            PrintWriter out = new PrintWriter(outFile);	  

            int H = set.H;
            int W = set.W;
            int wl, i, x, y;    
            int pos = 0;
            float[] container;            

            for (wl=0; wl<6; wl++) {

                //Wavelength wl reference
                for (i=0; i<4; i++) {                        
                    container = set.wl_sets[wl].ref.s[i]; 
                    pos=0;                                    
                    for (y=0; y<H; y++)   {                        
                        for (x=0; x<W; x++){                            
                            out.println(String.format("%5.3f", container[pos]));
                            pos++;
                        }                                                                            
                    }                                                
                }                    

                //Wavelength wl analysis
                for (i=0; i<4; i++) {                        
                    container = set.wl_sets[wl].ana.s[i]; 
                    pos=0;                                    
                    for (y=0; y<H; y++)   {                        
                        for (x=0; x<W; x++){                            
                            out.println(String.format("%5.3f", container[pos]));                                
                            pos++;
                        }                                                                                
                    }                                                
                }                    
            }
            if (out.checkError()) throw new IOException("write failed");
            out.close();
        } catch (Exception e){//Catch exception if any
            if (Main.handler!=null) ExceptionHandler.appendError(e,	
                "I/O writing error : writing error [" + filepath + "]");
        }
}
    
    
/*************** LOW LEVEL ****************/
    
    private static int bytes2int(byte bH, byte bL) {
        // Combines two bytes into a signed 16-bit value, bL high and bH low. bL 0x01 and bH 0x02
        // give 258; bL 0xFF and bH 0xFE give -2.
        short vv = (short) (
                (bL & 0xff) << 8 |
                (bH & 0xff)
                );               
        return vv;
    }
    
    /**
     * Splits v into four big-endian bytes, so 0x01020304 becomes 1, 2, 3, 4.
     */
    private static byte[] int2bytes(int v) {
        byte[] b = new byte[4];
        b[0] = (byte)((v >> 24) & 0xff);
        b[1] = (byte)((v >> 16) & 0xff);
        b[2] = (byte)((v >> 8) & 0xff);
        b[3] = (byte)(v & 0xff);
        return b;
    }
    
   
    /**
     * Copies f_in to f_out byte for byte. Errors are printed to standard output, not passed to
     * ExceptionHandler.
     */
    public static void copyFile(String f_in, String f_out, boolean OVERWRITE){
        
        boolean STOP = false;
        
        try {
            // Return if no overwriting allowed and target file exists
            File fout = new File(f_out);
            // With OVERWRITE false an existing target is left untouched and nothing is copied.
            if (fout.exists()) STOP = !OVERWRITE;
            if (!STOP) {
                // Create channel on the source
                InputStream in = new FileInputStream(f_in);

                //Create a new target
                OutputStream out = new FileOutputStream(f_out);
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; data moves in chunks of
                // up to 1 KB.
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
            }catch(IOException e){
                System.out.println(e.toString());
            }
    }
    
    
    /**
     * f_in is resolved by Main.class.getResourceAsStream, so a name without a leading slash is
     * relative to Main's package. A missing resource gives null, the read then throws
     * NullPointerException, and the catch prints it.
     */
    public static void copyFileFromResource(String f_in, String f_out, boolean OVERWRITE){
        
        boolean STOP = false;
        
        try {
            // Return if no overwriting allowed and target file exists
            File fout = new File(f_out);
            // Same overwrite rule as copyFile: an existing target is kept unless OVERWRITE is set.
            if (fout.exists() && !OVERWRITE) STOP = true;
            if (!STOP){
                // Create channel on the source
                InputStream in = Main.class.getResourceAsStream(f_in);
                //Create a new target
                OutputStream out = new FileOutputStream(f_out);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                // Success is reported only on standard output.
                System.out.println("File " +f_in+ " copied.");
            }
        }catch(Exception e){
            System.out.println(e.toString());
        }
    }    
}
