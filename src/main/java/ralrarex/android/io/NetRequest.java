/*
 * Performs a blocking HTTP exchange and returns the response body, reporting failures through
 * static fields. request delegates to exchange. exchange first answers two URL patterns with fixed
 * payloads, then opens a GET (null body) or form-encoded POST and checks the length and status. It
 * then optionally parses a 2 or 3 byte header that can carry a server error, and reads the rest of
 * the body. responseCode, serverMessage and connection are static and shared across calls, so a
 * caller reads the error fields after a failed call and before the next one.
 */
package ralrarex.android.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import ralrarex.android.util.DebugLog;
import ralrarex.android.util.StreamUtil;
import ralrarex.android.util.StringUtil;

/**
* Utility for sending data to a server.
*/
public final class NetRequest {

  /**
   * Cleared to 0 at the start of each network exchange; afterwards it is the server's code from an
   * "NG" header, -98 for other I/O failures, -99 for any other exception, or 0 on success.
   */
  public static int responseCode = 0;

  public static String serverMessage = null;
  
  private static HttpURLConnection connection = null;

  public static byte[] request
    (String url, byte[] postData, boolean hasHeaderData)
    throws IOException
  {
    // Only the first chunk is returned; exchange always yields at least one, an empty array when
    // no body bytes remain.
    return exchange(url, postData, hasHeaderData)[0];
  }

    private static byte[][] exchange
            (String url, byte[] postData, boolean hasHeaderData)
            throws IOException
    {
        // stubbed registration response
        if(url.indexOf("regist.php") != -1)
        {
            // Matching URLs get a fixed payload with no connection, and responseCode and
            // serverMessage keep whatever the previous call left.
            byte[][] response = new byte[1][];
            String payload = "OK\n1\n100";
            response[0] = payload.getBytes();
            return response;
        }

        // stubbed score response
        if(url.indexOf("get_score.php") != -1)
        {
            byte[][] response = new byte[1][];
            String payload = "OK\n0,0";
            response[0] = payload.getBytes();
            return response;
        }

        // clear errors
        responseCode = 0;
        serverMessage = null;

        DataOutputStream out = null;

        DataInputStream in = null;

        try
        {
            // make connection
            URL address = new URL(url);

            if (postData == null)
            {
                connection = (HttpURLConnection) address.openConnection();
                connection.setRequestMethod("GET");
            }
            else
            {
                connection = (HttpURLConnection) address.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                // send a post request
                out = new DataOutputStream(connection.getOutputStream());
                out.write(postData);
                out.close();
            }

            // Reset so the finally block does not close the already closed stream again.
            out = null;
            in = null;

            // connect to server with send data
            connection.connect();

            int contentLength = connection.getContentLength();

            int readLength = 0;

            // A missing (-1) or zero length counts as failure and is checked before the status
            // code, so the catch sets responseCode to -98.
            if (contentLength <= 0)
            {

                DebugLog.log("size=" + contentLength + ":" + url);

                throw new IOException();
            }

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                DebugLog.log("resMsg=" + connection.getResponseMessage());

                throw new IOException();
            }

            in = new DataInputStream(connection.getInputStream());

            // read response data from server
            if (hasHeaderData && 2 <= contentLength)
            {
                // read data header

                byte header0 = in.readByte();

                byte header1 = in.readByte();

                // Header bytes count toward readLength so the body loop reads only what is left;
                // e.g. a 10-byte response reads 3 header bytes here and 7 below.
                readLength += 2;

                if (3 <= contentLength)
                {
                    in.readByte(); // skip the third header byte

                    readLength++;
                }

                // Any other first two bytes are dropped and the response is treated as success.
                if (header0 == 'N' && header1 == 'G')
                {

                    // error response
                    byte[] errorMessage = new byte[contentLength - readLength];

                    in.readFully(errorMessage);

                    String[] errorDetails = StringUtil.split(new String(errorMessage), "\n");

                    if (0 < errorDetails.length)
                    {
                        // A non-numeric code makes parseInt throw, which the generic catch turns
                        // into -99.
                        responseCode = Integer.parseInt(errorDetails[0]);
                    }

                    if (1 < errorDetails.length)
                    {
                        serverMessage = errorDetails[1].replace('|', '\n');

                    }

                    // responseCode is now nonzero unless the server sent 0, so the IOException
                    // catch keeps the server's code instead of -98.
                    throw new IOException(); // force error
                }
            }

            // success response
            Vector data = new Vector();

            while (readLength < contentLength)
            {
                // Each read asks for at most the bytes still outstanding, and the loop stops once
                // the declared length is consumed.
                byte[] packet = StreamUtil.readFully(in, contentLength - readLength);

                data.addElement(packet);

                readLength += packet.length;
            }

            byte[][] chunks;
            
            if (data.size() == 0)
            {
                // A header-only response, e.g. length 3 with hasHeaderData, leaves nothing to
                // read, so one empty chunk keeps index 0 valid for request.
                chunks = new byte[][]{{}};
            }
            else
            {
                chunks = new byte[data.size()][];
            }
            
            for (int i = 0; i < data.size(); i++)
            {
                chunks[i] = (byte[]) data.elementAt(i);
            }
            
            return chunks;
        }
        catch (IOException x)
        {
            if (responseCode == 0)
            {
                responseCode = -98;
            }

            throw x;
        }
        catch (Exception x)
        {
            responseCode = -99;

            throw x;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception x)
                {
                }
            }

            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception x)
                {
                }
            }

            if (connection != null)
            {
                try
                {
                    connection.disconnect();
                }
                catch (Exception x)
                {
                }
            }

            // Cleared so the shared static field does not hold a disconnected connection into the
            // next call.
            connection = null;
        }
    }
}
