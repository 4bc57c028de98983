package app.util;

import java.io.PrintWriter;

/**
 * PrintableThrowable lets a throwable print its details directly to a
 * print writer.
 */
public interface PrintableThrowable {
    /**
     * Print the throwable details to the print writer.
     *
     * @param pw the writer receiving the details
     */
    public void printTo(PrintWriter pw);

    /**
     * Answer the cause of the throwable if there is one.
     *
     * @return Throwable cause of the throwable
     */
    public Throwable getCause();

}
