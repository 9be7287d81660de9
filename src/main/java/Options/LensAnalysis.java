/*
 * Finds a lens outline in the current retardance result and turns it into analysis shapes.
 * Calculation_2 detects a rotated rectangle or a circle; the extractors then build areas or lines,
 * add each one to both the ResultSubFrame and the analysis frame, and refresh both once all shapes
 * are added. GeometricProcessing supplies the geometry: edge points of a rotated rectangle and a
 * diameter line across a circle at a given angle. The nested static Settings classes hold mutable
 * state shared by every call. In TEST mode the circular extractors build no registered shapes;
 * they store preview shapes in the result frame's area_other and line_other slots and write the
 * detected values back into LensAnalysisLineSettingsFrame.SettingsCircle.
 */
package Options;

import Calculation.Calculation_2;

import DataStructures.RetardanceResult;

import Geometry.WPAAreaCircle;
import Geometry.WPAAreaRectangle;
import Geometry.WPALineCircle;
import Geometry.WPALineStraight;

import SubFrames.ResultSubFrame;
import SubFrames.SubAreaAnalysisFrame;
import SubFrames.SubLineAnalysisFrame;
import SubFrames.SubMultiMaskFrame;

import EvbeTor.Main;
import EvbeTor.StringList;

import java.awt.geom.Point2D;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Holds only static nested classes and static state, so every window that calls in sees the same
 * settings.
 */
public class LensAnalysis {

	/**
	 * Message table indexed as StrLst[row][StringList.LANGUAGE]; row 3 gives the dialog title, and
	 * rows 426 and 281 give the texts shown when no rectangle or no circle is found.
	 */
	static String[][] StrLst = StringList.StrLst;

	public static class GeneralSettings {

		/**
		 * Read only by the non-TEST circular extractors: when true they process every non-null
		 * slot of Main.result_frames instead of just Main.result_frame.
		 */
		public static boolean APPLY_TO_ALL_WINDOWS = false;

		public static class Lines {

			/**
			 * Copied into the margin of each grid, spoke and ring line built below; the gate lines
			 * from _gateExtraction and getSymmetryDirection do not get it.
			 */
			public static int line_margin = 3;

		}

	}

	public static class GeometricProcessing {

		//
		// Lens in general
		//

		public static WPALineStraight lensGateProfileLine( WPALineCircle cline, float angle ) {

			return _lensGateProfileLine( cline.X, cline.Y, cline.R, angle );

		}

		public static WPALineStraight lensGateProfileLine( WPAAreaCircle carea, float angle ) {
			
			return _lensGateProfileLine( carea.X, carea.Y, carea.R_out, angle );
			
		}
		
		/**
		 * Builds a diameter of the circle at the given angle in radians: the ends are the center
		 * plus and minus R times (cos, -sin). Because the sine is negated, a positive angle moves
		 * the first end toward smaller y. Example: X=100, Y=50, R=10, angle=0 gives (110,50) to
		 * (90,50).
		 */
		private static WPALineStraight _lensGateProfileLine( float X, float Y, float R, float angle ) {

			float cos = (float) Math.cos( angle );
			float sin = (float) Math.sin( angle );

			// The (int) casts truncate toward zero rather than round, so an end at 109.7 becomes
			// 109.
			int x1 = (int) ( X + R * cos );
			int y1 = (int) ( Y + R * -sin );
			int x2 = (int) ( X - R * cos );
			int y2 = (int) ( Y - R * -sin );

			WPALineStraight sline = new WPALineStraight( x1, y1, x2, y2 );

			return sline;

		}

		//
		// Rectangular lens
		//

		public static Point2D.Float[] rectangleGetLeftPoints( WPAAreaRectangle rarea, int n_points ) {

			return _rectangleGetLeftPoints( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle, n_points );

		}

		private static Point2D.Float[] _rectangleGetLeftPoints( float X, float Y, float size1, float size2, float angle, int n_points ) {

			return _rectangleGetLeftPoints( X, Y, size1, size2, angle, n_points, 1 );

		}

		public static Point2D.Float[] rectangleGetLeftPoints( WPAAreaRectangle rarea, int n_points, float fact ) {

			return _rectangleGetLeftPoints( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle, n_points, fact );

		}

		/**
		 * Works in the rectangle's own frame, where the unrotated box spans (0,0) to
		 * (size1,size2). Points on the left edge x=0 are rotated by -angle about the box center
		 * and then shifted by (X,Y). fact squeezes the points toward the middle of the edge: fact
		 * 1 spaces them evenly, and smaller values pull them toward size2/2.
		 */
		private static Point2D.Float[] _rectangleGetLeftPoints( float X, float Y, float size1, float size2, float angle, int n_points, float fact ) {

			Point2D.Float[] left_points = new Point2D.Float[n_points];

			float x = 0;
			// The edge is split into n_points+1 equal gaps, so no point falls on a corner.
			// Example: size2=80 and n_points=3 give dy=20.
			float dy = (float) size2 / (float) ( n_points + 1 );

			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );

			for( int i = 0; i < n_points; i++ ) {

				float y = (float) ( size2 / 2. );
				// With a single point the formula is skipped and the point sits at mid-edge
				// whatever fact is. With n_points=0 the loop never runs and an empty array comes
				// back.
				if( n_points > 1 )
					y = (float) ( ( 1.f - fact ) * size2 / 2. + ( i + 1 ) * dy * fact );
				Point2D.Float left = new Point2D.Float( x, y );
				// The rotation center is the box center in local coordinates, so the offset by
				// (X,Y) must come after the rotation.
				Point2D.Float left_rot = Calculation_2.rotatePoint( left, center, -angle );
				left_rot.x = left_rot.x + X;
				left_rot.y = left_rot.y + Y;
				left_points[i] = new Point2D.Float( left_rot.x, left_rot.y );

			}

			return left_points;

		}

		public static Point2D.Float rectangleGetLeftPoint( WPAAreaRectangle rarea ) {

			return _rectangleGetLeftPoint( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle );

		}

		private static Point2D.Float _rectangleGetLeftPoint( float X, float Y, float size1, float size2, float angle ) {

			// Midpoint of the left edge, put through the same rotate-then-shift steps as the point
			// lists.
			Point2D.Float left = new Point2D.Float( 0, (float) ( size2 / 2. ) );
			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );
			Point2D.Float left_rot = Calculation_2.rotatePoint( left, center, -angle );
			left_rot.x = left_rot.x + X;
			left_rot.y = left_rot.y + Y;

			return left_rot;

		}

		public static Point2D.Float[] rectangleGetRightPoints( WPAAreaRectangle rarea, int n_points ) {

			return _rectangleGetRightPoints( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle, n_points );

		}

		private static Point2D.Float[] _rectangleGetRightPoints( float X, float Y, float size1, float size2, float angle, int n_points ) {

			return _rectangleGetRightPoints( X, Y, size1, size2, angle, n_points, 1 );

		}

		public static Point2D.Float[] rectangleGetRightPoints( WPAAreaRectangle rarea, int n_points, float fact ) {

			return _rectangleGetRightPoints( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle, n_points, fact );

		}

		private static Point2D.Float[] _rectangleGetRightPoints( float X, float Y, float size1, float size2, float angle, int n_points, float fact ) {

			Point2D.Float[] right_points = new Point2D.Float[n_points];

			// Same scheme as the left edge but with x=size1, so with equal arguments the left and
			// right points pair up at equal local heights.
			float x = size1;
			float dy = (float) size2 / (float) ( n_points + 1 );

			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );

			for( int i = 0; i < n_points; i++ ) {

				float y = (float) ( size2 / 2. );
				if( n_points > 1 )
					y = (float) ( ( 1.f - fact ) * size2 / 2. + ( i + 1 ) * dy * fact );
				Point2D.Float right = new Point2D.Float( x, y );
				Point2D.Float right_rot = Calculation_2.rotatePoint( right, center, -angle );
				right_rot.x = right_rot.x + X;
				right_rot.y = right_rot.y + Y;
				right_points[i] = new Point2D.Float( right_rot.x, right_rot.y );

			}

			return right_points;

		}

		public static Point2D.Float rectangleGetRightPoint( WPAAreaRectangle rarea ) {

			return _rectangleGetRightPoint( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle );

		}

		private static Point2D.Float _rectangleGetRightPoint( float X, float Y, float size1, float size2, float angle ) {

			Point2D.Float right = new Point2D.Float( size1, (float) ( size2 / 2. ) );
			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );
			Point2D.Float right_rot = Calculation_2.rotatePoint( right, center, -angle );
			right_rot.x = right_rot.x + X;
			right_rot.y = right_rot.y + Y;

			return right_rot;

		}

		public static Point2D.Float[] rectangleGetTopPoints( WPAAreaRectangle rarea, int n_points ) {

			return _rectangleGetTopPoints( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle, n_points );

		}

		private static Point2D.Float[] _rectangleGetTopPoints( float X, float Y, float size1, float size2, float angle, int n_points ) {

			Point2D.Float[] top_points = new Point2D.Float[n_points];

			// Top edge at local y=0; unlike the left and right lists, there is no fact, so the
			// points always spread evenly over the full width.
			float y = 0;
			float dx = (float) size1 / (float) ( n_points + 1 );

			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );

			for( int i = 0; i < n_points; i++ ) {

				float x = (float) ( size1 / 2. );
				if( n_points > 1 )
					x = (float) ( ( i + 1 ) * dx );
				Point2D.Float top = new Point2D.Float( x, y );
				Point2D.Float top_rot = Calculation_2.rotatePoint( top, center, -angle );
				top_rot.x = top_rot.x + X;
				top_rot.y = top_rot.y + Y;
				top_points[i] = new Point2D.Float( top_rot.x, top_rot.y );

			}

			return top_points;

		}

		public static Point2D.Float rectangleGetTopPoint( WPAAreaRectangle rarea ) {

			return _rectangleGetTopPoint( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle );

		}

		private static Point2D.Float _rectangleGetTopPoint( float X, float Y, float size1, float size2, float angle ) {

			Point2D.Float top = new Point2D.Float( (float) ( size1 / 2. ), 0 );
			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );
			Point2D.Float top_rot = Calculation_2.rotatePoint( top, center, -angle );
			top_rot.x = top_rot.x + X;
			top_rot.y = top_rot.y + Y;

			return top_rot;

		}

		public static Point2D.Float[] rectangleGetBottomPoints( WPAAreaRectangle rarea, int n_points ) {

			return _rectangleGetBottomPoints( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle, n_points );

		}

		private static Point2D.Float[] _rectangleGetBottomPoints( float X, float Y, float size1, float size2, float angle, int n_points ) {

			Point2D.Float[] bottom_points = new Point2D.Float[n_points];

			// Bottom edge at local y=size2; with the same n_points the i-th point lines up with
			// the i-th top point.
			float y = size2;
			float dx = (float) size1 / (float) ( n_points + 1 );

			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );

			for( int i = 0; i < n_points; i++ ) {

				float x = (float) ( size1 / 2. );
				if( n_points > 1 )
					x = (float) ( ( i + 1 ) * dx );
				Point2D.Float bottom = new Point2D.Float( x, y );
				Point2D.Float bottom_rot = Calculation_2.rotatePoint( bottom, center, -angle );
				bottom_rot.x = bottom_rot.x + X;
				bottom_rot.y = bottom_rot.y + Y;
				bottom_points[i] = new Point2D.Float( bottom_rot.x, bottom_rot.y );

			}

			return bottom_points;

		}

		/**
		 * This overload returns one point, the midpoint of the bottom edge, not an array.
		 */
		public static Point2D.Float rectangleGetBottomPoints( WPAAreaRectangle rarea ) {

			return _rectangleGetBottomPoint( rarea.X, rarea.Y, rarea.size1, rarea.size2, rarea.angle );

		}

		private static Point2D.Float _rectangleGetBottomPoint( float X, float Y, float size1, float size2, float angle ) {

			Point2D.Float bottom = new Point2D.Float( (float) ( size1 / 2. ), size2 );
			Point2D.Float center = new Point2D.Float( (float) ( size1 / 2. ), (float) ( size2 / 2. ) );
			Point2D.Float bottom_rot = Calculation_2.rotatePoint( bottom, center, -angle );
			bottom_rot.x = bottom_rot.x + X;
			bottom_rot.y = bottom_rot.y + Y;

			return bottom_rot;

		}

	}

	public static class RectangularLens {

		/**
		 * Detects rectangles in the current result and adds each one as an inclined rectangular
		 * area to both the result frame and aframe.
		 */
		public static void extractRectangularLensArea( SubAreaAnalysisFrame aframe ) {

			ResultSubFrame rframe = Main.result_frame;
			RetardanceResult robj = rframe.result_object;
			// The result may be null or hold null entries; only non-null entries become areas.
			WPAAreaRectangle[ ] rects = Calculation_2.detectRectangle( robj, 5 );

			boolean ok = false;

			// ok ends true if at least one entry is non-null; a null array or an all-null array
			// shows the message and adds nothing.
			if( rects != null ) {
				for( int i = 0; i < rects.length; i++ ) {
					ok = ok || ( rects[i] != null );
				}
			}

			if( !ok ) {

				Main.showMessageDialog( (JFrame) null, LensAnalysis.StrLst[426][StringList.LANGUAGE], LensAnalysis.StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE );
				return;

			}

			for( int i = 0; i < rects.length; i++ ) {

				WPAAreaRectangle rect = rects[i];
				if( rect == null )
					continue;

				// The IDs come from the frames' area counts, read before this area is added to
				// either frame.
				WPAAreaRectangle rarea = new WPAAreaRectangle( rect.X, rect.Y, rect.size1, rect.size2, rframe.getNumberOfAreas(), aframe.getNumberOfAreas(), rframe );
				rarea.angle = rect.angle;
				// Marks the area as rotated so that the copied angle is used.
				rarea.INCLINATED = true;

				rframe.addArea( rarea );
				aframe.addArea( rarea );

			}

			// The refreshes come once, after every rectangle has been added.
			rframe.updateScreen();
			aframe.showGraphDelayed();

		}

		/**
		 * For each detected rectangle, adds a 3-by-3 grid of straight profile lines inside it:
		 * three left-to-right lines and three top-to-bottom lines.
		 */
		public static void extractRectangularLensLine( SubLineAnalysisFrame lframe ) {

			ResultSubFrame rframe = Main.result_frame;
			RetardanceResult robj = rframe.result_object;
			WPAAreaRectangle[ ] rects = Calculation_2.detectRectangle( robj, 5 );

			boolean ok = false;

			if( rects != null ) {
				for( int i = 0; i < rects.length; i++ ) {
					ok = ok || ( rects[i] != null );
				}
			}

			if( !ok ) {

				Main.showMessageDialog( (JFrame) null, StrLst[426][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE], JOptionPane.INFORMATION_MESSAGE );
				return;

			}

			for( int i = 0; i < rects.length; i++ ) {

				WPAAreaRectangle rect = rects[i];
				if( rect == null )
					continue;

				// rarea only carries the geometry for the point helpers; it is never added to a
				// frame.
				WPAAreaRectangle rarea = new WPAAreaRectangle( rect.X, rect.Y, rect.size1, rect.size2, rframe.getNumberOfLines(), lframe.getNumberOfLines(), rframe );
				rarea.angle = rect.angle;
				rarea.decal = rect.angle;

				int n_points_hor = 3;
				// fact 0.5 keeps the horizontal lines near the middle. Example: size2=80 puts them
				// at local y=30, 40, 50 instead of 20, 40, 60.
				Point2D.Float[ ] points_left = GeometricProcessing.rectangleGetLeftPoints( rarea, n_points_hor, .5f );
				Point2D.Float[ ] points_right = GeometricProcessing.rectangleGetRightPoints( rarea, n_points_hor, .5f );

				for( int k = 0; k < n_points_hor; k++ ) {

					Point2D.Float left_p = points_left[k];
					Point2D.Float right_p = points_right[k];

					// The ends are rounded to the nearest pixel here, unlike the truncation in
					// _lensGateProfileLine.
					int x1 = Math.round( left_p.x );
					int y1 = Math.round( left_p.y );
					int x2 = Math.round( right_p.x );
					int y2 = Math.round( right_p.y );

					WPALineStraight sline = new WPALineStraight( x1, y1, x2, y2 );

					sline.result_frame = rframe;
					sline.UNIV_ID = lframe.getNumberOfLines();
					sline.ID = rframe.getNumberOfLines();
					sline.margin = LensAnalysis.GeneralSettings.Lines.line_margin;

					rframe.addLine( sline );
					lframe.addLine( sline );

				}

				int n_points_ver = 3;
				// The vertical lines use the full width. Example: size1=200 puts them at local
				// x=50, 100, 150.
				Point2D.Float[ ] points_top = GeometricProcessing.rectangleGetTopPoints( rarea, n_points_ver );
				Point2D.Float[ ] points_bottom = GeometricProcessing.rectangleGetBottomPoints( rarea, n_points_ver );

				for( int k = 0; k < n_points_ver; k++ ) {

					Point2D.Float top_p = points_top[k];
					Point2D.Float bottom_p = points_bottom[k];

					int x1 = Math.round( top_p.x );
					int y1 = Math.round( top_p.y );
					int x2 = Math.round( bottom_p.x );
					int y2 = Math.round( bottom_p.y );

					WPALineStraight sline = new WPALineStraight( x1, y1, x2, y2 );

					sline.result_frame = rframe;
					sline.UNIV_ID = lframe.getNumberOfLines();
					sline.ID = rframe.getNumberOfLines();
					sline.margin = LensAnalysis.GeneralSettings.Lines.line_margin;

					rframe.addLine( sline );
					lframe.addLine( sline );

				}

			}

			rframe.updateScreen();
			lframe.showGraphDelayed();

		}

		public static class Settings {

			public static class Lines {

				/**
				 * Each *_auto flag picks between a detected value and the manual field that
				 * follows it.
				 */
				public static boolean position_auto = true;
				public static float position_x;
				public static float position_y;

				public static boolean size_auto = true;
				public static float W = 200;
				public static float H = 80;

				public static boolean direction_auto = true;
				public static float direction = 0;

				public static boolean line_mode_hor = true;
				public static boolean line_mode_vert = true;
				static final float NaN = 0f / 0f;
				/**
				 * Ten slots each; NaN fills the slots that hold no position.
				 */
				public static float[ ] position_list_hor = new float[] { 25, 40, 55, NaN, NaN, NaN, NaN, NaN, NaN, NaN };
				public static float[ ] position_list_vert = new float[] { 50, 100, 150, NaN, NaN, NaN, NaN, NaN, NaN, NaN };

				public static float margin = 10f;

			}

			public static class Areas {

				public static boolean position_auto = true;
				public static float position_x;
				public static float position_y;

				public static boolean size_auto = true;
				public static float W = 230;
				public static float H = 85;

				public static boolean direction_auto = false;
				public static float direction = 15;

				/**
				 * Margins for the rectangular area: a negative width margin and a positive height
				 * margin.
				 */
				public static float margin_w = -10f;
				public static float margin_h = 10f;

			}

		}

	}

	public static class CircularLens {

		public static void extractCircularLensArea( SubMultiMaskFrame aframe, boolean TEST ) {
			
		}
		
		/**
		 * TEST only previews on Main.result_frame. Otherwise areas are added either to
		 * Main.result_frame alone or, when APPLY_TO_ALL_WINDOWS is set, to every open result
		 * frame. A missing current frame returns early, so showGraphDelayed is skipped in that
		 * case.
		 */
		public static void extractCircularLensArea( SubAreaAnalysisFrame aframe, boolean TEST ) {

			if( TEST ) {
				
				ResultSubFrame rframe = Main.result_frame;
				
				if( rframe == null ) {
					
					return;
					
				}
				
				_lensExtraction( rframe, aframe, TEST );
				rframe.updateScreen();
				
			} else {
				
				if( LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS ) {
					
					// Walks every slot of Main.result_frames and skips empty ones.
					for( int nf = 0; nf < Main.MAX_N_RESULT_FRAMES; nf++ ) {
						
						ResultSubFrame rframe = Main.result_frames[nf];
						
						if( rframe != null ) {
							
							_lensExtraction( rframe, aframe, TEST );
							
						}
						
					}
					
					// Screens are refreshed in a second pass, only after extraction has run on
					// every frame.
					for( int nf = 0; nf < Main.MAX_N_RESULT_FRAMES; nf++ ) {
						
						ResultSubFrame rframe = Main.result_frames[nf];
						
						if( rframe != null ) {
							
							rframe.updateScreen();
							
						}
						
					}
					
				} else {
					
					ResultSubFrame rframe = Main.result_frame;
					
					if( rframe == null ) {
						
						return;
						
					}
					
					_lensExtraction( rframe, aframe, TEST );
					rframe.updateScreen();
					
				}
				
			}
			
			// Reached only when no early return happened; aframe may be null here.
			if( aframe != null ) {
				
				aframe.showGraphDelayed();
				
			}
			
		}

		/**
		 * Same frame selection and refresh order as the area version, but builds lines through the
		 * line variant of _lensExtraction.
		 */
		public static void extractCircularLensLine( SubLineAnalysisFrame lframe, boolean TEST ) {

			if( TEST ) {
				
				ResultSubFrame rframe = Main.result_frame;
				
				if( rframe == null ) {
					
					return;
					
				}
				
				_lensExtraction( rframe, lframe, TEST );
				rframe.updateScreen();
				
			} else {
				
				if( LensAnalysis.GeneralSettings.APPLY_TO_ALL_WINDOWS ) {
					
					for( int nf = 0; nf < Main.MAX_N_RESULT_FRAMES; nf++ ) {
						
						ResultSubFrame rframe = Main.result_frames[nf];
						
						if( rframe != null ) {
							
							_lensExtraction( rframe, lframe, TEST );
							
						}
						
					}
					
					for( int nf = 0; nf < Main.MAX_N_RESULT_FRAMES; nf++ ) {
						
						ResultSubFrame rframe = Main.result_frames[nf];
						
						if( rframe != null ) {
							
							rframe.updateScreen();
							
						}
						
					}
					
				} else {
					
					ResultSubFrame rframe = Main.result_frame;
					
					if( rframe == null ) {
						
						return;
						
					}
					
					_lensExtraction( rframe, lframe, TEST );
					rframe.updateScreen();
					
				}
				
			}
			
			if( lframe != null ) {
				
				lframe.showGraphDelayed();
				
			}
			
		}

		/**
		 * Detects the lens circle from the retardance result, the frame viewports and the s0_ana
		 * intensity. If nothing is found it shows a message and returns null. TEST stores a
		 * preview circle; otherwise a circular area is added to both frames. The circle returned
		 * is not the instance that gets registered.
		 */
		private static WPAAreaCircle _lensExtraction( ResultSubFrame rframe, SubAreaAnalysisFrame aframe, boolean TEST ) {

			if( rframe == null ) {

				return null;

			}
			
			RetardanceResult robj = rframe.result_object;
			
			float[ ] I = rframe.s0_ana;
			WPAAreaCircle alens = Calculation_2.detectCircle( robj, rframe.viewports, I );
			WPALineCircle llens = null;
			if( alens != null )
				llens = new WPALineCircle( alens.X, alens.Y, alens.R_out );

			WPAAreaCircle carea = null;

			if( alens == null ) {

				Main.showMessageDialog( (JFrame) null, StrLst[281][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE],
						JOptionPane.INFORMATION_MESSAGE );

				return null;

			}

			if( TEST ) {

				float cx = LensAnalysisLineSettingsFrame.SettingsCircle.center_auto ? llens.X : LensAnalysisLineSettingsFrame.SettingsCircle.center_x;
				float cy = LensAnalysisLineSettingsFrame.SettingsCircle.center_auto ? llens.Y : LensAnalysisLineSettingsFrame.SettingsCircle.center_y;
				float r = LensAnalysisLineSettingsFrame.SettingsCircle.radius_auto ? llens.R : LensAnalysisLineSettingsFrame.SettingsCircle.radius;

				// The TEST branch reads aframe's area count, so it needs a non-null aframe.
				carea = new WPAAreaCircle( cx, cy, r, rframe.getNumberOfAreas(), aframe.getNumberOfAreas(), rframe );

				// The values used are written back so the settings window can show them.
				LensAnalysisLineSettingsFrame.SettingsCircle.center_x_detected = carea.X;
				LensAnalysisLineSettingsFrame.SettingsCircle.center_y_detected = carea.Y;
				LensAnalysisLineSettingsFrame.SettingsCircle.radius_detected = carea.R_out;

				// The preview is a separate circle with no IDs; DISPLAY_AREA_OTHER tells the
				// result panel to draw it.
				rframe.area_other = new WPAAreaCircle( cx, cy, r );
				rframe.area_other.OTHER_AREA = true;

				rframe.result_panel.DISPLAY_AREA_OTHER = true;

			} else {

				// The non-TEST path takes its center and radius from CircularLens.Settings.Lines,
				// not from Settings.Areas.
				float cx = Settings.Lines.center_auto ? llens.X : Settings.Lines.center_x;
				float cy = Settings.Lines.center_auto ? llens.Y : Settings.Lines.center_y;
				float r = Settings.Lines.radius_auto ? llens.R : Settings.Lines.radius;

				// A null aframe returns null only after detection has already run and shown any
				// message.
				if( aframe == null ) {

					return null;

				}

				carea = new WPAAreaCircle( cx, cy, r, rframe.getNumberOfAreas(), aframe.getNumberOfAreas(), rframe );
				
				// carea_loc is the circle that gets registered; carea carries the same numbers but
				// gets no further use beyond being returned.
				WPAAreaCircle carea_loc = new WPAAreaCircle( cx, cy, r );

				carea_loc.result_frame = rframe;
				carea_loc.UNIV_ID = aframe.getNumberOfAreas();
				carea_loc.ID = rframe.getNumberOfAreas();

				rframe.addArea( carea_loc );
				aframe.addArea( carea_loc );

			}

			return carea;

		}
		
		/**
		 * Detects the lens circle as above and then either previews or generates lines. TEST
		 * stores a preview gate line and circle. Otherwise it adds spokes or diameters from
		 * angle_list and concentric rings from radius_list, all scaled to the detected radius. It
		 * returns the circle built from the chosen center and radius, which is not itself added.
		 */
		private static WPALineCircle _lensExtraction( ResultSubFrame rframe, SubLineAnalysisFrame lframe, boolean TEST ) {

			if( rframe == null ) {

				return null;

			}

			RetardanceResult robj = rframe.result_object;
			
			float[ ] I = rframe.s0_ana;
			WPAAreaCircle alens = Calculation_2.detectCircle( robj, rframe.viewports, I );
			WPALineCircle llens = null;
			if( alens != null )
				llens = new WPALineCircle( alens.X, alens.Y, alens.R_out );

			WPALineCircle cline = null;

			if( alens == null ) {

				Main.showMessageDialog( (JFrame) null, StrLst[281][StringList.LANGUAGE], StrLst[3][StringList.LANGUAGE],
						JOptionPane.INFORMATION_MESSAGE );

				return null;

			}

			cline = null;

			if( TEST ) {

				float cx = LensAnalysisLineSettingsFrame.SettingsCircle.center_auto ? llens.X : LensAnalysisLineSettingsFrame.SettingsCircle.center_x;
				float cy = LensAnalysisLineSettingsFrame.SettingsCircle.center_auto ? llens.Y : LensAnalysisLineSettingsFrame.SettingsCircle.center_y;
				float r = LensAnalysisLineSettingsFrame.SettingsCircle.radius_auto ? llens.R : LensAnalysisLineSettingsFrame.SettingsCircle.radius;

				// The line count of lframe comes before that of rframe here, the reverse of the
				// order used in the non-TEST branch.
				cline = new WPALineCircle( cx, cy, r, lframe.getNumberOfLines(), rframe.getNumberOfLines(), rframe );

				LensAnalysisLineSettingsFrame.SettingsCircle.center_x_detected = cline.X;
				LensAnalysisLineSettingsFrame.SettingsCircle.center_y_detected = cline.Y;
				LensAnalysisLineSettingsFrame.SettingsCircle.radius_detected = cline.R;

				WPALineStraight gate_line = null;
				// The direction setting is in degrees and is turned into radians for the gate
				// line.
				gate_line = GeometricProcessing.lensGateProfileLine( cline, (float) ( LensAnalysisLineSettingsFrame.SettingsCircle.direction * Math.PI / 180. ) );
				rframe.line_other = gate_line;
				if( gate_line != null )
					LensAnalysisLineSettingsFrame.SettingsCircle.direction_detected = LensAnalysisLineSettingsFrame.SettingsCircle.direction;
				
				// line_other was just assigned the gate line, so the flag is set on that new line.
				rframe.line_other.OTHER_LINE = true;
				rframe.result_panel.DISPLAY_LINE_OTHER = true;

				rframe.area_other = new WPAAreaCircle( cx, cy, r );
				rframe.area_other.OTHER_AREA = true;

				rframe.result_panel.DISPLAY_AREA_OTHER = true;

			} else {

				float cx = Settings.Lines.center_auto ? llens.X : Settings.Lines.center_x;
				float cy = Settings.Lines.center_auto ? llens.Y : Settings.Lines.center_y;
				float r = Settings.Lines.radius_auto ? llens.R : Settings.Lines.radius;

				if( lframe == null ) {

					return null;

				}

				cline = new WPALineCircle( cx,cy,r, rframe.getNumberOfLines(), lframe.getNumberOfLines(), rframe );

				float angle = 0.f;
				WPALineStraight gate_line = null;
				gate_line = GeometricProcessing.lensGateProfileLine( cline, (float) ( Settings.Lines.direction * Math.PI / 180. ) );
				if( gate_line != null )
					angle = (float) Math.atan2( gate_line.y_stop - gate_line.y_start, 
							gate_line.x_stop - gate_line.x_start );

				WPALineStraight sline_loc;

				if( Settings.Lines.line_mode_straight ) {

					float[ ] angle_list = Settings.Lines.angle_list;

					if( angle_list != null ) {

						// main_angle is the negated direction in radians; each list angle is then
						// subtracted from it.
						float main_angle = (float) ( - Settings.Lines.direction * Math.PI / 180. );

						for( int i = 0; i < angle_list.length; i++ ) {

							if( Float.isNaN( angle_list[i] ) )
								continue;

							// Without from_center each entry draws a full diameter, so an angle
							// within one degree (mod 180) of an earlier entry would repeat a line.
							// Example: the default list 0,60,120,180,240,300 yields only three
							// diameters.
							if( !Settings.Lines.from_center ) {

								boolean CONTINUE = false;

								// skip directions already covered by an earlier line through the center
								for( int k = 0; k < i; k++ ) {

									if( Math.abs( angle_list[i] - angle_list[k] ) % 180 < 1 ) {
										CONTINUE = true;
										break;
									}

								}

								if( CONTINUE ) 
									continue;

							}

							float x1, y1, x2, y2;

							// Example: direction=0 and an entry of 60 give local_angle = -60
							// degrees in radians.
							float local_angle = (float) ( main_angle - angle_list[i] * Math.PI / 180. );

							if( Settings.Lines.from_center ) {

								x1 = cx;
								y1 = cy;

							} else {

								// length()*(r/radius) equals r whenever the radius setting is
								// non-zero, so every line reaches the detected edge. Example:
								// radius setting 65 and detected r=80 give a half-length of 80. A
								// radius setting of zero makes this factor infinite or NaN.
								x1 = (float) ( cx - Settings.Lines.length() * ( r / Settings.Lines.radius ) * Math.cos( local_angle ) );
								y1 = (float) ( cy - Settings.Lines.length() * ( r / Settings.Lines.radius ) * Math.sin( local_angle ) );

							}

							x2 = (float) ( cx + Settings.Lines.length() * ( r / Settings.Lines.radius ) * Math.cos( local_angle ) );
							y2 = (float) ( cy + Settings.Lines.length() * ( r / Settings.Lines.radius ) * Math.sin( local_angle ) );

							sline_loc = new WPALineStraight( x1, y1, x2, y2 );

							sline_loc.result_frame = rframe;
							sline_loc.UNIV_ID = lframe.getNumberOfLines();
							sline_loc.ID = rframe.getNumberOfLines();
							sline_loc.margin = LensAnalysis.GeneralSettings.Lines.line_margin;

							rframe.addLine( sline_loc );
							lframe.addLine( sline_loc );

						}

					}

				}

				// Builds one ring per non-NaN radius_list entry, centered on the lens.
				if( Settings.Lines.line_mode_circ ) {

					float[ ] radius_list = Settings.Lines.radius_list;

					if( radius_list != null ) {

						WPALineCircle cline_loc;

						for( int i = 0; i < radius_list.length; i++ ) {

							if( Float.isNaN( radius_list[i] ) )
								continue;

							// The list values are in the same units as Settings.Lines.radius and
							// are rescaled to the detected r. Example: an entry of 10 with r=80
							// and radius=65 gives about 12.3. Negative entries count by their
							// size.
							float radius = Math.abs( radius_list[i] ) * r / Settings.Lines.radius;

							cline_loc = new WPALineCircle( cx, cy, radius );

							if( lframe != null ) {

								// Each ring spans a full 360 degrees starting at minus the
								// direction setting.
								cline_loc.angle_start = (float) ( - Settings.Lines.direction );
								cline_loc.angle_stop = (float) ( cline_loc.angle_start + 360. );

								cline_loc.result_frame = rframe;
								cline_loc.UNIV_ID = lframe.getNumberOfLines();
								cline_loc.ID = rframe.getNumberOfLines();
								cline_loc.margin = LensAnalysis.GeneralSettings.Lines.line_margin;

								rframe.addLine( cline_loc );
								lframe.addLine( cline_loc );

							}

						}

					}

				}

			}

			return cline;

		}

		/**
		 * Estimates the gate angle from two weightings of the ring cline_in. The first uses the
		 * retardance; the second uses the inverted s0_ana intensity, so dark pixels weigh most.
		 * The angle whose spread (info[5]) is smaller is used to draw a diameter of cline_out.
		 */
		private static WPALineStraight _gateExtraction( WPALineCircle cline_in, WPALineCircle cline_out, SubLineAnalysisFrame lframe, boolean TEST ) {

			ResultSubFrame rframe = Main.result_frame; 
			RetardanceResult result_object = rframe.result_object;

			int w = result_object.W;
			int h = result_object.H;

			// T is passed as the tail fraction to the histogram min and max helpers, so a few
			// extreme pixels do not stretch the range.
			float T = 0.01f;
			float[ ] info = new float[6];

			float[ ] I = rframe.s0_ana;

			// A copy is taken so the rescaling below does not overwrite the stored retardance.
			float[ ] data = rframe.applyViewport( Calculation_2.copy( result_object.retardance ), w, h );
			float m = Calculation_2.getMinFromDataHistogramProp( Calculation_2.applyViewport( data, rframe.viewports, w, h ), false, w, h, T );
			float M = Calculation_2.getMaxFromDataHistogramProp( Calculation_2.applyViewport( data, rframe.viewports, w, h ), false, w, h, T );

			// Maps the range [m, M] linearly onto 0..255 and clamps anything outside it. Example:
			// m=10 and M=60 send 35 to 127.5 and 70 to 255.
			for( int i = 0; i < w * h; i++ ) { data[i] = (float) ( 255. / ( M - m ) * ( data[i] - m ) ); if( data[i] < 0 ) data[i] = 0; if( data[i] > 255. ) data[i] = 255.f; }

			int l = Calculation_2.circleWeightCenter( data, info, h, w, cline_in );
			float mean_pos1 = info[4];
			float dev_pos1 = info[5];
			// l is used as the full length of the ring, so mean_pos/l is the fraction of a turn.
			// Example: l=360 and mean_pos1=90 give pi/2.
			float angle1 = (float) ( mean_pos1 / l * 2.f * Math.PI );

			data = rframe.applyViewport( Calculation_2.copy( I ), w, h );
			m = Calculation_2.getMinFromDataHistogramProp( Calculation_2.applyViewport( data, rframe.viewports, w, h ), false, w, h, T );
			M = Calculation_2.getMaxFromDataHistogramProp( Calculation_2.applyViewport( data, rframe.viewports, w, h ), false, w, h, T );

			for( int i = 0; i < w * h; i++ ) { data[i] = (float) ( 255. / ( M - m ) * ( data[i] - m ) ); if( data[i] < 0 ) data[i] = 0; if( data[i] > 255. ) data[i] = 255.f; }
			// Inverts the scaled intensity so that dark pixels carry the weight.
			for( int i = 0; i < w * h; i++ ) { data[i] = (float) ( 255. - data[i]); }

			l = Calculation_2.circleWeightCenter( data, info, h, w, cline_in );
			float mean_pos2 = info[4];
			float dev_pos2 = info[5];
			float angle2 = (float) ( mean_pos2 / l * 2.f * Math.PI );

			// A lower spread means a tighter peak; on a tie the intensity-based angle2 is chosen.
			float angle = dev_pos1 < dev_pos2 ? angle1 : angle2;
			WPALineStraight sline = GeometricProcessing.lensGateProfileLine( cline_out, angle );

			// TEST stores a copy as the preview line; otherwise the line is added to both frames
			// only when lframe is non-null.
			if( TEST ) {

				rframe.line_other = sline.getCopy();
				rframe.line_other.OTHER_LINE = true;

				rframe.result_panel.DISPLAY_LINE_OTHER = true;

			} else {

				if( lframe != null ) {

					sline.result_frame = rframe;
					sline.UNIV_ID = lframe.getNumberOfLines();
					sline.ID = rframe.getNumberOfLines();
					rframe.addLine( sline );
					lframe.addLine( sline );

				}

			}

			return sline;

		}

		/**
		 * Acts only when the first area of aframe is a circle. It prints the symmetry angle in
		 * degrees and adds nothing.
		 */
		public static void getSymmetryDirection( SubAreaAnalysisFrame aframe ) {

			if( aframe.areas.get( 0 ) == null ) 
				return;

			// type 2: circular area
			if( aframe.areas.get( 0 ).WPA_AREA_TYPE != 2 ) 
				return;

			WPAAreaCircle circ = (WPAAreaCircle) aframe.areas.get( 0 );
			RetardanceResult robject = circ.result_frame.result_object;
			float angle = circleGetSymmetryDirection( robject,circ );

			// The angle arrives in radians and is printed in degrees with one decimal, for example
			// 0.5236 as " 30.0".
			System.out.println( "ANGLE=" + String.format( "%5.1f", angle * 180. / Math.PI ) );

		}

		/**
		 * Same check on the first line of lframe. It then also adds a gate line through that
		 * circle, registered in the circle's own result frame and in lframe.
		 */
		public static void getSymmetryDirection( SubLineAnalysisFrame lframe ) {

			if( lframe.lines.get( 0 ) == null ) 
				return;

			// type 2: circular line
			if( lframe.lines.get( 0 ).WPA_LINE_TYPE != 2 ) 
				return;

			WPALineCircle circ = (WPALineCircle)lframe.lines.get( 0 );
			ResultSubFrame rframe = circ.result_frame;
			RetardanceResult robject = rframe.result_object;
			float angle = circleGetSymmetryDirection( robject, circ );

			System.out.println( "ANGLE=" + String.format( "%5.1f", angle * 180. / Math.PI ) );

			// The angle is negated before the gate line is built; this line gets no margin.
			WPALineStraight sline = GeometricProcessing.lensGateProfileLine( circ,-angle );

			sline.result_frame = rframe;
			sline.UNIV_ID = lframe.getNumberOfLines();
			sline.ID = rframe.getNumberOfLines();

			circ.result_frame.addLine( sline );
			lframe.addLine( sline );

			rframe.updateScreen();
			lframe.showGraphDelayed();

		}

		/**
		 * Passes the retardance, the circle center and a fixed threshold of 20; the circle's
		 * radius is not used.
		 */
		public static float circleGetSymmetryDirection( RetardanceResult robject, WPALineCircle circ ) {

			float[ ] ret = robject.retardance;

			float cx = circ.X;
			float cy = circ.Y;
			float thres = 20;

			return Calculation_2.circleGetSymmetryDirection( ret, cx, cy, thres, robject.W, robject.H );

		}

		public static float circleGetSymmetryDirection( RetardanceResult robject, WPAAreaCircle circ ) {

			float[ ] ret = robject.retardance;

			float cx = circ.X;
			float cy = circ.Y;
			float thres = 20;

			return Calculation_2.circleGetSymmetryDirection( ret, cx, cy, thres, robject.W, robject.H );

		}

		public static class Settings {

			public static class Lines {

				public static boolean center_auto = true;
				public static float center_x;
				public static float center_y;

				public static boolean radius_auto = true;
				public static float radius = 65;

				/**
				 * Final and false, so direction is always the manual value.
				 */
				public static final boolean direction_auto = false;
				public static float direction = 0;

				public static boolean line_mode_circ = true;
				public static boolean line_mode_straight = true;
				static final float NaN = 0f / 0f;
				/**
				 * Ring radii in Settings.Lines.radius units; there are ten slots, and NaN slots
				 * are skipped.
				 */
				public static float[ ] radius_list = 
						new float[] { 10, 20, 30, 40, 50, 60, NaN, NaN, NaN, NaN };

				/**
				 * True draws spokes from the center outward; false draws full diameters and drops
				 * near-duplicate directions.
				 */
				public static boolean from_center = true;

				/**
				 * Spoke half-length before scaling; since it returns radius, scaling by r/radius
				 * leaves exactly r.
				 */
				public static float length() { return radius; }

				/**
				 * Spoke directions in degrees relative to the direction setting; NaN slots are
				 * skipped.
				 */
				public static float[ ] angle_list = 
						new float[] { 0, 60, 120, 180, 240, 300, NaN, NaN, NaN, NaN };

			}

			public static class Areas {

				public static boolean center_auto = true;
				public static float center_x;
				public static float center_y;

				public static boolean radius_auto = true;
				public static float radius = 65;

				public static boolean direction_auto = false;
				public static float direction = 15;

				/**
				 * Three two-value rows, in the same units as radius.
				 */
				public static float[][] radius_list = new float[][] { {0,20}, {20,45}, {45,60} };

			}

		}

	}

}
