/*
 * Client side of the single-instance channel. execute connects to PORT on localhost, reads the
 * server's greeting, sends the message given to the constructor and returns the greeting, or
 * "CONNECTION FAILED!" when nothing is listening. The socket stays open afterwards, so the caller
 * can send one more message with sendMessage before calling close.
 */
package Other;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.net.UnknownHostException;

public class Requester
{

    boolean VERBOSE = false;
    Socket requestSocket;
    ObjectOutputStream out;
    ObjectInputStream in;
    /**
     * Holds the server's greeting after a successful exchange, or the failure text when the
     * connection is refused; it stays null if an error strikes between connecting and reading.
     */
    String message;
    String message_to_server;

    ///////////////////////////run/////////////////////////////////
    private void _run()
    {
        try
        {
            //1. creating a socket to connect to the server
            try
            {
                // A refused connection is not logged as an error: it is reported through message,
                // which ExecutionPremission checks for "FAILED".
                requestSocket = new Socket("localhost", ExecutionPremission.PORT);
            } catch (Exception e)
            {
                message = "CONNECTION FAILED!";
                if (VERBOSE)
                {
                    System.out.println(message);
                }
                return;
            }
            if (VERBOSE)
            {
                System.out.println("Connected to localhost in port " + ExecutionPremission.PORT);
            }
            //2. get Input and Output streams
            out = new ObjectOutputStream(requestSocket.getOutputStream());
            // The header is flushed before the input stream is built, matching Provider's order so
            // the two ObjectInputStream constructors do not block each other.
            out.flush();
            in = new ObjectInputStream(requestSocket.getInputStream())
            {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    // Accepts only String objects and no proxies, like Provider; anything else
                    // throws InvalidClassException and ends the exchange through the IOException
                    // catch below.
                    if (!String.class.getName().equals(desc.getName()))
                    {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in message stream");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
                {
                    throw new InvalidClassException("Proxy classes are not accepted in message stream");
                }
            };
            //3: Communicating with the server
            try
            {
                message = (String) in.readObject();
                if (VERBOSE)
                {
                    System.out.println("client<<server:[" + message + "]");
                }
                // The own message goes out only after the greeting has been read, so the server's
                // streams are known to be ready.
                sendMessage(this.message_to_server);
            } catch (ClassNotFoundException classNot)
            {
                if (VERBOSE)
                {
                    System.err.println("data received in unknown format");
                }
            }
        } catch (UnknownHostException unknownHostException)
        {
            if (Main.handler != null)
            {
                ExceptionHandler.appendError(unknownHostException, unknownHostException.getMessage());
            }
        } catch (IOException ioException)
        {
            if (Main.handler != null)
            {
                ExceptionHandler.appendError(ioException, ioException.getMessage());
            }
        } catch (Exception e)
        {
            if (Main.handler != null)
            {
                ExceptionHandler.appendError(e, e.getMessage());
            }
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        close();
        super.finalize();
    }

    /**
     * Closes the object streams, which also closes the socket beneath them, and then the socket
     * itself; fields still null are skipped.
     */
    void close()
    {
        try
        {
            if (in != null)
            {
                in.close();
            }
            if (out != null)
            {
                out.close();
            }
            if (requestSocket != null)
            {
                requestSocket.close();
            }
        } catch (IOException ioException)
        {
            if (Main.handler != null)
            {
                ExceptionHandler.appendError(ioException, ioException.getMessage());
            }
        }
    }

    /**
     * Needs a successful execute first, since out is only set once the socket is connected; I/O
     * failures are logged, not thrown.
     */
    void sendMessage(String msg)
    {
        try
        {
            out.writeObject(msg);
            out.flush();
            if (VERBOSE)
            {
                System.out.println("client>>server:[" + msg + "]");
            }
        } catch (IOException ioException)
        {
            if (Main.handler != null)
            {
                ExceptionHandler.appendError(ioException, ioException.getMessage());
            }
        }
    }

    public String execute()
    {
        _run();
        return message;
    }

    public Requester(String _message_to_server)
    {
        message_to_server = _message_to_server;
    }
}
