/*
 * Wraps an HttpClient cookie so it can pass through Java serialization; a deserialized instance
 * serves a rebuilt BasicClientCookie.
 */
package com.fentario.OBSDK.HttpClient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Both fields are transient: writeObject writes the cookie's parts, and readObject builds
 * clientCookie from them. getCookie returns clientCookie when set, otherwise the wrapped cookie.
 */
public class SerializableCookie implements Serializable {
    private transient final Cookie cookie;
    private transient BasicClientCookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * Fields are written in a fixed order: name, value, comment, domain, expiry, path, version,
     * secure. readObject must read them back in exactly this order, and changing the order on one
     * side breaks reading data stored earlier.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        Cookie written = getCookie();
        out.writeObject(written.getName());
        out.writeObject(written.getValue());
        out.writeObject(written.getComment());
        out.writeObject(written.getDomain());
        out.writeObject(written.getExpiryDate());
        out.writeObject(written.getPath());
        out.writeInt(written.getVersion());
        out.writeBoolean(written.isSecure());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java evaluates arguments left to right, so the first read gives the name and the second
        // gives the value, which matches writeObject.
        clientCookie = new BasicClientCookie((String) in.readObject(), (String) in.readObject());
        clientCookie.setComment((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        // A null expiry, as a session cookie has, reads back as null.
        clientCookie.setExpiryDate((Date) in.readObject());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
    }
}
