package com.seldalio.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects as Base64 text in the database.
 */
public class Serializer {

    /**
     * @return the object's Java serialization as Base64 text, or null when it can't be serialized
     */
    public static String serialize(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray runs. Closing flushes the bytes
        // ObjectOutputStream still buffers.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // DEFAULT breaks the text into lines. deserialize decodes with the same flag, so the two
        // must stay matched.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * @return the object that serialize gave the text of
     */
    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        // Fails when the class of the stored object can't be found or its serialized form no
        // longer matches.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        }
    }
}
