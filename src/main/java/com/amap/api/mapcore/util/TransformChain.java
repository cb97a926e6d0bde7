/*
 * Links byte transforms into a singly linked chain. process runs this node's transform on its
 * data, stores the result in the next node's data and recurses, so the last node's output is
 * returned. The head's data must be set before process is called.
 */
package com.amap.api.mapcore.util;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class TransformChain {
    /**
     * Input for transform. For every node except the head, process fills it from the previous
     * node.
     */
    byte[] data = null;
    TransformChain next;

    TransformChain() {
    }

    TransformChain(TransformChain tc) {
        this.next = tc;
    }

    public final byte[] process() throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        byte[] out = transform(data);
        if (next != null) {
            next.data = out;
            out = next.process();
        }
        return out;
    }

    protected abstract byte[] transform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
            InvalidKeyException, InvalidKeySpecException;

    /**
     * An empty hook that process does not call.
     */
    public void onOutput(byte[] data) {
    }
}
