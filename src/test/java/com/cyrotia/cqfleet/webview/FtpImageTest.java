package com.cyrotia.cqfleet.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import com.cyrotia.cqfleet.AppTest;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

public class FtpImageTest extends AppTest {

    private final StringBuffer commands = new StringBuffer();
    private ServerSocket control;

    /** A one-file FTP server (passive mode) on a development host name, which stubs/hosts maps to this machine. */
    private int serve(String path, byte[] file) throws IOException {
        InetAddress host = InetAddress.getByName("dev.cloud.example");
        control = new ServerSocket(0, 5, host);
        new Thread(() -> {
            while (!control.isClosed()) {
                try (Socket s = control.accept(); ServerSocket data = new ServerSocket(0, 1, host)) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    OutputStream out = s.getOutputStream();
                    for (String line = "", reply = "220 ready"; line != null && !line.equals("QUIT"); line = in.readLine()) {
                        commands.append(line).append(';');
                        if (line.startsWith("USER")) reply = "331 password";
                        else if (line.startsWith("PASS")) reply = "230 logged in";
                        else if (line.startsWith("PASV")) reply = "227 Passive (" + host.getHostAddress().replace('.', ',')
                                + "," + data.getLocalPort() / 256 + "," + data.getLocalPort() % 256 + ")";
                        else if (line.equals("RETR " + path)) {
                            out.write("150 sending\r\n".getBytes());
                            try (Socket d = data.accept()) {
                                d.getOutputStream().write(file);
                            }
                            reply = "226 sent";
                        } else if (line.startsWith("RETR")) reply = "550 no such file";
                        else if (!line.isEmpty()) reply = "200 ok";
                        out.write((reply + "\r\n").getBytes());
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }
        }).start();
        return control.getLocalPort();
    }

    @After
    public void stop() throws IOException {
        control.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void ftpImageOfAPageIsReadFromTheFtpServerAndThumbnailedWhenAsked() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "ftp://fleet:s3cret@dev.cloud.example:" + serve("/img/car.png", png.toByteArray()) + "/img/car.png";
        WebPage page = WebPage.open(WebPage.URL);
        WebViewClient client = shadowOf(page.view).getWebViewClient();

        assertArrayEquals(png.toByteArray(), read(client.shouldInterceptRequest(page.view, url).getData()));
        assertEquals("USER fleet;PASS s3cret;", commands.substring(1, 24));
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(read(client.shouldInterceptRequest(page.view, url + "?thumb=1").getData())));
        assertEquals("100x100", thumb.getWidth() + "x" + thumb.getHeight());
        assertEquals(0, read(client.shouldInterceptRequest(page.view, url.replace("car", "none")).getData()).length);
    }

    @Test
    public void ftpImageLinkWithoutCredentialsEndsEmptyInsteadOfKeepingThePageWaiting() throws Exception {
        String url = "ftp://dev.cloud.example:" + serve("/img/car.png", new byte[]{1}) + "/img/car.png";
        WebPage page = WebPage.open(WebPage.URL);
        InputStream image = shadowOf(page.view).getWebViewClient().shouldInterceptRequest(page.view, url).getData();
        FutureTask<Integer> reading = new FutureTask<>(() -> read(image).length);
        new Thread(reading).start();
        assertEquals(0, reading.get(20, TimeUnit.SECONDS).intValue());
    }
}
