/*
 * Presses F2, F3, F1 and F4 on the focused main window with a java.awt.Robot and waits after each
 * key for Main.MEASUREMENT_ALGORITHM to become 2, 3, 1 and 4 in turn. It then checks the final
 * value and that the error log is still empty.
 */
package EvbeTor;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AlgorithmKeysTest {

    @Test
    public void f1ToF4ChooseTheAlgorithmOfTheNextRecalculation() throws Exception {
        AppDriver.start();
        AppDriver.edt(() -> {
            Main.mainframe.toFront();
            Main.mainframe.requestFocus();
        });
        // the keys reach the main window itself when it has the focus (none of its children takes it)
        AppDriver.waitFor("the main window focused", () -> Main.mainframe.isFocusOwner());
        Robot robot = new Robot();
        int[] keys = {KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F1, KeyEvent.VK_F4};
        int[] algorithm = {2, 3, 1, 4};
        for (int i = 0; i < keys.length; i++) {
            robot.keyPress(keys[i]);
            robot.keyRelease(keys[i]);
            // The index's value is copied into a local so the lambda can read it; waitFor fails
            // after 30 seconds.
            int a = algorithm[i];
            AppDriver.waitFor("algorithm " + a, () -> Main.MEASUREMENT_ALGORITHM == a);
        }
        assertEquals(4, Main.MEASUREMENT_ALGORITHM);
        assertEquals("", AppDriver.errorLog());
    }
}
