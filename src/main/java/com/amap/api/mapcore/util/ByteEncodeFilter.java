package com.amap.api.mapcore.util;

public final class ByteEncodeFilter extends ByteFilter {
	ByteEncodeFilter() {
	}

	public ByteEncodeFilter(ByteFilter next) {
		super(next);
	}

	@Override
	protected final byte[] encodeBytes(byte[] data) {
		// Bytes are ciphered first, then packed.
		return ByteUtil.packBytes(CipherUtil.cipherBytes(data));
	}

}
