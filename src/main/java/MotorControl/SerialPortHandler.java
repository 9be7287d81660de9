/*
 * Opens a named serial port and sets it to 9600 baud, 8 data bits, 1 stop bit, no parity and
 * RTS/CTS flow control in both directions; subclasses use the protected port. A failure at any
 * step is logged when Main.handler is set and then ends the process with status 1, so construction
 * returns only with an open, configured port.
 */
package MotorControl;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

public class SerialPortHandler {

    protected SerialPort port;

    /**
     * Releases the port so that another open, such as the next poll in MotorControl_2, can
     * succeed.
     */
    public void close() {
        port.close();
    }

    public SerialPortHandler(String portName) {
        CommPortIdentifier portID = null;
        try {

            portID = CommPortIdentifier.getPortIdentifier(portName);
        } catch (NoSuchPortException e) {
            if (Main.handler != null)
                ExceptionHandler.appendError(e, e.getMessage());

            System.exit(1);
        }

        try {

            // Waits up to 5000 ms for another owner to release the port before PortInUseException
            // is thrown.
            port = (SerialPort) portID.open("SerialPortWriter", 5000);
        } catch (PortInUseException piue) {
            if (Main.handler != null)
                ExceptionHandler.appendError(piue, piue.getMessage());
            
            System.exit(1);
        }

        try {

            port.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            port.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT);
        } catch (UnsupportedCommOperationException ucoe) {
            if (Main.handler != null)
                ExceptionHandler.appendError(ucoe, ucoe.getMessage());
            
            System.exit(1);
        }
    }
}
