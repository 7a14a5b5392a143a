package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class ProcessUtil {
    /**
     * Starts the process and returns all that it printed, waiting at most timeoutMillis. A process
     * still running then is ended, and what it printed up to then is returned, so a prompt that
     * waits for input still comes back. A program that cannot be started throws.
     */
    public static String run(ProcessBuilder builder, long timeoutMillis) throws IOException, InterruptedException {
        // Only standard output is read; standard error stays unread unless the builder redirects
        // it.
        Process process = builder.start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Output is read on its own thread, so a process that prints more than the pipe holds
        // cannot stall while waitFor waits.
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                in.transferTo(output);
            } catch (IOException ignored) {
                // The stream closes when the process is ended.
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) process.destroyForcibly();
        // Bounded, as a child that outlives the process may keep its output open.
        reader.join(1000);
        // Decoded with the platform's default charset.
        return output.toString();
    }
}
