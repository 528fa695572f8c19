/*
 * Drains a child process stream on its own thread, echoing each line to standard output as
 * type>line and optionally copying it to a redirect stream. run ends when the stream reaches end
 * of input, normally when the process closes it.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

class StreamGobbler extends Thread
{
    InputStream is;
    String type;
    OutputStream os;
    boolean ifoutputed=false;
    
    StreamGobbler(InputStream is, String type)
    {
        this(is, type, null);
    }
    StreamGobbler(InputStream is, String type, OutputStream redirect)
    {
        this.is = is;
        this.type = type;
        this.os = redirect;
    }
    
    public void run()
    {
        try
        {
            PrintWriter pw = null;
            // The writer is flushed but never closed, so the redirect stream stays open for its
            // owner.
            if (os != null)
                pw = new PrintWriter(os);
                
            // Bytes are decoded with the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            while ( (line = br.readLine()) != null)
            {
                if (pw != null)
                    pw.println(line);
                System.out.println(type + ">" + line);   
            }
            if (pw != null)
                pw.flush();
            
        } catch (IOException ioe)
            {
            // A read error ends the thread after printing.
            ioe.printStackTrace();  
            }
        finally
        {
            try { is.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
        }
    }
}
