/*
 * Opens a serial port through SerialPortHandler, sends one command line from a separate thread,
 * and collects replies through the port's event callback. The constructor wires the listener,
 * reader and writer before start is called. Callers then read Buf, which holds the last line
 * received, and close the port.
 */
package MotorControl;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class DumbTerminal extends SerialPortHandler implements Runnable, SerialPortEventListener {

	protected BufferedReader comReader;
	protected PrintWriter comWriter;
	protected String command;
	/**
	 * Last line read by serialEvent; null until a complete line arrives.
	 */
	protected String Buf;


	/**
	 * Every listed event type drains all lines ready on the reader, so Buf keeps only the final
	 * one; read errors are ignored.
	 */
	public void serialEvent( SerialPortEvent event ) {
		
		switch ( event.getEventType() ) {
			
			case SerialPortEvent.BI: 	/* Break interrupt */
			case SerialPortEvent.CD: 	/* Carrier detect */
			case SerialPortEvent.CTS: 	/* Clear to send */
			case SerialPortEvent.DATA_AVAILABLE: /* Data is there */
			case SerialPortEvent.DSR: 	/* Data set ready */
			case SerialPortEvent.FE: 	/* Framing error */
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY: /* Output buffer empty */
			case SerialPortEvent.PE: 	/* Parity error */
			case SerialPortEvent.RI: 	/* Ring indicator */
			case SerialPortEvent.OE:	/* Overrun error */
				
				try {
					
					while ( comReader.ready() )
						  Buf = comReader.readLine();
				}
				catch ( IOException ioe ) {
					
				}
				break;
		} // end of switch
	}
	
	
	public void start() {
		
		Thread thread = new Thread( this );
		
		thread.start();
	}


	/**
	 * println appends the platform line separator after command, so a command that already ends in
	 * CRLF is followed by a second line ending.
	 */
	public void run () {
		
		comWriter.println(command);
		comWriter.flush();
	}


	/**
	 * If registering the listener or opening the streams fails, the error is logged when a handler
	 * exists and the process exits with status 1.
	 */
	public DumbTerminal(String portName, String new_command) {
		super(portName);
		command = new_command;
		try {
			
			port.addEventListener(this);
		}
		catch ( java.util.TooManyListenersException tmle ) {
			if (Main.handler != null)
                        ExceptionHandler.appendError(tmle, tmle.getMessage());
			
			System.exit(1);
		}
		
		
		port.notifyOnDataAvailable( true );
		
		try {
			
			comReader = new BufferedReader( 
				new InputStreamReader( port.getInputStream() ) );
			
			comWriter = new PrintWriter( 
				new BufferedWriter( 
					new OutputStreamWriter( port.getOutputStream() ) ) );
			
		}
		catch ( java.io.IOException ioe ) {
			if (Main.handler != null)
                        ExceptionHandler.appendError(ioe, ioe.getMessage());
			
			System.exit(1);
		}
	}
}
