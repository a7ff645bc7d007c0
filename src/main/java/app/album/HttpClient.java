/*
 * Performs blocking HTTP GET and POST requests and UDP sends, each first checking network
 * availability through AppUtil with the stored context. Every method is synchronized on the
 * instance, so calls on one HttpClient run one at a time and a slow request holds up callers on
 * other threads. The POST methods write the given bytes, buffer the whole reply in memory, and
 * either return it raw or pass it to AppUtil's list or map parser. Failures are caught and become
 * an empty buffer, a partial buffer or null, so callers check results instead of catching
 * exceptions.
 */
package app.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class HttpClient {

    /**
     * Used only for the network availability checks.
     */
    private Context context;

    public HttpClient(Context ctx) {
        context = ctx;
    }

    /**
     * Returns an empty buffer when offline or when the connection fails early, and any bytes
     * already read when an exception interrupts reading. It never returns null.
     */
    public final synchronized ByteArrayOutputStream httpGet(String url,int timeout){
        HttpURLConnection connection = null;
        ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();

        if (AppUtil.isNetworkAvailable(this.context)) {
            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setDoInput(true);
                // Output stays off on every version, so the request is sent as a GET
                if (!AppUtil.getOsVersion().contains("4.")) {
                    connection.setDoOutput(false);
                }
                connection.setInstanceFollowRedirects(false);
                // Only the connect timeout is set, so the timeout argument does not limit how long
                // reading the reply may take.
                connection.setConnectTimeout(timeout);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Charsert", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();

                DataInputStream dis = new DataInputStream(connection.getInputStream());
                byte[] buffer = new byte[4096];
                int bytesRead = dis.read(buffer);
                // read returns -1 at end of stream, which ends the loop; the 4096-byte buffer is
                // copied out chunk by chunk.
                while (bytesRead > 0) {
                    responseBuffer.write(buffer, 0, bytesRead);
                    bytesRead = dis.read(buffer);
                }
                dis.close();
            } catch (Exception e) {
            }

            // Runs after success and after a caught exception alike; connection is null only if
            // the URL could not be built or opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseBuffer;
    }

    /**
     * Returns null when the exchange throws. Returns an empty buffer when postData is null or 20
     * bytes or shorter, or when the network is unavailable. Otherwise returns the full reply.
     */
    public final synchronized ByteArrayOutputStream httpPost(byte[] postData,String url,int timeout){
        HttpURLConnection connection = null;
        ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();

        if ((postData != null) && (postData.length > 20) && AppUtil.isNetworkAvailable(this.context)) {
            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setDoInput(true);
                // On a version string containing "4.", such as "4.4.2", doOutput is not set here,
                // and HTTP keep-alive is switched off for the whole process through the system
                // property.
                if (!AppUtil.getOsVersion().contains("4.")) {
                    connection.setDoOutput(true);
                } else {
                    System.setProperty("http.keepAlive", "false");
                }
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(timeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Charsert", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();

                // The body is written and the stream closed before the reply is read, so the
                // request is complete when getInputStream is called.
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(postData);
                dos.flush();
                dos.close();

                DataInputStream dis = new DataInputStream(connection.getInputStream());
                byte[] buffer = new byte[4096];
                int bytesRead = dis.read(buffer);
                while (bytesRead > 0) {
                    responseBuffer.write(buffer, 0, bytesRead);
                    bytesRead = dis.read(buffer);
                }
                dis.close();
            } catch (Exception e) {
                // A failure mid-transfer discards any partial data, whereas httpGet returns what
                // it had read.
                responseBuffer = null;
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseBuffer;
    }

    /**
     * Returns null when offline, when 30 or fewer bytes were read, or when BitmapFactory cannot
     * decode the bytes.
     */
    public final synchronized Bitmap downloadBitmap(String url,int timeout){
        HttpURLConnection connection = null;
        Bitmap resultBitmap = null;

        if (AppUtil.isNetworkAvailable(this.context)) {
            ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setDoInput(true);
                if (!AppUtil.getOsVersion().contains("4.")) {
                    connection.setDoOutput(false);
                }
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(timeout);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Charsert", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();

                DataInputStream dis = new DataInputStream(connection.getInputStream());
                byte[] buffer = new byte[4096];
                int bytesRead = dis.read(buffer);
                while (bytesRead > 0) {
                    responseBuffer.write(buffer, 0, bytesRead);
                    bytesRead = dis.read(buffer);
                }
                dis.close();
            } catch (Exception e) {
                // Unlike the other methods it logs the exception, and it still tries to decode
                // whatever was read before the exception.
                Log.d("httpbmp", e.toString());
            }

            if (connection != null) {
                connection.disconnect();
            }

            // A reply of 30 bytes or fewer is treated as no image.
            if (responseBuffer.size() > 30) {
                resultBitmap = BitmapFactory.decodeByteArray(responseBuffer.toByteArray(), 0, responseBuffer.toByteArray().length);
            }
        }
        return resultBitmap;
    }

    /**
     * Returns null for a rejected request body, an unavailable network, a failed exchange or a
     * reply of 30 bytes or fewer. Otherwise returns the parsed list, which can itself be null.
     */
    public final synchronized ArrayList postForList(byte[] postData,String url,int timeout){
        HttpURLConnection connection = null;
        ByteArrayOutputStream responseBuffer = null;
        ArrayList resultList = null;

        // A body of 20 bytes or fewer is never sent; for example, a 20-byte postData returns null
        // without opening any connection.
        if ((postData != null) && (postData.length > 20) && AppUtil.isNetworkAvailable(this.context)) {
            responseBuffer = new ByteArrayOutputStream();
            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setDoInput(true);
                if (!AppUtil.getOsVersion().contains("4.")) {
                    connection.setDoOutput(true);
                } else {
                    System.setProperty("http.keepAlive", "false");
                }
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(timeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Charsert", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();

                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(postData);
                dos.flush();
                dos.close();

                DataInputStream dis = new DataInputStream(connection.getInputStream());
                byte[] buffer = new byte[4096];
                int bytesRead = dis.read(buffer);
                while (bytesRead > 0) {
                    responseBuffer.write(buffer, 0, bytesRead);
                    bytesRead = dis.read(buffer);
                }
                dis.close();
            } catch (Exception e) {
                responseBuffer = null;
            }

            if (connection != null) {
                connection.disconnect();
            }

            if ((responseBuffer != null) && (responseBuffer.size() > 30)) {
                // When parsing with true yields null, the same bytes are parsed again with false
                // before giving up.
                resultList = AppUtil.parseList(responseBuffer, true);
                if (resultList == null) {
                    resultList = AppUtil.parseList(responseBuffer, false);
                }
            }
        }
        return resultList;
    }

    /**
     * Follows the same sending and failure rules as postForList, but the reply goes to
     * AppUtil.parseMap and a map is returned.
     */
    public final synchronized HashMap postForMap(byte[] postData,String url,int timeout){
        HttpURLConnection connection = null;
        ByteArrayOutputStream responseBuffer = null;
        HashMap resultMap = null;

        if ((postData != null) && (postData.length > 20) && AppUtil.isNetworkAvailable(this.context)) {
            responseBuffer = new ByteArrayOutputStream();
            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setDoInput(true);
                if (!AppUtil.getOsVersion().contains("4.")) {
                    connection.setDoOutput(true);
                } else {
                    System.setProperty("http.keepAlive", "false");
                }
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(timeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Charsert", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();

                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(postData);
                dos.flush();
                dos.close();

                DataInputStream dis = new DataInputStream(connection.getInputStream());
                byte[] buffer = new byte[4096];
                int bytesRead = dis.read(buffer);
                while (bytesRead > 0) {
                    responseBuffer.write(buffer, 0, bytesRead);
                    bytesRead = dis.read(buffer);
                }
                dis.close();
            } catch (Exception e) {
                responseBuffer = null;
            }

            if (connection != null) {
                connection.disconnect();
            }

            if ((responseBuffer != null) && (responseBuffer.size() > 30)) {
                resultMap = AppUtil.parseMap(responseBuffer);
            }
        }
        return resultMap;
    }

    /**
     * Fire and forget: nothing is returned and any exception, such as an unknown host, is dropped,
     * so a caller cannot learn whether the datagram was sent.
     */
    public final synchronized void sendUdp(byte[] udpData,String serverAddress,int port){
        // Null data or no network sends nothing.
        if ((AppUtil.isNetworkAvailable(this.context) && (udpData != null))) {
            try {
                DatagramPacket packet = new DatagramPacket(udpData, udpData.length, InetAddress.getByName(serverAddress), port);
                new DatagramSocket().send(packet);
            } catch (Exception e) {
            }
        }
    }
}
