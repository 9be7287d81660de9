/*
 * Decides at startup whether this process may run, using a localhost port as a single-instance
 * lock. getPermission first connects as a Requester: a failed connection means no other instance
 * is listening, so this process starts a Provider on that port in a background thread and returns
 * 0. If another instance answers, the user either stops it, after which this process takes over
 * the port, or gives up with -1.
 */
package Other;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;
import EvbeTor.StringList;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFrame;

public class ExecutionPremission
{

    private static String[][] StrLst = StringList.StrLst;
    final static int PORT_WPA = 2009;
    final static int PORT_PA = 2010;
    /**
     * Provider and Requester both read PORT, so they meet on the same port; it starts as PORT_WPA.
     */
    static int PORT = PORT_WPA;

    private static Provider server;
    private static Requester client;

    public static int getPermission()
    {
        return _getPermission();
    }

    private static int _getPermission()
    {
        try
        {
            client = new Requester("Hello server!");
            client.close();
            // Connects, reads the running instance's greeting and sends "Hello server!", leaving
            // the connection open for one follow-up message; a refused connection yields
            // "CONNECTION FAILED!".
            String res = client.execute();
            if (res.contains("FAILED"))
            {
                // no running instance: become the server
                client.close();
                client = null;
                System.gc();
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        server = new Provider();
                        server.close();
                        server.execute();
                    }

                }).start();

                return 0;
            } else
            {
                int ans = Main.showMessageDialog((JFrame) null, "WPA-View" + StrLst[524][StringList.LANGUAGE], "already running!", 2);
                if (ans == 0)
                {
                    // On "stop" the running instance's Provider closes its sockets and calls
                    // Main.close(); the one-second pause gives it time to release the port before
                    // this process binds it.
                    client.sendMessage("stop");
                    client.close();
                    //
                    Thread.sleep(1000);
                    //
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            server = new Provider();
                            server.close();
                            server.execute();
                        }

                    }).start();
                    return 0;
                } else
                {
                    // "nothing" makes the running instance drop this connection and wait for the
                    // next client.
                    client.sendMessage("nothing");
                    client.close();
                    return -1;
                }
            }

        } catch (Exception e)
        {
            if (Main.handler != null)
            {
                ExceptionHandler.appendError(e, e.getMessage());
            }
            // Any error during the check is logged when a handler exists and is treated as
            // permission granted.
            return 0;
        }

    }

    static ExecServer sds = null;

    /**
     * Accepts connections on PORT with a backlog of 1 and closes each at once; the loop only ends
     * on an I/O error, such as the port already being bound.
     */
    public static class ExecServer extends Thread
    {

        ServerSocket serverSocket = null;
        Socket clientSocket = null;

        @Override
        public void run()
        {
            try
            {
                serverSocket = new ServerSocket(PORT, 1);
                while (true)
                {
                    clientSocket = serverSocket.accept();
                    clientSocket.close();
                }
            } catch (IOException ioe)
            {
                System.out.println("Error in SimpleDummyServer: " + ioe);
            }
        }
    }

    //////////////////////////////////////
    public static void main(String[] strs)
    {
        int res = getPermission();
        String perm = "×";
        if (res == 0)
            perm = "○";
        System.out.println("PERMISSION ACCORDED: " + perm);
    }
}
