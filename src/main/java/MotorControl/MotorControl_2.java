/*
 * Drives a motor controller on COM1 with text commands and tracks a position index in static
 * fields shared by all callers; the index starts at -1 and wraps when it passes 5. motorGoTo and
 * motorReturnHome turn a target into a series of single-position moves. Each move is sent by
 * _send, which writes the command on a freshly opened port and then polls the controller through
 * DumbTerminal until the reply is no longer B. Nothing moves unless Main.USE_MOTOR is set.
 */
package MotorControl;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.StringList;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.OutputStream;

public class MotorControl_2 {

   public static int MOTOR_HOME_POSITION = 1;
   public static int MOTOR_POSITION = -1;
   /**
    * Pulses for a one-position step; the left move made from position 6 adds 2 to it.
    */
   public static int MOTOR_PULSE_COUNT = 366;
   public static int MOTOR_START_POSITION = -1;

   private static void _move_L(long offset_move) {
      String port = "COM1";
      // Left step: with offset 2 the command is M:1+P368, followed by G: on its own line.
      String pulse = Integer.toString(MOTOR_PULSE_COUNT + (int) offset_move);
      String ope = "M:1+P" + pulse;

      try {
         _send(port, ope + "\r\nG:\r\n");
      } catch (IOException ex) {
          if (Main.handler != null)
          ExceptionHandler.appendError(ex, ex.getMessage());
      }
   }

   private static void _move_R() {
      String port = "COM1";
      String pulse = Integer.toString(MOTOR_PULSE_COUNT);
      String ope = "M:1-P" + pulse;
      try {
         _send(port, ope + "\r\nG:\r\n");
      } catch (IOException ex) {
          if (Main.handler != null)
          ExceptionHandler.appendError(ex, ex.getMessage());
      }
   }

   /**
    * Moves step by step from MOTOR_POSITION to POS. From position 4 the distance is special-cased:
    * target 1 gives DPOS 3, so three left steps pass through 5, 6 and 7 (the step leaving 6 uses
    * 368 pulses), and the wrap below turns 7 into 1. From any other position the difference is
    * used directly, and negative values step right; for example, 5 to 1 is four right steps.
    */
   public static void motorGoTo(int POS) {
       if (Main.USE_MOTOR) {
         int DPOS;
         if (MOTOR_POSITION == 4) {
             if (POS == 4)
                 DPOS = 0;
             else if (POS > 4)
                 DPOS = POS - 4;
             else
                 DPOS = POS + 2;
         }
         else DPOS = POS - MOTOR_POSITION;

         if (DPOS > 0) {
	      for (int i=0; i< DPOS; i++)
              {
                  if (MOTOR_POSITION == 6)
                    _move_L(2);
                  else
                      _move_L(0);
                  MOTOR_POSITION++;
              }
         }
         else if (DPOS < 0) {
	      for (int i=0; i < -DPOS; i++)
              {
	             _move_R();
                     MOTOR_POSITION--;
              }
         }
         // Only one wrap is applied, after all the steps.
         if (MOTOR_POSITION > 5) MOTOR_POSITION -=6;
      }
   }


   private static void _return_Logical() {
      String port = "COM1";
      String ope = "H:1";
      try {
         _send(port, ope + "\r\n");
      } catch (IOException ex) {
          if (Main.handler != null)
          ExceptionHandler.appendError(ex, ex.getMessage());
      }
   }

   /**
    * Does nothing if the position is already MOTOR_HOME_POSITION. An absolute return sends H:1,
    * waits 130 ms, then applies MOTOR_START_POSITION as single steps (one left step for the
    * default -1) and records position 0. Otherwise it steps relatively to MOTOR_HOME_POSITION.
    */
   public static void motorReturnHome(boolean ABSOLUTE_RETURN) {
      if (Main.USE_MOTOR && MOTOR_POSITION != MOTOR_HOME_POSITION){
         if (ABSOLUTE_RETURN) {
            _return_Logical();

            try { Thread.sleep(130); } catch (InterruptedException ex) {
                if (Main.handler != null)
                ExceptionHandler.appendError(ex, ex.getMessage());
             }

              if (MOTOR_START_POSITION<0) {
                for (int i=0; i< -MOTOR_START_POSITION; i++)
                  _move_L(0);
              }
              else {
                for (int i=0; i< MOTOR_START_POSITION; i++)
                    _move_R();
              }

            MOTOR_POSITION = 0; /*  return to top position */
         }
         else {
             motorGoTo(MOTOR_HOME_POSITION);
         }
      }
   }

   public static void setSpeed() {
      String port = "COM1";
      String ope = "";
       ope = "D:1S200F800R100";

      try {
         _send(port, ope + "\r\n");
      } catch (IOException ex) {
          if (Main.handler != null)
          ExceptionHandler.appendError(ex, ex.getMessage());
      }
   }

    /**
     * Each call opens the port, writes the command and closes the port, then runs the busy poll;
     * every exception inside is logged with a prefix and is not passed to the caller.
     */
    private static  void _send(String port_no, String senddata) throws IOException {
        try {
            CommPortIdentifier ports = CommPortIdentifier.getPortIdentifier(port_no);
            SerialPort port = (SerialPort) ports.open("RS232C", 1000);
            try {
            port.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            port.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
            OutputStream out = port.getOutputStream();
        // send the data
            out.write(senddata.getBytes());
            out.flush();

        // close port
            out.close();
            } finally {
                // The port must be closed before the poll, because DumbTerminal opens the same
                // port itself.
                port.close();
            }

        // poll the controller status until it is no longer busy
            DumbTerminal terminal = new DumbTerminal(port_no, "!:\r\n");
            terminal.start();
            // Gives the reply 50 ms to arrive before Buf is read; closing each terminal frees the
            // port for the next poll.
            Thread.sleep(50);
            String ACK = terminal.Buf;
            terminal.close();

            int cnt = 0;
            int TIMEOUT = 100;
            // Only null replies count toward TIMEOUT; a B reply polls again without counting.
            // After 101 null replies, which is at least about five seconds of 50 ms waits, a
            // message dialog is shown and the method returns.
            while (ACK == null || ACK.equals("B")) {
            if (ACK == null) cnt++;
            if ( cnt > TIMEOUT ) {
            Main.showMessageDialog(Main.mainframe, StringList.StrLst[58][StringList.LANGUAGE], StringList.StrLst[424][StringList.LANGUAGE], 0);
            return;
            }

            terminal = new DumbTerminal(port_no, "!:\r\n");
            terminal.start();
            Thread.sleep(50);
            ACK = terminal.Buf;

            terminal.close();

            }
        }
        catch(Exception e) {
            if (Main.handler != null)
            ExceptionHandler.appendError(e, "Motor control [send()]:" +e.getMessage());
        }
    }

}
