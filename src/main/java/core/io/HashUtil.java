package core.io;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class HashUtil {

    /**
     * @return the lower-case hex digest of the file, "" when it can't be read
     */
    public static String hash(String path, String algorithm) {
        try {
            // Takes a MessageDigest name such as MD5. An unknown name also yields "".
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two hex digits per byte, leading zero kept, so an MD5 gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
