/*
 * Stand-in for the file host that the app downloads its solution files from, which no machine here
 * reaches. A test or run installs it for the whole JVM with install(); the app's addresses stay as
 * they are. For an https address of that host it serves the bytes of the file of the same name in
 * the folder that the system property "filehost.dir" names, and answers "not found" for a name
 * that the folder lacks. When the system property "filehost.dropAfter" is set, the connection drops
 * after that many bytes of a file, as a host's connection can, and the read fails.
 */
package filehost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;

public class FileHostStandIn extends URLStreamHandler {
    static final String HOST = "www.dropbox.com";

    public static void install() {
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new FileHostStandIn() : null;
                }
            });
        } catch (Error alreadyInstalled) {
            // The JVM takes one factory only: the one set earlier serves the same folder.
        }
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!HOST.equals(url.getHost())) {
            throw new UnknownHostException(url.getHost());
        }
        String path = url.getPath();
        final File file = new File(System.getProperty("filehost.dir"), path.substring(path.lastIndexOf('/') + 1));
        return new URLConnection(url) {
            @Override
            public void connect() throws IOException {
                if (!file.isFile()) {
                    throw new FileNotFoundException(getURL().toString());
                }
                connected = true;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                connect();
                final String dropAfter = System.getProperty("filehost.dropAfter");
                if (dropAfter == null) {
                    return new FileInputStream(file);
                }
                return new FilterInputStream(new FileInputStream(file)) {
                    long left = Long.parseLong(dropAfter);

                    @Override
                    public int read(byte[] buffer, int offset, int length) throws IOException {
                        if (left <= 0) {
                            throw new IOException("connection dropped");
                        }
                        int count = super.read(buffer, offset, (int) Math.min(length, left));
                        left -= count;
                        return count;
                    }
                };
            }
        };
    }
}
