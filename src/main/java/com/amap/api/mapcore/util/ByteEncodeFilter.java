/*
 * Transforms bytes in one chain stage by ciphering them with CipherUtil, then packing the result
 * with ByteUtil.
 */
package com.amap.api.mapcore.util;

public final class ByteEncodeFilter extends TransformChain {
	ByteEncodeFilter() {
	}

	public ByteEncodeFilter(TransformChain next) {
		super(next);
	}

	@Override
	protected final byte[] transform(byte[] data) {
		return ByteUtil.packBytes(CipherUtil.cipherBytes(data));
	}

}
