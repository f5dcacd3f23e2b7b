package com.cyrotia.cqfleet.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.cyrotia.cqfleet.AppTest;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

public class FtpImageTest extends AppTest {

    private final List<String> commands = new CopyOnWriteArrayList<>();
    private ServerSocket control;

    /** A small FTP server (passive mode, one file) on the development host name, which stubs/hosts maps to this machine. */
    private int serve(final String path, final byte[] file) throws Exception {
        final InetAddress host = InetAddress.getByName("dev.cloud.example");
        control = new ServerSocket(0, 5, host);
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = control.accept(); ServerSocket data = new ServerSocket(0, 1, host)) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                        out.print("220 ready\r\n");
                        out.flush();
                        for (String line; (line = in.readLine()) != null; out.flush()) {
                            commands.add(line);
                            String verb = line.split(" ")[0];
                            if (verb.equals("USER")) out.print("331 password\r\n");
                            else if (verb.equals("PASS")) out.print("230 in\r\n");
                            else if (verb.equals("PASV")) out.print("227 Entering Passive Mode (" + host.getHostAddress().replace('.', ',')
                                    + "," + data.getLocalPort() / 256 + "," + data.getLocalPort() % 256 + ")\r\n");
                            else if (verb.equals("RETR") && line.substring(5).equals(path)) {
                                out.print("150 sending\r\n");
                                out.flush();
                                try (Socket d = data.accept(); OutputStream o = d.getOutputStream()) {
                                    o.write(file);
                                }
                                out.print("226 sent\r\n");
                            } else if (verb.equals("RETR")) out.print("550 no such file\r\n");
                            else if (verb.equals("QUIT")) break;
                            else out.print("200 ok\r\n");
                        }
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        thread.setDaemon(true);
        thread.start();
        return control.getLocalPort();
    }

    @After
    public void stop() throws Exception {
        control.close();
    }

    private static byte[] read(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = response.getData().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void ftpImageOfAPageIsReadFromTheFtpServerAndThumbnailedWhenAsked() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "ftp://fleet:s3cret@dev.cloud.example:" + serve("/img/car.png", png.toByteArray()) + "/img/car.png";
        WebPage page = CommonWebViewActivityTest.page(CommonWebViewActivityTest.open(CommonWebViewActivityTest.PAGE));
        WebViewClient client = shadowOf(page.view).getWebViewClient();

        WebResourceResponse image = client.shouldInterceptRequest(page.view, url);
        assertEquals("image/*", image.getMimeType());
        assertArrayEquals(png.toByteArray(), read(image));
        assertTrue(commands.toString(), commands.containsAll(java.util.Arrays.asList("USER fleet", "PASS s3cret", "RETR /img/car.png")));

        BufferedImage thumb = ImageIO.read(new java.io.ByteArrayInputStream(read(client.shouldInterceptRequest(page.view, url + "?thumb=1"))));
        assertEquals("100x100", thumb.getWidth() + "x" + thumb.getHeight());

        assertEquals(0, read(client.shouldInterceptRequest(page.view, url.replace("car.png", "none.png"))).length);
    }
}
