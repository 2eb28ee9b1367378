package com.jaltelio.QDReader.paging.chm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * HTTP server on the loopback address that hands the WebView the pages, pictures and style
 * sheets of an open CHM book. Only GET and HEAD are answered; a path the book lacks gets 404.
 */
public final class LocalHttpServer implements Runnable {

    private final ServerSocket serverSocket;
    private final ChmPageResolver resolver;
    private final Thread acceptThread;
    private volatile boolean running;

    public LocalHttpServer(String port, ChmPageResolver resolver) throws IOException {
        this.resolver = resolver;
        this.serverSocket = new ServerSocket();
        this.serverSocket.setReuseAddress(true);
        this.serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(port)));
        this.running = true;
        this.acceptThread = new Thread(this, "LocalHttpServer");
        this.acceptThread.setDaemon(true);
        this.acceptThread.start();
    }

    @Override
    public final void run() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
                worker.setDaemon(true);
                worker.start();
            } catch (SocketException e) {
                // the socket was closed by stop()
                break;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            String requestLine = reader.readLine();
            String line;
            // the headers are not needed; they are read up to the blank line that ends them
            while ((line = reader.readLine()) != null && line.length() > 0) {
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine != null ? requestLine.split(" ") : new String[0];
            if (parts.length < 2) {
                respond(out, "400 Bad Request", "text/plain", "Bad Request".getBytes("ISO-8859-1"), true);
            } else if (!parts[0].equals("GET") && !parts[0].equals("HEAD")) {
                respond(out, "405 Method Not Allowed", "text/plain", "Method Not Allowed".getBytes("ISO-8859-1"), true);
            } else {
                String path = parts[1];
                if (path.startsWith("http://")) {
                    int slash = path.indexOf('/', 7);
                    path = slash >= 0 ? path.substring(slash) : "/";
                }
                if (path.equals("/")) {
                    path = resolver.homePage;
                }
                byte[] content = resolver.getContent(path);
                boolean withBody = parts[0].equals("GET");
                if (content == null) {
                    respond(out, "404 Not Found", "text/plain", ("Not Found: " + path).getBytes("UTF-8"), withBody);
                } else {
                    respond(out, "200 OK", ChmPageResolver.getMimeType(path), content, withBody);
                }
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void respond(OutputStream out, String status, String type, byte[] body, boolean withBody) throws IOException {
        String header = "HTTP/1.0 " + status + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(header.getBytes("ISO-8859-1"));
        if (withBody) {
            out.write(body);
        }
    }

    /**
     * Closes the listening socket; the accept thread ends with it.
     */
    public final void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
