/*
 * Runs the listening side of the single-instance channel: it binds PORT on localhost, accepts one
 * client at a time and reads String messages. STOP and RECONNECT are reset at the start of each
 * round and set by the message handlers or catch blocks; the outer loop binds and accepts again
 * only while RECONNECT is set and STOP is not. "stop" closes the sockets and shuts the application
 * down, "open::" hands file names to the main window, and "nothing" just ends the current
 * connection.
 */
package Other;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Provider
{

    boolean VERBOSE = false;
    ServerSocket providerSocket;
    Socket connection = null;
    ObjectOutputStream out;
    ObjectInputStream in;
    String message;
    /**
     * STOP ends both loops; RECONNECT ends only the inner loop so the outer one accepts a new
     * client.
     */
    boolean STOP = false;
    boolean RECONNECT = false;

    //****************************run*************************
    private void _run()
    {
        do
        {
            STOP = false;
            RECONNECT = false;
            // If binding fails, e.g. because another instance holds the port, the IOException
            // skips to close() and the outer loop ends, since RECONNECT is still false from the
            // reset above.
            try
            {
                //1. creating a server socket
                providerSocket = new ServerSocket(ExecutionPremission.PORT, 10, InetAddress.getByName("localhost"));
                //2. Wait for connection
                if (VERBOSE)
                {
                    System.out.println("Waiting for connection");
                }
                // Blocks until a client connects.
                connection = providerSocket.accept();
                if (VERBOSE)
                {
                    System.out.println("Connection received from " + connection.getInetAddress().getHostName());
                }
                //3. get Input and Output streams
                out = new ObjectOutputStream(connection.getOutputStream());
                // The output stream is created and flushed before the input stream because the
                // ObjectInputStream constructor blocks until it reads the peer's stream header;
                // Requester uses the same order, so neither side waits on the other.
                out.flush();
                in = new ObjectInputStream(connection.getInputStream())
                {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        // Only String may be deserialized, and proxy classes are refused too;
                        // either case raises InvalidClassException, an IOException, which the
                        // inner catch turns into RECONNECT.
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
                // Greeting that Requester reads before sending its own message.
                _sendMessage("Connection successful");
                //4. The two parts communicate via the input and output streams
                do
                {
                    try
                    {
                        // A message matching none of the cases, such as "Hello server!", leaves
                        // both flags false so the next one is read on the same connection. A null
                        // message makes the equals test throw NullPointerException, which the
                        // generic catch logs without touching the flags.
                        message = (String) in.readObject();
                        if (VERBOSE)
                        {
                            System.out.println("server<<client:[" + message + "]");
                        }
                        //*****************************************************//
                        if (message.equals("stop"))
                        {
                            if (VERBOSE)
                            {
                                System.out.println("Server shut-down !");
                            }
                            // The streams and the server socket are closed before Main.close(),
                            // which releases the port.
                            STOP = true;
                            RECONNECT = false;
                            close();
                            Main.close();
                        } else if (message.contains("nothing"))
                        {
                            STOP = false;
                            RECONNECT = true;
                        } else if (message.contains("open::"))
                        {
                            // The test is contains, not a prefix check. For example
                            // "open::a.txt::::b.txt" splits into {"open", "a.txt", "", "b.txt"};
                            // index 0 is skipped and empty names are ignored, so a.txt and b.txt
                            // are opened. Main.mainframe has to exist by then.
                            String[] file_names = message.split("::");
                            if (file_names.length > 1)
                            {
                                for (int i = 1; i < file_names.length; i++)
                                {
                                    String file_name = file_names[i];
                                    if (file_name == null || file_name.equals(""))
                                    {
                                        continue;
                                    }
                                    Main.mainframe.openFile(file_name);
                                }
                            }
                            STOP = false;
                            RECONNECT = true;
                        }
                        //*****************************************************//
                    } catch (ClassNotFoundException classnot)
                    {
                        if (VERBOSE)
                        {
                            System.err.println("Data received in unknown format");
                        }
                        STOP = true;
                        RECONNECT = false;
                    } catch (java.io.EOFException eof)
                    {
                        // the client hung up without a message: wait for the next one
                        RECONNECT = true;
                    } catch (Exception e)
                    {
                        if (Main.handler != null)
                        {
                            ExceptionHandler.appendError(e, e.getMessage());
                        }
                        // Only I/O errors move on to a new connection; other exceptions leave the
                        // flags alone and the same connection is read again.
                        if (e instanceof IOException)
                        {
                            RECONNECT = true;
                        }
                    }
                } while (!STOP && !RECONNECT);
            } catch (IOException ioException)
            {
                if (Main.handler != null)
                {
                    ExceptionHandler.appendError(ioException, ioException.getMessage());
                }
            }
            //5: Closing connection
            close();
        } while (RECONNECT && !STOP);
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releases the streams and the listening socket if the object is collected without close()
        // being called.
        close();
        super.finalize();
    }

    /**
     * Closes the object streams, which also closes the accepted socket beneath them, and then the
     * listening socket. On a fresh instance every field is still null, so nothing is done.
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
            if (providerSocket != null)
            {
                providerSocket.close();
            }
        } catch (IOException ioException)
        {
            if (Main.handler != null)
            {
                ExceptionHandler.appendError(ioException, ioException.getMessage());
            }
        }
    }

    private void _sendMessage(String msg)
    {
        try
        {
            out.writeObject(msg);
            out.flush();
            if (VERBOSE)
            {
                System.out.println("server>>client:[" + msg + "]");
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
     * Blocks until both server loops end and returns the last message received, or null if none
     * arrived.
     */
    public String execute()
    {
        _run();
        return message;
    }
}
