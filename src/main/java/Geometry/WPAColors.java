/*
 * Hands out colours for lines and areas by index: each index maps through an ID table to one of 50
 * slots, and those slots repeat a palette of ten colours. Both ID tables start as the identity.
 * When an item is removed, the release methods close the gap and put unused IDs back at the tail,
 * so the remaining items keep their colours. The colour getters return black for any index that
 * does not map.
 */
package Geometry;

import java.awt.Color;

public class WPAColors {
	
	private static boolean[] LineIDInArray;
	/**
	 * Replaced by a 50-entry array in the static block below.
	 */
	private static boolean[] AreaIDInArray = new boolean[]{true,true,true,true,true,true,true,true,true,true};
	
	private static int[] LINE_COLOR_ID;
	private static int[] AREA_COLOR_ID;
	
	//RED: 0xFF0000 : Tab[0]
	//BLUE: 0x2828FF : Tab[1]
	//GREEN: 0x00FF00 : Tab[2]
	//YELLOW: 0xFFFF00 : Tab[3]
	//FUCHSIA: 0xFF00FF : Tab[4]
	//ORANGE: 0xFF9600 : Tab[5]
	//WHITE-RED: 0xFF6464 : Tab[6]
	//TURQUOISE: 0x00C8FF : Tab[7]
	//YELLOW: 0xFFC800 : Tab[8]
	//LIGHT BLUE: 0x6464FF : Tab[9]
	public static final Color Colors[];
	private static final Color _Colors[]=new Color[]{new Color(0xFF,0x00,0x00),new Color(0x28,0x28,0xFF),new Color(0x00,0xFF,0x00),new Color(0xFF,0xFF,0x00),new Color(0xFF,0x00,0xFF),new Color(0xFF,0x96,0x00),new Color(0xFF,0x64,0x64),new Color(0x00,0xC8,0xFF),new Color(0xFF,0xC8,0x00),new Color(0x64,0x64,0xFF)};
	static
	{
		int n_lines = 50;
		LINE_COLOR_ID=new int[n_lines];
		for (int i=0;i<LINE_COLOR_ID.length;i++) {
			LINE_COLOR_ID[i]=i;
		}
		LineIDInArray=new boolean[n_lines];
		for (int i=0;i<LineIDInArray.length;i++) {
			LineIDInArray[i]=true;
		}
		
		int n_areas = 50;
		AREA_COLOR_ID=new int[n_areas];
		for (int i=0;i<AREA_COLOR_ID.length;i++) {
			AREA_COLOR_ID[i]=i;
		}
		AreaIDInArray=new boolean[n_areas];
		for (int i=0;i<AreaIDInArray.length;i++) {
			AreaIDInArray[i]=true;
		}
		
		// colors
		int n_c=Math.max(n_lines, n_areas);
		Colors=new Color[n_c];
		for (int i=0;i<Colors.length;i++) {
			// Slot i takes palette entry i mod 10, so slot 13 has the same colour as slot 3.
			Colors[i]=_Colors[i%10];
		}
	}
	
	public static Color getLineColor(int i) {
		Color color=null;
		// An index outside the ID table, negative ones included, throws here, and black is
		// returned instead.
		try {
			color = Colors[LINE_COLOR_ID[i]];
		}
		catch (Exception e) {
			color = Color.BLACK;
		}
		return color;
	}
	
	/**
	 * Unlike getLineColor, this throws for an index outside 0 to 49.
	 */
	public static int getLineColorID(int i) {
		return LINE_COLOR_ID[i];
	}
	
	public static Color getAreaColor(int i) {
		Color color=null;
		try {
			color = Colors[AREA_COLOR_ID[i]];
		}
		catch (Exception e) {
			color = Color.BLACK;
		}
		return color;
	}
	
	public static int getAreaColorID(int i) {
		return AREA_COLOR_ID[i];
	}
	
	public static void resetLineColorIDs() {
		for (int i=0;i<LINE_COLOR_ID.length;i++) {
			LINE_COLOR_ID[i]=i;
		}
	}
	
	/**
	 * Removes entry i from the first N_LINES entries and refills the tail. With the identity table
	 * and N_LINES=3, releasing 0 shifts the table to 1,2,2,3,...; the scan then finds ID 0 unused
	 * and puts it in slot 2, giving 1,2,0,3,... Releasing the last entry changes nothing.
	 */
	public static void releaseLineColor(int i, int N_LINES) {
		if (i!=N_LINES-1) {
			// copy first part
			System.arraycopy(LINE_COLOR_ID, 0, LINE_COLOR_ID, 0, i);
			// shift 2nd part
			for (int k=i; k<N_LINES-1;k++) {
				LINE_COLOR_ID[k]=LINE_COLOR_ID[k+1];
			}
			
			// fill with available colors
			_scanArrayLine(N_LINES);
			
			for (int k=N_LINES-1; k<LINE_COLOR_ID.length; k++) {
				for (int id=0; id<LINE_COLOR_ID.length; id++) {	
					if (LineIDInArray[id]==false) {
						LINE_COLOR_ID[k]=id;
						LineIDInArray[id]=true;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Clears the flags only for IDs below N_LINES-1, then marks the IDs held by the first
	 * N_LINES-1 entries. Only low IDs missing from the kept prefix come out free; flags of higher
	 * IDs keep their earlier values.
	 */
	private static void _scanArrayLine(int N_LINES) {
		// scan array
		for (int k=0; k<N_LINES-1; k++) {
			LineIDInArray[k]=false;
		}
		for (int k=0; k<N_LINES-1; k++){
			LineIDInArray[LINE_COLOR_ID[k]]=true;
		}
	}
	
	public static void resetAreaColorIDs() {
		for (int i=0;i<AREA_COLOR_ID.length;i++) {
			AREA_COLOR_ID[i]=i;
		}
	}
	
	/**
	 * Works like releaseLineColor, on the area table and its flags.
	 */
	public static void releaseAreaColor(int i, int N_AREAS) {
		if (i!=N_AREAS-1) {
			// copy first part
			System.arraycopy(AREA_COLOR_ID, 0, AREA_COLOR_ID, 0, i);
			// shift 2nd part
			for (int k=i; k<N_AREAS-1;k++) {
				AREA_COLOR_ID[k]=AREA_COLOR_ID[k+1];
			}
			
			// fill with available colors
			_scanArrayArea(N_AREAS);
			
			for (int k=N_AREAS-1; k<AREA_COLOR_ID.length; k++) {
				for (int id=0; id<AREA_COLOR_ID.length; id++) {	
					if (AreaIDInArray[id]==false) {
						AREA_COLOR_ID[k]=id;
						AreaIDInArray[id]=true;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same scan as _scanArrayLine, applied to the area flags; here the parameter counts areas.
	 */
	private static void _scanArrayArea(int N_LINES) {
		// scan array
		for (int k=0; k<N_LINES-1; k++) {
			AreaIDInArray[k]=false;
		}
		for (int k=0; k<N_LINES-1; k++){
			AreaIDInArray[AREA_COLOR_ID[k]]=true;
		}
	}

}
