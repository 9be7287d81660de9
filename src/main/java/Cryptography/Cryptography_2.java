/*
 * Encrypts and decrypts byte arrays and whole files with DES, using keys made from strings, and
 * writes or reads raw byte files. encrypt, decrypt and getSecretKey catch every exception, print
 * its message and return null, so callers see failure only as a null result. generateLicenseFile
 * chains getSecretKey, encrypt and writeLicenseFile, and getEncryptedFutureDate builds the same
 * key inline to encrypt the string from Time.future_date. encryptFile and decryptFile load the
 * whole input into memory, transform it in one doFinal call and write the result, leaving an
 * existing output alone unless OVERWRITE is set.
 */
package Cryptography;

import Other.Time;

import EvbeTor.ExceptionHandler;
import EvbeTor.Main;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Cryptography_2 {

    /**
     * Key text used by generateLicenseFile and getEncryptedFutureDate; encryptFile and decryptFile
     * pass their own literal to getSecretKey instead of this constant.
     */
    public static final String KEY_01 = "CHANGEME";

    /**
     * A new Cipher is created on each call, so no cipher state is kept between calls; with the
     * usual default of ECB and PKCS5 padding, a 5-byte input gives 8 bytes and an 8-byte input
     * gives 16.
     */
    public static byte[] encrypt(byte[] in, SecretKey sk) {
        try {
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.ENCRYPT_MODE, sk);
            byte input[] = in;
            return c.doFinal(input);
        } catch (Exception e) {
            // Any failure, including a null key from getSecretKey, is printed and turned into a
            // null return instead of an exception.
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * Needs the key used for encryption and input whose length is a whole number of blocks; a
     * wrong key or truncated data usually fails in doFinal, giving null, which decryptFile checks.
     */
    public static byte[] decrypt(byte[] in, SecretKey sk) {
        try {
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, sk);
            return c.doFinal(in);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    public static SecretKey getSecretKey(String key) {
        try {
            // getBytes uses the platform default charset and DESKeySpec takes only the first 8
            // bytes, throwing if there are fewer, which is caught and gives null.
            DESKeySpec dk = new DESKeySpec(key.getBytes());
            SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
            return kf.generateSecret(dk);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }


    public static void generateLicenseFile(String filepath, String ADDRESS) {
        SecretKey sk = getSecretKey(KEY_01);
        byte[] ENCRYPTED = Cryptography_2.encrypt(ADDRESS.getBytes(), sk);
        // A failed write is reported only when Main.handler is set; otherwise nothing signals it.
        if (!writeLicenseFile(filepath, ENCRYPTED)) {
            if (Main.handler != null) {
                ExceptionHandler.appendError("\n\n" + "UNABLE TO CREATE LICENSE FILE!" + "\n\n");
            }
        }
    }

    /**
     * Creates or truncates the file and writes the bytes one at a time; false comes only from an
     * IOException such as a missing directory.
     */
    public static boolean writeLicenseFile(String filepath, byte[] content) {
        try {
            java.io.File file = new java.io.File(filepath);
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);
            for (int i = 0; i < content.length; ++i) {
                dos.writeByte(content[i]);
            }
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * The caller chooses how many bytes to read through the array length; a shorter file makes
     * readFully throw EOFException, giving false, and bytes past the array length are ignored.
     */
    public static boolean readLicenseFile(String filepath, byte[] content) {
        File file = new File(filepath);
        try {
            FileInputStream file_input = new FileInputStream(file);
            DataInputStream in = new DataInputStream(new BufferedInputStream(file_input));
            in.readFully(content);
            file_input.close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * Builds the key the same way as getSecretKey; key setup errors give null, and a failure
     * inside encrypt also gives null.
     */
    public static byte[] getEncryptedFutureDate(int i) {
        try {

            String kagi = KEY_01;

            DESKeySpec dk = new DESKeySpec(kagi.getBytes());
            SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
            SecretKey sk = kf.generateSecret(dk);

            byte input[] = Time.future_date(i).getBytes();
            byte encrypted[] = encrypt(input, sk);

            return encrypted;

        } catch (NoSuchAlgorithmException ex) {
            return null;
        } catch (InvalidKeyException ex) {
            return null;
        } catch (InvalidKeySpecException ex) {
            return null;
        }

    }

    public static void encryptFile(String f_in, String f_out, boolean OVERWRITE) {

        java.io.File fout = null;
        java.io.File fin = null;
        FileInputStream file_input = null;
        DataInputStream in = null;
        OutputStream out = null;
        boolean STOP = false;

        try {
            fout = new java.io.File(f_out);
            fin = new java.io.File(f_in);
            file_input = new FileInputStream(fin);

            //if file exist, stop double file creation 
            if ((fout.exists()) && !(OVERWRITE)) {
                STOP = true;
            }

            // When skipped, the output file is not opened, so its contents stay as they were.
            if (!STOP) {

                in = new DataInputStream(new BufferedInputStream(file_input));
                // Opening the stream truncates an existing output, which happens only when
                // OVERWRITE is true.
                out = new java.io.FileOutputStream(f_out);
                SecretKey sk = getSecretKey("CHANGEME");

                // The whole file is read into one array, so its size must fit in an int.
                long LEN = fin.length();
                byte[] buff_full = new byte[(int) LEN];
                in.readFully(buff_full);

                byte[] buf_crypt = Cryptography_2.encrypt(buff_full, sk);

                out.write(buf_crypt);
                in.close();
                out.close();
                System.out.println("File " + f_in + " encrypted.");
            } else {
                System.out.println("File " + f_in + " passed.");
            }
        } catch (Exception e) {
            // Errors are only printed; the caller gets no result from this method.
            System.out.println(e.toString());
        } finally {
            // Closes the input even when an exception skipped the close in the try block.
            if (file_input != null) {
                try {
                    file_input.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns true only after the decrypted bytes are written; false when the output exists
     * without OVERWRITE, on an IOException, or when decrypt returns null.
     */
    public static boolean decryptFile(String f_in, String f_out, boolean OVERWRITE) {

        java.io.File fout = null;
        java.io.File fin = null;
        FileInputStream file_input = null;
        DataInputStream in = null;
        OutputStream out = null;
        boolean STOP = false;

        try {
            fout = new java.io.File(f_out);
            fin = new java.io.File(f_in);
            file_input = new FileInputStream(fin);

            //if file exist, stop double file creation 
            if ((fout.exists()) && !(OVERWRITE)) {
                STOP = true;
            }

            // Unlike encryptFile, a skip closes the input and reports false.
            if (STOP) {
                file_input.close();
                return false;
            }

            in = new DataInputStream(new BufferedInputStream(file_input));
            SecretKey sk = getSecretKey("CHANGEME");

            long LEN = fin.length();
            byte[] buff_full = new byte[(int) LEN];
            in.readFully(buff_full);
            in.close();

            byte[] buf_crypt = Cryptography_2.decrypt(buff_full, sk);
            // Decryption runs before the output is opened, so a wrong key or damaged input leaves
            // any existing output file untouched.
            if (buf_crypt == null) {
                return false;
            }

            out = new java.io.FileOutputStream(f_out);
            out.write(buf_crypt);
            out.close();
            return true;

        } catch (IOException e) {
            return false;
        }

    }
}
